// Stand-in for Google Play services ads' AdRequest (no registry serves it): an empty request.
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
