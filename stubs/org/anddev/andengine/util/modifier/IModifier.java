// Stand-in for AndEngine GLES1's IModifier: a change to an item that runs over time, frame by frame.
package org.anddev.andengine.util.modifier;

public interface IModifier<T>
{
	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	boolean isRemoveWhenFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);
}
