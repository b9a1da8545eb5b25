/*
 * Lists products for one category, filtered by a stored location, in the paged list built by the
 * base fragment. onCreate picks the product-query servlet, and onCreateView supplies the list
 * layout and the preference helper. query sends one page request on a background thread, and its
 * reply is posted to the inherited handler.
 */
package com.example.nongchang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.nongchang.DoodleApplication;
import com.example.nongchang.R;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.response.GetQueryProductThingResponse;
import com.example.nongchang.util.PreferceHelper;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LocalFragment extends DoodleListAbstractFragment {

	PreferceHelper helper;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lv_thing,null);
		// helper is set only here, so query has to run after the view exists, because it reads the
		// location through helper.
		helper = new PreferceHelper(getActivity());
		return view;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is in place while the base class's onCreate runs.
		servletName = ServletName.fmQueryProduct;
		super.onCreate(savedInstanceState);
	}

	@Override
	void query(int what, WaitDialog mDialog) {
		mDialog.show();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
		params.add(new BasicNameValuePair("loginType",DoodleApplication.LOGIN_TYPE));
		params.add(new BasicNameValuePair("qryType",qryType+""));
		params.add(new BasicNameValuePair("classify", "4"));
		params.add(new BasicNameValuePair("pageIndex",pageIndex+""));
		params.add(new BasicNameValuePair("pageSize","20"));
		// The location comes from the stored preference "local"; the category code here is "4".
		params.add(new BasicNameValuePair("location", helper.getValue("local")));
		params.add(new BasicNameValuePair("lastProductId",""+lastDoodleid));
		new Thread(new DoRequest(params, mHandler, new GetQueryProductThingResponse(),
				what,servletName)).start();
	}

}
