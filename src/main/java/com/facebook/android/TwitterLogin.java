/*
 * Activity that hosts Twitter's authorize step in a WebView and hands the result back to whichever
 * activity started it.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows Twitter's authorize page for "auth_url". When the page leads to the callback
 * myapp://oauth, the verifier goes back to the caller as "oauth_verifier".
 */
public class TwitterLogin extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A prefix match catches the callback whatever its query string, so that page
				// never loads; getQueryParameter gives null when the verifier is absent.
				if (url.startsWith("myapp://oauth")) {
					Intent data = new Intent();
					data.putExtra("oauth_verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
					setResult(RESULT_OK, data);
					finish();
					return true;
				}
				// Returning false lets every other page load inside the same WebView, so the whole
				// login stays in this activity.
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("auth_url"));
	}
}
