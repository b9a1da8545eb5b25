package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

/**
 * 确认订单
 */
public class SelfSureOrderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_shoppercar_sureorder);
	}
}
