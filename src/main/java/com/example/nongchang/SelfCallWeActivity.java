/*
 * Shows the app version and offers a support call. Tapping the call row opens a confirm dialog,
 * and its OK button calls kefu, which dials the fixed number.
 */
package com.example.nongchang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class SelfCallWeActivity extends Activity {
	LinearLayout ll_back;
	TableRow tr;
	TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_self_callwe);
		ll_back = (LinearLayout) findViewById(R.id.ll_callback);
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_version = (TextView) findViewById(R.id.tv_versionss);
		// Appending an empty string passes the version to setText as text whatever its type, so a
		// numeric value is never taken as a resource id.
		tv_version.setText(DoodleApplication.APP_VERSION+"");
		tr = (TableRow) findViewById(R.id.tr_callss);
		tr.setOnClickListener(new TableRow.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				deleteDialog(SelfCallWeActivity.this,getResources().getString(R.string.issure_call));		
			}
		
		});

	}
	/**
	 * Starts ACTION_CALL, which places the call directly instead of opening the dialer. The
	 * platform requires the CALL_PHONE permission for this.
	 */
	public void kefu(){
		String phone_number = "000-55501234";
		phone_number = phone_number.trim();
		if (phone_number != null && !phone_number.equals("")) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone_number));
			startActivity(intent);

		}
	}
	/**
	 * Reuses the shared delete-dialog layout with the given message. OK closes the dialog and then
	 * calls kefu; the other button only closes it.
	 */
	public void deleteDialog(Context context, String message) {
		final AlertDialog dialog = new AlertDialog.Builder(context,R.style.loginDialogStyle).show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_address);
		window.setWindowAnimations(R.style.toast_anim);
		window.setGravity(Gravity.CENTER);
		TextView tv_message = (TextView) window.findViewById(R.id.tv_deletemsg);
		tv_message.setText(message);
		Button ib_ok = (Button) window.findViewById(R.id.btn_ok);
		ib_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
				kefu();
			}
		});

		// 关闭alert对话框架
		Button ib_quit = (Button) window.findViewById(R.id.btn_quit);
		ib_quit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

}
