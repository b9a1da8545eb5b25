// Part of the stand-in for the farm's own server (see FarmServer.java).
package farmserver;

/** Registers each area's endpoints with the server. */
class Areas {
	static void register(FarmServer s) throws Exception {
		AppApi.register(s);
		HomeApi.register(s);
		AccountApi.register(s);
		AddressApi.register(s);
		ProductApi.register(s);
		OrderApi.register(s);
		CouponApi.register(s);
		PlanApi.register(s);
		RestaurantApi.register(s);
	}
}
