// Stand-in for AndEngine GLES1's TextureRegionFactory: opens the named image asset, so a missing one fails, and
// makes a region of the texture.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory
{
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath)
	{
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(Texture pTexture, Context pContext, String pAssetPath, int pTexturePositionX, int pTexturePositionY)
	{
		try
		{
			pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		}
		catch(IOException e)
		{
			throw new IllegalArgumentException("Could not load image " + pAssetPath, e);
		}
		return new TextureRegion();
	}
}
