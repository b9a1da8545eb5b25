// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 购物车、订单与支付 */
public class OrderApi {
	static void register(final FarmServer s) throws Exception {
		// 购物车列表；购物车为空时341
		s.on("fmGetShoppingCart", req -> {
			List<JSONObject> cart = FarmServer.of(s.carts, req.p("userid"));
			if (cart.isEmpty())
				return FarmServer.fail(341, "购物车为空");
			return FarmServer.ok().put("shoppingList", new JSONArray(cart));
		});
		// 修改数量：motifyCount为"商品id-数量"
		s.on("fmUpdateProductCount", req -> {
			String[] pc = req.p("motifyCount").split("-");
			JSONObject line = pc.length == 2 ? line(s, req.p("userid"), num(pc[0])) : null;
			if (line == null || num(pc[1]) < 1)
				return FarmServer.fail(342, "购物车中没有该商品");
			line.put("count", num(pc[1]));
			return FarmServer.ok();
		});
		s.on("fmDeleteFromCart", req -> {
			JSONObject line = line(s, req.p("userid"), req.i("productid"));
			if (line == null)
				return FarmServer.fail(342, "购物车中没有该商品");
			FarmServer.of(s.carts, req.p("userid")).remove(line);
			return FarmServer.ok();
		});
		// 提交订单：把选中的购物车商品（productids，逗号分隔）变成未付款订单，或给立即购买的订单（orderid）设收货地址
		s.on("fmPaymentOrder", req -> {
			String userid = req.p("userid");
			if (address(s, userid, req.i("deliveryid")) == null)
				return FarmServer.fail(343, "收货地址不存在");
			List<JSONObject> made = new ArrayList<JSONObject>();
			if (req.i("orderid") > 0) {
				JSONObject order = order(s, userid, req.i("orderid"));
				if (order == null)
					return FarmServer.fail(344, "订单不存在");
				made.add(order.put("deliveryid", req.i("deliveryid")));
			} else {
				for (String id : req.p("productids").split(",")) {
					JSONObject line = line(s, userid, num(id));
					if (line == null)
						continue;
					JSONObject product = ProductApi.product(s, line.getInt("productid"));
					String name = line.getString("title").isEmpty() ? line.getString("productName") : line.getString("title");
					JSONObject order = new JSONObject().put("orderid", s.nextId()).put("createtime", now())
							.put("name", name).put("description", product == null ? "" : product.optString("description"))
							.put("price", String.valueOf(line.getInt("price")))
							.put("orginPrice", String.valueOf(line.getInt("orginalPrice")))
							.put("count", String.valueOf(line.getInt("count"))).put("isPay", 0).put("isSend", 0)
							.put("isReceived", 0).put("isComment", 0).put("smallimg", line.getString("smallimg"))
							.put("productid", line.getInt("productid")).put("deliveryid", req.i("deliveryid"));
					FarmServer.of(s.orders, userid).add(order);
					FarmServer.of(s.carts, userid).remove(line);
					made.add(order);
				}
				if (made.isEmpty())
					return FarmServer.fail(342, "购物车中没有该商品");
			}
			return FarmServer.ok().put("orderList", new JSONArray(made));
		});
		s.on("fmViewOrders", req -> FarmServer.ok().put("orderList", new JSONArray(FarmServer.of(s.orders, req.p("userid")))));
		// 只能删除未付款的订单
		s.on("fmDeleteOrder", req -> {
			JSONObject order = order(s, req.p("userid"), req.i("orderid"));
			if (order == null)
				return FarmServer.fail(344, "订单不存在");
			if (order.getInt("isPay") == 1)
				return FarmServer.fail(345, "已付款的订单不能删除");
			FarmServer.of(s.orders, req.p("userid")).remove(order);
			return FarmServer.ok();
		});
		// 订单状态：isPay=1已付款，isReceived=1已收货（须已发货）；orderid可逗号分隔
		s.on("fmUpdateOrders", req -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (String id : req.p("orderid").split(",")) {
				JSONObject order = order(s, req.p("userid"), num(id));
				if (order == null)
					return FarmServer.fail(344, "订单不存在");
				if (req.i("isReceived") == 1 && order.getInt("isSend") == 0)
					return FarmServer.fail(346, "订单尚未发货");
				found.add(order);
			}
			for (JSONObject order : found) {
				if (req.i("isPay") == 1)
					order.put("isPay", 1);
				if (req.i("isReceived") == 1)
					order.put("isReceived", 1);
			}
			return FarmServer.ok();
		});
		// 评价已收货的订单，评价记到该商品下
		s.on("fmPublishComment", req -> {
			JSONObject order = order(s, req.p("userid"), req.i("orderid"));
			if (order == null)
				return FarmServer.fail(344, "订单不存在");
			if (order.getInt("isReceived") == 0)
				return FarmServer.fail(347, "确认收货后才能评价");
			if (order.getInt("isComment") == 1)
				return FarmServer.fail(348, "该订单已评价");
			if (req.p("context").trim().isEmpty())
				return FarmServer.fail(349, "评价内容不能为空");
			JSONObject comment = ProductApi.addComment(s, order.getInt("productid"), req.i("userid"), req.p("context"))
					.put("nickname", s.user(req).optString("nickname"));
			order.put("isComment", 1);
			return FarmServer.ok().put("vCommentJSON", comment);
		});
	}

	/** 农场发货（农场的操作，不是客户端接口）：已付款的订单标为已发货；返回是否发货 */
	public static boolean ship(FarmServer s, int orderid) throws JSONException {
		synchronized (s) {
			for (List<JSONObject> list : s.orders.values())
				for (JSONObject order : list)
					if (order.optInt("orderid") == orderid && order.optInt("isPay") == 1) {
						order.put("isSend", 1);
						return true;
					}
			return false;
		}
	}

	private static JSONObject line(FarmServer s, String userid, int productid) {
		for (JSONObject line : FarmServer.of(s.carts, userid))
			if (line.optInt("productid") == productid)
				return line;
		return null;
	}

	private static JSONObject order(FarmServer s, String userid, int orderid) {
		for (JSONObject order : FarmServer.of(s.orders, userid))
			if (order.optInt("orderid") == orderid)
				return order;
		return null;
	}

	private static JSONObject address(FarmServer s, String userid, int deliveryid) {
		for (JSONObject a : FarmServer.of(s.addresses, userid))
			if (a.optInt("deliveryid") == deliveryid)
				return a;
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
