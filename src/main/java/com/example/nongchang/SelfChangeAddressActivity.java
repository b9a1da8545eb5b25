package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

/**
 * 修改收货地址
 */
public class SelfChangeAddressActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_changeaddress);
	}
}
