/*
 * Shows the message center layout; its only behaviour is the back row, which finishes the activity
 * and returns to the screen that started it.
 */
package com.example.nongchang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class MessageCenterActivity extends Activity {
	private LinearLayout ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter);
		ll_back=(LinearLayout) findViewById(R.id.ll_activity_messagecenter_back);
		ll_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
