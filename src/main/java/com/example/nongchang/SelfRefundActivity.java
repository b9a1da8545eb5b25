/*
 * Shows the frag_self_refund layout; no views are bound and no click handling is set up.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;

public class SelfRefundActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_refund);
	}
}
