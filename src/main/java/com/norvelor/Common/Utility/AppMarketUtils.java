/*
 * Opens this app's store page, trying a market app first and the store's web page when no app
 * takes the market link.
 */
package com.norvelor.Common.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the app market, or on the market's web site when no market app is
 * installed.
 */
public class AppMarketUtils {

	public static void openAppInMarket(Activity activity) {
		String pkg = activity.getPackageName();
		try {
			// A market: link is handled only by an installed store app; without one this throws
			// ActivityNotFoundException.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
		}
	}
}
