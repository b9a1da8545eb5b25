/*
 * Reads back one comment from the "vCommentJSON" object, eight keys including nickname, without
 * checking the result field. A JSONException is only printed. A missing wrapper leaves comment
 * unchanged, while a key missing inside leaves a new comment filled up to that key, because the
 * object is assigned before its keys are read.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VCommentJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPublishCommentResponse extends BaseResponse{
	private int result;//结果
	private String failReason;//错误信息
	private VCommentJSON comment;
	@Override
	public void parseJSON(String res) {
		super.parseJSON(res);
		try {

			JSONObject json = jsonObject.getJSONObject("vCommentJSON");
			comment = new VCommentJSON();
			comment.setCommentid(json.getInt("commentid"));
			comment.setProductid(json.getInt("productid"));
			comment.setUserid(json.getInt("userid"));
			comment.setNickname(json.getString("nickname"));
			comment.setClassify(json.getInt("classify"));
			comment.setType(json.getInt("type"));
			comment.setContext(json.getString("context"));
			comment.setCreatetime(json.getString("createtime"));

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
	public VCommentJSON getComment() {
		return comment;
	}
	public void setComment(VCommentJSON comment) {
		this.comment = comment;
	}
	
}
