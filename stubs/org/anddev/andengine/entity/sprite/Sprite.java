// Stand-in for AndEngine GLES1's Sprite: a rectangle that can take touches; drawing its texture region is the renderer's.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Shape
{
	private final float mWidth;
	private final float mHeight;

	public Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion)
	{
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		return false;
	}

	/** Hands a touch inside this sprite to onAreaTouched in local coordinates; false for one outside. */
	public boolean onAreaTouchedIfInside(TouchEvent pSceneTouchEvent)
	{
		float x = pSceneTouchEvent.getX() - mX;
		float y = pSceneTouchEvent.getY() - mY;
		return x >= 0 && y >= 0 && x < mWidth && y < mHeight && onAreaTouched(pSceneTouchEvent, x, y);
	}
}
