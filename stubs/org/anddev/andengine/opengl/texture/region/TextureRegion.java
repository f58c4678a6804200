// Stand-in for AndEngine GLES1's TextureRegion: the part of a texture that a sprite shows; drawing is the renderer's.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion
{
	@Override
	public TextureRegion clone()
	{
		return new TextureRegion();
	}
}
