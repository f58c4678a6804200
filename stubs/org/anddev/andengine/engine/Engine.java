// Stand-in for AndEngine GLES1's Engine: no renderer and no thread of its own. While started, it runs a frame about
// every 16 ms on the main thread's Handler: the queued runnables, its update handlers, then the scene. Touches on its
// view reach the scene in camera coordinates.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener
{
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private Scene mScene;
	private long mLastTick;
	private final Runnable mTick = new Runnable()
	{
		@Override
		public void run()
		{
			long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTick) / 1000f);
			mLastTick = now;
			mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(EngineOptions pEngineOptions)
	{
		mEngineOptions = pEngineOptions;
	}

	public TextureManager getTextureManager()
	{
		return mTextureManager;
	}

	public FontManager getFontManager()
	{
		return mFontManager;
	}

	public SoundManager getSoundManager()
	{
		if(!mEngineOptions.needsSound())
		{
			throw new IllegalStateException("Sound is not enabled in the EngineOptions");
		}
		return mSoundManager;
	}

	public MusicManager getMusicManager()
	{
		if(!mEngineOptions.needsMusic())
		{
			throw new IllegalStateException("Music is not enabled in the EngineOptions");
		}
		return mMusicManager;
	}

	public Scene getScene()
	{
		return mScene;
	}

	public void setScene(Scene pScene)
	{
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next frame. */
	public void runOnUpdateThread(Runnable pRunnable)
	{
		mUpdateThreadRunnables.add(pRunnable);
	}

	public void start()
	{
		mLastTick = SystemClock.uptimeMillis();
		mHandler.postDelayed(mTick, FRAME_MILLIS);
	}

	public void stop()
	{
		mHandler.removeCallbacks(mTick);
	}

	private void onUpdate(float pSecondsElapsed)
	{
		ArrayList<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
		mUpdateThreadRunnables.clear();
		for(Runnable runnable : runnables)
		{
			runnable.run();
		}
		for(IUpdateHandler updateHandler : mUpdateHandlers)
		{
			updateHandler.onUpdate(pSecondsElapsed);
		}
		// With no scene set, this throws NullPointerException; AndEngine's Engine skips the scene
		// update when there is no scene.
		mScene.onUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onTouch(View pView, MotionEvent pEvent)
	{
		// This stub hands touches to the scene even after stop; AndEngine's Engine ignores touches
		// while it is not running.
		float[] point = mEngineOptions.getCamera().toScene(pEvent.getX(), pEvent.getY(), pView.getWidth(), pView.getHeight());
		return mScene.onSceneTouchEvent(new TouchEvent(pEvent.getAction(), point[0], point[1]));
	}
}
