// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品、评论与收藏。商品是数据文件的"products"（每条带自己的评论"comments"），
 * 各用户的收藏（商品id，新收藏的在前）放在 s.data 的"favorites"里，按userid。
 * 其他区域（发表评论）用 ProductApi.addComment 给商品加评论。
 */
public class ProductApi {
	static void register(final FarmServer s) throws Exception {
		s.data.put("favorites", new JSONObject());
		// 评论人的帐号：数据里的评论按手机号指向他们
		Map<String, Integer> reviewers = new HashMap<String, Integer>();
		JSONObject names = s.data.getJSONObject("reviewers");
		for (Iterator<String> it = names.keys(); it.hasNext();) {
			String phone = it.next();
			JSONObject u = s.newUser(phone, UUID.randomUUID().toString());
			u.put("nickname", names.getString(phone));
			reviewers.put(phone, u.getInt("userid"));
		}
		for (JSONObject p : products(s)) {
			JSONArray seed = p.getJSONArray("comments");
			p.put("comments", new JSONArray());
			for (int i = 0; i < seed.length(); i++) {
				JSONObject c = seed.getJSONObject(i);
				addComment(s, p.getInt("productid"), reviewers.get(c.getString("reviewer")), c.getString("context"))
						.put("createtime", c.getString("createtime"));
			}
		}

		// 商品列表：按分类（本地商品再按所在城市）分页，新的在前；indicator是第一页时最大的商品id，翻页时只看不大于它的
		s.on("fmQueryProduct", req -> {
			int classify = req.i("classify");
			String location = req.p("location");
			long last = req.i("qryType") == 2 ? req.i("lastProductId") : 0;
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : products(s))
				if (p.getInt("classify") == classify && (last <= 0 || p.getInt("productid") <= last)
						&& (location.isEmpty() || location.equals(p.optString("location"))))
					all.add(p);
			all.sort((a, b) -> b.optInt("productid") - a.optInt("productid"));
			long indicator = last > 0 ? last : all.isEmpty() ? 0 : all.get(0).getInt("productid");
			return page(s, req, all, req.i("pageSize")).put("indicator", indicator);
		});

		s.on("fmViewProduct", req -> {
			JSONObject p = product(s, req.i("productid"));
			if (p == null)
				return FarmServer.fail(182, "商品不存在");
			return FarmServer.ok().put("productJSON", view(s, p, req.p("userid")).put("updatetime", p.getString("updatetime")));
		});

		s.on("fmViewComment", req -> {
			JSONObject p = product(s, req.i("productid"));
			if (p == null || p.getJSONArray("comments").length() == 0)
				return FarmServer.fail(131, "暂无评论");
			return FarmServer.ok().put("commentList", p.getJSONArray("comments"));
		});

		// 收藏 opType 1 / 取消收藏 opType 2
		s.on("fmFavorite", req -> {
			JSONObject p = product(s, req.i("productid"));
			if (s.user(req) == null)
				return FarmServer.fail(313, "用户不存在");
			if (p == null)
				return FarmServer.fail(314, "商品不存在");
			JSONArray fav = favorites(s, req.p("userid"));
			int at = indexOf(fav, p.getInt("productid"));
			if (req.i("opType") == 1) {
				if (at >= 0)
					return FarmServer.fail(315, "已收藏过该商品");
				JSONArray now = new JSONArray().put(p.getInt("productid"));
				for (int i = 0; i < fav.length(); i++)
					now.put(fav.getInt(i));
				s.data.getJSONObject("favorites").put(req.p("userid"), now);
			} else {
				if (at < 0)
					return FarmServer.fail(316, "未收藏该商品");
				fav.remove(at);
			}
			return FarmServer.ok();
		});

		s.on("fmFavoriteList", req -> {
			if (s.user(req) == null)
				return FarmServer.fail(313, "用户不存在");
			JSONArray fav = favorites(s, req.p("userid"));
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (int i = 0; i < fav.length(); i++)
				all.add(product(s, fav.getInt(i)));
			return page(s, req, all, req.i("pageSize")).put("indicator", 0);
		});

		// 加入购物车：同一商品的购物车行累加数量
		s.on("fmAddShopping", req -> {
			JSONObject p = product(s, req.i("productid"));
			int count = req.i("count");
			JSONObject fail = check(s, req, p, count);
			if (fail != null)
				return fail;
			List<JSONObject> cart = FarmServer.of(s.carts, req.p("userid"));
			JSONObject line = null;
			for (JSONObject l : cart)
				if (l.getInt("productid") == p.getInt("productid"))
					line = l;
			if (line == null) {
				line = new JSONObject().put("shoppingid", s.nextId()).put("productid", p.getInt("productid"))
						.put("productName", p.getString("productname")).put("userid", req.i("userid"))
						.put("classify", p.getInt("classify")).put("type", p.getInt("type"))
						.put("smallimg", p.getString("smallimg")).put("imgurl", p.getString("imgurl"))
						.put("title", p.getString("title")).put("price", p.getInt("price"))
						.put("orginalPrice", p.getInt("orginalPrice")).put("count", 0).put("createtime", now());
				cart.add(line);
			}
			line.put("count", line.getInt("count") + count);
			return FarmServer.ok().put("vShoppingJSON", line);
		});

		// 立即购买：生成一个未付款的订单（还没有收货地址），价格是单价
		s.on("fmDirectPurchase", req -> {
			JSONObject p = product(s, req.i("productid"));
			int count = req.i("count");
			JSONObject fail = check(s, req, p, count);
			if (fail != null)
				return fail;
			JSONObject order = new JSONObject().put("orderid", s.nextId()).put("createtime", now())
					.put("name", p.getString("title")).put("description", p.getString("description"))
					.put("price", String.valueOf(p.getInt("price")))
					.put("orginPrice", String.valueOf(p.getInt("orginalPrice"))).put("count", String.valueOf(count))
					.put("isPay", 0).put("isSend", 0).put("isReceived", 0).put("isComment", 0)
					.put("smallimg", p.getString("smallimg")).put("productid", p.getInt("productid"))
					.put("deliveryid", 0);
			FarmServer.of(s.orders, req.p("userid")).add(order);
			return FarmServer.ok().put("orderList", new JSONArray().put(order));
		});
	}

	/** 给商品加一条评论（带上商品的分类和种类），返回这条评论；商品不存在时返回null */
	public static JSONObject addComment(FarmServer s, int productid, int userid, String context) throws Exception {
		JSONObject p = product(s, productid);
		if (p == null)
			return null;
		JSONObject c = new JSONObject().put("commentid", s.nextId()).put("productid", productid).put("userid", userid)
				.put("classify", p.getInt("classify")).put("type", p.getInt("type")).put("context", context)
				.put("createtime", now());
		p.getJSONArray("comments").put(c);
		return c;
	}

	/** 所有商品 */
	public static List<JSONObject> products(FarmServer s) throws Exception {
		JSONArray a = s.data.getJSONArray("products");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	/** 按id找商品，没有时返回null */
	public static JSONObject product(FarmServer s, int productid) throws Exception {
		for (JSONObject p : products(s))
			if (p.getInt("productid") == productid)
				return p;
		return null;
	}

	private static JSONArray favorites(FarmServer s, String userid) throws Exception {
		JSONObject all = s.data.getJSONObject("favorites");
		if (!all.has(userid))
			all.put(userid, new JSONArray());
		return all.getJSONArray(userid);
	}

	private static int indexOf(JSONArray a, int id) throws Exception {
		for (int i = 0; i < a.length(); i++)
			if (a.getInt(i) == id)
				return i;
		return -1;
	}

	/** 购物车和立即购买共同的检查：用户338、商品182、数量183 */
	private static JSONObject check(FarmServer s, FarmServer.Req req, JSONObject p, int count) throws Exception {
		if (s.user(req) == null)
			return FarmServer.fail(338, "用户不存在");
		if (p == null)
			return FarmServer.fail(182, "商品不存在");
		if (count <= 0)
			return FarmServer.fail(183, "购买数量须大于0");
		return null;
	}

	/** 列表中的一页：pageIndex从0起 */
	private static JSONObject page(FarmServer s, FarmServer.Req req, List<JSONObject> all, int size) throws Exception {
		if (size <= 0)
			size = 20;
		int from = Math.min(all.size(), req.i("pageIndex") * size);
		JSONArray list = new JSONArray();
		for (JSONObject p : all.subList(from, Math.min(all.size(), from + size)))
			list.put(view(s, p, req.p("userid")));
		return FarmServer.ok().put("amount", all.size()).put("pageCount", (all.size() + size - 1) / size)
				.put("productList", list);
	}

	/** 商品在回答里的样子（VQueryProductJSON / VProductJSON 读的键） */
	private static JSONObject view(FarmServer s, JSONObject p, String userid) throws Exception {
		int favorcnt = 0;
		JSONObject fav = s.data.getJSONObject("favorites");
		for (Iterator<String> it = fav.keys(); it.hasNext();)
			if (indexOf(fav.getJSONArray(it.next()), p.getInt("productid")) >= 0)
				favorcnt++;
		boolean mine = fav.has(userid) && indexOf(fav.getJSONArray(userid), p.getInt("productid")) >= 0;
		return new JSONObject().put("productid", p.getInt("productid")).put("productname", p.getString("productname"))
				.put("userid", p.getInt("userid")).put("classify", p.getInt("classify")).put("type", p.getInt("type"))
				.put("bigimg", p.getString("bigimg")).put("smallimg", p.getString("smallimg"))
				.put("imgurl", p.getString("imgurl")).put("orgin", p.getString("orgin")).put("title", p.getString("title"))
				.put("description", p.getString("description")).put("price", p.getInt("price"))
				.put("orginalprice", p.getInt("orginalPrice")).put("salesvolume", p.getInt("salesvolume"))
				.put("approvalcnt", p.getInt("approvalcnt")).put("postcnt", p.getJSONArray("comments").length())
				.put("favorcnt", favorcnt).put("isFavor", mine ? 1 : 0);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
