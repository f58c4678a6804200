// Stand-in for AndEngine GLES1's Scene: layers of entities, update handlers, and touches handed to the touch areas
// under the point, then to the scene's listener. It draws nothing.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene
{
	private final Layer[] mLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene(int pLayerCount)
	{
		mLayers = new Layer[pLayerCount];
		for(int i = 0; i < pLayerCount; ++i)
		{
			mLayers[i] = new Layer();
		}
	}

	public Layer getLayer(int pLayerIndex)
	{
		return mLayers[pLayerIndex];
	}

	/** No renderer: there is no background colour to clear with. */
	public void setBackgroundEnabled(boolean pEnabled)
	{
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		mUpdateHandlers.add(pUpdateHandler);
	}

	/**
	 * Takes only a Sprite here, unlike AndEngine, whose scene registers any touch area.
	 */
	public void registerTouchArea(Sprite pTouchArea)
	{
		mTouchAreas.add(pTouchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener)
	{
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void onUpdate(float pSecondsElapsed)
	{
		for(IUpdateHandler updateHandler : mUpdateHandlers)
		{
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for(Layer layer : mLayers)
		{
			for(int i = 0; i < layer.mEntities.size(); ++i)
			{
				layer.mEntities.get(i).onUpdate(pSecondsElapsed);
			}
		}
	}

	/**
	 * No child scene is asked first here, unlike AndEngine, whose scene passes a touch to its
	 * child scene before its own touch areas.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent)
	{
		for(int i = mTouchAreas.size() - 1; i >= 0; --i)
		{
			if(mTouchAreas.get(i).onAreaTouchedIfInside(pSceneTouchEvent))
			{
				return true;
			}
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public interface IOnSceneTouchListener
	{
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public static class Layer
	{
		private final ArrayList<Shape> mEntities = new ArrayList<Shape>();

		public void addEntity(Shape pEntity)
		{
			mEntities.add(pEntity);
		}

		public void removeEntity(Shape pEntity)
		{
			mEntities.remove(pEntity);
		}
	}
}
