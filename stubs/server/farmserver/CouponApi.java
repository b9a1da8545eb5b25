// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券: each new account gets one coupon of each template in the data's "coupons"; a template gives its
 * validity either as fixed dates (begintime/endtime, yyyy-MM-dd) or as validdays from the day it is issued.
 * A coupon's state is worked out when asked: used once the farm has marked it, else expired after its last
 * day, else unused. Dates are compared by day, on the server's own calendar.
 */
public class CouponApi {
	/** Each server's issued coupons, by userid. */
	private static final Map<FarmServer, Map<String, List<JSONObject>>> issued = new WeakHashMap<>();

	static void register(final FarmServer s) throws Exception {
		final Map<String, List<JSONObject>> coupons = new java.util.HashMap<>();
		issued.put(s, coupons);
		final JSONArray templates = s.data.getJSONArray("coupons");
		s.onNewUser.add(user -> {
			String userid = user.getString("userid");
			LocalDate today = LocalDate.now();
			for (int i = 0; i < templates.length(); i++) {
				JSONObject t = templates.getJSONObject(i);
				JSONObject c = new JSONObject(t.toString());
				c.remove("validdays");
				int id = s.nextId();
				c.put("usercouponid", id).put("userid", user.getInt("userid")).put("used", false)
						.put("barcode", String.format("69%04d%06d", t.getInt("couponid"), id));
				if (!t.has("begintime")) {
					c.put("begintime", today.toString())
							.put("endtime", today.plusDays(t.getInt("validdays") - 1).toString());
				}
				FarmServer.of(coupons, userid).add(c);
			}
		});
		// 用户的优惠券列表
		s.on("fmGetUserCoupons", req -> {
			if (s.user(req) == null)
				return FarmServer.fail(1, "用户不存在");
			JSONArray list = new JSONArray();
			for (JSONObject c : FarmServer.of(coupons, req.p("userid"))) {
				JSONObject e = new JSONObject();
				for (String k : new String[] { "usercouponid", "couponid", "name", "type", "discount",
						"matchingcash", "begintime", "endtime" })
					e.put(k, c.get(k).toString());
				list.put(e.put("usestate", state(c)));
			}
			return FarmServer.ok().put("amount", list.length()).put("couponList", list);
		});
		// 优惠券详情：只给券的主人看
		s.on("fmGetCouponDetail", req -> {
			JSONObject c = find(coupons, req.p("userid"), req.i("usercouponid"));
			if (s.user(req) == null || c == null)
				return FarmServer.fail(1, "优惠券不存在");
			JSONObject d = new JSONObject().put("number", 1);
			for (String k : new String[] { "userid", "usercouponid" })
				d.put(k, c.getInt(k));
			for (String k : new String[] { "name", "barcode", "usecondition", "begintime", "endtime",
					"sageinterval", "companyname", "companyaddress", "companyphone", "dscp" })
				d.put(k, c.getString(k));
			return FarmServer.ok().put("couponJSON", d);
		});
	}

	/** unused / used / expired, from the coupon's use and its last day. */
	static String state(JSONObject c) throws Exception {
		if (c.getBoolean("used"))
			return "used";
		return LocalDate.now().isAfter(LocalDate.parse(c.getString("endtime"))) ? "expired" : "unused";
	}

	private static JSONObject find(Map<String, List<JSONObject>> coupons, String userid, int usercouponid)
			throws Exception {
		for (JSONObject c : FarmServer.of(coupons, userid))
			if (c.getInt("usercouponid") == usercouponid)
				return c;
		return null;
	}

	/** The farm takes a coupon in at the counter: it is used from then on. Returns false if no such coupon. */
	public static boolean use(FarmServer s, String userid, int usercouponid) throws Exception {
		synchronized (s) {
			JSONObject c = find(issued.get(s), userid, usercouponid);
			if (c != null)
				c.put("used", true);
			return c != null;
		}
	}

	/** The coupons issued to a user, in the order issued (for tests to pick one). */
	public static List<JSONObject> of(FarmServer s, String userid) {
		return FarmServer.of(issued.get(s), userid);
	}
}
