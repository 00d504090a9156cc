/*
 * Shows a web page in a WebView under the app's title bar, with the address and title taken from
 * the intent extras.
 */
package com.norvelor.Common.BaseActivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvelor.G7Annotation.Annotation.IntentArgs;

/**
 * Shows a web page: "z5" is its address, "z6" the title.
 */
public class CommonWebViewActivity40 extends CCSupportActivity {

	@IntentArgs(key = "z5")
	private String mUrl = "";
	@IntentArgs(key = "z6")
	private String mTitle = "";

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		WebView webView = new WebView(this);
		// Links open in this page rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The class has no @ContentView, so this call is what adds the title bar above the
		// WebView.
		setContentView(webView);
		// Comes after setContentView so onTitleChanged finds the bar and shows this title.
		setTitle(mTitle);
		webView.loadUrl(mUrl);
	}
}
