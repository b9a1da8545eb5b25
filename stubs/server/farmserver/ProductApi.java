package farmserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 商品、评论与收藏 */
class ProductApi {
	/** 各商品的评论，按商品id */
	static final Map<Integer, List<JSONObject>> comments = new HashMap<Integer, List<JSONObject>>();

	static void register(final FarmServer s) throws Exception {
	}

	/** 给商品加一条评论（VCommentJSON的形状） */
	static void addComment(FarmServer s, int productid, JSONObject comment) {
		List<JSONObject> list = comments.get(productid);
		if (list == null)
			comments.put(productid, list = new ArrayList<JSONObject>());
		list.add(comment);
	}
}
