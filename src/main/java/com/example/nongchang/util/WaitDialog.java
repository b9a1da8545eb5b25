/*
 * Loading dialog with the loadingDialogStyle theme that shows text resource textId, with cancel
 * behaviour chosen by the caller.
 */
package com.example.nongchang.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.nongchang.R;

/**
 * 网络请求是，屏幕中央等待网络返回的dialog 
 */
public class WaitDialog extends Dialog{

	public WaitDialog(Context context, int textId, boolean cancelable, boolean canceledOnTouchOutside) {
		super(context,R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_loading);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		TextView tv=(TextView) findViewById(R.id.loading_dialog_tv);
		tv.setText(textId);
		Window window=getWindow();
		WindowManager.LayoutParams lp=window.getAttributes();
		// Makes the whole dialog window 60% opaque.
		lp.alpha=0.6f;
		window.setAttributes(lp);
	}

}
