package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

/**
 * 添加收货地址
 */
public class SelfAddAddressActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_addaddress);
	}
}
