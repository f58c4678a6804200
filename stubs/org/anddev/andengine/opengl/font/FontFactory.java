// Stand-in for AndEngine GLES1's FontFactory: opens the named font asset, so a missing one fails, and makes a Font.
package org.anddev.andengine.opengl.font;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.Texture;

public class FontFactory
{
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath)
	{
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(Texture pTexture, Context pContext, String pAssetPath, float pSize, boolean pAntiAlias, int pColor)
	{
		try
		{
			pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		}
		catch(IOException e)
		{
			throw new IllegalArgumentException("Could not load font " + pAssetPath, e);
		}
		return new Font();
	}
}
