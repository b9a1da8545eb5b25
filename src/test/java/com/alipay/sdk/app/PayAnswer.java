package com.alipay.sdk.app;

/** Test only: makes the Alipay pay stand-in answer paid, or back to its not-paid answer. */
public class PayAnswer {
	private static final String NOT_PAID = PayTask.answer;

	public static void paid(boolean paid) {
		PayTask.answer = paid ? "resultStatus={9000};memo={};result={success=\"true\"}" : NOT_PAID;
	}
}
