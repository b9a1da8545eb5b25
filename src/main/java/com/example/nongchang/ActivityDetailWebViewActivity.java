/*
 * Shows a web page in a WebView under a title bar: the "name" extra becomes the title and the
 * "url" extra is loaded, with JavaScript turned on. The back area closes the screen.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 网页形式的活动详情：标题为活动名称，内容为活动网址
 */
public class ActivityDetailWebViewActivity extends Activity {

	TextView tv_title;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		String name = getIntent().getStringExtra("name");
		String url = getIntent().getStringExtra("url");

		// 返回
		findViewById(R.id.ll_web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_web_title);
		tv_title.setText(name);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
