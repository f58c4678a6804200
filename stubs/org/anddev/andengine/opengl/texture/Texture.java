// Stand-in for AndEngine GLES1's Texture: a GL texture is the renderer's, so it holds nothing.
package org.anddev.andengine.opengl.texture;

public class Texture
{
	public Texture(int pWidth, int pHeight, TextureOptions pTextureOptions)
	{
	}
}
