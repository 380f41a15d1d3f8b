/*
 * Tests of the SDK login path. The SFOnlineHelper stub answers login with the user set by signIn,
 * or fails when there is none. The game then checks the session over HTTP against
 * LoginCheckServer, which listens on port 5555 only while a test has started it. Results arrive as
 * toasts, possibly from other threads, so the tests wait for the expected text.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import login.LoginCheckServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {

	private HttpServer server;

	@After
	public void stopServer() {
		// The stub's signed-in user is static, so it is cleared for the next test. stop(0) frees
		// port 5555 at once so the next test can bind it again.
		SFOnlineHelper.signIn(null);
		if (server != null) {
			server.stop(0);
		}
	}

	private static void toastSays(final String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logsInAndIsChecked() throws Exception {
		// Started before the login so the game's session check can reach it.
		server = LoginCheckServer.start();
		start();
		SFOnlineHelper.signIn(new SFOnlineUser("player", "u42", "tok", "app1", "sdk1"));

		game.SDKLogin();

		toastSays("已验证成功登录");
		assertEquals("player", game.getUserName());
		assertEquals("u42", game.getUID());
		assertEquals("tok", game.getToken());
	}

	@Test
	public void failedLoginsAreShown() throws Exception {
		start();
		// No user is signed in, so the stub calls onLoginFailed.
		game.SDKLogin();
		toastSays("账户登陆失败");

		// no login server
		SFOnlineHelper.signIn(new SFOnlineUser("player", "u42", "tok", "app1", "sdk1"));
		// The SDK login succeeds, but no server is listening for the check, so it ends as not
		// logged in.
		game.SDKLogin();
		toastSays("未登录");

		// the server refuses an empty token
		server = LoginCheckServer.start();
		// Cleared because the previous case already produced the same toast, which would otherwise
		// satisfy the wait at once.
		ShadowToast.reset();
		// An empty token is sent as an empty sess parameter, so the server answers FAIL.
		SFOnlineHelper.signIn(new SFOnlineUser("player", "u42", "", "app1", "sdk1"));
		game.SDKLogin();
		toastSays("未登录");
	}

	@Test
	public void logoutLogsInAgain() throws Exception {
		game activity = start();
		SFOnlineUser user = new SFOnlineUser("player", "u42", "tok", "app1", "sdk1");
		LoginHelper.instance().setOnlineUser(user);
		SFOnlineHelper.signIn(user);

		// onLogout clears the user and shows a toast at once, then posts a new login with a delay.
		activity.onLogout("Logout");

		assertEquals("账户登出", ShadowToast.getTextOfLatestToast());
		assertNull(LoginHelper.instance().getOnlineUser());
		// Advances the main looper clock 200 ms so the delayed login runs; the stub answers it
		// with the same signed-in user object.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertSame(user, LoginHelper.instance().getOnlineUser());
	}
}
