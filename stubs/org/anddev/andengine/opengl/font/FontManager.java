// Stand-in for AndEngine GLES1's FontManager: loading glyphs into GL is the renderer's, so it keeps nothing.
package org.anddev.andengine.opengl.font;

public class FontManager
{
	public void loadFont(Font pFont)
	{
	}
}
