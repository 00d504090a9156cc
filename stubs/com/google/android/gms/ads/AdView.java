// Stand-in for Google Play services ads' AdView (no registry serves it): loads nothing, so onAdLoaded never comes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad service here: nothing is loaded and the listener is never called. */
	public void loadAd(AdRequest request) {
	}

	/** Nothing is ever loaded, so the listener is never called. */
	public void setAdListener(AdListener listener) {
	}
}
