package farmserver;

/** 购物车、订单与支付 */
class OrderApi {
	static void register(final FarmServer s) throws Exception {
	}
}
