// Stand-in for AndEngine GLES1's SequenceShapeModifier: runs its modifiers one after another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier extends BaseShapeModifier
{
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrent;

	public SequenceShapeModifier(IShapeModifier... pShapeModifiers)
	{
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IShape pShape)
	{
		mShapeModifiers[mCurrent].onUpdate(pSecondsElapsed, pShape);
		if(mShapeModifiers[mCurrent].isFinished() && ++mCurrent == mShapeModifiers.length)
		{
			mFinished = true;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		mCurrent = 0;
		for(IShapeModifier shapeModifier : mShapeModifiers)
		{
			shapeModifier.reset();
		}
	}

	@Override
	public SequenceShapeModifier clone()
	{
		IShapeModifier[] shapeModifiers = new IShapeModifier[mShapeModifiers.length];
		for(int i = 0; i < shapeModifiers.length; ++i)
		{
			shapeModifiers[i] = mShapeModifiers[i].clone();
		}
		return new SequenceShapeModifier(shapeModifiers);
	}
}
