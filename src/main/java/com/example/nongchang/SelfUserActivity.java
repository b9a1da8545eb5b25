/*
 * Sets the agreement layout, then passes this activity and the agreement page address, built from
 * ServletName.DOMAIN, to WebViewUtils.webviewutils.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

import com.example.nongchang.http.ServletName;
import com.example.nongchang.util.WebViewUtils;

public class SelfUserActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_user);
		
		WebViewUtils.webviewutils(this, ServletName.DOMAIN + "/FarmShare/agreement.html");
	}
}
