// Stand-in for AndEngine GLES1's TextureOptions: GL filtering is the renderer's, so the options hold nothing.
package org.anddev.andengine.opengl.texture;

public class TextureOptions
{
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
