/*
 * Holds one product comment: ints for the comment, product and author ids, the author's nickname,
 * two int codes named classify and type, the text in a field named context, and the creation time.
 * Setters store their argument unchanged. Int fields read 0 and string fields read null until set.
 */
package com.example.nongchang.http.model;

/**
 * 商品评论
 */
public class VCommentJSON {
	private int commentid;
	private int productid;
	private int userid;
	private String nickname;
	private int classify;
	private int type;
	private String context;
	/**
	 * createtime is kept as the raw string, so any formatting or ordering by time is up to the
	 * caller.
	 */
	private String createtime;

	public void setCommentid(int commentid) {
		this.commentid = commentid;
	}

	public int getProductid() {
		return productid;
	}

	public void setProductid(int productid) {
		this.productid = productid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getClassify() {
		return classify;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
