// Stand-in for AndEngine GLES1's EngineOptions: the camera and whether sound and music are wanted. Full screen and
// orientation come from the manifest; the resolution policy is the renderer's.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions
{
	public enum ScreenOrientation
	{
		PORTRAIT
	}

	private final Camera mCamera;
	private boolean mNeedsSound;
	private boolean mNeedsMusic;

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, RatioResolutionPolicy pResolutionPolicy, Camera pCamera)
	{
		mCamera = pCamera;
	}

	public Camera getCamera()
	{
		return mCamera;
	}

	public boolean needsSound()
	{
		return mNeedsSound;
	}

	public EngineOptions setNeedsSound(boolean pNeedsSound)
	{
		mNeedsSound = pNeedsSound;
		return this;
	}

	public boolean needsMusic()
	{
		return mNeedsMusic;
	}

	public EngineOptions setNeedsMusic(boolean pNeedsMusic)
	{
		mNeedsMusic = pNeedsMusic;
		return this;
	}
}
