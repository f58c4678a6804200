// Stand-in for AndEngine GLES1's MusicManager: the engine hands it to MusicFactory; with no speaker it holds nothing.
package org.anddev.andengine.audio.music;

public class MusicManager
{
}
