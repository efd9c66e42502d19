/*
 * Part of the platform server stand-in (see StandInServer): registering with a phone number and
 * SMS code, the forgotten login and trade passwords (SMS code, then the new password), binding a
 * phone and changing the bound phone (the old phone's code, then the new phone's). Sign-in
 * (/Login) is in the core; the login banner is HomeRoutes' /showbanner.
 */
package com.sellazo.standin;

import static com.sellazo.standin.StandInServer.err;
import static com.sellazo.standin.StandInServer.notLoggedIn;
import static com.sellazo.standin.StandInServer.ok;

import com.sellazo.standin.StandInServer.User;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

final class AuthRoutes {
	private static final String WRONG_CODE = "短信验证码错误";

	private AuthRoutes() {
	}

	static void register(StandInServer s) {
		// Users (by id) who proved their old phone and may bind a new one.
		Set<Integer> oldPhoneVerified = ConcurrentHashMap.newKeySet();

		// ---- register ----
		// RegisterActivity starts its countdown only on code 500: this path's "sent" code.
		s.on("/Registersendsms", req -> {
			String phone = req.p("mobile_phone");
			if (!isPhone(phone)) return err(401, "请输入正确手机号");
			if (s.findUser(phone) != null) return err(403, "该手机号已注册");
			s.sendSms(phone);
			return err(500, "验证码已发送");
		});
		s.on("/Register", req -> {
			String phone = req.p("Register[mobile_phone]");
			String password = req.p("Register[password]");
			String referrer = req.p("Register[referee_id]", "");
			if (!isPhone(phone)) return err(401, "请输入正确手机号");
			if (s.findUser(phone) != null) return err(403, "该手机号已注册");
			if (password == null || password.length() < 6) return err(405, "密码不能小于6位");
			if (!password.equals(req.p("Register[verifyPassword]"))) return err(405, "两次密码不一致");
			User referee = referrer.isEmpty() ? null : s.findUser(referrer);
			if (!referrer.isEmpty() && referee == null) return err(406, "推荐人不存在");
			if (!s.checkSms(phone, req.p("Register[vCode]"))) return err(404, WRONG_CODE);
			User u = s.addUser(phone, phone, password);
			if (referee != null) u.refereeId = referee.id;
			return new StandInServer.Session(s.newSession(u), ok());
		});

		// ---- forgotten login and trade passwords ----
		forgotten(s, "LoginPwd", "ResetLoginPwd[password]", "ResetLoginPwd[verifyPassword]", (u, p) -> u.password = p);
		forgotten(s, "TradePwd", "ResetTradePwd[trade_password]", "ResetTradePwd[cnewstrapassword]", (u, p) -> u.tradePassword = p);

		// ---- bind a phone, change the bound phone ----
		// The code for a phone to bind: the first one (PhoneBind) or the new one (NewPhoneBind).
		s.on("/NewPhoneBindVcode", req -> {
			if (req.user == null) return notLoggedIn();
			String phone = req.p("mobile_phone");
			if (!isPhone(phone)) return err(401, "请输入正确手机号");
			if (takenByOther(s, req.user, phone)) return err(403, "该手机号已被其他账户使用");
			s.sendSms(phone);
			return ok();
		});
		s.on("/PhoneBind", req -> {
			if (req.user == null) return notLoggedIn();
			String phone = req.p("PhoneBind[mobile_phone]");
			if (req.user.phone != null) return err(408, "已绑定手机号");
			if (takenByOther(s, req.user, phone)) return err(403, "该手机号已被其他账户使用");
			if (!s.checkSms(phone, req.p("PhoneBind[vCode]"))) return err(404, WRONG_CODE);
			req.user.phone = phone;
			return ok();
		});
		s.on("/OldPhoneVerifyVcode", req -> {
			if (req.user == null) return notLoggedIn();
			String phone = req.p("mobile_phone");
			if (phone == null || !phone.equals(req.user.phone)) return err(405, "与绑定的手机号不一致");
			s.sendSms(phone);
			return ok();
		});
		s.on("/OldPhoneVerify", req -> {
			if (req.user == null) return notLoggedIn();
			String phone = req.p("OldPhoneVerify[mobile_phone]");
			if (phone == null || !phone.equals(req.user.phone)) return err(405, "与绑定的手机号不一致");
			if (!s.checkSms(phone, req.p("OldPhoneVerify[vCode]"))) return err(404, WRONG_CODE);
			oldPhoneVerified.add(req.user.id);
			return ok();
		});
		s.on("/NewPhoneBind", req -> {
			if (req.user == null) return notLoggedIn();
			String phone = req.p("NewPhoneBind[mobile_phone]");
			if (req.user.phone != null && !oldPhoneVerified.contains(req.user.id)) {
				return err(407, "请先验证原手机号");
			}
			if (takenByOther(s, req.user, phone)) return err(403, "该手机号已被其他账户使用");
			if (!s.checkSms(phone, req.p("NewPhoneBind[vCode]"))) return err(404, WRONG_CODE);
			req.user.phone = phone;
			oldPhoneVerified.remove(req.user.id);
			return ok();
		});
	}

	/**
	 * A forgotten password (what: LoginPwd or TradePwd): the phone's code; a right code signs the
	 * phone's user in (the session the new password is set for); then the new password, twice.
	 */
	private static void forgotten(StandInServer s, String what, String passwordKey, String confirmKey,
			BiConsumer<User, String> set) {
		// Users (by id) who proved their phone and have not set the new password yet.
		Set<Integer> resetting = ConcurrentHashMap.newKeySet();
		s.on("/Forget" + what + "Vcode", req -> {
			String phone = req.p("mobile_phone");
			User u = s.findUser(phone);
			if (u == null || !phone.equals(u.phone)) return err(401, "该手机号未注册");
			s.sendSms(phone);
			return ok();
		});
		s.on("/Forget" + what + "Verify", req -> {
			String phone = req.p("Forget" + what + "Verify[mobile_phone]");
			User u = s.findUser(phone);
			if (u == null || !phone.equals(u.phone)) return err(401, "该手机号未注册");
			if (!s.checkSms(phone, req.p("Forget" + what + "Verify[vCode]"))) return err(404, WRONG_CODE);
			resetting.add(u.id);
			return new StandInServer.Session(s.newSession(u), ok());
		});
		s.on("/Reset" + what, req -> {
			if (req.user == null || !resetting.contains(req.user.id)) return err(407, "请先验证手机号");
			String password = req.p(passwordKey);
			if (password == null || password.length() < 6) return err(405, "密码不能小于6位");
			if (!password.equals(req.p(confirmKey))) return err(405, "两次密码不一致");
			set.accept(req.user, password);
			resetting.remove(req.user.id);
			return ok();
		});
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	private static boolean takenByOther(StandInServer s, User me, String phone) {
		User other = s.findUser(phone);
		return other != null && other != me;
	}
}
