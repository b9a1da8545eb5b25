package farmserver;

/** 收货地址 */
class AddressApi {
	static void register(final FarmServer s) throws Exception {
	}
}
