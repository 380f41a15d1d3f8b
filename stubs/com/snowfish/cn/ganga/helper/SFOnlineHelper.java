// Stand-in for the sign-in and billing SDK: no account service and no payment are reached.
// login answers with the account that a test's own call signed in (signIn), else it fails;
// pay answers unpaid unless a test's own call set it paid (setPaid); the exit has no channel
// dialog; the data the game reports is kept for a test to read.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SFOnlineHelper {

	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser signedIn;
	private static boolean paid;

	public static final Map<String, String> data = new HashMap<String, String>();
	public static String[] roleData;
	public static Object[] lastPay;

	public static void signIn(SFOnlineUser user) {
		signedIn = user;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void onCreate(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		if (signedIn != null) {
			loginListener.onLoginSuccess(signedIn, customParams);
		} else {
			loginListener.onLoginFailed("no account signed in", customParams);
		}
	}

	public static void pay(Activity activity, int price, String itemName, int count,
			String extension, String notifyUrl, SFOnlinePayResultListener listener) {
		lastPay = new Object[] { price, itemName, count, extension, notifyUrl };
		listener.onOderNo(UUID.randomUUID().toString());
		if (paid) {
			listener.onSuccess("paid");
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setData(Activity activity, String key, String value) {
		data.put(key, value);
	}

	public static void setRoleData(Activity activity, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		roleData = new String[] { roleId, roleName, roleLevel, zoneId, zoneName };
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}
}
