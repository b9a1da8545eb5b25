/*
 * Shows the user's favourite products through the shared paged list activity, which this class
 * fills in with the favourites servlet and its request parameters.
 */
package com.example.nongchang;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetFavitorListResponse;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelfConceredGoodsActivity extends CornerDoodleListAbstractActivity {
	LinearLayout ll_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		servletName = ServletName.fmFavoriteList;
		setContentView(R.layout.frag_self_concernedgoods);
		ll_back = (LinearLayout) findViewById(R.id.ll_corner_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	void query(int what, WaitDialog mDialog) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("qryType", qryType + ""));
		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("pageSize", 5 + ""));
		params.add(new BasicNameValuePair("lastProductid", lastDoodleid + ""));
		Thread t = new Thread(new DoRequest(params, mHandler,
				new GetFavitorListResponse(), what,
				ServletName.fmFavoriteList));
		t.start();
	}

}
