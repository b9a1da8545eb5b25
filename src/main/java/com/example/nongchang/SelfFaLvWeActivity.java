/*
 * Shows the legal page by joining ServletName.DOMAIN with the law.html path and handing the URL to
 * WebViewUtils.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

import com.example.nongchang.http.ServletName;
import com.example.nongchang.util.WebViewUtils;

public class SelfFaLvWeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_falv);
		String url = ServletName.DOMAIN + "/FarmShare/law.html";
		WebViewUtils.webviewutils(this, url);
	}

}
