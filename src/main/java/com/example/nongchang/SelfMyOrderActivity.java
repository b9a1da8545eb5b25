package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

/**
 * 我的订单
 */
public class SelfMyOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_myorder);
	}
}
