/*
 * Stand-in for the Alipay pay SDK's PayTask, which is not served. It pays nothing: every payment answers
 * resultStatus 6001, not completed. Only code among the tests can change that answer (package-private).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	static String answer = "resultStatus={6001};memo={支付未完成};result={}";

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; answers "resultStatus={...};memo={...};result={...}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer;
	}
}
