package com.pelrolor.powercap.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrolor.powercap.model.BillingProprties;

/**
 * Shows the billing consent page given as extra "webUrl". When the page leads to the billing
 * side's result address (a "res" parameter on BillingProprties.host), the outcome goes back to
 * PowerCapActivity as extra "res"; leaving the page otherwise returns no data.
 */
public class WebViewActivity extends Activity {

	private static final String TAG = "WebViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String webUrl = getIntent().getStringExtra("webUrl");
		Log.d(TAG, "webUrl:" + webUrl);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "url:" + url);
				// A URL without a "res" parameter gives null and loads normally in the WebView.
				String res = Uri.parse(url).getQueryParameter("res");
				// Only a URL on the billing host that also carries "res" ends the page; returning
				// true stops the WebView from loading it.
				if (url.startsWith(BillingProprties.host) && res != null) {
					Intent data = new Intent();
					data.putExtra("res", res);
					// The result is set before finish so PowerCapActivity receives RESULT_OK with
					// the outcome.
					setResult(RESULT_OK, data);
					finish();
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(webUrl);
	}

}
