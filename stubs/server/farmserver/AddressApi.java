// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 收货地址：每个用户最多六个，第一个为默认地址，默认地址不能删除 */
class AddressApi {
	/** 每个用户最多的地址数 */
	static final int MAX = 6;

	static void register(final FarmServer s) throws Exception {
		// 地址列表；没有地址时 194
		s.on("fmGetDeliveryAddress", req -> {
			List<JSONObject> list = FarmServer.of(s.addresses, req.p("userid"));
			if (list.isEmpty())
				return FarmServer.fail(194, "暂无收货地址");
			return FarmServer.ok().put("addressList", new JSONArray(list));
		});
		// 添加地址：第一个地址成为默认地址
		s.on("fmAddDeliveryAddress", req -> {
			if (s.user(req) == null)
				return FarmServer.fail(352, "用户不存在");
			List<JSONObject> list = FarmServer.of(s.addresses, req.p("userid"));
			if (list.size() >= MAX)
				return FarmServer.fail(351, "最多只能添加" + MAX + "个收货地址");
			JSONObject a = fill(new JSONObject().put("deliveryid", s.nextId()), req)
					.put("isDefault", list.isEmpty() ? 1 : 0);
			list.add(a);
			return FarmServer.ok().put("vDeliveryJSON", answer(a, req.p("userid")));
		});
		// 修改地址
		s.on("fmMotifyDeliveryAddress", req -> {
			JSONObject a = find(FarmServer.of(s.addresses, req.p("userid")), req.i("deliveryid"));
			if (a == null)
				return FarmServer.fail(350, "收货地址不存在");
			fill(a, req);
			return FarmServer.ok().put("vDeliveryJSON", answer(a, req.p("userid")));
		});
		// 设为默认地址；地址不属于该用户时 350
		s.on("fmMotifyDefault", req -> {
			List<JSONObject> list = FarmServer.of(s.addresses, req.p("userid"));
			JSONObject a = find(list, req.i("deliveryid"));
			if (a == null)
				return FarmServer.fail(350, "设置默认地址失败");
			for (JSONObject o : list)
				o.put("isDefault", o == a ? 1 : 0);
			return FarmServer.ok();
		});
		// 删除地址（请求只带 deliveryid）；不存在或为默认地址时 349
		s.on("fmDeleteDeliveryAddress", req -> {
			for (Map.Entry<String, List<JSONObject>> e : s.addresses.entrySet()) {
				JSONObject a = find(e.getValue(), req.i("deliveryid"));
				if (a != null) {
					if (a.getInt("isDefault") == 1)
						return FarmServer.fail(349, "默认地址不能删除");
					e.getValue().remove(a);
					return FarmServer.ok();
				}
			}
			return FarmServer.fail(349, "收货地址不存在");
		});
	}

	static JSONObject find(List<JSONObject> list, int deliveryid) throws Exception {
		for (JSONObject a : list)
			if (a.getInt("deliveryid") == deliveryid)
				return a;
		return null;
	}

	/** 从请求中取地址的各项 */
	private static JSONObject fill(JSONObject a, FarmServer.Req req) throws Exception {
		return a.put("name", req.p("name")).put("phone", req.p("phone")).put("location", req.p("location"))
				.put("address", req.p("address")).put("zipcode", req.p("zipcode"));
	}

	/** GetChangeAddressResponse 读取的 vDeliveryJSON：地址加上 userid */
	private static JSONObject answer(JSONObject a, String userid) throws Exception {
		return new JSONObject(a.toString()).put("userid", Integer.parseInt(userid));
	}
}
