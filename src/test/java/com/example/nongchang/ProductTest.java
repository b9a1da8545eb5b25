/*
 * Drives the product screens under Robolectric against the in-process FarmServer from ServerTest,
 * then checks both the widgets and what the server stored in its orders, carts and favourites.
 * Small static helpers build list rows, read TextView text, fetch a product's server record, wrap
 * an endpoint with a call counter, call a handler directly, and wait for a new dialog, a toast or
 * a loaded pager tab. Each test logs in when it needs a user, opens an activity and clicks views.
 * Because answers arrive asynchronously, it waits before asserting.
 */
package com.example.nongchang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.fragment.DoodleListAbstractFragment;
import com.example.nongchang.http.model.VQueryProductJSON;
import com.example.nongchang.util.PreferceHelper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;
import farmserver.ProductApi;

/** Products: the lists, a product's detail, its comments and the favourites. */
public class ProductTest extends ServerTest {

	/**
	 * Asks the adapter for a fresh view with no convertView, so the row reflects the adapter's
	 * data at call time. Positions include the list's header, which is why product 0 of the data
	 * sits at row 1 below.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole decor view, so ids in any part of the activity's window are found.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * The server's own record for a product, used as the expected value in assertions.
	 */
	private static JSONObject product(int id) throws Exception {
		return ProductApi.product(server, id);
	}

	/** Counts the calls of an endpoint, answering as before (plainly when no area answers it yet). */
	private static AtomicInteger count(String action) {
		// The earlier handler is captured before on() replaces it, so the wrapper can delegate to
		// it; every request counts, whatever the earlier handler answers.
		final AtomicInteger calls = new AtomicInteger();
		final FarmServer.Api before = server.apis.get(action);
		server.on(action, req -> {
			calls.incrementAndGet();
			return before != null ? before.call(req) : FarmServer.ok();
		});
		return calls;
	}

	/**
	 * Params are read as name, value pairs; for example, call("fmFavoriteList", "userid", id)
	 * builds {userid=id}. An odd count throws on the last name. The call skips HTTP and runs the
	 * registered handler directly.
	 */
	private static JSONObject call(String action, String... params) throws Exception {
		FarmServer.Req req = new FarmServer.Req();
		for (int i = 0; i < params.length; i += 2)
			req.params.put(params[i], params[i + 1]);
		return server.apis.get(action).call(req);
	}

	/**
	 * Compares by identity with the dialog captured before the click, so a new instance is needed
	 * even if it looks the same.
	 */
	private static AlertDialog newDialog(AlertDialog before) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Passes only once the latest toast's text equals the resource string.
	 */
	private static void toast(Activity a, int string) throws Exception {
		waitFor(() -> a.getString(string).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". The wait
	 * also requires at least one row, so callers can read rows immediately.
	 */
	private static DoodleListAbstractFragment tab(SpecialActivity special, int position) throws Exception {
		Callable<DoodleListAbstractFragment> find = () -> (DoodleListAbstractFragment) special.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
		waitFor(() -> find.call() != null && find.call().getAdapter().getCount() > 0);
		return find.call();
	}

	/**
	 * Feeds down, move and up at x=10 straight to onTouchEvent; from 100 to 500, as used below,
	 * drags the list downwards.
	 */
	private static void pull(ListView list, int from, int to) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } })
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
	}

	@Test
	public void listsFollowTheTabsAndARowBuysAsksAndOpens() throws Exception {
		JSONObject user = login("13900060001");
		// The local tab filters by this stored city, which the loop over the local rows then
		// checks.
		new PreferceHelper(RuntimeEnvironment.getApplication()).putValue("local", "宁波市");
		SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		DoodleListAbstractFragment green = tab(special, 0);
		assertEquals(special.getString(R.string.green), text(special, R.id.text1));
		List<VQueryProductJSON> rows = green.getAdapter().getDoodles();
		// One page holds 20 rows; the pull test shows a second page adding 2 more.
		assertEquals(20, rows.size());
		for (VQueryProductJSON p : rows)
			assertEquals(2, product(p.getProductid()).getInt("classify"));
		// Switching tabs with text2 brings up pager position 1.
		special.findViewById(R.id.text2).performClick();
		DoodleListAbstractFragment local = tab(special, 1);
		assertEquals(4, local.getAdapter().getCount());
		for (VQueryProductJSON p : local.getAdapter().getDoodles())
			assertEquals("宁波市", product(p.getProductid()).getString("location"));

		ListView list = green.getListView();
		// Row 1, not 0: position 0 is the header, so this row shows rows.get(0).
		View first = row(list, 1);
		assertEquals(rows.get(0).getProductname(), text(first, R.id.tv_thingname));
		// ll_down expands the row's hidden ll_more action panel.
		first.findViewById(R.id.ll_down).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_more).getVisibility());
		// The counter is installed before the click, so exactly one customer-service request is
		// expected.
		AtomicInteger asked = count("fmGetCusService");
		first.findViewById(R.id.ll_ask).performClick();
		waitFor(() -> asked.get() == 1);

		first.findViewById(R.id.ll_buy).performClick();
		AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
		// The quantity starts at 1; one tap of pro_add makes it 2, which countAll confirms.
		quantity.findViewById(R.id.pro_add).performClick();
		quantity.findViewById(R.id.btn_ok).performClick();
		Intent confirm = started(special);
		assertEquals(SelfSureOrderActivity.class.getName(), confirm.getComponent().getClassName());
		Bundle b = confirm.getBundleExtra("shoppercar");
		assertEquals(2, b.getInt("biaozhi"));
		assertEquals(2, b.getInt("countAll"));
		// Buying creates an unpaid order on the server before the confirm screen opens, and the
		// order's id travels in the bundle.
		JSONObject order = FarmServer.of(server.orders, user.getString("userid")).get(0);
		assertEquals(order.getInt("orderid"), b.getInt("orderid"));
		assertEquals(rows.get(0).getProductid(), order.getInt("productid"));
		assertEquals(0, order.getInt("isPay"));

		// Item position 1 again offsets the header and opens the detail of the first product.
		list.performItemClick(first, 1, 1);
		Intent open = started(special);
		assertEquals(HomeDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(rows.get(0).getProductid(), open.getIntExtra("productid", 0));
	}

	@Test
	public void pullUpLoadsTheLastPageThenStopsAndPullDownReloads() throws Exception {
		SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		DoodleListAbstractFragment local = tab(special, 1);
		// Without a login or stored city, the local tab still fills a full first page of 20.
		assertEquals(20, local.getAdapter().getCount());
		ListView list = local.getListView();
		// The last adapter position is the load-more footer.
		View footer = row(list, list.getAdapter().getCount() - 1);
		assertTrue(footer.hasOnClickListeners());
		footer.performClick();
		// A second page of 2 brings 20 to 22. Being the last page, the footer loses its listener
		// and hides its content.
		waitFor(() -> local.getAdapter().getCount() == 22);
		assertFalse(footer.hasOnClickListeners());
		assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());

		// Pulling down reloads from the first page, so the count drops back to 20 and the footer
		// is clickable again.
		pull(list, 100, 500);
		waitFor(() -> local.getAdapter().getCount() == 20);
		assertTrue(footer.hasOnClickListeners());
	}

	@Test
	public void detailShowsTheProductAndItsFirstCommentAndFavours() throws Exception {
		JSONObject user = login("13900060002");
		JSONObject p = product(108);
		HomeDetailsActivity d = detail(108);
		assertEquals(p.getString("title"), text(d, R.id.tv_title));
		// The price is shown as a float and the old price as an int; for example, a price of 25
		// shows "￥25.0", while an old price of 25 shows "￥25".
		assertEquals("￥" + (float) p.getInt("price"), text(d, R.id.tv_price));
		assertEquals("￥" + p.getInt("orginalPrice"), text(d, R.id.tv_oldmoney));
		assertEquals("已售" + p.getInt("salesvolume") + "件", text(d, R.id.tv_salenum));
		assertEquals(p.getString("orgin"), text(d, R.id.tv_address));
		assertEquals(p.getString("description"), text(d, R.id.tv_thingdetails));
		assertEquals("用户评价（2条）", text(d, R.id.tv_comnum));
		// The carousel holds two pictures.
		assertEquals(2, ((android.support.v4.view.ViewPager) d.findViewById(R.id.adv_pager)).getAdapter().getCount());
		assertEquals(View.GONE, d.findViewById(R.id.iv33).getVisibility());
		JSONObject c = p.getJSONArray("comments").getJSONObject(0);
		// The commenter's name comes from a separate request, so the test waits for it to fill in.
		waitFor(() -> text(d, R.id.tv_hdname).length() > 0);
		assertEquals(server.users.get(c.getString("userid")).getString("nickname"), text(d, R.id.tv_hdname));
		assertEquals(c.getString("context"), text(d, R.id.tv_hdcomment));

		// tv_shoucang1 adds the favourite and tv_shoucang2 removes it; they swap visibility after
		// each success.
		d.findViewById(R.id.tv_shoucang1).performClick();
		toast(d, R.string.homedetails10);
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_shoucang2).getVisibility());
		// The favourite is checked on the server as well as on screen.
		assertEquals(1, call("fmFavoriteList", "userid", user.getString("userid")).getInt("amount"));
		d.findViewById(R.id.tv_shoucang2).performClick();
		toast(d, R.string.cornerdoodlelistabstract6);
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_shoucang1).getVisibility());
	}

	@Test
	public void leavingAProductsDetailStopsItsCarousel() throws Exception {
		// The threads are snapshotted first, so threadOf can single out the carousel thread the
		// detail starts.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		HomeDetailsActivity d = detail(108);
		Thread carousel = threadOf("ViewpagerUtils", before);
		// Pressing the detail's back control must end that thread.
		d.findViewById(R.id.rl_backk).performClick();
		assertEnds(carousel);
	}

	@Test
	public void detailAddsToCartBuysNowAsksAndShares() throws Exception {
		JSONObject user = login("13900060003");
		HomeDetailsActivity d = detail(105);
		d.findViewById(R.id.tv_add_shoppercar).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		add.findViewById(R.id.pro_add).performClick();
		add.findViewById(R.id.btn_ok).performClick();
		toast(d, R.string.homedetails6);
		JSONObject line = FarmServer.of(server.carts, user.getString("userid")).get(0);
		assertEquals(105, line.getInt("productid"));
		// The add dialog also starts at 1; one pro_add tap stores a count of 2 in the cart.
		assertEquals(2, line.getInt("count"));

		d.findViewById(R.id.tv_add_shoppercar).performClick();
		AlertDialog zero = ShadowAlertDialog.getLatestAlertDialog();
		// Reducing from 1 to 0 and confirming opens a message dialog instead of adding.
		zero.findViewById(R.id.pro_reduce).performClick();
		zero.findViewById(R.id.btn_ok).performClick();
		// newDialog is needed because the zero dialog stays the latest one until the message
		// replaces it.
		assertEquals(d.getString(R.string.homedetails8), text(newDialog(zero).getWindow().getDecorView(), R.id.tv_deletemsg));

		d.findViewById(R.id.tv_fastbuy).performClick();
		// Buy now is confirmed at the starting quantity, so countAll is 1.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		Intent confirm = started(d);
		assertEquals(SelfSureOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals(2, confirm.getBundleExtra("shoppercar").getInt("biaozhi"));
		assertEquals(1, confirm.getBundleExtra("shoppercar").getInt("countAll"));

		AtomicInteger asked = count("fmGetCusService");
		d.findViewById(R.id.tv_kefu).performClick();
		waitFor(() -> asked.get() == 1);
		d.findViewById(R.id.ib_share).performClick();
		// Sharing opens the system chooser.
		assertEquals(Intent.ACTION_CHOOSER, started(d).getAction());
	}

	@Test
	public void detailLoggedOutAsksToLogIn() throws Exception {
		HomeDetailsActivity d = detail(104);
		// Each of these five entry points must ask a logged-out user to log in first.
		for (int id : new int[] { R.id.tv_shoucang1, R.id.tv_add_shoppercar, R.id.tv_fastbuy, R.id.tv_kefu, R.id.rl_message1 }) {
			// The dialog is captured per iteration, so each click must open a new one.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			d.findViewById(id).performClick();
			AlertDialog ask = newDialog(before);
			assertEquals(d.getString(R.string.warn_login), text(ask.getWindow().getDecorView(), R.id.tv_deletemsg));
			ask.findViewById(R.id.btn_ok).performClick();
			assertEquals(LoginActivity.class.getName(), started(d).getComponent().getClassName());
		}
	}

	@Test
	public void allCommentsShowEachAuthorOrNoneMessage() throws Exception {
		// Both users are renamed so each comment's author can be told apart on screen.
		JSONObject a = login("13900060004"), b = login("13900060005");
		a.put("nickname", "先评的人");
		b.put("nickname", "后评的人");
		ProductApi.addComment(server, 147, a.getInt("userid"), "第一条");
		ProductApi.addComment(server, 147, b.getInt("userid"), "第二条");
		// 第一位作者的资料晚到
		FarmServer.Api info = server.apis.get("fmGetPersonalInfo");
		// The earlier handler is kept, so the delay only wraps it and finally can put it back for
		// later tests. A 300 ms delay makes the first author's info arrive after the second's, so
		// the assertions check that names follow the comments, not the order in which answers
		// arrive.
		server.on("fmGetPersonalInfo", req -> {
			if (req.p("userid").equals(a.getString("userid")))
				Thread.sleep(300);
			return info.call(req);
		});
		try {
			HomeDetailsActivity d = detail(147);
			d.findViewById(R.id.btn_lookallcomments).performClick();
			// The intent the detail started is fed into buildActivity, so the comments screen gets
			// the detail's extras.
			CommentsDetailsActivity all = Robolectric.buildActivity(CommentsDetailsActivity.class, started(d)).setup().get();
			ListView list = (ListView) all.findViewById(R.id.lv_comments);
			waitFor(() -> list.getAdapter() != null);
			assertEquals("全部评论（2条）", text(all, R.id.tv_com));
			assertEquals("先评的人", text(row(list, 0), R.id.tv_name));
			assertEquals("第一条", text(row(list, 0), R.id.tv_comment));
			assertEquals("后评的人", text(row(list, 1), R.id.tv_name));
		} finally {
			server.on("fmGetPersonalInfo", info);
		}
		// 作者的帐号已不在：评论照样列出
		ProductApi.addComment(server, 143, server.nextId(), "没有作者的评论");
		Intent gone = new Intent(RuntimeEnvironment.getApplication(), CommentsDetailsActivity.class).putExtra("productId", 143);
		ListView one = (ListView) Robolectric.buildActivity(CommentsDetailsActivity.class, gone).setup().get().findViewById(R.id.lv_comments);
		waitFor(() -> one.getAdapter() != null);
		assertEquals("没有作者的评论", text(row(one, 0), R.id.tv_comment));

		// Product 125 has no comments, so the screen only shows a toast.
		Intent none = new Intent(RuntimeEnvironment.getApplication(), CommentsDetailsActivity.class).putExtra("productId", 125);
		CommentsDetailsActivity empty = Robolectric.buildActivity(CommentsDetailsActivity.class, none).setup().get();
		toast(empty, R.string.commentdetails3);
	}

	private SelfConceredGoodsActivity favourites() throws Exception {
		HomeActivity home = homeScreen().get();
		home.findViewById(R.id.rb_activity_home_self).performClick();
		// Idling runs the tab switch's posted work before the favourites entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.self_setting_ll_favor).performClick();
		// The activity is built from the intent the home screen started.
		return Robolectric.buildActivity(SelfConceredGoodsActivity.class, started(home)).setup().get();
	}

	@Test
	public void favouritesPageAndTheirPopupActs() throws Exception {
		JSONObject user = login("13900060006");
		for (int id = 101; id <= 106; id++)
			call("fmFavorite", "userid", user.getString("userid"), "productid", "" + id, "opType", "1");
		SelfConceredGoodsActivity f = favourites();
		// The first page holds 5, newest first, so 106 leads; the footer then loads the sixth and,
		// as the last page, drops its listener.
		waitFor(() -> f.doodles.size() == 5);
		assertEquals(106, f.doodles.get(0).getProductid());
		ListView list = f.getListView();
		View footer = row(list, list.getAdapter().getCount() - 1);
		footer.performClick();
		waitFor(() -> f.doodles.size() == 6);
		assertFalse(footer.hasOnClickListeners());

		// Position 2 minus the header is data index 1, which is product 105.
		list.performItemClick(row(list, 2), 2, 2);
		assertTrue(f.pop.isShowing());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) f.pop.getContentView().getRootView().getLayoutParams();
		// The popup must be attached to the activity's own window token.
		assertSame(f.getWindow().getDecorView().getWindowToken(), lp.token);
		f.pop.getContentView().findViewById(R.id.btn_indiang).performClick();
		assertEquals(105, started(f).getIntExtra("productid", 0));

		// Row 1 is data index 0, product 106, which the cart then holds.
		list.performItemClick(row(list, 1), 1, 1);
		f.pop.getContentView().findViewById(R.id.btn_addcarg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		toast(f, R.string.cornerdoodlelistabstract2);
		assertEquals(106, FarmServer.of(server.carts, user.getString("userid")).get(0).getInt("productid"));

		list.performItemClick(row(list, 1), 1, 1);
		f.pop.getContentView().findViewById(R.id.btn_shareg).performClick();
		assertEquals(Intent.ACTION_CHOOSER, started(f).getAction());
	}

	@Test
	public void aFavouriteGoesFromTheDetailToTheListAndIsRemoved() throws Exception {
		JSONObject user = login("13900060007");
		HomeDetailsActivity d = detail(126);
		d.findViewById(R.id.tv_shoucang1).performClick();
		toast(d, R.string.homedetails10);

		SelfConceredGoodsActivity f = favourites();
		waitFor(() -> f.doodles.size() == 1);
		ListView list = f.getListView();
		// Row 1 is the only favourite, just after the header.
		assertEquals(product(126).getString("title"), text(row(list, 1), R.id.tv_title1));
		list.performItemClick(row(list, 1), 1, 1);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting asks for confirmation first; after OK, the list empties and the server count
		// drops to 0.
		f.pop.getContentView().findViewById(R.id.btn_deletefg).performClick();
		AlertDialog ask = newDialog(before);
		assertEquals(f.getString(R.string.cornerdoodlelistabstract13), text(ask.getWindow().getDecorView(), R.id.tv_deletemsg));
		ask.findViewById(R.id.btn_ok).performClick();
		toast(f, R.string.cornerdoodlelistabstract6);
		assertTrue(f.doodles.isEmpty());
		assertEquals(0, call("fmFavoriteList", "userid", user.getString("userid")).getInt("amount"));
	}
}
