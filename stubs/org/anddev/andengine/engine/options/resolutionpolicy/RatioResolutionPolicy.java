// Stand-in for AndEngine GLES1's RatioResolutionPolicy: sizing a GL surface is the renderer's, so it keeps nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy
{
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio)
	{
	}
}
