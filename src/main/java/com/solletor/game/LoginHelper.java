/*
 * Keeps one shared instance holding the SDK's online user and a login flag, and adds small
 * helpers: a toast shown on the UI thread, a main-looper Handler made on first request, and a
 * blocking HTTP GET. The GET returns the response body as UTF-8 text, or null on any failure.
 * instance() creates the object on its first call under the class lock. After that, the user and
 * the flag are plain fields that any thread sets and reads.
 */
package com.solletor.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.taldator.smswmz.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the SDK's online user and whether the login server accepted it.
 */
public class LoginHelper {

	private static LoginHelper sInstance;

	private SFOnlineUser mOnlineUser;
	private boolean mIsLogin = false;
	private Handler mHandler;

	/**
	 * Synchronized on the class, so two threads making the first call still end up with the same
	 * single instance.
	 */
	public static synchronized LoginHelper instance() {
		if (sInstance == null) {
			sInstance = new LoginHelper();
		}
		return sInstance;
	}

	public SFOnlineUser getOnlineUser() {
		return mOnlineUser;
	}

	public void setOnlineUser(SFOnlineUser user) {
		this.mOnlineUser = user;
	}

	public void setLogin(boolean isLogin) {
		this.mIsLogin = isLogin;
	}

	public boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	// 可在任意线程调用
	public void showMessage(final String msg, final Activity activity) {
		// runOnUiThread runs the job at once when called on the UI thread and posts it otherwise,
		// so the toast is always created on the main looper.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Created once and bound to the main looper, so every runnable posted through it runs on the
	 * UI thread whichever thread posts it.
	 */
	public Handler getHandler(Activity activity) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	/**
	 * 返回GET请求的内容, 失败时返回null
	 */
	public static String executeHttpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 5000 ms, so a host that never answers, or stops sending, gives null
			// after about 5 s instead of blocking forever.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Any status other than 200 gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
