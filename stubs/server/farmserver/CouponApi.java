package farmserver;

/** 优惠券 */
class CouponApi {
	static void register(final FarmServer s) throws Exception {
	}
}
