/*
 * Runs an Alipay payment. getOrderInfo builds the order text, and sign signs it with RSA_PRIVATE
 * through SignUtils. pay then appends the URL-encoded signature and the sign type, and calls
 * PayTask on a new thread. The result string goes back to the caller's Handler as an SDK_PAY_FLAG
 * message, and isPaid reads that string.
 */
package com.example.nongchang.util;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Pay {

	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_PARTNER_ID";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxS/3ca7Cmy8I2mACOdhj88LOUUYr19ZLvMG/N4LyTv7TiRiu8JXbkUA2EZepXDZrc9P6frZhWf82KWdnNjejNnj7jhUwInWhGtzP7boz9l7LjLxomwlYL5qoPvmOJNUcehYQMuYCQb3ocaHz8wSVH1eh2YHN9UV9FJl8V2BH04k17GCssL7XqUfr1/YOgmZnFZzjx7cvBzRd+POnP8m/SiwWaVd63/mTn5gLn07DsGJnreybwbSxXjcXhheA82VNfgHJVo/9EqAybdfj7nZ88Ms9ExB5cQLSDs6I4BkjNliBPfzGFU7mu+cSqPJ9ESlc5Y7QiRMfia/BKoFubylNNQIDAQAB";
	public static final int SDK_PAY_FLAG = 1;
	
	
	/**
	 * Joins the 10-character MMddHHmmss time with a random int and cuts the result to 15
	 * characters; e.g. 0315142530 plus 1234567890 gives 031514253012345.
	 */
	private static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	
	/**
	 * Builds key="value" pairs joined by &. subject, body and price go in as given, without
	 * escaping, and this exact text is what sign() signs.
	 */
	public static String getOrderInfo(String subject, String body, String price) {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	public static String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 调用支付宝支付：签名订单信息后在线程中支付，结果以SDK_PAY_FLAG消息发给handler（msg.obj为支付结果）
	 */
	public static void pay(final Activity activity, final Handler handler, String subject, String body, String price) {
		String orderInfo = getOrderInfo(subject, body, price);
		String sign = sign(orderInfo);
		try {
			// A null signature becomes empty; if encoding throws, the unencoded signature is kept.
			sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// The result returns as a handler message with what SDK_PAY_FLAG and obj set to the result
		// string, so the caller reads it in handleMessage.
		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	/**
	 * 支付结果是否为支付成功（resultStatus为9000）
	 */
	public static boolean isPaid(String result) {
		// Only the exact text resultStatus={9000} counts as paid; null or any other status gives
		// false.
		return result != null && result.contains("resultStatus={9000}");
	}
}
