/*
 * Drives the account entry screens against the server: sign in, register with an SMS code, reset
 * the login and trade passwords, and bind then change the phone. Each test seeds users on the
 * server, types into fields, clicks, and waits either for the screen to finish or for the toast
 * the click produces. SMS codes are read from server.smsCodes, keyed by phone. Stored login state
 * is checked through BaseConfiguration, and started screens through next(), which skips intents
 * without a component.
 */
package com.sellazo.www.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellazo.standin.StandInServer;
import com.sellazo.www.AppConfig;
import com.sellazo.www.AppTest;
import com.sellazo.www.LoginActivity;
import com.sellazo.www.MainActivity;
import com.sellazo.www.R;
import com.sellazo.www.base.file.BaseConfiguration;
import com.sellazo.www.network.UserProvider;
import com.sellazo.www.ui.WebViewActivity;
import com.sellazo.www.ui.homePage.register.BindNewPhoneActivity;
import com.sellazo.www.ui.homePage.register.ChangeOriginPhoneActivity;
import com.sellazo.www.ui.homePage.register.ConfirmedSucceedActivity;
import com.sellazo.www.ui.homePage.register.ForgotLoginwordActivity;
import com.sellazo.www.ui.homePage.register.PhoneRegister;
import com.sellazo.www.ui.homePage.register.RealNameConfirmedActivity;
import com.sellazo.www.ui.homePage.register.RegisterActivity;
import com.sellazo.www.ui.homePage.register.RegisterSucceedActivity;
import com.sellazo.www.ui.homePage.register.ResetLoginKeyActivity;
import com.sellazo.www.ui.homePage.register.ShezhixinmimaActivity;
import com.sellazo.www.ui.myAccount.UserCShimingActivity;
import com.sellazo.www.ui.myAccount.charge.ShimingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import www.thl.com.utils.AESEncryptor;
import www.thl.com.utils.SharedPreferencesUtils;

/** Sign in, register, the forgotten login password, binding and changing the phone. */
public class AccountEntryTest extends AppTest {

	@Test
	public void signInStoresTheLoginAndOpensTheAskedScreen() {
		StandInServer.User u = server.addUser(unique("u"), newPhone(), "secret1");
		// The account tab opens the login screen with selectAccount 333 when signed out.
		LoginActivity login = start(LoginActivity.class, loginIntent().putExtra("selectAccount", 333));
		// The login banner comes from the stand-in.
		await(() -> login.findViewById(R.id.banner_iv).getVisibility() == View.VISIBLE);
		// The banner url is saved to preferences and points at the server's images.
		assertTrue(SharedPreferencesUtils.getString(login, "login_banner_url", "").startsWith(server.base() + "/img/"));

		type(login, R.id.edittext_text, u.username);
		type(login, R.id.edittext_password, "secret1");
		click(login, R.id.login);
		await(login::isFinishing);

		// A successful sign-in finishes the login screen with result code 200.
		assertEquals(200, shadowOf(login).getResultCode());
		BaseConfiguration conf = conf();
		assertEquals("true", conf.get("UserLogin"));
		assertEquals(u.username, conf.get("userName"));
		// The password is stored encrypted with the package name as key; decrypting must give back
		// the typed one.
		assertEquals("secret1", AESEncryptor.decrypt(login.getPackageName(), conf.get("userPassword")));
		Intent main = next();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// selectAccount 333 leads on to the main screen with return_main 3.
		assertEquals(3, main.getIntExtra("return_main", 0));
		// The session cookie that the login set is sent on.
		assertEquals(200, new UserProvider(login).isLogin().code);
	}

	@Test
	public void signInRefusals() {
		StandInServer.User u = server.addUser(unique("u"), newPhone(), "secret1");
		LoginActivity login = start(LoginActivity.class, loginIntent());
		// The local checks run in order (empty name, empty password, a password under six
		// characters), each toasting at once.
		click(login, R.id.login);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edittext_text, u.username);
		click(login, R.id.login);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edittext_password, "12345");
		click(login, R.id.login);
		assertEquals("登录密码不能小于6位", ShadowToast.getTextOfLatestToast());

		// Seven characters pass the local checks, so the server's refusals are awaited from here
		// on.
		type(login, R.id.edittext_password, "wrong12");
		clickForToast(login, R.id.login, "密码错误");
		type(login, R.id.edittext_text, unique("nobody"));
		clickForToast(login, R.id.login, "用户不存在");
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.login).isEnabled());
		// A refused sign-in stores no login and leaves the button usable.
		assertNull(conf().get("UserLogin"));
	}

	@Test
	public void registerWithPhoneAndSmsCode() {
		LoginActivity login = start(LoginActivity.class, loginIntent());
		click(login, R.id.register);
		// Registration is started for a result, so its intent is kept to hand that result back
		// later.
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity reg = start(RegisterActivity.class, toRegister);
		String phone = newPhone();
		type(reg, R.id.phone_et, phone);
		click(reg, R.id.getVCode_tv);
		// The code button turns into a countdown and stays disabled while it runs.
		await(() -> ((TextView) reg.findViewById(R.id.getVCode_tv)).getText().toString().endsWith("秒后再试"));
		assertFalse(reg.findViewById(R.id.getVCode_tv).isEnabled());

		// The agreement page.
		click(reg, R.id.fuwuxieyi);
		Intent agreement = next();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		// The agreement page is the app url plus /agreement/service.
		assertEquals(AppConfig.APP_URL + "/agreement/service", agreement.getStringExtra("url"));
		assertTrue(shows(start(WebViewActivity.class, agreement), "注册协议"));

		StandInServer.User friend = server.addUser(unique("u"), newPhone(), "secret1");
		// The referrer field takes the friend's phone, which becomes the new user's refereeId.
		type(reg, R.id.referrer, friend.phone);
		type(reg, R.id.password, "secret1");
		type(reg, R.id.phone_verify_code_et, server.smsCodes.get(phone));
		click(reg, R.id.btn_reg);
		// With the agreement box unchecked the form is refused.
		assertEquals("未同意协议", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) reg.findViewById(R.id.tongyi)).setChecked(true);
		click(reg, R.id.btn_reg);
		await(reg::isFinishing);

		assertEquals("secret1", server.findUser(phone).password);
		assertEquals(friend.id, server.findUser(phone).refereeId);
		assertEquals("true", conf().get("UserLogin"));
		// After registering, the user is signed in with the phone as the user name.
		assertEquals(phone, conf().get("userName"));
		assertEquals(200, new UserProvider(reg).isLogin().code);
		// The login screen closes on the register screen's result.
		shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), null);
		assertTrue(login.isFinishing());

		Intent succeed = next();
		assertEquals(RegisterSucceedActivity.class.getName(), succeed.getComponent().getClassName());
		RegisterSucceedActivity done = start(RegisterSucceedActivity.class, succeed);
		click(done, R.id.tvShiming);
		assertEquals(UserCShimingActivity.class.getName(), next().getComponent().getClassName());

		// The real-name screen: "later" leads to the register-succeeded screen, a name and ID
		// number to the verified screen.
		RealNameConfirmedActivity realName = start(RealNameConfirmedActivity.class, null);
		// Skipping the real name leads back to the register-succeeded screen.
		click(realName, R.id.header_right_btn);
		assertEquals(RegisterSucceedActivity.class.getName(), next().getComponent().getClassName());
		realName = start(RealNameConfirmedActivity.class, null);
		type(realName, R.id.name, "张三");
		type(realName, R.id.number, "110101199003071234");
		click(realName, R.id.tijiao);
		await(realName::isFinishing);
		assertEquals(ConfirmedSucceedActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("张三", server.findUser(phone).realName);
	}

	@Test
	public void forgottenLoginPasswordThenSignInWithTheNewOne() {
		StandInServer.User u = server.addUser(unique("u"), newPhone(), "oldpass1");
		LoginActivity login = start(LoginActivity.class, loginIntent());
		click(login, R.id.wangjimima);
		ForgotLoginwordActivity forgot = start(ForgotLoginwordActivity.class, next());
		type(forgot, R.id.phone, u.phone);
		clickForToast(forgot, R.id.getVCode, "发送成功");
		type(forgot, R.id.phone_verify_code, server.smsCodes.get(u.phone));
		click(forgot, R.id.ok);
		await(forgot::isFinishing);

		ResetLoginKeyActivity reset = start(ResetLoginKeyActivity.class, next());
		type(reset, R.id.xinmima, "newpass2");
		type(reset, R.id.querenxinmima, "newpass3");
		click(reset, R.id.tijiao);
		// Differing new and confirmed passwords are refused on the screen.
		assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.querenxinmima, "newpass2");
		click(reset, R.id.tijiao);
		await(reset::isFinishing);
		assertEquals("登录密码已修改成功", ShadowToast.getTextOfLatestToast());
		// The new password is stored on the server's user, and the next sign-in uses it with the
		// phone as the name.
		assertEquals("newpass2", u.password);

		LoginActivity again = start(LoginActivity.class, loginIntent());
		type(again, R.id.edittext_text, u.phone);
		type(again, R.id.edittext_password, "newpass2");
		click(again, R.id.login);
		await(again::isFinishing);
		assertEquals("true", conf().get("UserLogin"));
	}

	@Test
	public void forgottenTradePasswordThroughThePhoneCode() {
		StandInServer.User u = signIn("secret1");
		u.tradePassword = "trade123";
		// status 4 makes PhoneRegister verify the phone before a new trade password is set.
		PhoneRegister forgot = start(PhoneRegister.class, new Intent(app(), PhoneRegister.class).putExtra("status", 4));
		type(forgot, R.id.phone, u.phone);
		clickForToast(forgot, R.id.getVCode, "发送成功");
		type(forgot, R.id.phone_verify_code, server.smsCodes.get(u.phone));
		click(forgot, R.id.ok);
		await(forgot::isFinishing);

		ShezhixinmimaActivity reset = start(ShezhixinmimaActivity.class, next());
		type(reset, R.id.xinmima, "trade456");
		type(reset, R.id.querenxinmima, "trade456");
		click(reset, R.id.tijiao);
		await(reset::isFinishing);
		assertEquals("交易密码已修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("trade456", u.tradePassword);
	}

	@Test
	public void bindPhoneThenChangeIt() {
		StandInServer.User u = signIn("secret1");
		// With no phone on the account, the binding path applies.
		u.phone = null;
		// AccountCharge opens the phone binding this way when the account has no phone.
		PhoneRegister bind = start(PhoneRegister.class, new Intent(app(), PhoneRegister.class)
				.putExtra("status", 1).putExtra("type", 2));
		String first = newPhone();
		type(bind, R.id.phone, first);
		click(bind, R.id.getVCode);
		await(() -> server.smsCodes.containsKey(first));
		type(bind, R.id.phone_verify_code, server.smsCodes.get(first));
		click(bind, R.id.ok);
		// Binding is done once the server's user holds the new number.
		await(() -> first.equals(u.phone));
		// Back to recharging, whose next step is the real name.
		Intent[] opened = new Intent[1];
		// next() consumes the intent it returns, so the await keeps it in the array, since a
		// lambda can't assign a local variable.
		await(() -> (opened[0] = next()) != null);
		assertEquals(ShimingActivity.class.getName(), opened[0].getComponent().getClassName());
		assertTrue(bind.isFinishing());

		ChangeOriginPhoneActivity old = start(ChangeOriginPhoneActivity.class, null);
		type(old, R.id.phone, first);
		clickForToast(old, R.id.getVCode, "发送成功");
		type(old, R.id.phone_verify_code, server.smsCodes.get(first));
		click(old, R.id.ok);
		await(old::isFinishing);
		// Result code 1000 marks the old phone as verified and leads on to binding the new one.
		assertEquals(1000, shadowOf(old).getResultCode());

		BindNewPhoneActivity fresh = start(BindNewPhoneActivity.class, next());
		String second = newPhone();
		type(fresh, R.id.phone, second);
		click(fresh, R.id.getVCode);
		await(() -> server.smsCodes.containsKey(second));
		type(fresh, R.id.phone_verify_code, server.smsCodes.get(second));
		click(fresh, R.id.ok);
		await(fresh::isFinishing);
		assertEquals("更换手机成功", ShadowToast.getTextOfLatestToast());
		assertEquals(second, u.phone);
	}

	@Test
	public void smsCodeRefusals() {
		StandInServer.User u = server.addUser(unique("u"), newPhone(), "secret1");
		// An unregistered phone gets no code for a new login password.
		ForgotLoginwordActivity forgot = start(ForgotLoginwordActivity.class, null);
		String stranger = newPhone();
		type(forgot, R.id.phone, stranger);
		clickForToast(forgot, R.id.getVCode, "该手机号未注册");
		assertFalse(server.smsCodes.containsKey(stranger));

		// A wrong code is refused and the screen stays, its button usable again.
		type(forgot, R.id.phone, u.phone);
		click(forgot, R.id.getVCode);
		await(() -> server.smsCodes.containsKey(u.phone));
		// Types a six-digit code that differs from the one sent.
		type(forgot, R.id.phone_verify_code, wrong(server.smsCodes.get(u.phone)));
		clickForToast(forgot, R.id.ok, "短信验证码错误");
		assertFalse(forgot.isFinishing());
		assertTrue(forgot.findViewById(R.id.ok).isEnabled());
		// No screen starts after the refused code.
		assertNull(next());

		// Register: a registered phone gets no code, a wrong code registers nobody.
		RegisterActivity reg = start(RegisterActivity.class, null);
		type(reg, R.id.phone_et, u.phone);
		clickForToast(reg, R.id.getVCode_tv, "该手机号已注册");
		String phone = newPhone();
		type(reg, R.id.phone_et, phone);
		click(reg, R.id.getVCode_tv);
		await(() -> server.smsCodes.containsKey(phone));
		type(reg, R.id.password, "secret1");
		type(reg, R.id.phone_verify_code_et, wrong(server.smsCodes.get(phone)));
		((android.widget.CheckBox) reg.findViewById(R.id.tongyi)).setChecked(true);
		clickForToast(reg, R.id.btn_reg, "短信验证码错误");
		assertNull(server.findUser(phone));
		assertFalse(reg.isFinishing());

		// Changing the phone: only the bound phone gets the old phone's code.
		StandInServer.User me = signIn("secret1");
		ChangeOriginPhoneActivity old = start(ChangeOriginPhoneActivity.class, null);
		String other = newPhone();
		type(old, R.id.phone, other);
		clickForToast(old, R.id.getVCode, "与绑定的手机号不一致");
		assertFalse(server.smsCodes.containsKey(other));
		// A new phone can't be bound before the old one is verified.
		BindNewPhoneActivity fresh = start(BindNewPhoneActivity.class, null);
		type(fresh, R.id.phone, other);
		click(fresh, R.id.getVCode);
		await(() -> server.smsCodes.containsKey(other));
		type(fresh, R.id.phone_verify_code, server.smsCodes.get(other));
		// The new phone gets a code, but binding is refused until the old phone's code has been
		// checked.
		clickForToast(fresh, R.id.ok, "请先验证原手机号");
		assertNotEquals(other, me.phone);
	}

	/** The next activity the app started, past the permission requests of the base screens. */
	private static Intent next() {
		// Permission requests arrive as intents without a component and are skipped; null means
		// nothing else was started.
		Intent i = nextStarted();
		while (i != null && i.getComponent() == null) {
			i = nextStarted();
		}
		return i;
	}

	private static String wrong(String code) {
		// Never equals code: "000000" unless that is the real one, then "111111".
		return code.equals("000000") ? "111111" : "000000";
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static BaseConfiguration conf() {
		// Built anew on each call against the application context.
		return new BaseConfiguration(app());
	}

	private static Intent loginIntent() {
		return new Intent(app(), LoginActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast that the click leads to. */
	private static void clickForToast(Activity a, int id, String toast) {
		// Clears earlier toasts so only one from this click can match.
		ShadowToast.reset();
		click(a, id);
		// Waits for exactly this text; any other toast keeps it waiting.
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
