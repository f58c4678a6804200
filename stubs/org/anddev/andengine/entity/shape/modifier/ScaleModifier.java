// Stand-in for AndEngine GLES1's ScaleModifier: scales a shape linearly over a duration, then tells its listener.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Leaves remove-when-finished off, unlike AndEngine, whose modifiers start with it on, so here a
 * finished scale stays on its shape until it is cleared.
 */
public class ScaleModifier extends BaseShapeModifier
{
	private final float mDuration;
	private final float mFromScale;
	private final float mToScale;
	private final IShapeModifierListener mShapeModifierListener;
	private float mSecondsElapsed;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale)
	{
		this(pDuration, pFromScale, pToScale, null);
	}

	public ScaleModifier(float pDuration, float pFromScale, float pToScale, IShapeModifierListener pShapeModifierListener)
	{
		mDuration = pDuration;
		mFromScale = pFromScale;
		mToScale = pToScale;
		mShapeModifierListener = pShapeModifierListener;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IShape pShape)
	{
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		pShape.setScale(mFromScale + (mToScale - mFromScale) * mSecondsElapsed / mDuration);
		if(mSecondsElapsed == mDuration)
		{
			mFinished = true;
			if(mShapeModifierListener != null)
			{
				mShapeModifierListener.onModifierFinished(this, pShape);
			}
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		mSecondsElapsed = 0;
	}

	@Override
	public ScaleModifier clone()
	{
		return new ScaleModifier(mDuration, mFromScale, mToScale, mShapeModifierListener);
	}
}
