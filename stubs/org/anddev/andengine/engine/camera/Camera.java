// Stand-in for AndEngine GLES1's Camera: the part of the scene that the engine's view shows.
package org.anddev.andengine.engine.camera;

public class Camera
{
	private final float mMinX;
	private final float mMinY;
	private final float mWidth;
	private final float mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight)
	{
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Turns a point on a view of the given size into scene coordinates. */
	public float[] toScene(float pX, float pY, int pViewWidth, int pViewHeight)
	{
		return new float[] {mMinX + pX * mWidth / pViewWidth, mMinY + pY * mHeight / pViewHeight};
	}
}
