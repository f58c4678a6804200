// Stand-in for AndEngine GLES1's SoundManager: the engine hands it to SoundFactory; with no speaker it holds nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager
{
}
