// Stand-in for AndEngine GLES1's Shape: an entity's position, scale and shape modifiers, with nothing drawn.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public class Shape implements IShape
{
	protected float mX;
	protected float mY;
	private float mScale = 1;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}

	public void setPosition(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}

	@Override
	public void setScale(float pScale)
	{
		mScale = pScale;
	}

	public void addShapeModifier(IShapeModifier pShapeModifier)
	{
		mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers()
	{
		mShapeModifiers.clear();
	}

	/** Runs each unfinished modifier, and drops the finished ones that are to be removed. */
	public void onUpdate(float pSecondsElapsed)
	{
		for(int i = 0; i < mShapeModifiers.size(); ++i)
		{
			IShapeModifier shapeModifier = mShapeModifiers.get(i);
			if(!shapeModifier.isFinished())
			{
				shapeModifier.onUpdate(pSecondsElapsed, this);
			}
			if(shapeModifier.isFinished() && shapeModifier.isRemoveWhenFinished())
			{
				mShapeModifiers.remove(i--);
			}
		}
	}
}
