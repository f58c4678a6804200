// Stand-in for AndEngine GLES1's TouchEvent: a touch's action and its point in scene coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	private final int mAction;
	private final float mX;
	private final float mY;

	public TouchEvent(int pAction, float pX, float pY)
	{
		mAction = pAction;
		mX = pX;
		mY = pY;
	}

	public int getAction()
	{
		return mAction;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}
}
