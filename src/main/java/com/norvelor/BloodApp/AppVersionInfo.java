/*
 * Reads the installed package's version name through the application singleton and derives a
 * digits-and-dots form of it.
 */
package com.norvelor.BloodApp;

import android.content.pm.PackageManager;

/**
 * The app's version, from its manifest.
 */
public class AppVersionInfo {

	public static String getVendoredAppVersion() {
		BloodApp app = BloodApp.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getShortApiVersion() {
		// Every character but digits and dots is dropped, so "2.3.1-beta" becomes "2.3.1"; an
		// unknown package gives "".
		return getVendoredAppVersion().replaceAll("[^0-9.]", "");
	}
}
