// Stand-in for AndEngine GLES1's Sound: the speaker is a device, so play() only marks it played.
package org.anddev.andengine.audio.sound;

public class Sound
{
	private boolean mPlaying;

	public void play()
	{
		mPlaying = true;
	}
}
