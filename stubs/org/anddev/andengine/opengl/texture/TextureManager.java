// Stand-in for AndEngine GLES1's TextureManager: loading textures into GL is the renderer's, so it keeps nothing.
package org.anddev.andengine.opengl.texture;

public class TextureManager
{
	public void loadTexture(Texture pTexture)
	{
	}

	public void loadTextures(Texture... pTextures)
	{
	}
}
