package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

/**
 * 选择种植地点
 */
public class HomeLocalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_home_local);
	}
}
