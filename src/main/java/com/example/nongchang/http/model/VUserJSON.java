/*
 * Holds a user's account and profile data. It has a long user id, the password, an int type, a
 * token, a mobile id, the nickname and icon, the login time, three social account strings, the
 * username and profile text, city, sex, a flag, province, birthday, email, and a registration
 * type. Setters store values unchanged and no field is validated.
 */
package com.example.nongchang.http.model;

/**
 * 用户信息
 */
public class VUserJSON {
	/**
	 * userid is a long here, while the other models keep user ids as int, so passing it into them
	 * needs a narrowing cast.
	 */
	private long userid;
	private String password;
	private int type;
	private String token;
	private String mobileid;
	private String nickname;
	private String icon;
	private String logintime;
	private String weixin;
	private String qq;
	private String weibo;
	private String username;
	private String profile;
	private String city;
	/**
	 * sex, flag, type and regType are int codes that read 0 until set, so an unset value cannot be
	 * told apart from an explicit 0.
	 */
	private int sex;
	private int flag;
	private String province;
	/**
	 * birthday is stored as a string, and no date format is enforced.
	 */
	private String birthday;
	private String email;
	private int regType;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMobileid(String mobileid) {
		this.mobileid = mobileid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}
}
