/*
 * Loads a page into the activity's R.id.webview with JavaScript on and links kept inside the view,
 * then makes whichever back view the layout contains finish the activity.
 */
package com.example.nongchang.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.nongchang.R;

/**
 * 网页界面（用户协议、法律声明）：在界面的WebView中打开网址，返回按钮关闭界面
 */
public class WebViewUtils {

	public static void webviewutils(final Activity activity, String url) {
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页面中打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);

		// 返回：法律声明界面为ll_falv，用户协议界面为tv_user
		View back = activity.findViewById(R.id.ll_falv);
		// ll_falv is tried first; if neither id is in the layout, no back handler is set and the
		// page still loads.
		if (back == null) {
			back = activity.findViewById(R.id.tv_user);
		}
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
