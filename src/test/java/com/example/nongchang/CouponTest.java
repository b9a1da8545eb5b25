/*
 * Checks the account and coupon screens that open from the "me" tab, using the coupons the server
 * gives each newly logged-in user. `fromMeTab` logs in, switches the home screen to the self tab
 * and returns the intent that the chosen entry starts; `coupons` builds the account screen from
 * that intent and waits until its card list has an adapter. Coupon state is changed through
 * `CouponApi` before the screen is built, so the list loads the changed data. The detail test
 * decodes the drawn barcode image with ZXing and compares it with the printed number.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import farmserver.CouponApi;

/** My account and its coupons: the list from the "me" tab, the states, a coupon's detail with its barcode. */
public class CouponTest extends ServerTest {

	/** Logs in, opens the "me" tab and clicks the given entry; returns the screen it starts. */
	private static Intent fromMeTab(String phone, int entry) throws Exception {
		login(phone);
		HomeActivity home = homeScreen().get();
		home.findViewById(R.id.rb_activity_home_self).performClick();
		// Runs the main looper's pending work so the self tab's views are in place before the
		// entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private static MyAccountActivity coupons(Intent intent) throws Exception {
		final MyAccountActivity screen = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
		// The list is filled after setup returns, so callers may read rows only after the adapter
		// appears.
		waitFor(() -> screen.lv_card.getAdapter() != null);
		return screen;
	}

	private static View row(MyAccountActivity screen, int pos) {
		// Builds a new row view for a position from the adapter, with no recycled view.
		return screen.lv_card.getAdapter().getView(pos, null, screen.lv_card);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void meTabOpensAccountOrCouponsAndTheCouponsShowByType() throws Exception {
		MyAccountActivity screen = coupons(fromMeTab("13900080001", R.id.self_setting_ll_card));
		assertEquals(View.GONE, screen.tv_blank.getVisibility());
		assertEquals(View.VISIBLE, screen.lv_card.getVisibility());
		// A new account gets five coupons; the first four differ in type, and each type has its
		// own colour on the left block.
		assertEquals(5, screen.lv_card.getAdapter().getCount());
		String[] types = { "8.5折", "套餐券", "试吃券", "20元现金券" };
		int[] colours = { R.color.discount_color, R.color.package_color, R.color.foretaste_color, R.color.coupon_color };
		for (int i = 0; i < types.length; i++) {
			View row = row(screen, i);
			assertEquals(types[i], text(row, R.id.tv_card_type));
			assertEquals(screen.getResources().getColor(colours[i]),
					((ColorDrawable) row.findViewById(R.id.ll_card_left).getBackground()).getColor());
			assertEquals("未使用", text(row, R.id.tv_card_state));
			assertEquals(screen.getString(R.string.activity_myaccount_usecard), text(row, R.id.tv_card_notify));
		}
		View first = row(screen, 0);
		assertEquals("农场餐厅八五折券", text(first, R.id.tv_card_name));
		LocalDate today = LocalDate.now();
		// Validity runs from today to 89 days later, so both ends count: 90 days in all.
		assertEquals("有效期：" + today + " 至 " + today.plusDays(89), text(first, R.id.tv_card_time));

		// "my account" opens the account tab; the tabs switch
		MyAccountActivity account = Robolectric
				.buildActivity(MyAccountActivity.class, fromMeTab("13900080002", R.id.self_setting_ll_myaccount)).setup().get();
		// Opened from "my account", the screen starts on the money tab, showing the `myaccount1`
		// text and hiding the list; `ll_prome` switches to the coupon list and `ll_money` switches
		// back.
		assertEquals(account.getString(R.string.myaccount1), account.tv_blank.getText().toString());
		assertEquals(View.GONE, account.lv_card.getVisibility());
		account.findViewById(R.id.ll_prome).performClick();
		waitFor(() -> account.lv_card.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, account.tv_blank.getVisibility());
		account.findViewById(R.id.ll_money).performClick();
		assertEquals(View.VISIBLE, account.tv_blank.getVisibility());
		assertEquals(View.GONE, account.lv_card.getVisibility());
	}

	@Test
	public void usedAndExpiredCouponsShowTheirState() throws Exception {
		// The intent is taken before the coupon is used, but the screen is built after, so it
		// loads the used state.
		Intent intent = fromMeTab("13900080003", R.id.self_setting_ll_card);
		// Index 2 is the tasting coupon, matching the third row checked in the test above.
		JSONObject foretaste = CouponApi.of(server, DoodleApplication.USERID).get(2);
		assertTrue(CouponApi.use(server, DoodleApplication.USERID, foretaste.getInt("usercouponid")));
		MyAccountActivity screen = coupons(intent);

		View used = row(screen, 2);
		// A used coupon shows its state on the gray background and the tasting-time notice in
		// place of the "use" hint.
		assertEquals("已使用", text(used, R.id.tv_card_state));
		assertEquals(R.drawable.radius_solid_fill_gray_ss,
				shadowOf(used.findViewById(R.id.tv_card_state).getBackground()).getCreatedFromResId());
		assertEquals(screen.getString(R.string.activity_myaccount_foretastetime), text(used, R.id.tv_card_notify));

		// Row 4 is a cash coupon whose fixed dates are in the past, so it shows as expired with
		// the coupon-time notice.
		View expired = row(screen, 4);
		assertEquals("10元现金券", text(expired, R.id.tv_card_type));
		assertEquals("已过期", text(expired, R.id.tv_card_state));
		assertEquals(R.drawable.radius_solid_fill_foretaste,
				shadowOf(expired.findViewById(R.id.tv_card_state).getBackground()).getCreatedFromResId());
		assertEquals(screen.getString(R.string.activity_myaccount_coupontime), text(expired, R.id.tv_card_notify));
		assertEquals("有效期：2015-05-01 至 2015-06-30", text(expired, R.id.tv_card_time));
	}

	@Test
	public void aCouponsDetailShowsItsBarcodeAndDialsTheCompany() throws Exception {
		MyAccountActivity list = coupons(fromMeTab("13900080004", R.id.self_setting_ll_card));
		list.lv_card.performItemClick(row(list, 0), 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		final CardDetailsActivity screen = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
		// The detail fields are filled after setup, so the test waits for a non-empty name before
		// reading any of them.
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tv_card_detail_name).length() > 0);

		JSONObject coupon = CouponApi.of(server, DoodleApplication.USERID).get(0);
		View v = screen.getWindow().getDecorView();
		assertEquals("农场餐厅八五折券", text(v, R.id.tv_card_detail_name));
		String number = coupon.getString("barcode");
		assertEquals(number, text(v, R.id.tv_card_detail_barcode));
		Bitmap bar = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.iv_card_detail_barcode)).getDrawable()).getBitmap();
		// The bitmap's ARGB pixels are copied into an array so ZXing can read them as a luminance
		// source; the decoded text must equal the printed barcode number.
		int[] px = new int[bar.getWidth() * bar.getHeight()];
		bar.getPixels(px, 0, bar.getWidth(), 0, 0, bar.getWidth(), bar.getHeight());
		assertEquals(number, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bar.getWidth(), bar.getHeight(), px)))).getText());
		assertEquals("单笔消费满100元可用", text(v, R.id.tv_card_detail_usecodition));
		// The time line joins the coupon's `begintime` and `endtime` with " - ", unlike the list
		// row's wording.
		assertEquals(coupon.getString("begintime") + " - " + coupon.getString("endtime"), text(v, R.id.tv_card_detail_time));
		assertEquals("每天 10:00-14:00, 17:00-21:00", text(v, R.id.tv_card_detail_usetime));
		assertEquals("绿野农场餐厅", text(v, R.id.tv_card_detail_companyname));
		assertEquals("地址：顺义区农场路18号餐厅一楼", text(v, R.id.tv_card_detail_companyaddress));
		assertEquals("电话：010-60001234", text(v, R.id.tv_card_detail_companyphone));
		assertEquals("1. 本券不可兑换现金\n2. 每次消费限用一张\n3. 使用前请向店员出示本券\n", text(v, R.id.tv_card_detail_desc));

		v.findViewById(R.id.tv_card_detail_companyphone).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		// Tapping the phone line starts a dial intent whose URI holds the number without the "电话："
		// label.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-60001234", dial.getDataString());

		// another account can't open this coupon
		login("13900080005");
		// The same intent, opened after logging in as another user, shows a waiting dialog; once
		// it closes, the name must still be empty, so the coupon's details were not shown.
		final Activity other = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
		final Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> !wait.isShowing());
		assertEquals("", text(other.getWindow().getDecorView(), R.id.tv_card_detail_name));
	}
}
