/*
 * Robolectric tests of the game's static jobs: payment and role reports through the SFOnlineHelper
 * stub, device and storage queries, the update dialog and installer, and the back-key exit prompt.
 * The stub records what the game sends in public static fields (lastPay, data, roleData), and the
 * tests assert on those records. Jobs that call System.exit run inside exitStopped, so the JVM
 * keeps running. Dialogs and posted work appear only after the main looper is idled.
 */
package com.solletor.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.io.File;
import java.security.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class GameJobsTest extends GameTestBase {

	/**
	 * Runs every task already queued on the main looper, including dialogs and clicks posted by
	 * the game.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the job with System.exit stopped, and checks that it tried to exit. */
	private static void exitStopped(ThrowingRunnable job) {
		// Kept so the manager in place before the test is restored afterwards.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns System.exit into an exception carrying the status, which stops the job at
				// the point where it exits.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Fails the test if the job returns without trying to exit.
			assertThrows(SecurityException.class, job);
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void buyGoldPaysThroughTheSdk() throws Exception {
		start();
		// lastPay is static in the stub and survives earlier tests, so it is cleared before
		// waiting for a new one.
		SFOnlineHelper.lastPay = null;

		game.buyGold(6, "gold", "r1", "p1", 3, "o9", 7, 2);

		// The pay call is reached from another thread, so the test polls for it.
		waitFor(() -> SFOnlineHelper.lastPay != null);
		// Traced from the call: price 6 is sent as 600 with count 1, and the extension joins r1,
		// r1, 3, 2, 7, 60 and o9 with commas; p1 is not sent.
		assertArrayEquals(new Object[] { 600, "gold", 1, "r1,r1,3,2,7,60,o9",
				"http://pay.example/sdk/Notify" }, SFOnlineHelper.lastPay);
		// The toast shows the order number that the stub hands to onOderNo, which is a random
		// UUID.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单号:"));
	}

	@Test
	public void roleReportsReachTheSdk() throws Exception {
		start();
		// Whole seconds, the unit that roleCTime is compared in.
		long now = System.currentTimeMillis() / 1000;
		game.SubmitExtendData("r1", "hero", 5, 3, "zone3");
		JSONObject enter = new JSONObject(SFOnlineHelper.data.get("enterServer"));
		assertEquals("r1", enter.get("roleId"));
		// Numbers reach the SDK as JSON strings, so the level 5 is compared as "5".
		assertEquals("5", enter.get("roleLevel"));
		assertEquals("3", enter.get("zoneId"));
		assertTrue(Math.abs(enter.getLong("roleCTime") - now) < 60); // in seconds
		assertArrayEquals(new String[] { "r1", "hero", "5", "3", "zone3" }, SFOnlineHelper.roleData);

		// Relies on the role id, name and zone kept by the SubmitExtendData call above, so these
		// three calls must stay in this order.
		game.GetPlayerLevel(6);
		JSONObject levelup = new JSONObject(SFOnlineHelper.data.get("levelup"));
		assertEquals("r1", levelup.get("roleId"));
		assertEquals("hero", levelup.get("roleName"));
		assertEquals("zone3", levelup.get("zoneName"));
		assertEquals("6", levelup.get("roleLevel"));

		game.CreatePlyaer(2, "zone3", "hero2");
		JSONObject createrole = new JSONObject(SFOnlineHelper.data.get("createrole"));
		assertEquals("hero2", createrole.get("roleName"));
		assertEquals("2", createrole.get("roleLevel"));
	}

	@Test
	public void answersDeviceQueries() throws Exception {
		game activity = start();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		assertEquals("860000000000001", game.GetPhoneMIEI());
		// With no device ID, getIMEI falls back to the Wi-Fi MAC address.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(null);
		shadowOf(((WifiManager) activity.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo()).setMacAddress("0a:0b:0c:0d:0e:0f");
		assertEquals("0a:0b:0c:0d:0e:0f", game.getIMEI());
		assertEquals("0a:0b:0c:0d:0e:0f", game.getMacAddress());

		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(cm.getActiveNetworkInfo().getType(), game.getConnectedType());
		shadowOf(cm).setActiveNetworkInfo(null);
		// -1 when there is no active network.
		assertEquals(-1, game.getConnectedType());

		ShadowStatFs.registerStats(game.sdcardPath, 4096, 2048, 1024);
		assertEquals(4, game.getAvailableMemoryByPath(game.sdcardPath)); // 1024 blocks of 4 KiB
		// A path with no registered stats gives 0.
		assertEquals(0, game.getAvailableMemoryByPath(game.sdcardPath + "missing"));

		assertEquals(game.getSdcardPath(), game.getSDPath());
		// getSDPath and getSdcardPath agree, and both point into the app's own package folder.
		assertTrue(game.getSDPath().endsWith("/android/data/com.taldator.smswmz/"));

		game.openWiFiSettingActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void updateDialogAndInstallerEndTheGame() throws Exception {
		final game activity = start();
		// The dialog is posted to the main looper, so it exists only after idle().
		game.updateErrorDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新资源", shadowOf(dialog).getTitle().toString());
		// The positive button ends the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		final game second = start();
		// setupAPK starts the installer for the given file, marks the copy to run again, and then
		// exits.
		exitStopped(() -> game.setupAPK("/sdcard/update.apk"));
		Intent install = shadowOf(second).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File("/sdcard/update.apk").getPath(), install.getData().getPath());
		// The flag is stored in the "share" preferences so the next launch copies the files again
		// after the update.
		assertTrue(second.getSharedPreferences("share", Context.MODE_PRIVATE)
				.getBoolean("isFirstRunCopy", false));
		assertTrue(second.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExit() throws Exception {
		final game activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Returning true means the back key was consumed and shown as a prompt, not passed on to
		// close the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the prompt.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		exitStopped(() -> {
			// The positive button finishes the activity and exits, so it runs inside exitStopped.
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		});
		assertTrue(activity.isFinishing());
	}
}
