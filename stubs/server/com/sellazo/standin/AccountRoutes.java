/*
 * Part of the platform server stand-in (see StandInServer): my account. Daily check-in, avatar,
 * real name, recharge (the payment is a stand-in: unpaid unless a test makes it pay), withdraw,
 * bank card (bind on the first recharge, reserved phone, unbind), login and trade passwords
 * (change, and the three-step reset), e-mail, station letters. Settings come from the "account"
 * block of standin-data.json.
 */
package com.sellazo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellazo.standin.StandInServer.Req;
import com.sellazo.standin.StandInServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.sellazo.standin.StandInServer.dateTime;
import static com.sellazo.standin.StandInServer.err;
import static com.sellazo.standin.StandInServer.money;
import static com.sellazo.standin.StandInServer.notLoggedIn;
import static com.sellazo.standin.StandInServer.now;
import static com.sellazo.standin.StandInServer.ok;
import static com.sellazo.standin.StandInServer.tradePasswordRefusal;

final class AccountRoutes {
	/** What the stand-in bank answers a recharge: it takes no money. */
	static final String UNPAID = "充值未完成：银行未扣款，账户余额不变";

	private AccountRoutes() {
	}

	/** A recharge order waiting for its SMS code. */
	static final class Order {
		BigDecimal money;
		String card;
		String bankName;
		String phone;
	}

	/** A station letter, in the shape the letter list and Mymessagesread read. */
	static final class Letter {
		int id;
		String title;
		String content;
		String create_at;
		String is_read = "0";
	}

	/** What the account screens keep per user beside the shared User record. */
	static final class State {
		/** The phone number the bank card was bound with. */
		String bankPhone;
		Order order;
		/** Name and ID checked for unbinding the card. */
		boolean unbindIdOk;
		/** Steps of the trade password reset passed: 1 name and ID, 2 phone. */
		int resetStep;
		String signMonth;
		int signMonthCount;
		List<Letter> letters;
	}

	private static final Map<Integer, State> STATES = new ConcurrentHashMap<>();

	static State state(StandInServer s, User u) {
		return STATES.computeIfAbsent(u.id, k -> {
			State st = new State();
			st.letters = new java.util.concurrent.CopyOnWriteArrayList<>();
			String now = dateTime(now());
			for (JsonElement e : s.data.getAsJsonObject("account").getAsJsonArray("letters")) {
				Letter l = new Letter();
				l.id = s.nextId();
				l.title = e.getAsJsonObject().get("title").getAsString();
				l.content = e.getAsJsonObject().get("content").getAsString();
				l.create_at = now;
				st.letters.add(0, l);
			}
			return st;
		});
	}

	static void register(StandInServer s) {
		JsonObject conf = s.data.getAsJsonObject("account");

		// ---- daily check-in --------------------------------------------------------------
		s.on("/signin", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			LocalDate today = LocalDate.now();
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("date", today.toString());
			r.put("weekday", today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
			if (today.toString().equals(u.signDate)) {
				r.put("msg", "您今天已经签到过了");
				Map<String, Object> m = err(403, "今天已签到");
				m.put("result", r);
				return m;
			}
			String month = today.toString().substring(0, 7);
			if (!month.equals(st.signMonth)) {
				st.signMonth = month;
				st.signMonthCount = 0;
			}
			JsonObject sign = conf.getAsJsonObject("sign");
			int point = sign.get("point").getAsInt();
			int awardCount = sign.get("award_count").getAsInt();
			String awardPoint = sign.get("award_point").getAsString();
			st.signMonthCount++;
			u.signDate = today.toString();
			u.points += point;
			if (st.signMonthCount == awardCount) u.points += Integer.parseInt(awardPoint);
			r.put("amount", point);
			r.put("sgin_month_count", st.signMonthCount);
			r.put("sgin_award_count", awardCount);
			r.put("sgin_award_point", awardPoint);
			r.put("msg", "签到成功");
			return ok(r);
		});

		// ---- avatar: a multipart post whose "Avatar" part is the picture -----------------
		s.on("/UploadAvatar", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			String body = new String(req.body, StandardCharsets.ISO_8859_1);
			if (!body.contains("name=\"Avatar\"; filename=")) return err(403, "请选择头像图片");
			u.avatar = s.base() + "/img/avatar_" + u.id + "_" + s.nextId() + ".png";
			return ok();
		});

		// ---- real name -------------------------------------------------------------------
		s.on("/IDCardVerify", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			if (u.realName != null) return err(405, "您已完成实名认证");
			String name = req.p("IDCardVerify[display_name]", "").trim();
			String card = req.p("IDCardVerify[card_number]", "").trim();
			if (name.isEmpty()) return err(401, "请输入真实姓名");
			if (!card.matches("\\d{17}[\\dXx]")) return err(403, "身份证号码格式不正确");
			u.realName = name;
			u.idCard = card.toUpperCase();
			return ok();
		});

		// ---- recharge --------------------------------------------------------------------
		s.on("/recharge_before", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			JsonObject rc = conf.getAsJsonObject("recharge");
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("recharge_notice", rc.get("recharge_notice").getAsString());
			r.put("recharge_notice_ison", rc.get("recharge_notice_ison").getAsString());
			r.put("is_wap_recharge", rc.get("is_wap_recharge").getAsString());
			r.put("recharge_url", s.base() + "/rechargeNotice");
			r.put("wap_recharge_url", s.base() + "/bankRecharge");
			r.put("wapMin", rc.get("wapMin").getAsDouble());
			r.put("wapMax", rc.get("wapMax").getAsDouble());
			r.put("amount_avail", money(u.balance));
			// 0: no card yet (number and phone asked), 2: card bound with its reserved phone
			r.put("is_bind", u.bankCard == null ? 0 : 2);
			if (u.bankCard != null) {
				r.put("card_number", u.bankCard);
				r.put("bankName", u.bankName);
				r.put("bankImgSrc", bankImg(conf, u.bankCard));
				r.put("mobile_phone", bankPhone(st, u));
			}
			return ok(r);
		});
		s.on("/bankRecharge", req -> Pages.page("/bankRecharge", UNPAID));
		s.on("/bankcardFrom", req -> {
			String card = req.p("card_number", "");
			JsonObject bank = bank(conf, card);
			Map<String, Object> x = new LinkedHashMap<>();
			if (bank == null || !card.matches("\\d{16,19}")) {
				x.put("error_code", 1);
				x.put("reason", "未能识别该银行卡");
				return ok(x);
			}
			Map<String, Object> b = new LinkedHashMap<>();
			b.put("bankname", bank.get("name").getAsString());
			b.put("bankimage", s.base() + "/" + bankImg(conf, card));
			b.put("abbreviation", bank.get("code").getAsString());
			b.put("cardtype", "借记卡");
			b.put("iscreditcard", 1);
			x.put("error_code", 0);
			x.put("reason", "");
			x.put("result", b);
			return ok(x);
		});
		s.on("/rechargeStepOne", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			if (u.realName == null) return err(405, "请先完成实名认证");
			State st = state(s, u);
			JsonObject rc = conf.getAsJsonObject("recharge");
			BigDecimal m = req.money("money");
			if (m == null || m.compareTo(rc.get("wapMin").getAsBigDecimal()) < 0
					|| m.compareTo(rc.get("wapMax").getAsBigDecimal()) > 0) {
				return err(403, "充值金额不在允许范围内");
			}
			Order o = new Order();
			o.money = m;
			if (u.bankCard == null) {
				o.card = req.p("card_number", "");
				JsonObject bank = bank(conf, o.card);
				if (!o.card.matches("\\d{16,19}")) return err(403, "请输入正确的银行卡号");
				if (bank == null) return err(404, "暂不支持该银行卡");
				o.bankName = bank.get("name").getAsString();
				o.phone = req.p("mobile_phone", "");
			} else {
				o.card = u.bankCard;
				o.bankName = u.bankName;
				o.phone = req.p("mobile_phone", bankPhone(st, u));
			}
			if (!o.phone.matches("1[3-9]\\d{9}")) return err(403, "请输入正确的手机号码");
			st.order = o;
			s.sendSms(o.phone);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("mobile_phone", o.phone);
			return ok(r);
		});
		s.on("/rechargeStepTwo", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			Order o = st.order;
			if (o == null) return err(407, "订单已失效，请重新充值");
			if (!s.checkSms(o.phone, req.p("valid_code"))) return err(404, "验证码错误");
			st.order = null;
			if (u.bankCard == null) {
				u.bankCard = o.card;
				u.bankName = o.bankName;
				st.bankPhone = o.phone;
			}
			// The bank's payment is a stand-in: unpaid, unless a test made this user's recharges pay.
			if (!s.rechargesPay(u)) return err(409, UNPAID);
			s.move(u, o.money, "充值", o.bankName);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("amount", money(o.money));
			r.put("bankImgSrc", s.base() + "/" + bankImg(conf, o.card));
			r.put("bankName", o.bankName);
			r.put("bankNumber", o.card);
			return ok(r);
		});

		// ---- bank card: reserved phone and unbinding -------------------------------------
		s.on("/UpdateBankcardCode", req -> sendCode(s, req, null));
		s.on("/UpdateBankcard", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			if (u.bankCard == null) return err(405, "您还没有绑定银行卡");
			if (!req.p("UpdateBankCard[old_mobile_phone]", "").equals(bankPhone(st, u))) return err(403, "原预留手机号码不正确");
			String phone = req.p("UpdateBankCard[new_mobile_phone]");
			Object refused = tradePasswordRefusal(u, req.p("UpdateBankCard[trade_password]"), 406, 402);
			if (refused != null) return refused;
			if (!s.checkSms(phone, req.p("UpdateBankCard[vCode]"))) return err(404, "验证码错误");
			st.bankPhone = phone;
			return ok();
		});
		s.on("/UnbindBankcardOne", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			if (u.bankCard == null) return err(405, "您还没有绑定银行卡");
			if (!sameId(u, req.p("UnbindBankCard[display_name]"), req.p("UnbindBankCard[card_number]"))) {
				return err(403, "姓名或身份证号码不正确");
			}
			state(s, u).unbindIdOk = true;
			return ok();
		});
		s.on("/UnbindBankcardTwoCode", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			return sendCode(s, req, bankPhone(state(s, u), u));
		});
		s.on("/UnbindBankcardTwoVerify", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			if (!st.unbindIdOk) return err(407, "请先验证身份");
			if (u.bankCard == null) return err(405, "您还没有绑定银行卡");
			if (!u.bankCard.equals(req.p("UnbindBankCard[bankcard_num]"))) return err(403, "银行卡号不正确");
			String phone = req.p("UnbindBankCard[mobile_phone]");
			if (!phone.equals(bankPhone(st, u))) return err(403, "手机号码与银行预留手机号不一致");
			Object refused = tradePasswordRefusal(u, req.p("UnbindBankCard[trade_password]"), 406, 402);
			if (refused != null) return refused;
			if (!s.checkSms(phone, req.p("UnbindBankCard[vCode]"))) return err(404, "验证码错误");
			u.bankCard = null;
			u.bankName = null;
			st.bankPhone = null;
			st.unbindIdOk = false;
			return ok();
		});

		// ---- withdraw --------------------------------------------------------------------
		s.on("/withdraw_before", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			JsonObject w = conf.getAsJsonObject("withdraw");
			Map<String, Object> r = new LinkedHashMap<>();
			List<Map<String, Object>> cards = new ArrayList<>();
			if (u.bankCard == null) {
				r.put("bankcardList", cards);
				r.put("noBankcardTips", "请先绑定银行卡");
				return ok(r);
			}
			Map<String, Object> card = new LinkedHashMap<>();
			card.put("bank_name", u.bankName);
			card.put("backcard", cardToken(u));
			cards.add(card);
			BigDecimal free = feeFree(s, u, w);
			r.put("bankcardList", cards);
			for (String k : new String[]{"withdraw_fee", "cash_fee", "nonfeeday", "single_max", "withdraw_max", "withdraw_min"}) {
				r.put(k, w.get(k).getAsString());
			}
			r.put("availTotal", money(u.balance));
			r.put("withdrawTotal", money(u.balance));
			r.put("frozenTotal", money(u.frozen));
			r.put("notCash", money(free));
			r.put("fee_ammount", money(u.balance.subtract(free)));
			return ok(r);
		});
		s.on("/withdraw", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			JsonObject w = conf.getAsJsonObject("withdraw");
			if (u.bankCard == null) return err(405, "请先绑定银行卡");
			if (!cardToken(u).equals(req.p("bankcard"))) return err(403, "提现银行卡不正确");
			Object refused = tradePasswordRefusal(u, req.p("password"), 406, 402);
			if (refused != null) return refused;
			BigDecimal m = req.money("money");
			if (m == null || m.scale() > 2 || m.compareTo(w.get("withdraw_min").getAsBigDecimal()) < 0) {
				return err(403, "提现金额最低" + w.get("withdraw_min").getAsString() + "元");
			}
			if (m.compareTo(w.get("single_max").getAsBigDecimal()) > 0) return err(403, "超过单笔提现上限");
			if (m.compareTo(u.balance) > 0) return err(404, "可用余额不足");
			BigDecimal fee = fee(m, feeFree(s, u, w), w);
			s.move(u, m.negate(), "提现", "提现到" + u.bankName + "，手续费" + money(fee));
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("amount", money(m));
			r.put("amount_avail", money(u.balance));
			Map<String, Object> ans = ok(r);
			ans.put("msg", "提现申请已提交");
			return ans;
		});

		// ---- passwords -------------------------------------------------------------------
		s.on("/UpdateLoginPwd", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			if (!u.password.equals(req.p("UpdateLoginPwd[opassword]"))) return err(402, "原登录密码错误");
			Object refused = newPassword(req.p("UpdateLoginPwd[password]"), req.p("UpdateLoginPwd[cnewspassword]"));
			if (refused != null) return refused;
			u.password = req.p("UpdateLoginPwd[password]");
			return ok();
		});
		s.on("/UpdateTradePwd", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			if (u.tradePassword == null) return err(406, "请先设置交易密码");
			if (!u.tradePassword.equals(req.p("UpdateTradePwd[otrapassword]"))) return err(402, "原交易密码错误");
			Object refused = newPassword(req.p("UpdateTradePwd[trade_password]"), req.p("UpdateTradePwd[cnewstrapassword]"));
			if (refused != null) return refused;
			u.tradePassword = req.p("UpdateTradePwd[trade_password]");
			return ok();
		});
		s.on("/ResetTradepwdStepOne", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			if (u.realName == null) return err(405, "请先完成实名认证");
			if (!sameId(u, req.p("ResetTradePwd[display_name]"), req.p("ResetTradePwd[card_number]"))) {
				return err(403, "姓名或身份证号码不正确");
			}
			state(s, u).resetStep = 1;
			return ok();
		});
		s.on("/ResetTradepwdStepTwoCode", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			return sendCode(s, req, u.phone);
		});
		s.on("/ResetTradepwdStepTwoVerify", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			if (st.resetStep < 1) return err(407, "请先验证身份");
			String phone = req.p("ResetTradePwd[mobile_phone]");
			if (!phone.equals(u.phone)) return err(403, "手机号码与注册手机号不一致");
			if (!s.checkSms(phone, req.p("ResetTradePwd[vCode]"))) return err(404, "验证码错误");
			st.resetStep = 2;
			return ok();
		});
		s.on("/ResetTradepwdStepThree", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(s, u);
			if (st.resetStep < 2) return err(407, "请先完成手机验证");
			Object refused = newPassword(req.p("ResetTradePwd[trade_password]"), req.p("ResetTradePwd[cnewstrapassword]"));
			if (refused != null) return refused;
			u.tradePassword = req.p("ResetTradePwd[trade_password]");
			st.resetStep = 0;
			return ok();
		});

		// ---- e-mail ----------------------------------------------------------------------
		s.on("/EmailBind", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			String email = req.p("email", "");
			if (!email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
				return err(403, "邮箱地址格式不正确");
			}
			// The confirming mail is a stand-in: the address counts as confirmed at once.
			u.email = email;
			return ok();
		});

		// ---- station letters -------------------------------------------------------------
		s.on("/Mymessages", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			String read = req.p("is_read");
			List<Letter> list = new ArrayList<>();
			for (Letter l : state(s, u).letters) {
				if (read == null || read.equals(l.is_read)) list.add(l);
			}
			return ok(StandInServer.page(list, req.i("page", 1), req.i("pageSize", 15)));
		});
		s.on("/Mymessagesread", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			int id = req.i("id", -1);
			for (Letter l : state(s, u).letters) {
				if (l.id == id) {
					l.is_read = "1";
					return ok(l);
				}
			}
			return err(404, "站内信不存在");
		});
		s.on("/Mymessagessetread", req -> {
			User u = req.user;
			if (u == null) return notLoggedIn();
			for (Letter l : state(s, u).letters) l.is_read = "1";
			return ok();
		});
	}

	/** Sends an SMS code to the mobile_phone field; when expected is given the number must be it. */
	private static Object sendCode(StandInServer s, Req req, String expected) {
		if (req.user == null) return notLoggedIn();
		String phone = req.p("mobile_phone", "");
		if (!phone.matches("1[3-9]\\d{9}")) return err(403, "请输入正确的手机号码");
		if (expected != null && !expected.equals(phone)) return err(403, "手机号码与预留手机号不一致");
		s.sendSms(phone);
		return ok();
	}

	/** The bound card as the withdraw screens name it: its number in Base64. */
	private static String cardToken(User u) {
		return Base64.getEncoder().encodeToString(u.bankCard.getBytes(StandardCharsets.UTF_8));
	}

	/** The card's reserved phone; a card bound elsewhere has the user's own phone. */
	private static String bankPhone(State st, User u) {
		return st.bankPhone != null ? st.bankPhone : u.phone;
	}

	/** Null when the new password and its confirmation are acceptable, else the refusal. */
	private static Object newPassword(String password, String confirm) {
		if (password == null || password.length() < 6) return err(403, "新密码不能小于6位");
		if (!password.equals(confirm)) return err(403, "两次输入的新密码不一致");
		return null;
	}

	private static boolean sameId(User u, String name, String card) {
		return u.realName != null && u.realName.equals(name) && u.idCard.equalsIgnoreCase(card == null ? "" : card);
	}

	/**
	 * The part of the balance free of the percentage fee: all but what was recharged in the last
	 * nonfeeday days ("充值" money log entries).
	 */
	private static BigDecimal feeFree(StandInServer s, User u, JsonObject w) {
		long since = now() - w.get("nonfeeday").getAsLong() * 86400;
		BigDecimal recent = BigDecimal.ZERO;
		for (StandInServer.MoneyLog l : s.moneyLogs) {
			if (l.userId == u.id && "充值".equals(l.type) && l.time >= since) recent = recent.add(l.amount);
		}
		return u.balance.subtract(recent).max(BigDecimal.ZERO);
	}

	/** The flat fee, plus cash_fee on the part above the fee-free money, rounded up to cents. */
	private static BigDecimal fee(BigDecimal amount, BigDecimal free, JsonObject w) {
		BigDecimal flat = w.get("withdraw_fee").getAsBigDecimal();
		BigDecimal base = amount.max(flat);
		BigDecimal fee = flat;
		if (base.compareTo(free) > 0) fee = fee.add(base.subtract(free).multiply(w.get("cash_fee").getAsBigDecimal()));
		return fee.setScale(2, RoundingMode.CEILING);
	}

	private static JsonObject bank(JsonObject conf, String card) {
		JsonArray banks = conf.getAsJsonArray("banks");
		for (JsonElement e : banks) {
			if (card != null && card.startsWith(e.getAsJsonObject().get("prefix").getAsString())) return e.getAsJsonObject();
		}
		return null;
	}

	/** The bank's logo, as a path on the platform. */
	private static String bankImg(JsonObject conf, String card) {
		JsonObject bank = bank(conf, card);
		return "img/bank_" + (bank == null ? "card" : bank.get("code").getAsString().toLowerCase()) + ".png";
	}
}
