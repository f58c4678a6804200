// Stand-in for AndEngine GLES1's BaseGameActivity: loads the engine, resources and scene in order, shows the
// engine's view (a plain view that takes touches; no GL surface) and runs the engine while resumed.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseGameActivity extends Activity
{
	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
		View view = new View(this);
		view.setOnTouchListener(mEngine);
		setContentView(view);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mEngine.stop();
	}

	public SoundManager getSoundManager()
	{
		return mEngine.getSoundManager();
	}

	public void runOnUpdateThread(Runnable pRunnable)
	{
		mEngine.runOnUpdateThread(pRunnable);
	}
}
