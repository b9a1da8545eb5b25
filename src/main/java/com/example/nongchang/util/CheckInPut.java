/*
 * Validates form input for registration, password change, forgotten password and phone
 * re-verification. Each public entry method sets the shared check field to a start state and
 * rejects empty or mismatched fields. It then runs the field checks in a fixed order. Each field
 * check acts only when check holds its own state, moves it on when the input is valid, and
 * otherwise shows a dialog through Utils.deleteDialog. The entry method returns true only if check
 * reaches its flow's final state, so calls on one instance must not overlap.
 */
package com.example.nongchang.util;

import android.app.Activity;
import android.content.Context;

import com.example.nongchang.R;

/**
 * 注册、修改密码、找回密码时输入校验类
 *
 */
public class CheckInPut extends Activity {
	/**
	 * Progress marker that walks through the states check_phoneContent, check_verifyContent,
	 * check_passwdContent and check_nickContent, then reaches pass (registration) or
	 * check_newPassword_pass (password change).
	 */
	String check = null;

	/**
	 * 注册输入框校验方法
	 * 
	 * @param telephones
	 *            手机号码框内容
	 * @param verify
	 *            验证码框内容
	 * @param passwords
	 *            密码内容
	 * @param passnew2
	 *            第二次密码内容
	 * @param nickname
	 *            昵称内容
	 * @param context
	 *            调用者的上下文
	 * @return true校验成功，false 校验失败
	 */
	public boolean checkRegister(String telephones, String verify,
			String passwords, String passnew2, String nickname, Context context) {
		check = "check_phoneContent";
		// Each input is compared with equals, so none may be null; any empty one gives a single
		// dialog and false before any format check runs.
		if (verify.equals("") || passwords.equals("") || passnew2.equals("")
				|| telephones.equals("") || nickname.equals("")) {
			Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput1));
		} else {
			if (!passwords.equals(passnew2)) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput2));
			} else {
				// Each guard reads the state the previous step left, so the first failing field
				// keeps check unchanged and every later step is skipped; e.g. a bad phone leaves
				// check_phoneContent and the method returns false.
				if (check.equals("check_phoneContent")) {
					telephoneCheck(telephones, context);
				}
				if (check.equals("check_verifyContent")) {
					verifyCheck(verify, context);
				}
				if (check.equals("check_passwdContent")) {
					passwdCheck(passwords, context);
				}
				if (check.equals("check_nickContent")) {
					nickContentCheck(nickname, context);
				}
				if (check.equals("pass")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 修改密码
	 * 
	 * @param passOld
	 *            原始密码
	 * @param passnew
	 *            新密码
	 * @param passnew2
	 *            第二次输入的新密码
	 * @param context
	 *            调用者的上下文
	 * @return true校验成功，false 校验失败
	 */
	public boolean checkUpdatePass(String passOld, String passnew,
			String passnew2, Context context) {
		// Starting at the password state skips the phone and code checks. A valid old password
		// moves check to check_nickContent, which is the state newPasswdCheck waits for.
		check = "check_passwdContent";
		if (passOld.equals("") || passnew.equals("") || passnew2.equals("")) {
			Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput3));
		} else {
			if (!passnew.equals(passnew2)) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput4));
			} else {
				if (check.equals("check_passwdContent")) {
					passwdCheck(passOld, context);
				}
				if (check.equals("check_nickContent")) {
					newPasswdCheck(passnew, context);
				}

				if (check.equals("check_newPassword_pass")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 忘记密码输入框校验方法
	 * 
	 * @param telephone
	 *            手机号码框内容
	 * @param verify
	 *            验证码框内容
	 * @param password
	 *            密码内容
	 * @param context
	 *            调用者的上下文
	 * @return true校验成功，false 校验失败
	 */
	public boolean checkForgetPass(String telephone, String verify,
			String password, Context context) {
		// Success here is check_nickContent, the state passwdCheck leaves; this flow checks no
		// nickname.
		check = "check_phoneContent";
		if (verify.equals("") || password.equals("") || telephone.equals("")) {
			Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput5));
		} else {
			if (check.equals("check_phoneContent")) {
				telephoneCheck(telephone, context);
			}
			if (check.equals("check_verifyContent")) {
				verifyCheck(verify, context);
			}
			if (check.equals("check_passwdContent")) {
				passwdCheck(password, context);
			}
			if (check.equals("check_nickContent")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 重新验证手机号码输入框校验方法
	 * 
	 * @param telephones
	 *            手机号码框内容
	 * @param context
	 *            调用者的上下文
	 * @return true校验成功，false 校验失败
	 */
	public boolean checkVerifyPhone(String telephones, Context context) {
		// Only the phone format is checked, and the state it advances to, check_verifyContent,
		// serves as the pass signal.
		check = "check_phoneContent";
		if (telephones.equals("")) {
			Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput6));
		} else {
			if (check.equals("check_phoneContent")) {
				telephoneCheck(telephones, context);
			}
			if (check.equals("check_verifyContent")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 手机号码输入框校验方法
	 * 
	 * @param telephones
	 * @param context
	 */
	public void telephoneCheck(String telephones, Context context) {
		if (check.equals("check_phoneContent")) {
			// matches needs the whole string to fit: exactly 11 digits starting with 1, so
			// 13800000000 passes while 1380000000 (10 digits) fails.
			if (!telephones.matches("[1]\\d{10}")) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput7));
			} else {
				check = "check_verifyContent";
			}
		}
	}

	/**
	 * 验证码输入框校验方法
	 * 
	 * @param verify
	 * @param context
	 */
	public void verifyCheck(String verify, Context context) {
		if (check.equals("check_verifyContent")) {
			// Only the length counts: any six characters advance to the password state.
			if (verify.length() != 6) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput8));
			} else {
				check = "check_passwdContent";
			}
		}
	}

	/**
	 * 密码输入框校验方法
	 * 
	 * @param passwords
	 * @param context
	 */
	public void passwdCheck(String passwords, Context context) {
		if (check.equals("check_passwdContent")) {
			// Accepts 6 to 18 ASCII letters or digits: abc123 passes, abc12 (5 characters) fails.
			if (!passwords.matches("(^[0-9a-zA-Z]{6,18}+$)")) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput9));
			}else {
				check = "check_nickContent";
			}
		}
	}

	/**
	 * 新密码输入框校验方法
	 * 
	 * @param passwords
	 * @param context
	 */
	public void newPasswdCheck(String passwords, Context context) {
		// Same format as passwdCheck, guarded by the state a valid old password leaves, with its
		// own message.
		if (check.equals("check_nickContent")) {
			if (!passwords.matches("(^[0-9a-zA-Z]{6,18}+$)")) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput10));
			}else {
				check = "check_newPassword_pass";
			}
		}
	}

	/**
	 * 昵称输入框校验方法
	 * 
	 * @param nickname
	 * @param context
	 */
	public void nickContentCheck(String nickname, Context context) {
		if (check.equals("check_nickContent")) {
			// Allows 1 to 30 digits, lowercase a–z or CJK ideographs U+4E00–U+9FA5; an uppercase
			// letter or space fails.
			if (!nickname.matches("(^[0-9a-z\\u4e00-\\u9fa5]{1,30}+$)")) {
				Utils.deleteDialog(context, context.getResources().getString(R.string.checkinput11));
			} else {
				check = "pass";
			}
		}
	}

}
