/*
 * Hosts a ThingFragment in the frag_special container, above a search bar with a back button.
 * onCreate adds the fragment only when the container is empty, shows it, wires the clicks and
 * stores 0 under "isshoucang" in preferences. Pressing Enter in the search field hides the soft
 * keyboard.
 */
package com.example.nongchang;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.nongchang.fragment.ThingFragment;
import com.example.nongchang.util.PreferceHelper;

public class SpecialActivity extends FragmentActivity implements View.OnClickListener {

	LinearLayout ll_search;
	RelativeLayout rl_back;
	TextView tv_text;
	PreferceHelper helper;
	ThingFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);

		// After the activity is recreated, the manager already holds the fragment, so this lookup
		// stops a second copy being added.
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frag_special);
		if (frag == null) {// 支持库的Fragment不能由布局的<fragment>标签创建，在这里放进frag_special
			frag = new ThingFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.frag_special, frag).commit();
		}
		// Runs in its own transaction after any add, so a restored fragment is shown as well.
		getSupportFragmentManager().beginTransaction().show(frag).commit();

		rl_back = (RelativeLayout) findViewById(R.id.rl_spe_back);
		rl_back.setOnClickListener(this);
		tv_text = (TextView) findViewById(R.id.tv_searchtext);
		tv_text.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SpecialActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning false leaves the key event to its default handling, even after Enter
				// has closed the keyboard.
				return false;
			}
		});
		ll_search = (LinearLayout) findViewById(R.id.ll_searchiv);
		ll_search.setOnClickListener(this);

		helper = new PreferceHelper(this);
		// Written as 0 each time this screen is created.
		helper.putIntValue("isshoucang", 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_spe_back:
			finish();
			break;

		case R.id.ll_searchiv:// 搜索
			String search = tv_text.getText().toString();
			break;
		}
	}
}
