/*
 * Runs the Cocos2d-x game as its activity and connects the native game code to a channel SDK
 * through SFOnlineHelper: login, login verification, role reports, payment, exit and lifecycle
 * forwarding. onCreate sets the shared statics (context, sdcardPath, me, helper) and copies
 * bundled assets the first time the app runs, so static helpers called from native code must only
 * run after it. Calls that can come from native or timer threads, such as SDKLogin, buyGold and
 * updateErrorDialog, post a Message to a static Handler, and the SDK work runs in that handler.
 * SharedPreferences "share" holds two flags: isFirstRunCopy guards the asset copy done in
 * onCreate, and isFirstRun guards the zip unpacking that native code starts.
 */
package com.solletor.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.taldator.smswmz.R;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.testin.agent.TestinAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class game extends Cocos2dxActivity implements
		SFOnlineLoginListener {

	// 游戏载体
	static game me;

	// sdk相关
	static LoginHelper helper = null;

	private String resultSign, resultOrder;
	/**
	 * Filled by onLoginSuccess from the SDK user and returned as-is by getUserName, getUID and
	 * getToken, so they hold null until a login succeeds.
	 */
	public static String userName, userId, userSign;
	private static String role_id; // 玩家角色ID
	static String roleCreateTime; // 创建玩家角色时间
	static String roleLevelTime; // 玩家角色等级提升时间
	private static String role_name;// 游戏角色名称
	private static String zone_name;// 游戏区服名称
	private static String role_lv;// 游戏角色等级
	private static String serverId;// 游戏服务器id
	private static String sign; // 扩展字段
	private static String order; // 额外订单id
	private static String account;// 账号
	private static String accountSign;// 账号签名

	/**
	 * Same relative name for the asset and for its copy under sdcardPath: copyFileToSDCard copies
	 * and unpacks it, and setFirstRun deletes the copy afterwards.
	 */
	private static String phoneZip = "phone.zip";// 游戏数据
	private long exitTime = 0;

	// 首次运行流程
	private static String TAG = "Digital";
	static {
		// Loads the native library when the class loads, so native methods such as
		// setSdkLoginStatus and setPercent are bound before any Java code calls them.
		System.loadLibrary("game");
	}

	public static int s_count = 100;
	public static boolean s_isFail = false;
	public static int s_percent = 0;

	// 记录
	public static Context context;
	/**
	 * Both are set in onCreate, and every static helper that reads assets, preferences or system
	 * services dereferences them, so those helpers need onCreate to have run first.
	 */
	public static String sdcardPath;

	/**
	 * A no-argument Handler built in a static initializer is bound to the looper of the thread
	 * that first loads the class, and login always runs there. Only what == 2 is acted on.
	 */
	private static Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				SFOnlineHelper.login(me, "Login");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Callable from any thread. A one-shot Timer waits 100 ms, cancels itself so its background
	 * thread ends, and hands the login to loginHandler as message 2.
	 */
	static public void SDKLogin() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				Message msg = Message.obtain();
				msg.what = 2;
				loginHandler.sendMessage(msg);
			}
		}, 100);
	}

	// 主线程
	public static native void setSdkLoginStatus(final int status);

	/**
	 * 生成登录标签
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String createLoginURL() throws UnsupportedEncodingException {
		// Builds only the query part, for example product "p", channel "c", user "u" and token "t"
		// give "?app=p&sdk=c&uin=u&sess=t". Each value is URL-encoded so an '&' or '=' in a token
		// cannot split the query. With no helper or no user it shows a toast and returns null.
		String url = null;
		if (helper != null && helper.getOnlineUser() != null) {
			SFOnlineUser user = helper.getOnlineUser();
			String product = user.getProductCode();
			String sdk = user.getChannelId();
			String uin = user.getChannelUserId();
			String sess = user.getToken();
			url = "?app=" + URLEncoder.encode(product, "utf-8") + "&sdk="
					+ URLEncoder.encode(sdk, "utf-8") + "&uin="
					+ URLEncoder.encode(uin, "utf-8") + "&sess="
					+ URLEncoder.encode(sess, "utf-8");
		} else {
			Toast.makeText(me, "未登录", Toast.LENGTH_SHORT).show();
		}
		return url;
	}

	/**
	 * The order matters: the credentials are stored and native code is told (status 1, then
	 * LoginGame) before the user is put into helper, and that has to happen before LoginCheck,
	 * because createLoginURL reads the user back from helper.
	 */
	@Override
	public void onLoginSuccess(SFOnlineUser user, Object customParams) {
		userName = user.getUserName(); // 获取用户名（当安锋充值包含此参数时）
		Log.e("userNameuserNameuserNameuser", userName);
		userId = user.getChannelUserId(); // 用户ID
		Log.e("userIduserIduserIduserIduserId", userId);
		userSign = user.getToken(); // 获取用户标识（固定不变charge或login的签名验证）
		// Only a fixed text is logged here, never the token value.
		Log.e("userSignuserSignuserSignuserSign", "token received");

		setSdkLoginStatus(1);
		LoginGame();

		if (helper != null) {
			helper.setOnlineUser(user); // 将用户信息设置到helper类
		}
		LoginCheck(user);

		Log.e("ganga", "demo onLoginSuccess");

	}

	// 主线程
	public static native void LoginGame();

	/**
	 * 判断是否登录或登录失败
	 */
	public void LoginCheck(SFOnlineUser user) {
		// Three paths. With no helper it only shows a toast. In debug mode it marks the login
		// valid without a server check and switches to the charge view. Otherwise it checks with
		// the server.
		if (helper == null) {
			Toast.makeText(me, "Error, helper为null", Toast.LENGTH_SHORT).show();
		} else if (helper.isDebug()) {
			helper.setLogin(true);
			goChargeView();
		} else {
			Log.e("ganga", "LoginCheck user:" + user.toString());
			// The HTTP check runs on a new thread so the caller (the SDK callback) is not blocked
			// by network I/O.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String url = "http://login.example:5555/cp/user/paylog/checkLoginP"
								+ createLoginURL();
						if (url != null) {
							String result = LoginHelper.executeHttpGet(url);
							Log.e("ganga", "LoginCheck result:" + result);
							// Only a body equal to "SUCCESS", ignoring case, marks the login
							// valid. A null result or any other text sets it to false.
							if (result != null
									&& result.equalsIgnoreCase("SUCCESS")) {
								if (helper != null) {
									helper.setLogin(true);
								}
								helper.showMessage("已验证成功登录", me);
							} else {
								if (helper != null) {
									helper.setLogin(false);
								}
								helper.showMessage("未登录", me);
							}
						}
					} catch (Exception e) {
						// Any exception is only logged, and the login flag keeps its previous
						// value.
						Log.e("ganga", "LoginCheck ERROR:" + e.toString());
					}
				}
			});
			t.start();
		}
	}

	public static int s_total = 0;
	/**
	 * View ids passed to mChangeListener. The listener set in setLoginListener forwards them
	 * unchanged to setSdkLoginStatus, so native code sees 0 for the login view and 1 for the
	 * charge view.
	 */
	public final int LOGIN_FRAGMENT_VIEW = 0;
	public final int CHARGE_FRAGMENT_VIEW = 1;

	public interface ChangeViewListener {
		public void onChangeView(int viewId);
	}

	/**
	 * Assigned in setLoginListener during onCreate. goLoginView and goChargeView call it directly,
	 * so they need that to have happened.
	 */
	public ChangeViewListener mChangeListener;

	public void setChangeListener(ChangeViewListener listener) {
		this.mChangeListener = listener;
	}

	// 显示登陆页面
	private void goLoginView() {
		mChangeListener.onChangeView(LOGIN_FRAGMENT_VIEW);
	}

	// 显示充值界面
	private void goChargeView() {
		mChangeListener.onChangeView(CHARGE_FRAGMENT_VIEW);
	}

	@Override
	public void onLoginFailed(String errStr, Object customParams) {
		// Only logs and shows a toast. Native code gets no status change on failure.
		Log.e("ganga", "demo onLoginFailed:" + errStr + ", " + customParams);
		Toast.makeText(me, "账户登陆失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLogout(Object customParams) {
		Log.e("ganga", "demo onLogout:" + customParams);
		Toast.makeText(me, "账户登出", Toast.LENGTH_SHORT).show();
		if (helper != null) {
			helper.setOnlineUser(null);
			helper.setLogin(false);
			// Once the user is cleared and marked logged out, the SDK login is opened again 200 ms
			// later on helper's handler.
			helper.getHandler(me).postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e("ganga", "logout in postAtTime");
					// 重新登录
					SFOnlineHelper.login(me, "Login");
				}
			}, 200);
		}
		// Runs right away, before the delayed re-login, so native code gets status 0 first.
		goLoginView(); // 将界面跳转至登录界面
	}


	// 实例化
	public game() {
	}

	/**
	 * Reports role creation using role_id and roleCreateTime cached by SubmitExtendData, with zone
	 * id fixed to "1", balance "0" and vip "1". JSONObject.put with a null value leaves the key
	 * out, so fields that were never cached, such as roleLevelMTime before any GetPlayerLevel, are
	 * missing from the JSON.
	 */
	public static void CreatePlyaer(int roleLevel, String zoneName, String roleName) throws JSONException {
		Log.e("SDKLoginActivity", "进入创建角色");
		JSONObject data = new JSONObject();
		data.put("roleId", role_id);
		data.put("roleName", roleName);
		data.put("roleLevel", String.valueOf(roleLevel));
		data.put("zoneId", "1");
		data.put("zoneName",zoneName);
		data.put("balance", "0");
		data.put("vip", "1");
		data.put("partyName", "无帮派");
		data.put("roleCTime", roleCreateTime);
		data.put("roleLevelMTime", roleLevelTime);
		SFOnlineHelper.setData(me, "createrole", data.toString());
	}

	/**
	 * Caches the new level and the time of the change in whole seconds (for example 12345678 ms
	 * becomes "12345"), then sends "levelup" with the role and zone names cached by
	 * SubmitExtendData.
	 */
	public static void GetPlayerLevel(int roleLevel) throws JSONException {
		role_lv = String.valueOf(roleLevel);
		roleLevelTime = "" + System.currentTimeMillis() / 1000;
		JSONObject data = new JSONObject();
		data.put("roleId", role_id);
		data.put("roleName", role_name);
		data.put("roleLevel", role_lv);
		data.put("zoneId", "1");
		data.put("zoneName",zone_name);
		data.put("balance", "0");
		data.put("vip", "1");
		data.put("partyName", "无帮派");
		data.put("roleCTime", roleCreateTime);
		data.put("roleLevelMTime", roleLevelTime);
		SFOnlineHelper.setData(me, "levelup", data.toString());
	}

	/**
	 * Delegates to getIMEI, so it falls back to the MAC address and then to a time string.
	 */
	public static String GetPhoneMIEI() {
		return getIMEI();
	}

	// 设置监听
	private void setLoginListener() {
		// Registers this activity for SDK login callbacks, then installs the listener that turns
		// view changes into native login status. helper is fetched last, and the callbacks check
		// it for null.
		SFOnlineHelper.setLoginListener(me, this);
		setChangeListener(new ChangeViewListener() {
			public void onChangeView(int viewId) {
				setSdkLoginStatus(viewId);
			}
		});
		helper = LoginHelper.instance();
	}

	/**
	 * 提交扩展数据
	 * 
	 * @param roleId
	 *            角色ID
	 * @param roleName
	 *            角色名称
	 * @param roleLevel
	 *            角色等级
	 * @param zoneId
	 *            区服ID
	 * @param zoneName
	 *            区服名称
	 */
	public static void SubmitExtendData(String roleId, String roleName,
			int roleLevel, int zoneId, String zoneName) throws JSONException {
		// Caches the role id, names and a fresh creation time in seconds for the later
		// CreatePlyaer and GetPlayerLevel reports. This is the only report that uses the real zone
		// id, because the others send "1".
		role_id = roleId;
		zone_name=zoneName;
		role_name = roleName;
		roleCreateTime = "" + System.currentTimeMillis() / 1000;
		
		String roleLv = String.valueOf(roleLevel);
		String zoneIdString = String.valueOf(zoneId);
		JSONObject data = new JSONObject();
		data.put("roleId", role_id);
		data.put("roleName", roleName);
		data.put("roleLevel", roleLv);
		data.put("zoneId", zoneIdString);
		data.put("zoneName", zoneName);
		data.put("balance", "0");
		data.put("vip", "1");
		data.put("partyName", "无帮派");
		data.put("roleCTime", roleCreateTime);
		data.put("roleLevelMTime", roleLevelTime);
		// Sends "enterServer" first, then passes the same values to setRoleData.
		SFOnlineHelper.setData(me, "enterServer",
				data.toString());

		SFOnlineHelper.setRoleData(me, role_id, roleName, roleLv,
				zoneIdString, zoneName);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 实现充值接口
	private static Handler payHandler = new Handler() {
		// Runs the SDK payment on this handler's thread with the values buyGold packed into the
		// Bundle. Only what == 1 starts a payment.
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			// Already scaled by 100 in buyGold.
			int itemPrice = data.getInt("itemMoney");// 道具价格
			String itemName = data.getString("name");// 道具名字
			String extension = data.getString("extension");// 扩展参数

			String url = "http://pay.example/sdk/Notify";// 回调地址

			switch (msg.what) {
			case 1:
				// The fourth argument is a fixed count of 1.
				SFOnlineHelper.pay(me, itemPrice, itemName, 1, extension, url,
						new SFOnlinePayResultListener() {
							public void onSuccess(String msg) {
								// 支付成功
							}

							public void onFailed(String error) {
								// 支付失败
							}

							// The only callback that does anything: it shows the order number the
							// SDK generated.
							public void onOderNo(String orderNo) // 安峰用户生成的订单号
							{
								helper.showMessage("订单号:" + orderNo, me);

							}
						});
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Callable from any thread. It packs the payment into a Bundle and, after a 500 ms one-shot
	 * timer, posts it to payHandler as message 1.
	 */
	public static void buyGold(final int price, String name, String roleId,
			String productCode, int zoneId, String orderId, int good_id,
			int platform_type) throws Exception {
		Log.i(GameLog.LOG,
				"Android" + "---rechage" + " buyGold!---" + "price[" + price
						+ "]" + "|name[" + name + "]" + "|roleid[" + roleId
						+ "]" + "|zone[" + zoneId + "]" + "|biilNo[" + orderId
						+ "]" + "|id[" + good_id + "]" + "|platformId["
						+ platform_type + "]");

		// Comma-joined fields: roleId twice, zone, platform, goods id, ten times the price, then
		// the order id. For example price 6, role "r", zone 2, platform 3, goods 7 and order "o"
		// give "r,r,2,3,7,60,o".
		String extension = roleId + "," + roleId + "," + zoneId + ","
				+ platform_type + "," + good_id + "," +(10*price) +"," + orderId;
		final Bundle data = new Bundle();
		// The amount handed to the SDK is price × 100, so price 6 becomes 600.
		data.putInt("itemMoney", price * 100);
		data.putString("goodsId", String.valueOf(good_id));
		data.putString("name", name);
		data.putString("biilNo", orderId);
		data.putString("extension", extension);
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				Message message = Message.obtain();
				message.what = 1;
				message.setData(data);
				payHandler.sendMessage(message);

			}
		};
		timer.schedule(task, 500);
	}

	private static Handler roleHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			String roleId = data.getString("roleiD");// 角色ID
			String roleName = data.getString("rolename");// 角色名称
			String roleLv = data.getString("rolelv");// 角色等级
			String zoneId = data.getString("zoneid");// 区服ID
			String zoneName = data.getString("zonename");// 区服名称

			switch (msg.what) {

			default:
				break;
			}

		}
	};

	public static native void exit();

	/**
	 * Lets the SDK show its own exit flow. If it answers continue, the activity finishes. If the
	 * SDK has no exit UI, a local confirm dialog is shown.
	 */
	private void exitSDK() {
		SFOnlineHelper.exit(me, new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean isContinue) {
				if (isContinue) {
					game.this.finish();
				}
			}

			@Override
			public void onNoExiterProvide() {
				dialog();
			}
		});
	}

	/**
	 * Confirming finishes the activity and then ends the JVM with System.exit(0). Cancel only
	 * closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				game.this.finish();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	public static String getToken() {
		Log.w("dota-----", "getSid");
		return userSign;
	}

	/**
	 * 返回渠道用户UID
	 **/
	public static String getUID() {
		Log.w("dota-----", "getUID userId=" + userId);
		return userId;
	}

	public static String getUserName() {
		Log.w("dota-----", "getUserName userName=" + userName);
		return userName;
	}

	// 获取网络连接类型
	public static int getConnectedType() {
		// Returns -1 when context is not set or no network is available. Otherwise it returns the
		// ConnectivityManager type constant, for example TYPE_MOBILE (0) or TYPE_WIFI (1).
		int type = -1;
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				type = networkInfo.getType();
			}
		}
		return type;
	}

	/**
	 * Acts only on the message code that updateErrorDialog sends and ignores all others.
	 */
	private static Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30068: {
				AlertDialog.Builder builder = new AlertDialog.Builder(me).setTitle("更新资源")
						.setMessage("请清理手机内存，重进游戏，谢谢!")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Finishing alone would leave the process alive, so exitGame then
								// kills it.
								me.finish();
								exitGame();
							}
						});
				builder.show();
			}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posting to updateHandler lets native code call this from any thread while the dialog is
	 * built on the handler's thread. Errors are printed and uploaded with TestinAgent.
	 */
	public static void updateErrorDialog() {
		try {
			updateHandler.sendEmptyMessage(30068);
		} catch (Exception e) {
			e.printStackTrace();
			TestinAgent.uploadException(me, "game update error tips", e);
		}
	}

	/**
	 * If isFirstRun has never been cleared, it sets isFirstRunCopy so the next onCreate copies the
	 * assets again. It then opens the package installer on the file at path and ends the process.
	 */
	public static void setupAPK(final String path) {
		SharedPreferences sharedPreferences = me.getSharedPreferences("share",
				Context.MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		if (isFirstRun) {
			Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirstRunCopy", true);
			editor.commit();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		me.startActivity(intent);
		me.finish();
		System.exit(0);
	}

	/**
	 * Recursive copy with progress. A name without '.' is treated as a directory and recursed
	 * into. count is the running total of files copied, passed through every level and returned,
	 * and n is the expected total (for example from CountAssets). With n = 200, count 50 reports
	 * 25 percent.
	 */
	public static int CopyAssets(String assetDir, String dir, int n, int count) {
		String[] files;
		try {
			files = context.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			// If the directory listing fails, count comes back unchanged so the caller's total
			// stays right.
			return count;
		}
		File workingDir = new File(dir);
		// if this directory does not exists, make one.
		if (!workingDir.exists()) {
			workingDir.mkdirs();
		}

		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// we make sure file name not contains '.' to be a folder.
				if (!fileName.contains(".")) {
					if (0 == assetDir.length()) {
						count = CopyAssets(fileName, dir + fileName + "/", n,
								count);
					} else {
						count = CopyAssets(assetDir + "/" + fileName, dir
								+ fileName + "/", n, count);
					}
					continue;
				}
				InputStream in = null;
				if (0 != assetDir.length())
					in = context.getAssets().open(assetDir + "/" + files[i]);
				else
					in = context.getAssets().open(files[i]);
				// An existing file of the same name is deleted first, so each copy replaces the
				// old one.
				File outFile = new File(workingDir, files[i]);
				if (outFile.exists()) {
					outFile.delete();
				}
				OutputStream out = new FileOutputStream(outFile);
				count++;

				setPercent((int) (100 * (count * 1.0 / n)));

				// Transfer bytes from in to out
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			} catch (FileNotFoundException fe) {
				// Errors on a single file are only printed, and the loop goes on to the next
				// entry.
				fe.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return count;
	}

	/**
	 * Same directory walk and "no '.' means folder" rule as the counting version, without progress
	 * reporting. onCreate uses it for the first-run copy.
	 */
	private static void CopyAssets(String assetDir, String dir) {
		String[] files;
		try {
			files = context.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			return;
		}
		File workingDir = new File(dir);
		// if this directory does not exists, make one.
		if (!workingDir.exists()) {
			workingDir.mkdirs();
		}

		for (int i = 0; i < files.length; i++) {
			try {
				String fileName = files[i];
				// we make sure file name not contains '.' to be a folder.
				if (!fileName.contains(".")) {
					if (0 == assetDir.length()) {
						CopyAssets(fileName, dir + fileName + "/");
					} else {
						CopyAssets(assetDir + "/" + fileName, dir + fileName
								+ "/");
					}
					continue;
				}
				InputStream in = null;
				if (0 != assetDir.length())
					in = context.getAssets().open(assetDir + "/" + files[i]);
				else
					in = context.getAssets().open(files[i]);
				File outFile = new File(workingDir, files[i]);
				if (outFile.exists()) {
					outFile.delete();
				}
				OutputStream out = new FileOutputStream(outFile);

				// Transfer bytes from in to out
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies one asset to an exact file path, replacing any existing file. I/O errors are only
	 * printed, so callers are not told when the copy fails.
	 */
	public static void CopyAssetsFiles(String assetFile, String filePath) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetFile);
			File outFile = new File(filePath);
			if (outFile.exists()) {
				outFile.delete();
			}
			OutputStream out = new FileOutputStream(outFile);

			// Transfer bytes from in to out
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();

		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same rule as CopyAssets, where names with '.' are files and the rest are
	 * directories, so the total matches the number of files CopyAssets would copy. A listing
	 * failure is uploaded and counts as 0.
	 */
	private static int CountAssets(String assetDir) {
		String[] files;
		int count = 0;
		try {
			files = context.getResources().getAssets().list(assetDir);
		} catch (IOException e1) {
			TestinAgent.uploadException(me, "game CountAssets", e1);
			return 0;
		}
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i];
			// we make sure file name not contains '.' to be a folder.
			if (!fileName.contains(".")) {
				if (0 == assetDir.length())
					count += CountAssets(fileName);
				else
					count += CountAssets(assetDir + "/" + fileName);
			} else
				++count;
		}
		return count;
	}

	public static void setFail(int type) {
		// Native code is told the failure type first, then s_isFail is set on the Java side.
		setFailTag(type);
		s_isFail = true;
	}

	public static native void setFailTag(int type);

	public static native void firstFinish();

	public static native void setPercent(int percent);

	/**
	 * Returns the strings "ok" or "false" instead of a boolean. A preference that was never
	 * written counts as a first run.
	 */
	public static String isFirstRun() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		if (isFirstRun) {
			return "ok";
		} else {
			return "false";
		}
	}

	/**
	 * Called once unpacking succeeds. It clears the flag so the unpacking is not repeated and
	 * deletes the copied zip under sdcardPath.
	 */
	public static void setFirstRun() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("isFirstRun", false);
		editor.commit();
		File zipFile = new File(sdcardPath + phoneZip);
		if (zipFile.exists()) {
			zipFile.delete();
		}
	}

	public static void startCopyFiles() {
		// Only reports a fixed 10 percent to native code.
		setPercent(10);
	}

	/**
	 * Returns right away, and the work runs on a new thread: copy the zip out of the assets, count
	 * its entries, then unpack it into sdcardPath with that count. Any exception calls setFail(1)
	 * and skips setFirstRun, so the flag stays set and the next launch can try again. Success
	 * clears the flag and then calls firstFinish.
	 */
	public static void copyFileToSDCard() {
		Log.w("dota-------------", "copyFileToSDCard start");
		new Thread(new Runnable() {
			@Override
			public void run() {
				CopyAssetsFiles(phoneZip, sdcardPath + phoneZip);
				try {
					int n = XZip.GetFileList(sdcardPath + phoneZip, false,
							true).size();
					Log.w("UnZipFolder", sdcardPath + phoneZip + "===="
							+ sdcardPath + ";Total=" + n);
					XZip.UnZipFolder(sdcardPath + phoneZip, sdcardPath, n);
				} catch (Exception e) {
					Log.d("error", e.toString());
					TestinAgent.uploadException(me, "game unzip error", e);
					game.setFail(1);
					return;
				}
				Log.d("UnZipFolder", "=========UnZipFolder  sucess!");
				game.setFirstRun();
				game.firstFinish();
			}
		}).start();

		// Logged before the background copy has finished.
		Log.w("dota-------------", "copyFileToSDCard end");
	}

	public static int getCopyFilePercent() {
		return s_percent;
	}

	/**
	 * Copies the UserDefault.xml asset into sdcardPath under the leading-dot name
	 * ".UserDefault.xml". I/O errors are only printed.
	 */
	private void copyDefaultXml() {
		InputStream in = null;
		OutputStream out = null;
		try {
			AssetManager am = getAssets();
			in = am.open("UserDefault.xml");// 打开assets里面的xml
			File outFile = new File(sdcardPath, ".UserDefault.xml");
			out = new FileOutputStream(outFile);// 输出流到目的文件
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {// 把assets中的UserDefault.xml写到本地
				out.write(buf, 0, len);
			}
			out.flush();// 刷新输出流
			in.close();
			out.close();
		} catch (FileNotFoundException fe) {// 异常输出
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when external storage is not mounted. Otherwise it returns the storage root
	 * followed by GameLog.sdRoot and the package name, with no trailing slash.
	 */
	private static String getCopySDCardPath() {
		String path = "";
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getPath()
					+ GameLog.sdRoot + context.getPackageName();

		}
		return path;
	}

	/**
	 * 获取sdcard路径
	 * 
	 * @return
	 */
	public static String getSDPath() {
		// Callers join file names straight onto this result, so it always ends in "/".
		return getCopySDCardPath() + "/";
	}

	public static String getSdcardPath() {
		return sdcardPath;
	}

	/**
	 * Order matters: context and sdcardPath are set before any asset copy because the copy helpers
	 * read them, and me and the SDK are set up last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences sharedPreferences = getSharedPreferences("share",
				Context.MODE_PRIVATE);

		// Built against a 640×960 RectSize with four edge drawables and added to the window before
		// the game view is used.
		LTFillBlank fillBlank = new LTFillBlank(this, new RectSize(640, 960),
				R.drawable.image_left, R.drawable.image_right,
				R.drawable.image_up, R.drawable.image_buttom);
		fillBlank.setScaleExtra(1f);
		fillBlank.addViewToFillBlank();

		context = this;
		sdcardPath = getSDPath();

		boolean isFirstRunCopy = sharedPreferences.getBoolean("isFirstRunCopy",
				true);

		Editor editor = sharedPreferences.edit();
		String[] files = null;
		try {
			// Lists the top-level assets only to log them.
			files = context.getResources().getAssets().list("");
			for (int i = 0; i < files.length; i++) {
				Log.w("--------------------DIGITAL_KING", files[i]);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			TestinAgent.uploadException(me, "game Gain res", e1);
		}
		// On the first launch (or after setupAPK set the flag again), the "phone" asset folder and
		// the default XML are copied, the flag is cleared, and a log folder is created with the
		// package info saved through GameLog.
		if (isFirstRunCopy) {
			CopyAssets("phone", sdcardPath + "phone" + "/");
			copyDefaultXml();
			editor.putBoolean("isFirstRunCopy", false);
			editor.commit();
			try {
				File file = new File(getCopySDCardPath() + "/log");
				if (!file.exists()) {
					file.mkdirs();
				}
				GameLog.saveGameDate(this, getPackageManager().getPackageInfo(
						getPackageName(), 0));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				TestinAgent.uploadException(me, "save game info", e);
			}
		} else {
			// On later launches, when GameLog.getInstallPacketTime reports true, isFirstRun is set
			// back to true so the zip unpacking that native code starts runs again, and the
			// package info is saved again.
			boolean isReFirstRun = GameLog.getInstallPacketTime(this);
			if (isReFirstRun) {
				try {
					editor.putBoolean("isFirstRun", true);
					editor.commit();
					GameLog.saveGameDate(this, getPackageManager().getPackageInfo(
							getPackageName(), 0));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					TestinAgent.uploadException(me, "save game info", e);
				}
			}
		}
		// me is assigned only here, so code in this method that runs before this line still sees
		// the previous value.
		me = this;
		SFOnlineHelper.onCreate(this);
		setLoginListener();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// game should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The lifecycle callbacks from here on also forward to SFOnlineHelper after calling super.
		SFOnlineHelper.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFOnlineHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SFOnlineHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFOnlineHelper.onStop(this);
	}

	/**
	 * 退出方法
	 */
	public static void exitGame() {
		// Kills its own process at once, so no further lifecycle callbacks such as onDestroy run.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFOnlineHelper.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret;

		// A back key press is handled by exitSDK and consumed. All other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitSDK();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private static void initGameSdk() {

	}

	/**
	 * 获取手机MAC
	 * 
	 * @return
	 */
	private static String getMac() {
		// Runs cat on the wlan0 address file and keeps the first line, trimmed. It returns null if
		// there is no output or reading fails.
		String strMacAddr = null;
		String str = "";
		try {
			Process process = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			while (null != str) {
				str = input.readLine();
				if (str != null) {
					strMacAddr = str.trim();
					break;
				}
			}
			input.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
			TestinAgent.uploadException(me, "game Get Mac error", ex);
		}
		return strMacAddr;
	}

	/**
	 * 获取Mac
	 * 
	 * @return
	 */
	public static String getMacAddress() {
		// Fallback chain: WifiInfo's MAC, then the address file, then the current time in
		// milliseconds as a string, so the result is never null.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();

		if (mac == null)
			mac = getMac();
		if (mac == null)
			mac = String.valueOf(System.currentTimeMillis());
		return mac;
	}

	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When getDeviceId gives null, it falls back to getMacAddress, which never returns null.
		String imei = tm.getDeviceId();
		if (imei == null)
			imei = getMacAddress();
		return imei;
	}

	//获取剩余使用空间大小
	public static long getAvailableMemoryByPath(String path) {
		// Free space in whole megabytes, computed in long math. For example 100000 available
		// blocks of 4096 bytes give 409600000 / 1024 / 1024 = 390. A path that does not exist
		// gives 0.
		File f = new File(path);
		if (f.exists()) {
			StatFs fs = new StatFs(path);
			int blockSize = fs.getBlockSize();
			long availableBlocks = fs.getAvailableBlocks();
			long size = availableBlocks * blockSize / 1024 / 1024;// 空余存储空间(M)
			return size;
		}
		return 0;
	}
	
	/**
	 * 打开WIFI设置界面
	 */
	public static void openWiFiSettingActivity() {
		// context is the activity set in onCreate, so the settings screen opens in this activity's
		// task.
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
	}
}
