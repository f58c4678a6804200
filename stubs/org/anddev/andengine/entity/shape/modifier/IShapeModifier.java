// Stand-in for AndEngine GLES1's IShapeModifier: a modifier of a shape, and the listener told when one finishes.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape>
{
	/** A fresh modifier of the same kind, at its start. */
	IShapeModifier clone();

	public interface IShapeModifierListener
	{
		void onModifierFinished(IModifier<IShape> pModifier, IShape pItem);
	}
}
