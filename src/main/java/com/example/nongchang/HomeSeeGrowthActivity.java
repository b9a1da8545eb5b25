package com.example.nongchang;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 查看所选作物的生长周期
 */
public class HomeSeeGrowthActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_growth);
	}

	/**
	 * 选择的作物（键为"grow"+序号）
	 */
	public Bundle getBundle() {
		return getIntent().getBundleExtra("growthbundle");
	}
}
