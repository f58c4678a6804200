// Stand-in for AndEngine GLES1's ChangeableText: a text entity whose text can be set. It draws nothing.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Shape
{
	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum)
	{
		super(pX, pY);
		mText = pText;
	}

	public void setText(String pText)
	{
		mText = pText;
	}
}
