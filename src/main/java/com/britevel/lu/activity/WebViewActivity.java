package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.britevel.lu.R;

/**
 * Shows the web page whose address comes in the "result" extra (ads and banners).
 */
public class WebViewActivity extends BaseActivity {
	private ImageView ivBack;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		webView = (WebView) findViewById(R.id.fullWebView);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Links opened by the page stay in this view instead of leaving for a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("result"));
	}
}
