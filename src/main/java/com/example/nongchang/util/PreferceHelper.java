/*
 * Stores string, boolean and int values in one private SharedPreferences file, using the public
 * constants as key names. Each put starts a fresh editor and commits at once, so the value is
 * saved before the method returns. Getters fall back to null, -1 or false when a key is missing.
 */
package com.example.nongchang.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferceHelper
{
	private final String XMLNAME = "com.congong.app.android.doodle";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Context context;
	public static final String USERID="userid";
	public static final String TOKEN="token";
	public static final String LOGIN_TYPE = "loginType";
	public static final String MOBILEID="mobileId";
	public static final String REMBER_PASS = "remberPass";
	public static final String PASSWORD = "password";
	public static final String NICKNAME="nickname";
	//实现构造方法
	public PreferceHelper(Context context)
	{
		this.context=context;
		sp = this.context.getSharedPreferences(XMLNAME, context.MODE_PRIVATE);
		editor = sp.edit();
	}
	public void putValue(String key,String value)
	{
		editor=sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public void putBooleanValue(String key,Boolean value)
	{
		editor=sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public void putIntValue(String key,int value)
	{
		editor=sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public String getValue(String key)
	{
		return sp.getString(key, null);
	}
	public int getIntValue(String key)
	{
		// A stored -1 cannot be told apart from a missing key.
		return sp.getInt(key, -1);
	}
	public Boolean getBooleanValue(String key)
	{
		return sp.getBoolean(key, false);
	}
	public Boolean getBooleanValue(String key,Boolean defaultVal)
	{
		return sp.getBoolean(key, defaultVal);
	}
	public String getValue(String key,String defaultVal)
	{
		return sp.getString(key, defaultVal);
	}
	public void RemoveItem(String key)
	{
		// Reopens the same file by name and commits the removal at once.
		SharedPreferences s = context.getSharedPreferences(XMLNAME, context.MODE_PRIVATE);
		s.edit().remove(key).commit();
	}
	public void clearData()
	{
		// Uses the editor left by the last put or by the constructor; clear removes every key in
		// the file.
		editor.clear().commit();
	}
	 
}
