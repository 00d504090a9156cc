// Stand-in for Google Play services ads' AdListener (no registry serves it); the stand-in ad views never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
