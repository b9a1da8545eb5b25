/*
 * Builds a list of comments from the "commentList" array of a reply, seven keys per element,
 * without checking the result field. The list is replaced on every call before the array is read,
 * so a reply lacking the array yields an empty list rather than a stale one. A JSONException is
 * printed and swallowed, leaving only the entries built before the failing element.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VCommentJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQueryCommentResponse extends BaseResponse{

	private int result;//结果
	private String failReason;//错误信息
	
	private List<VCommentJSON> VCommentJSONList;

	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {
				VCommentJSONList = new ArrayList<VCommentJSON>();
				JSONArray array = jsonObject.getJSONArray("commentList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						VCommentJSON comment = new VCommentJSON();

						comment.setCommentid(json.getInt("commentid"));
						comment.setProductid(json.getInt("productid"));
						// Unlike the single-comment parser, nickname is never read, so it stays
						// unset on every entry.
						comment.setUserid(json.getInt("userid"));
						comment.setClassify(json.getInt("classify"));
						comment.setType(json.getInt("type"));
						comment.setContext(json.getString("context"));
						comment.setCreatetime(json.getString("createtime"));

						VCommentJSONList.add(comment);
						
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getResult() {
		return result;
	}
	@Override
	public void setResult(int result) {
		this.result = result;
	}
	@Override
	public String getFailReason() {
		return failReason;
	}
	@Override
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	public List<VCommentJSON> getVCommentJSONList() {
		return VCommentJSONList;
	}
	public void setVCommentJSONList(List<VCommentJSON> vCommentJSONList) {
		VCommentJSONList = vCommentJSONList;
	}
	
}
