// Stand-in for AndEngine GLES1's LoopShapeModifier: runs its modifier the given number of times, forever for -1.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class LoopShapeModifier extends BaseShapeModifier
{
	private final int mLoopCount;
	private final IShapeModifier mShapeModifier;
	private int mLoop;

	public LoopShapeModifier(int pLoopCount, IShapeModifier pShapeModifier)
	{
		mLoopCount = pLoopCount;
		mShapeModifier = pShapeModifier;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IShape pShape)
	{
		mShapeModifier.onUpdate(pSecondsElapsed, pShape);
		if(mShapeModifier.isFinished())
		{
			if(++mLoop == mLoopCount)
			{
				mFinished = true;
			}
			else
			{
				mShapeModifier.reset();
			}
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		mLoop = 0;
		mShapeModifier.reset();
	}

	@Override
	public LoopShapeModifier clone()
	{
		return new LoopShapeModifier(mLoopCount, mShapeModifier.clone());
	}
}
