// Stand-in for the AdView SDK's banner: an ad service is not rebuilt here, so this is a plain view that loads no ad
// and calls no network.
package com.kyview;

import android.app.Activity;
import android.view.View;

public class AdViewLayout extends View
{
	public AdViewLayout(Activity pActivity, String pKey)
	{
		super(pActivity);
	}
}
