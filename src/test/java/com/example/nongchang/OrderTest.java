/*
 * Robolectric tests for the shopping cart, order confirmation and payment, and the "my orders"
 * tabs. Helpers write carts, orders and addresses straight into the server's per-user lists
 * through FarmServer.of. Each test logs in with its own phone number so that its data stays
 * separate. The screens load that data over requests; waitFor and answered wait for the answers,
 * and the tests then check both the views and the server-side records. PayAnswer.paid(true) makes
 * payment succeed and is always reset in a finally block, so a failing wait cannot leave later
 * tests paying.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayAnswer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;
import farmserver.OrderApi;
import farmserver.ProductApi;

/** Cart, order confirmation and payment, my orders. */
public class OrderTest extends ServerTest {
	/**
	 * This must be set through user before line, order or address runs; while it is null,
	 * Integer.parseInt in line throws a NumberFormatException.
	 */
	String userid;

	private void user(String phone) throws Exception {
		userid = login(phone).getString("userid");
	}

	/**
	 * The returned object is the same one stored in the server's cart list. A test can watch it
	 * change, as with count after an edit, or remove it to make a later delete fail. The title is
	 * "菜" plus the product id, and the original price is one more than the price.
	 */
	private JSONObject line(int productid, int price, int count) throws Exception {
		JSONObject l = new JSONObject().put("shoppingid", server.nextId()).put("productid", productid)
				.put("productName", "菜" + productid).put("userid", Integer.parseInt(userid)).put("classify", 1)
				.put("type", 1).put("smallimg", "p.png").put("imgurl", "p.png").put("title", "菜" + productid)
				.put("price", price).put("orginalPrice", price + 1).put("count", count).put("createtime", "2024-05-01");
		FarmServer.of(server.carts, userid).add(l);
		return l;
	}

	/**
	 * isPay, isSend and isReceived decide which "my orders" tab lists the order. Price and count
	 * are strings, so each order totals 5 * 2 = 10.0.
	 */
	private JSONObject order(int isPay, int isSend, int isReceived) throws Exception {
		JSONObject o = new JSONObject().put("orderid", server.nextId()).put("createtime", "2024-05-01")
				.put("name", "鸡蛋").put("description", "土鸡蛋").put("price", "5").put("orginPrice", "6").put("count", "2")
				.put("isPay", isPay).put("isSend", isSend).put("isReceived", isReceived).put("isComment", 0)
				.put("smallimg", "egg.png").put("productid", 101).put("deliveryid", 0);
		FarmServer.of(server.orders, userid).add(o);
		return o;
	}

	/**
	 * Only the returned deliveryid identifies the address. An isDefault of 1 marks the address the
	 * confirmation screen preselects.
	 */
	private int address(String name, int isDefault) throws Exception {
		int id = server.nextId();
		FarmServer.of(server.addresses, userid).add(new JSONObject().put("deliveryid", id).put("name", name)
				.put("phone", "13900070000").put("location", "北京").put("address", "农场路" + id).put("zipcode", "100000")
				.put("isDefault", isDefault));
		return id;
	}

	private static void clickInLatestDialog(int id) {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
	}

	private static String latestDialogText() {
		// Returning null when no dialog exists lets waitFor lambdas compare with
		// expected.equals(...) and stay false instead of throwing.
		if (ShadowAlertDialog.getLatestAlertDialog() == null)
			return null;
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_deletemsg)).getText()
				.toString();
	}

	/** Idles until the screen's latest wait dialog is closed, i.e. its request has answered. */
	private static void answered() throws Exception {
		// The latest dialog of any kind is checked, so this must run after the action that showed
		// the wait dialog; otherwise it tests an older dialog. It throws if no dialog has been
		// created yet.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private SelfShopperCarActivity cart() throws Exception {
		final SelfShopperCarActivity cart = Robolectric.buildActivity(SelfShopperCarActivity.class).setup().get();
		// The adapter is set only once the cart request has answered.
		waitFor(() -> cart.lv.getAdapter() != null);
		return cart;
	}

	private static View row(ListView lv, int i) {
		// Each call builds a new, unattached row view. Clicks on it still reach the screen through
		// the listeners the adapter sets.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cartTotalFollowsTicksAndSelectAll() throws Exception {
		user("13900070001");
		line(71, 3, 2);
		line(72, 4, 1);
		SelfShopperCarActivity cart = cart();
		String total = cart.getString(R.string.selfshoppercar1);
		assertEquals("菜72", ((TextView) row(cart.lv, 1).findViewById(R.id.tv_titlec)).getText().toString());
		row(cart.lv, 0).findViewById(R.id.cbc).performClick();
		assertEquals(total + "6.0", text(cart, R.id.tv_allmoney1));
		assertTrue(cart.findViewById(R.id.tv_pay).isClickable());
		row(cart.lv, 1).findViewById(R.id.cbc).performClick();
		assertEquals(total + "10.0", text(cart, R.id.tv_allmoney1));
		// With both lines ticked, the select-all box turns on by itself; unticking one turns it
		// off again.
		assertTrue(((CheckBox) cart.findViewById(R.id.cb_expand_all)).isChecked());
		row(cart.lv, 0).findViewById(R.id.cbc).performClick();
		assertEquals(total + "4.0", text(cart, R.id.tv_allmoney1));
		assertFalse(((CheckBox) cart.findViewById(R.id.cb_expand_all)).isChecked());
		cart.findViewById(R.id.cb_expand_all).performClick();
		assertEquals(total + "10.0", text(cart, R.id.tv_allmoney1));
		cart.findViewById(R.id.cb_expand_all).performClick();
		assertEquals(total + "0.0", text(cart, R.id.tv_allmoney1));
		// With nothing ticked, the pay button stops taking clicks.
		assertFalse(cart.findViewById(R.id.tv_pay).isClickable());
	}

	@Test
	public void cartEditSendsTheNewCount() throws Exception {
		user("13900070002");
		final JSONObject l = line(71, 3, 2);
		SelfShopperCarActivity cart = cart();
		View row = row(cart.lv, 0);
		// The first tap on btn_make enters edit mode and the second sends the count. pro_adds
		// changes only the local count, from 2 to 3.
		row.findViewById(R.id.btn_make).performClick();
		row.findViewById(R.id.pro_adds).performClick();
		assertEquals("3", ((TextView) row.findViewById(R.id.pro_counts)).getText().toString());
		row.findViewById(R.id.btn_make).performClick();
		// The server updates the stored line in place, so the test waits on the very object line
		// returned.
		waitFor(() -> l.getInt("count") == 3);
	}

	@Test
	public void cartDeleteAsksAndDropsTheLineOnlyWhenTheServerAgreed() throws Exception {
		user("13900070003");
		line(71, 3, 2);
		JSONObject gone = line(72, 4, 1);
		SelfShopperCarActivity cart = cart();
		row(cart.lv, 0).findViewById(R.id.btn_deletea).performClick();
		assertEquals(cart.getString(R.string.selfshoppercar2), latestDialogText());
		clickInLatestDialog(R.id.btn_ok);
		// answered waits for the delete request's wait dialog to close before the list is checked.
		answered();
		assertEquals(1, cart.lv.getAdapter().getCount());
		assertEquals(1, FarmServer.of(server.carts, userid).size());
		// the server no longer has the other line: it refuses, and the line stays
		FarmServer.of(server.carts, userid).remove(gone);
		row(cart.lv, 0).findViewById(R.id.btn_deletea).performClick();
		clickInLatestDialog(R.id.btn_ok);
		answered();
		assertEquals(1, cart.lv.getAdapter().getCount());
	}

	@Test
	public void aTickedLineDeletedIsNoLongerPaidFor() throws Exception {
		user("13900070011");
		line(71, 3, 2);
		line(72, 4, 1);
		SelfShopperCarActivity cart = cart();
		// Both lines are ticked first, so the test checks that deleting a ticked line also drops
		// it from the pay bundle.
		cart.findViewById(R.id.cb_expand_all).performClick();
		row(cart.lv, 0).findViewById(R.id.btn_deletea).performClick();
		clickInLatestDialog(R.id.btn_ok);
		answered();
		cart.findViewById(R.id.tv_pay).performClick();
		Bundle b = shadowOf(cart).getNextStartedActivity().getBundleExtra("shoppercar");
		assertEquals(1, b.getInt("countAll"));
		assertEquals(Arrays.asList(72), b.getIntegerArrayList("productIdList"));
	}

	@Test
	public void anEmptyCartSaysSo() throws Exception {
		user("13900070004");
		// No line is added, so the cart answer is empty and the screen shows a dialog instead of a
		// list.
		Robolectric.buildActivity(SelfShopperCarActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.selfshoppercar4), latestDialogText());
	}

	@Test
	public void cartPayConfirmsTheTickedLinesWithAPickedAddressAndAnUnpaidAnswerLeavesTheOrderUnpaid() throws Exception {
		user("13900070005");
		address("张三", 1);
		int other = address("李四", 0);
		line(71, 3, 2);
		line(72, 4, 1);
		SelfShopperCarActivity cart = cart();
		row(cart.lv, 1).findViewById(R.id.cbc).performClick();
		cart.findViewById(R.id.tv_pay).performClick();
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(SelfSureOrderActivity.class.getName(), next.getComponent().getClassName());

		final SelfSureOrderActivity sure = Robolectric.buildActivity(SelfSureOrderActivity.class, next).setup().get();
		// The default address is shown and the ticked line is listed only after their requests
		// answer.
		waitFor(() -> text(sure, R.id.tv_addressname).equals("张三") && sure.lv.getAdapter().getCount() == 1);
		assertEquals("菜72", ((TextView) row(sure.lv, 0).findViewById(R.id.tv_titles)).getText().toString());
		assertEquals("￥4.0", text(sure, R.id.tv_bottom_money));

		sure.findViewById(R.id.ib_to).performClick();
		Intent pick = shadowOf(sure).getNextStartedActivityForResult().intent;
		assertEquals(SelfSelectAddressActivity.class.getName(), pick.getComponent().getClassName());
		// The address picker is told through ordertoaddress that an order confirmation asked; the
		// plan screen passes 2.
		assertEquals(1, pick.getIntExtra("ordertoaddress", -1));
		Bundle add = new Bundle();
		add.putString("name", "李四");
		add.putString("phone", "13900070000");
		add.putString("address", "农场路" + other);
		add.putInt("id", other);
		// The result bundle's "id" becomes the order's deliveryid, so picking 李四 must send that
		// address's id instead of the default's.
		shadowOf(sure).receiveResult(pick, 1, new Intent().putExtra("bundleadd", add));
		assertEquals("李四", text(sure, R.id.tv_addressname));

		sure.findViewById(R.id.tv_bottom_btn).performClick();
		waitFor(() -> sure.getString(R.string.selfsureorder2).equals(latestDialogText()));
		List<JSONObject> orders = FarmServer.of(server.orders, userid);
		assertEquals(1, orders.size());
		assertEquals(72, orders.get(0).getInt("productid"));
		assertEquals(other, orders.get(0).getInt("deliveryid"));
		// Without PayAnswer set to paid, the order is recorded but stays unpaid.
		assertEquals(0, orders.get(0).getInt("isPay"));
		assertEquals(71, FarmServer.of(server.carts, userid).get(0).getInt("productid"));
		clickInLatestDialog(R.id.btn_ok);
		Intent mine = shadowOf(sure).getNextStartedActivity();
		assertEquals(SelfMyOrderActivity.class.getName(), mine.getComponent().getClassName());
		// The order list opens on tab index 1, the tab of unpaid orders.
		assertEquals(1, mine.getBundleExtra("bundle").getInt("currIndex"));
	}

	@Test
	public void buyNowOrderGetsTheAddressAndAPaidAnswerTellsTheServer() throws Exception {
		user("13900070006");
		int home = address("王五", 1);
		HomeDetailsActivity d = detail(101);
		d.findViewById(R.id.tv_fastbuy).performClick();
		// This dialog's button is found on the dialog itself, not through its window as in
		// clickInLatestDialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		final SelfSureOrderActivity sure = Robolectric.buildActivity(SelfSureOrderActivity.class, started(d)).setup().get();
		waitFor(() -> text(sure, R.id.tv_addressname).equals("王五"));
		assertEquals(1, sure.lv.getAdapter().getCount());
		// The buy-now order already exists on the server before payment is tapped, so the test can
		// watch its isPay flag.
		final JSONObject o = FarmServer.of(server.orders, userid).get(0);
		PayAnswer.paid(true);
		try {
			sure.findViewById(R.id.tv_bottom_btn).performClick();
			waitFor(() -> o.getInt("isPay") == 1);
		} finally {
			PayAnswer.paid(false);
		}
		// With no other choice, the order uses the only address, the default.
		assertEquals(home, o.getInt("deliveryid"));
		waitFor(() -> sure.getString(R.string.selfsureorder3).equals(latestDialogText()));
	}

	@Test
	public void withoutAnAddressTheConfirmationAsksForOne() throws Exception {
		user("13900070007");
		line(71, 3, 2);
		SelfShopperCarActivity cart = cart();
		cart.findViewById(R.id.cb_expand_all).performClick();
		cart.findViewById(R.id.tv_pay).performClick();
		SelfSureOrderActivity sure = Robolectric
				.buildActivity(SelfSureOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
		// Without any address, the confirmation opens a dialog instead of listing a usable order.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(sure.getString(R.string.selfsureorder1), latestDialogText());
		clickInLatestDialog(R.id.btn_ok);
		assertEquals(SelfAddAddressActivity.class.getName(),
				shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
		// Going to add an address creates no order.
		assertTrue(FarmServer.of(server.orders, userid).isEmpty());
	}

	/** "My orders" from the "me" tab, once the orders have loaded. */
	private SelfMyOrderActivity myOrders() throws Exception {
		HomeActivity home = homeScreen().get();
		home.findViewById(R.id.rb_activity_home_self).performClick();
		// Idling lets the "me" tab's fragment appear before its "my orders" row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.self_setting_ll_myorder).performClick();
		final SelfMyOrderActivity mine = Robolectric.buildActivity(SelfMyOrderActivity.class, started(home)).setup().get();
		// The orders request shows a wait dialog, and the list is checked only after it closes.
		answered();
		return mine;
	}

	@Test
	public void myOrdersListsAllAndEachWaitingTab() throws Exception {
		user("13900070008");
		order(0, 0, 0);
		order(1, 0, 0);
		order(1, 1, 0);
		SelfMyOrderActivity mine = myOrders();
		// Tab 0 lists all three orders. Tab 1 lists the unpaid one, tab 2 the paid but unshipped
		// one, and tab 3 the shipped one. Tab 4 lists none, since none is received.
		int[] counts = { 3, 1, 1, 1, 0 };
		for (int i = 0; i < 5; i++) {
			assertEquals(counts[i], mine.lvs[i].getAdapter().getCount());
			// The "none" label is shown exactly when its tab's list is empty.
			assertEquals(counts[i] == 0, mine.tv_none[i].getVisibility() == View.VISIBLE);
		}
		View waiting = row(mine.lvs[2], 0);
		assertEquals(mine.getString(R.string.selfmyorder4), ((TextView) waiting.findViewById(R.id.btn_payo)).getText().toString());
		// The total is price times count: 5 * 2 = 10.0.
		assertEquals(mine.getString(R.string.self_myorder_allmoney, "10.0"),
				((TextView) waiting.findViewById(R.id.tv_allmoneyoo)).getText().toString());
	}

	@Test
	public void anOrderLackingAKeyFailsTheListVisibly() throws Exception {
		user("13900220002");
		order(0, 0, 0);
		// If any order lacks a key, the whole list fails with a toast instead of showing the other
		// orders.
		order(0, 0, 0).remove("smallimg");
		SelfMyOrderActivity mine = myOrders();
		assertEquals("请检查您的网络状态", ShadowToast.getTextOfLatestToast());
		assertEquals(0, mine.lvs[0].getAdapter().getCount());
	}

	@Test
	public void anUnpaidOrderCanBePaidOrDeleted() throws Exception {
		user("13900070009");
		final JSONObject toPay = order(0, 0, 0);
		final JSONObject toDelete = order(0, 0, 0);
		SelfMyOrderActivity mine = myOrders();
		row(mine.lvs[1], 0).findViewById(R.id.btn_payo).performClick();
		// Without a paid answer, payment shows the selfmyorder5 dialog and the server's flag stays
		// 0.
		waitFor(() -> mine.getString(R.string.selfmyorder5).equals(latestDialogText()));
		assertEquals(0, toPay.getInt("isPay"));
		PayAnswer.paid(true);
		try {
			row(mine.lvs[1], 0).findViewById(R.id.btn_payo).performClick();
			waitFor(() -> toPay.getInt("isPay") == 1);
		} finally {
			PayAnswer.paid(false);
		}
		// After payment the orders regroup: the unpaid tab keeps only toDelete, and the paid order
		// moves to tab 2.
		waitFor(() -> mine.lvs[1].getAdapter().getCount() == 1 && mine.lvs[2].getAdapter().getCount() == 1);

		// After regrouping, row 0 of the unpaid tab is toDelete.
		row(mine.lvs[1], 0).findViewById(R.id.btn_deleo).performClick();
		assertEquals(mine.getString(R.string.selfmyorder1), latestDialogText());
		clickInLatestDialog(R.id.btn_ok);
		waitFor(() -> mine.lvs[1].getAdapter().getCount() == 0);
		assertFalse(FarmServer.of(server.orders, userid).contains(toDelete));
	}

	@Test
	public void aShippedOrderIsConfirmedReceivedThenCommentedAndTheCommentShowsOnTheProduct() throws Exception {
		user("13900070010");
		final JSONObject o = order(1, 0, 0);
		// Shipping is done on the server directly, so the order opens already in the shipped tab.
		assertTrue(OrderApi.ship(server, o.getInt("orderid")));
		SelfMyOrderActivity mine = myOrders();
		View shipped = row(mine.lvs[3], 0);
		assertEquals(mine.getString(R.string.selfmyorder2), ((TextView) shipped.findViewById(R.id.btn_payo)).getText().toString());
		shipped.findViewById(R.id.btn_payo).performClick();
		// Confirming receipt sets isReceived on the server and moves the order to tab 4.
		waitFor(() -> o.getInt("isReceived") == 1 && mine.lvs[4].getAdapter().getCount() == 1);

		row(mine.lvs[4], 0).findViewById(R.id.btn_payo).performClick();
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		dialog.findViewById(R.id.btn_applycommit).performClick();
		// Submitting with an empty comment is refused with the applycomment1 toast and sends
		// nothing.
		assertEquals(mine.getString(R.string.applycomment1), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_commitdesc)).setText("鸡蛋很新鲜");
		dialog.findViewById(R.id.btn_applycommit).performClick();
		waitFor(() -> o.getInt("isComment") == 1 && mine.lvs[4].getAdapter().getCount() == 0);
		assertEquals(mine.getString(R.string.applycomment2), ShadowToast.getTextOfLatestToast());
		JSONArray comments = ProductApi.product(server, 101).getJSONArray("comments");
		// The comment is stored under "context" as the product's last comment.
		assertEquals("鸡蛋很新鲜", comments.getJSONObject(comments.length() - 1).getString("context"));
	}
}
