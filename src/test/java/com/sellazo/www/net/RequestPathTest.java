/*
 * Tests the app's HTTP path against the test server. It covers the session cookie saved at login
 * and sent with later requests, and the code 702 for a request without a session. It covers
 * signing in again on its own after a session expires, and the redirect to login when a task meets
 * an expired session. It also covers the messages for a failing server and for a port with nobody
 * listening, and how the recharge entry chooses its next screen. The server's sessions map ties
 * cookie values to users, and expire removes a user's entries from it.
 */
package com.sellazo.www.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppTest;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.base.file.BaseFile;
import com.sellazo.www.base.network.BaseAsyncTask;
import com.sellazo.www.base.network.BaseHttpProvider;
import com.sellazo.www.base.network.BasicAsyncTask;
import com.sellazo.www.base.network.HttpBaseResponse;
import com.sellazo.www.entity.response.AccountInfoResponse;
import com.sellazo.www.entity.response.RechargeBefore;
import com.sellazo.www.network.BLUser;
import com.sellazo.www.network.MyCookie;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.homePage.register.ConfirmedSucceedActivity;
import com.sellazo.www.ui.homePage.register.PhoneRegister;
import com.sellazo.www.ui.myAccount.charge.RechargeActivity;
import com.sellazo.www.ui.myAccount.charge.ShimingActivity;
import com.sellazo.www.ui.myAccount.tieup.TieUpStateActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import www.thl.com.utils.SharedPreferencesUtils;

/** The request path: HttpProvider over BaseHttpClientProvider, the cookie, 702 and the error messages. */
public class RequestPathTest extends AppTest {
	/**
	 * Robolectric's application, used as the context for every provider and file helper here.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private MyCookie storedCookie() {
		// Reads back the object that login stores under this key; the cast assumes it is a
		// MyCookie.
		return (MyCookie) new BaseFile(app).readObject("filename_cookie");
	}

	/** The platform forgets the user's sessions, as when a login runs out. */
	private void expire(StandInServer.User u) {
		// Removes every session entry whose value is this user, so any cookie the app still holds
		// maps to nobody. The user record itself stays, so a new login finds the same user again.
		server.sessions.values().removeIf(x -> x == u);
	}

	/** Waits until the app has started an activity of the type, and returns its intent. */
	private static Intent awaitStarted(Class<?> type) {
		// A one-slot array lets the lambda hand the intent out, since a lambda cannot assign a
		// local variable.
		Intent[] found = {null};
		await(() -> {
			// Each poll drains the queue of started intents. It skips intents without a component
			// and those of other types, and every skipped intent is consumed, so earlier starts in
			// the flow cannot match later.
			for (Intent i = nextStarted(); i != null; i = nextStarted()) {
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	@Test
	public void loginCookieIsKeptAndSentWithEveryRequest() {
		StandInServer.User u = signIn("secret1");
		// The stored cookie has the server's cookie name, and its value is a live session of this
		// very user.
		MyCookie cookie = storedCookie();
		assertEquals(StandInServer.COOKIE, cookie.name);
		assertSame(u, server.sessions.get(cookie.value));

		AccountInfoResponse info = new UserProvider(app).getAccountInfo();
		assertEquals(200, info.code);
		assertEquals(u.username, info.result.personal_data.username);

		// Without the cookie the same request is not signed in (and, with no gesture or
		// fingerprint set, nothing signs in again).
		new BaseFile(app).delFile(BaseFile.StoreType.App, "filename_cookie");
		// With the file deleted the request goes out without a cookie, and 702 is the code
		// returned for a request with no session.
		assertEquals(702, new UserProvider(app).getAccountInfo().code);
	}

	@Test
	public void expiredSessionSignsInAgainWithTheStoredPassword() {
		StandInServer.User u = signIn("secret2");
		// The password is stored encrypted, and decrypted again for the new login.
		assertNotEquals("secret2", new BaseConfiguration(app).get("userPassword"));

		// A stored gesture password lets the app sign in again, so the request after expiry logs
		// in with the saved password and then succeeds.
		new BaseConfiguration(app).put("gesturePassword", "0,1,2,5,8");
		expire(u);
		AccountInfoResponse info = new UserProvider(app).getAccountInfo();
		assertEquals(200, info.code);
		assertEquals(u.username, info.result.personal_data.username);
		// After that sign-in, the stored cookie maps to a new session of the same user, so the new
		// cookie was written back to the file.
		assertSame(u, server.sessions.get(storedCookie().value));

		// The fingerprint sign-in counts as well.
		new BaseConfiguration(app).remove("gesturePassword");
		// The gesture password was removed above, so this checks the fingerprint flag on its own.
		SharedPreferencesUtils.saveBoolean(app, "zhiwen", true);
		expire(u);
		assertEquals(200, new UserProvider(app).getAccountInfo().code);
		assertSame(u, server.sessions.get(storedCookie().value));
	}

	@Test
	public void expiredSessionInATaskSendsTheUserToLogin() {
		StandInServer.User u = signIn("secret3");
		ConfirmedSucceedActivity a = start(ConfirmedSucceedActivity.class, null);
		expire(u);
		// The click runs a request in a task. With the session gone and no gesture or fingerprint
		// set, the task ends at the login screen.
		a.findViewById(R.id.tvShiming).performClick();
		Intent login = awaitStarted(LoginActivity.class);
		// The login intent is flagged as overdue, the app's user state is cleared, and the
		// server's not-logged-in message is the latest toast.
		assertTrue(login.getBooleanExtra("login_overdue", false));
		assertFalse(BLUser.getInstance().isLogin());
		assertEquals(StandInServer.NOT_LOGGED_IN_MSG, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorAndUnreachableServerGiveTheirMessages() throws Exception {
		// Port 0 lets the system pick a free port. The handler answers every path with status 500
		// and a short text body.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", ex -> {
			byte[] body = "java.lang.IllegalStateException".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		failing.start();
		int nobody;
		// A free port is taken and released at once, so nothing listens on it when the requests
		// run.
		try (ServerSocket s = new ServerSocket(0)) {
			nobody = s.getLocalPort();
		}
		try {
			String broken = "http://127.0.0.1:" + failing.getAddress().getPort() + "/AccountInfo";
			String unreachable = "http://127.0.0.1:" + nobody + "/AccountInfo";
			// Both task types, with GET or POST, give one message for the failing server and
			// another for the port with nobody listening.
			assertEquals("服务器请求异常", basicTaskMessage(broken, false));
			assertEquals("服务器请求异常", basicTaskMessage(broken, true));
			assertEquals("网络异常，请检查您的网络", basicTaskMessage(unreachable, false));
			assertEquals("网络异常，请检查您的网络", basicTaskMessage(unreachable, true));
			assertEquals("服务器请求异常", baseTaskMessage(broken));
			assertEquals("网络异常，请检查您的网络", baseTaskMessage(unreachable));
		} finally {
			// Stopping with delay 0 frees the port even when an assertion above fails.
			failing.stop(0);
		}
	}

	private String request(String url, boolean post) {
		BaseHttpProvider http = new BaseHttpProvider(app);
		// GET passes null where POST passes an empty map as the last argument. The string returned
		// is what the task handlers below parse with Gson.
		return post ? http.post(url, new HashMap<>(), new HashMap<>()) : http.get(url, new HashMap<>(), null);
	}

	/** The message a BasicAsyncTask gives (toast and onFail) when its request to the URL fails. */
	private String basicTaskMessage(String url, boolean post) {
		String[] msg = {null};
		// The task runs on the thread pool executor. onFail stores the message, and the caller
		// then checks that the same text was shown as the latest toast.
		new BasicAsyncTask<HttpBaseResponse>(app) {
			@Override
			public HttpBaseResponse handler() {
				return new Gson().fromJson(request(url, post), HttpBaseResponse.class);
			}

			@Override
			public void onFail(int code, String m) {
				msg[0] = m;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Only onFail sets the message, so this wait depends on the request failing.
		await(() -> msg[0] != null);
		assertEquals(msg[0], ShadowToast.getTextOfLatestToast());
		return msg[0];
	}

	/** The errorMsg that a BaseAsyncTask broadcasts when its request to the URL fails. */
	private String baseTaskMessage(String url) {
		// A fresh action name per call keeps this call's broadcast apart from earlier ones still
		// in the recorded list.
		String action = unique("action");
		new BaseAsyncTask<HttpBaseResponse>(app, action) {
			@Override
			public HttpBaseResponse handler() {
				return new Gson().fromJson(request(url, false), HttpBaseResponse.class);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Intent[] sent = {null};
		await(() -> {
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				// If several broadcasts match, the last one is kept.
				if (action.equals(i.getAction())) sent[0] = i;
			}
			return sent[0] != null;
		});
		// The default is true, so a broadcast without the extra fails the check.
		assertFalse(sent[0].getBooleanExtra("isSucceed", true));
		return sent[0].getStringExtra("errorMsg");
	}

	@Test
	public void rechargeEntryOpensWhatTheAccountLacks() {
		StandInServer.User u = signIn("secret4");
		// With no phone on file, the entry opens PhoneRegister with status 1 and type 2, and the
		// starting screen stays open.
		u.phone = null;
		ConfirmedSucceedActivity a = start(ConfirmedSucceedActivity.class, null);
		a.findViewById(R.id.tvShiming).performClick();
		Intent next = awaitStarted(PhoneRegister.class);
		assertEquals(1, next.getIntExtra("status", 0));
		assertEquals(2, next.getIntExtra("type", 0));
		assertFalse(a.isFinishing());

		// A step of the flow (finish true) closes as the next one opens.
		u.phone = newPhone();
		// TieUpStateActivity starts the same flow as one of its steps, so it finishes itself when
		// ShimingActivity opens. With a phone now set, ShimingActivity opens next.
		TieUpStateActivity t = start(TieUpStateActivity.class, null);
		t.findViewById(R.id.chongzhi).performClick();
		next = awaitStarted(ShimingActivity.class);
		assertEquals(2, next.getIntExtra("type", 0));
		assertTrue(t.isFinishing());

		// With both, the recharge settings choose: the notice, the bank's page or the screen.
		u.realName = "张三";
		u.idCard = "110101199003070011";
		// These settings live in the server's shared data, so the original values are saved here
		// and put back in the finally block for the tests that follow.
		JsonObject settings = server.data.getAsJsonObject("account").getAsJsonObject("recharge");
		String notice = settings.get("recharge_notice_ison").getAsString();
		String wap = settings.get("is_wap_recharge").getAsString();
		try {
			// With the notice on, the WebViewActivity of the charge package opens and receives the
			// settings as a RechargeBefore.ResultBean.
			settings.addProperty("recharge_notice_ison", "1");
			a.findViewById(R.id.tvShiming).performClick();
			next = awaitStarted(com.sellazo.www.ui.myAccount.charge.WebViewActivity.class);
			assertEquals("1", ((RechargeBefore.ResultBean) next.getSerializableExtra("data")).recharge_notice_ison);

			settings.addProperty("recharge_notice_ison", "0");
			// With the notice off and wap on, the general WebViewActivity opens the server's bank
			// recharge page.
			settings.addProperty("is_wap_recharge", "1");
			a.findViewById(R.id.tvShiming).performClick();
			next = awaitStarted(WebViewActivity.class);
			assertEquals(server.base() + "/bankRecharge", next.getStringExtra("url"));
			assertEquals("充值", next.getStringExtra("title"));

			// With both off, RechargeActivity opens with the settings bean.
			settings.addProperty("is_wap_recharge", "0");
			a.findViewById(R.id.tvShiming).performClick();
			next = awaitStarted(RechargeActivity.class);
			assertTrue(next.getSerializableExtra("data") instanceof RechargeBefore.ResultBean);
		} finally {
			settings.addProperty("recharge_notice_ison", notice);
			settings.addProperty("is_wap_recharge", wap);
		}
		// Unlike the TieUpStateActivity step, the entry screen stays open in every branch tried
		// here.
		assertFalse(a.isFinishing());
	}
}
