package farmserver;

/** 商品、评论与收藏 */
class ProductApi {
	static void register(final FarmServer s) throws Exception {
	}
}
