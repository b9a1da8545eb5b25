/*
 * Shows an about screen. Its back area closes the activity, and each of its three table rows opens
 * its own information screen through the shared onClick.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class SelfAboutWeActivity extends Activity implements View.OnClickListener {

	TextView tv_version;
	LinearLayout ll_back;
	TableRow tr_xieyi, tr_falv, tr_callwe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_aboutwe);
		ll_back = (LinearLayout) findViewById(R.id.ll_aboutwe);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// All three rows use this activity as their listener, so onClick tells them apart by view
		// id.
		tr_xieyi = (TableRow) findViewById(R.id.tr_rowxieyi);
		tr_xieyi.setOnClickListener(this);
		tr_falv = (TableRow) findViewById(R.id.tr_rowfalv);
		tr_falv.setOnClickListener(this);
		tr_callwe = (TableRow) findViewById(R.id.tr_rowcallwe);
		tr_callwe.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each id starts its screen with an explicit intent without finishing, so this screen
		// stays underneath and returns on back.
		switch (v.getId()) {
		case R.id.tr_rowxieyi:
			Intent intent_user = new Intent(SelfAboutWeActivity.this,
					SelfUserActivity.class);
			startActivity(intent_user);
			break;
		case R.id.tr_rowfalv:
			Intent intent_falv = new Intent(SelfAboutWeActivity.this,
					SelfFaLvWeActivity.class);
			startActivity(intent_falv);
			break;
		case R.id.tr_rowcallwe:
			Intent intent_callwe = new Intent(SelfAboutWeActivity.this,
					SelfCallWeActivity.class);
			startActivity(intent_callwe);
			break;
		}
	}
}
