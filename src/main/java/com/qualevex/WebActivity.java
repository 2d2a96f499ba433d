/*
 * Inflates activity_web, gives its WebView a default WebViewClient and loads the URL taken from
 * the fragment's arguments.
 */
package com.qualevex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of its "url" argument in a WebView.
 */
public class WebActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_web, container, false);
		WebView webView = (WebView) rootView.findViewById(R.id.WebView_1);
		// A WebViewClient keeps tapped links loading inside this view rather than handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// Needs arguments that hold "url"; with no arguments Bundle, getArguments returns null and
		// this line throws.
		webView.loadUrl(getArguments().getString("url"));
		return rootView;
	}
}
