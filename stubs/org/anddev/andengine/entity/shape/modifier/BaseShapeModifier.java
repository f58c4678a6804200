// Stand-in for AndEngine GLES1's BaseShapeModifier: the finished and remove-when-finished state of a shape modifier.
package org.anddev.andengine.entity.shape.modifier;

public abstract class BaseShapeModifier implements IShapeModifier
{
	protected boolean mFinished;
	private boolean mRemoveWhenFinished;

	@Override
	public boolean isFinished()
	{
		return mFinished;
	}

	@Override
	public void reset()
	{
		mFinished = false;
	}

	@Override
	public boolean isRemoveWhenFinished()
	{
		return mRemoveWhenFinished;
	}

	@Override
	public void setRemoveWhenFinished(boolean pRemoveWhenFinished)
	{
		mRemoveWhenFinished = pRemoveWhenFinished;
	}

	@Override
	public abstract BaseShapeModifier clone();
}
