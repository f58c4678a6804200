// Stand-in for AndEngine GLES1's Music: the speaker is a device, so play() only marks it playing.
package org.anddev.andengine.audio.music;

public class Music
{
	private boolean mPlaying;
	private boolean mLooping;

	public void play()
	{
		mPlaying = true;
	}

	public void setLooping(boolean pLooping)
	{
		mLooping = pLooping;
	}
}
