package farmserver;

/** 餐厅：菜品与预定 */
class RestaurantApi {
	static void register(final FarmServer s) throws Exception {
	}
}
