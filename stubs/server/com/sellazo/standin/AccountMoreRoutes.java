/*
 * Part of the platform server stand-in (see StandInServer): the further screens of my account.
 * HaiDaiBao (the savings product: its info, transfer in and out, its auto-purchase switch, its
 * records), the VIP centre (red-packet pool, points goods, VIP and points records), the user's
 * gifts with their history and prize records, the asset statistics, trade / return / purchase
 * records, invitations and the auto-buy settings. Settings and rules come from the "accountMore"
 * block of standin-data.json; each user's HaiDaiBao, pool, logs and auto-buy settings live here,
 * money, gifts, investments and the money log in the shared records.
 */
package com.sellazo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.sellazo.standin.StandInServer.date;
import static com.sellazo.standin.StandInServer.dateTime;
import static com.sellazo.standin.StandInServer.err;
import static com.sellazo.standin.StandInServer.money;
import static com.sellazo.standin.StandInServer.notLoggedIn;
import static com.sellazo.standin.StandInServer.now;
import static com.sellazo.standin.StandInServer.ok;
import static com.sellazo.standin.StandInServer.option;
import static com.sellazo.standin.StandInServer.page;
import static com.sellazo.standin.StandInServer.tradePasswordRefusal;
import static com.sellazo.standin.StandInServer.two;

/**
 * Registers the account-area routes on the given server and keeps their per-user state in memory.
 * register reads the settings blocks, then builds three maps the route lambdas close over: a State
 * per user id, the remaining stock per VIP good id, and when a used gift was first noticed.
 * state() makes a user's State on first use, seeded with the configured red-packet pool. today()
 * runs before the HaiDaiBao daily counters are read or changed, and observe() runs before points
 * or level records are shown, so changes made elsewhere get logged. HaiDaiBao work locks the
 * user's State, while goods exchange and observe() lock the class, because stock is shared by all
 * users.
 */
final class AccountMoreRoutes {
	/**
	 * Entries per page for every paged list here; page() gets it along with the requested page,
	 * which is 1 when none is sent.
	 */
	static final int PAGE_SIZE = 10;

	/** What this area keeps per user. */
	static final class State {
		/** The day the two daily counters below belong to. */
		String day;
		/**
		 * Sum moved into HaiDaiBao on day, checked against daily_in_max: with a max of 50000 and
		 * 20000 already in, 30000 more is allowed.
		 */
		BigDecimal inToday = BigDecimal.ZERO;
		/**
		 * Transfers out made on day; once it reaches out_times, no more are allowed until today()
		 * sees a new date.
		 */
		int outsToday;
		/**
		 * Kept as 1 or 0; set by /autocurrent and reported by /currentinfo.
		 */
		int autoCurrent;
		/**
		 * HaiDaiBao transfers, newest first, since each one is inserted at index 0.
		 */
		final List<Map<String, Object>> hdbLog = new ArrayList<>();
		/**
		 * Money left in the user's VIP pool, seeded by state() from the configured red_bag and
		 * reduced by /vipextract.
		 */
		BigDecimal redBag;
		/** Points and level as last seen, so changes made anywhere show up in the records. */
		int points = -1;
		/**
		 * -1 makes the first observe() log one entry dated at the user's creation.
		 */
		int level = -1;
		/**
		 * Points changes, newest first.
		 */
		final List<Map<String, Object>> pointsLog = new ArrayList<>();
		/**
		 * Level changes, newest first.
		 */
		final List<Map<String, Object>> vipLog = new ArrayList<>();
		/**
		 * Units of each good id this user has exchanged, checked against limit_peruser.
		 */
		final Map<String, Integer> exchanged = new ConcurrentHashMap<>();
		/**
		 * Auto-buy settings as last saved by /setAutojade, held as strings and echoed by
		 * /myAutojade; empty until first saved.
		 */
		String bottom = "";
		String interestStart = "", interestEnd = "", cycleStart = "", cycleEnd = "", repay = "";
	}

	private AccountMoreRoutes() {
	}

	static void register(StandInServer s) {
		JsonObject d = s.data.getAsJsonObject("accountMore");
		JsonObject hdb = d.getAsJsonObject("haidaibao");
		JsonObject vip = d.getAsJsonObject("vip");
		JsonObject auto = d.getAsJsonObject("autoBuy");
		JsonObject invite = d.getAsJsonObject("invite");
		// In memory only and keyed by user id; computeIfAbsent on a ConcurrentHashMap is atomic,
		// so two first requests at once get the same State.
		Map<Integer, State> states = new ConcurrentHashMap<>();
		// Starts at each good's avail_count and is shared by every user; if an id repeats, the
		// later count wins.
		Map<String, Integer> vipStock = new ConcurrentHashMap<>();
		for (JsonElement e : d.getAsJsonArray("vipGoods")) {
			JsonObject g = e.getAsJsonObject();
			vipStock.put(g.get("id").getAsString(), g.get("avail_count").getAsInt());
		}
		// When a used gift was first seen used, for the gift history.
		Map<Integer, Long> usedSeen = new ConcurrentHashMap<>();

		// ---- HaiDaiBao ---------------------------------------------------------------------

		s.on("/currentinfo", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(states, u, vip);
			synchronized (st) {
				// Runs first, so on a new day the full daily allowance and all out_times are
				// reported.
				today(st);
				// HH:mm of the local time. The window is a string comparison, so open_start and
				// open_deadline must be zero-padded HH:mm. For example, 09:00 ≤ 14:30 < 15:00 is
				// open, and the deadline minute itself counts as closed.
				String now = LocalTime.now().toString().substring(0, 5);
				boolean open = now.compareTo(hdb.get("open_start").getAsString()) >= 0
						&& now.compareTo(hdb.get("open_deadline").getAsString()) < 0;
				BigDecimal inMax = hdb.get("daily_in_max").getAsBigDecimal();
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("open_start", hdb.get("open_start").getAsString());
				r.put("open_deadline", hdb.get("open_deadline").getAsString());
				r.put("ser_time", String.valueOf(now()));
				r.put("daily_apr", hdb.get("daily_apr").getAsString());
				r.put("daily_apr_float", hdb.get("daily_apr_float").getAsString());
				r.put("can_operate_in", open);
				r.put("can_operate_out", open);
				r.put("amount_total", money(u.hdbTotal));
				// No interest is accrued in this area, so both interest figures are zero.
				r.put("amount_interest", money(BigDecimal.ZERO));
				r.put("yesterday_interest", money(BigDecimal.ZERO));
				r.put("is_auto_current", st.autoCurrent);
				r.put("agreement_url", s.base() + "/haidaibao/agreement");
				r.put("introduce_url", s.base() + "/haidaibao/introduce");
				r.put("accrualday", LocalDate.now().plusDays(1).toString());
				r.put("amount_avail", money(u.balance));
				// What is left of today's allowance, floored at zero: a max of 50000 with 20000
				// already in gives 30000.
				r.put("amount_in_avail", money(inMax.subtract(st.inToday).max(BigDecimal.ZERO)));
				r.put("amount_out_avail", money(u.hdbTotal));
				// Outs left today: out_times 3 with 1 used gives "2".
				r.put("residue_degree", String.valueOf(Math.max(0, hdb.get("out_times").getAsInt() - st.outsToday)));
				r.put("min_per_in", hdb.get("min_per_in").getAsString());
				r.put("daily_out_min", hdb.get("daily_out_min").getAsString());
				return ok(r);
			}
		});
		s.on("/currentin", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			// tradePasswordRefusal gives the error response to return, or null to go on; the
			// password is checked before the amount is looked at.
			Object refused = tradePasswordRefusal(u, req.p("trade_password"), 403, 402);
			if (refused != null) return refused;
			BigDecimal amount = req.money("amount");
			if (amount == null || amount.signum() <= 0) return err(404, "请输入正确的转入金额");
			State st = state(states, u, vip);
			// Checks and updates run under the user's State lock, so one user's concurrent
			// transfers are checked and applied one at a time.
			synchronized (st) {
				today(st);
				// The order is minimum per transfer, then balance, then daily max. With a balance
				// of 1000, 500 already in and a max of 1200, an amount of 800 passes the balance
				// check but fails the daily max (1300 > 1200).
				if (amount.compareTo(hdb.get("min_per_in").getAsBigDecimal()) < 0) {
					return err(405, "转入金额不能小于" + hdb.get("min_per_in").getAsString() + "元");
				}
				if (amount.compareTo(u.balance) > 0) return err(406, "可用余额不足");
				if (st.inToday.add(amount).compareTo(hdb.get("daily_in_max").getAsBigDecimal()) > 0) {
					return err(407, "超过今日可转入金额");
				}
				// The balance goes down through s.move with the negated amount; the HaiDaiBao
				// total and today's sum are raised after it.
				s.move(u, amount.negate(), "海带宝转入", "转入海带宝");
				u.hdbTotal = u.hdbTotal.add(amount);
				st.inToday = st.inToday.add(amount);
				st.hdbLog.add(0, hdbLine("转入", amount));
			}
			return okAmount(amount, "转入成功");
		});
		s.on("/currentout", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			Object refused = tradePasswordRefusal(u, req.p("trade_password"), 403, 402);
			if (refused != null) return refused;
			BigDecimal amount = req.money("amount");
			if (amount == null || amount.signum() <= 0) return err(404, "请输入正确的转出金额");
			State st = state(states, u, vip);
			synchronized (st) {
				today(st);
				// The order is holdings, then minimum, then count of outs; only a transfer that
				// passes all three uses up one of today's outs.
				if (amount.compareTo(u.hdbTotal) > 0) return err(406, "转出金额不能大于可转出金额");
				if (amount.compareTo(hdb.get("daily_out_min").getAsBigDecimal()) < 0) {
					return err(405, "转出金额不能小于" + hdb.get("daily_out_min").getAsString() + "元");
				}
				if (st.outsToday >= hdb.get("out_times").getAsInt()) return err(408, "今日剩余转出次数为0");
				s.move(u, amount, "海带宝转出", "海带宝转出到余额");
				u.hdbTotal = u.hdbTotal.subtract(amount);
				st.outsToday++;
				st.hdbLog.add(0, hdbLine("转出", amount));
			}
			return okAmount(amount, "转出成功");
		});
		s.on("/autocurrent", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			Object refused = tradePasswordRefusal(u, req.p("trade_password"), 403, 402);
			if (refused != null) return refused;
			State st = state(states, u, vip);
			// Any is_on other than 1, including a missing one, turns it off.
			st.autoCurrent = req.i("is_on", 0) == 1 ? 1 : 0;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("is_on", st.autoCurrent);
			return ok(r);
		});
		s.on("/mycurrentLog", req -> {
			if (req.user == null) return notLoggedIn();
			State st = state(states, req.user, vip);
			// Paged under the lock because transfers insert into the same list.
			synchronized (st) {
				return ok(page(st.hdbLog, req.i("page", 1), PAGE_SIZE));
			}
		});

		// ---- VIP: the centre, its red-packet pool, points goods, records ---------------------

		s.on("/vipinfo", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(states, u, vip);
			// Logs any change of points or level since the last look before the centre is built.
			observe(st, u, d);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("description", vip.get("description").getAsString());
			r.put("description_url", s.base() + "/vip/privilege");
			r.put("red_bag", two(st.redBag));
			r.put("pending_capital", money(u.pendingCapital));
			r.put("points", String.valueOf(u.points));
			r.put("pool2bag_max", vip.get("pool2bag_max").getAsDouble());
			r.put("pool2bag_min", vip.get("pool2bag_min").getAsDouble());
			r.put("privilege_url", s.base() + "/vip/privilege");
			r.put("username", u.username);
			r.put("avatar", u.avatar != null ? u.avatar : s.base() + "/img/avatar.png");
			r.put("level_nickname", levelName(d, u.vipLevel));
			r.put("level", u.vipLevel);
			r.put("pool_days", vip.get("pool_days").getAsInt());
			return ok(r);
		});
		// Takes a red packet out of the user's pool: it becomes a gift the user can use.
		s.on("/vipextract", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			Object refused = tradePasswordRefusal(u, req.p("ExtractForm[trade_password]"), 403, 402);
			if (refused != null) return refused;
			BigDecimal amount = req.money("ExtractForm[amount]");
			if (amount == null || amount.signum() <= 0) return err(404, "请输入正确的红包金额");
			// Both ends are allowed: with limits of 10 and 100, amounts of 10 and 100 pass and
			// 100.01 fails.
			if (amount.compareTo(vip.get("pool2bag_min").getAsBigDecimal()) < 0
					|| amount.compareTo(vip.get("pool2bag_max").getAsBigDecimal()) > 0) {
				return err(405, "提取金额须在" + vip.get("pool2bag_min").getAsString() + "到"
						+ vip.get("pool2bag_max").getAsString() + "元之间");
			}
			State st = state(states, u, vip);
			int days = vip.get("pool_days").getAsInt();
			// Only the pool check and the deduction are locked; the gift is built afterwards from
			// an amount already taken.
			synchronized (st) {
				if (amount.compareTo(st.redBag) > 0) return err(406, "红包池余额不足");
				st.redBag = st.redBag.subtract(amount);
			}
			StandInServer.Gift g = new StandInServer.Gift();
			g.id = s.nextId();
			g.userId = u.id;
			g.name = "VIP红包池红包";
			g.amount = amount;
			// Expiry in seconds: 7 days gives now + 604800. The long literal keeps the product out
			// of int range.
			g.expire = now() + days * 86400L;
			s.gifts.add(g);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("amount", two(amount));
			r.put("msg", "提取成功");
			r.put("pool_days", String.valueOf(days));
			return ok(r);
		});
		s.on("/vipGoodslist", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			List<Map<String, Object>> goods = new ArrayList<>();
			for (JsonElement e : d.getAsJsonArray("vipGoods")) {
				JsonObject g = e.getAsJsonObject();
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", g.get("id").getAsString());
				m.put("title", g.get("title").getAsString());
				m.put("img_url", s.base() + "/img/" + g.get("img_url").getAsString());
				m.put("price", g.get("price").getAsString());
				m.put("vip_price", g.get("vip_price").getAsInt());
				// Remaining stock from the shared map, not the configured count.
				m.put("avail_count", vipStock.get(g.get("id").getAsString()));
				m.put("limit_peruser", g.get("limit_peruser").getAsInt());
				m.put("description", g.get("description").getAsString());
				goods.add(m);
			}
			// Points are added to the paged map, so every page carries them.
			Map<String, Object> r = page(goods, req.i("page", 1), PAGE_SIZE);
			r.put("points", String.valueOf(u.points));
			return ok(r);
		});
		s.on("/vipGoodsconvert", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			// A missing id matches no good and ends in 401.
			String id = req.p("PointExchangeForm[pgoods_id]");
			int count = req.i("PointExchangeForm[change_count]", 0);
			JsonObject g = null;
			for (JsonElement e : d.getAsJsonArray("vipGoods")) {
				// If two goods share an id, the last one wins.
				if (e.getAsJsonObject().get("id").getAsString().equals(id)) g = e.getAsJsonObject();
			}
			if (g == null) return err(401, "商品不存在");
			if (count < 1) return err(404, "请输入正确的兑换数量");
			State st = state(states, u, vip);
			// The class lock guards the shared stock. observe() takes the same lock, and Java lets
			// this thread take it again.
			synchronized (AccountMoreRoutes.class) {
				// Logs outside changes before the spend. After the deduction st.points is set to
				// match, so the next observe() does not log this spend a second time.
				observe(st, u, d);
				int limit = g.get("limit_peruser").getAsInt();
				int before = st.exchanged.getOrDefault(id, 0);
				// A limit of 0 or less means no per-user limit; with a limit of 5 and 3 already
				// taken, a count of 3 is refused (6 > 5).
				if (limit > 0 && before + count > limit) return err(407, "超过限购数量" + limit + "件");
				if (count > vipStock.get(id)) return err(406, "剩余可兑换数量不足");
				// A vip_price of 200 with a count of 3 costs 600 points.
				int cost = g.get("vip_price").getAsInt() * count;
				if (cost > u.points) return err(405, "积分不足，无法兑换");
				u.points -= cost;
				st.points = u.points;
				vipStock.put(id, vipStock.get(id) - count);
				st.exchanged.put(id, before + count);
				st.pointsLog.add(0, pointsLine("兑换" + g.get("title").getAsString() + "x" + count, -cost,
						now()));
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("count", count);
				r.put("points", String.valueOf(u.points));
				r.put("price", String.valueOf(cost));
				r.put("title", g.get("title").getAsString());
				// The result goes back as a one-element list.
				return ok(Collections.singletonList(r));
			}
		});
		s.on("/viplog", req -> {
			if (req.user == null) return notLoggedIn();
			State st = state(states, req.user, vip);
			// Brings the record up to date before it is paged.
			observe(st, req.user, d);
			return ok(page(st.vipLog, req.i("page", 1), PAGE_SIZE));
		});
		s.on("/vipPointslog", req -> {
			if (req.user == null) return notLoggedIn();
			State st = state(states, req.user, vip);
			// Brings the record up to date before it is paged.
			observe(st, req.user, d);
			return ok(page(st.pointsLog, req.i("page", 1), PAGE_SIZE));
		});

		// ---- gifts: usable ones, their history, prize records -----------------------------

		s.on("/GiftsList", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			long now = now();
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Gift g : s.usableGifts(u)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", g.id);
				m.put("remark", g.name);
				// unfrozen carries the gift's minAmount.
				m.put("unfrozen", two(g.minAmount));
				m.put("amount_total", two(g.amount));
				m.put("start_time", String.valueOf(g.time));
				m.put("end_time", String.valueOf(g.expire));
				m.put("server_time", String.valueOf(now));
				m.put("start_time_ymd", date(g.time));
				m.put("end_time_ymd", date(g.expire));
				m.put("condition", "购买玉石项目可用,玉商城购物可用");
				m.put("enable_type", 0);
				list.add(m);
			}
			return ok(list);
		});
		s.on("/Myhistorygifts", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			long now = now();
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Gift g : s.gifts) {
				// Because && binds before ||, this skips other users' gifts and gifts that are
				// unused and not yet expired; what is left is used or expired.
				if (g.userId != u.id || !g.used && g.expire >= now) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				// A used gift shows when this route first saw it used, remembered in usedSeen so
				// later listings give the same time; an expired one shows its expiry.
				long at = g.used ? usedSeen.computeIfAbsent(g.id, k -> now) : g.expire;
				m.put("s_time", String.valueOf(at));
				m.put("amount_total", two(g.amount));
				m.put("style", g.used ? "0" : "1");
				m.put("title", g.name);
				// Inserting at 0 lists the gifts in the reverse of their order in s.gifts.
				list.add(0, m);
			}
			return ok(page(list, req.i("page", 1), PAGE_SIZE));
		});
		// What the user has won: every gift the platform gave, newest first.
		s.on("/LotteryLog", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			List<Map<String, Object>> list = new ArrayList<>();
			// Every gift of the user counts, whether used, expired or still usable.
			for (StandInServer.Gift g : s.gifts) {
				if (g.userId != u.id) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("message", "获得" + g.name + " ￥" + two(g.amount));
				m.put("create_at", dateTime(g.time));
				list.add(0, m);
			}
			return ok(page(list, req.i("page", 1), PAGE_SIZE));
		});

		// ---- asset statistics ----------------------------------------------------------------

		s.on("/newAccountInfo", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(states, u, vip);
			BigDecimal capitalAll = BigDecimal.ZERO;
			BigDecimal capitalBack = BigDecimal.ZERO;
			for (StandInServer.Investment inv : s.investments) {
				if (inv.userId != u.id) continue;
				capitalAll = capitalAll.add(inv.amount);
				// Any status other than holding and transferring counts as returned capital: 1000
				// holding plus 500 exited gives capital_all 1500 and repaid capital 500.
				if (!"holding".equals(inv.status) && !"transferring".equals(inv.status)) {
					capitalBack = capitalBack.add(inv.amount);
				}
			}
			BigDecimal reward = BigDecimal.ZERO;
			// The reward is the sum of the user's usable gifts only.
			for (StandInServer.Gift g : s.usableGifts(u)) reward = reward.add(g.amount);
			Map<String, Object> a = new LinkedHashMap<>();
			a.put("total", money(StandInServer.total(u)));
			a.put("available", money(u.balance));
			a.put("freeze", money(u.frozen));
			a.put("jhd_current_amount", money(u.hdbTotal));
			a.put("jhd_current_invest", money(BigDecimal.ZERO));
			a.put("integral", String.valueOf(u.points));
			a.put("interest_all", money(u.pendingProfit.add(u.allProfit)));
			a.put("interest_all_repaid", money(u.allProfit));
			// The HaiDaiBao investment figures and the activity reward are always zero here.
			for (String k : new String[]{"jhd_pending_interest", "jhd_pending_capital", "jhd_repaid_interest",
					"jhd_repaid_capital", "jhd_capital_all", "jhd_interest_all", "activity_reward"}) {
				a.put(k, money(BigDecimal.ZERO));
			}
			a.put("jade_pending_interest", money(u.pendingProfit));
			a.put("jade_pending_capital", money(u.pendingCapital));
			a.put("jade_repaid_interest", money(u.allProfit));
			a.put("jade_repaid_capital", money(capitalBack));
			a.put("jade_capital_all", money(capitalAll));
			a.put("jade_interest_all", money(u.pendingProfit.add(u.allProfit)));
			a.put("jade_pending_amount", money(u.pendingCapital.add(u.pendingProfit)));
			a.put("available_reward", two(reward));
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("asset_info", a);
			return ok(r);
		});

		// ---- records -------------------------------------------------------------------------

		// The money log, filtered by type (style, "0": all) and by the last days (date, "0": all).
		s.on("/accountLogList", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			String style = req.p("style", "0");
			int days = req.i("date", 0);
			// Lower bound in seconds: date 7 gives now − 604800, and 0 lets every log through.
			long from = days > 0 ? now() - days * 86400L : 0;
			Set<String> types = new LinkedHashSet<>();
			List<Map<String, Object>> list = new ArrayList<>();
			BigDecimal in = BigDecimal.ZERO;
			BigDecimal out = BigDecimal.ZERO;
			for (StandInServer.MoneyLog log : s.moneyLogs) {
				if (log.userId != u.id) continue;
				// Types are collected before filtering, so the type options list every type the
				// user has, in first-seen order, even while one is selected.
				types.add(log.type);
				// Because && binds before ||, a log is skipped when a chosen style does not match
				// or when it is older than from.
				if (!"0".equals(style) && !style.equals(log.type) || log.time < from) continue;
				// The sums cover only logs that pass the filter; zero and negative amounts go to
				// out as their absolute value, so +100 and −30 give 100 in and 30 out.
				if (log.amount.signum() > 0) in = in.add(log.amount);
				else out = out.add(log.amount.negate());
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("style", log.type);
				m.put("create_at", dateTime(log.time));
				// Only positive amounts get a leading +.
				m.put("amount", (log.amount.signum() > 0 ? "+" : "") + two(log.amount));
				m.put("account_avail", two(log.balanceAfter));
				// Reversed, so the last logged entry comes first.
				list.add(0, m);
			}
			List<Map<String, Object>> styles = new ArrayList<>();
			styles.add(option("0", "全部类型"));
			for (String t : types) styles.add(option(t, t));
			List<Map<String, Object>> dates = new ArrayList<>();
			// The day values offered here are the ones the date parameter takes.
			dates.add(option("0", "全部时间"));
			dates.add(option("7", "最近7天"));
			dates.add(option("30", "最近1个月"));
			dates.add(option("90", "最近3个月"));
			Map<String, Object> r = page(list, req.i("page", 1), PAGE_SIZE);
			r.put("styles", styles);
			r.put("date", dates);
			r.put("sumIn", "￥" + two(in));
			r.put("sumOut", "￥" + two(out));
			return ok(r);
		});
		// What the user's jade investments pay back (profit less the platform's share): one line
		// per month for monthly profit, one at the end of the term otherwise.
		s.on("/myreceive", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			long now = now();
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Investment inv : s.investments) {
				if (inv.userId != u.id) continue;
				// A period under 1 counts as one month, so every investment gives at least one
				// line.
				int months = Math.max(1, inv.period);
				BigDecimal apr = inv.apr == null ? BigDecimal.ZERO : inv.apr;
				// Total profit for the whole term, using the project's fee rate.
				BigDecimal profit = InvestRoutes.profit(inv.amount, apr, InvestRoutes.feeRate(s, inv.jadeId), months);
				boolean monthly = TransferRoutes.MONTHLY.equals(inv.repayType);
				int lines = monthly ? months : 1;
				for (int i = 1; i <= lines; i++) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(inv.time * 1000);
					// A monthly line falls i months after purchase; otherwise the single line
					// falls the whole term after it.
					c.add(Calendar.MONTH, monthly ? i : months);
					// Monthly shares are cut to cents, rounding down, and the capital is added to
					// the last line. For example, 10000 over 3 months with a profit of 100.00
					// gives 33.33, 33.33 and 10033.33.
					BigDecimal amount = monthly ? profit.divide(BigDecimal.valueOf(months), 2, RoundingMode.DOWN) : profit;
					if (i == lines) amount = amount.add(inv.amount);
					// A line is done once its planned time has passed, or at once when the
					// investment has exited.
					boolean done = "exited".equals(inv.status) || c.getTimeInMillis() / 1000 <= now;
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("title", inv.title);
					m.put("plan_time", date(c.getTimeInMillis() / 1000));
					m.put("period", i + "/" + lines);
					m.put("amount", two(amount));
					m.put("status", done ? "已完成" : "代销中");
					// Any status beginning with transfer marks the line as a debt.
					m.put("is_debt", inv.status.startsWith("transfer") ? "1" : "0");
					list.add(m);
				}
			}
			return ok(page(list, req.i("page", 1), PAGE_SIZE));
		});
		// The purchases of one jade project (id), or the user's own when no project is given.
		s.on("/BuyRecordList", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			int jadeId = req.i("id", 0);
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Investment inv : s.investments) {
				// With an id above 0 this lists every buyer of that project, with names masked;
				// otherwise it lists the user's own purchases in all projects.
				if (jadeId > 0 ? inv.jadeId != jadeId : inv.userId != u.id) continue;
				StandInServer.User buyer = s.userById(inv.userId);
				Map<String, Object> m = new LinkedHashMap<>();
				// A buyer who cannot be found shows an empty name.
				m.put("username", mask(buyer == null ? "" : buyer.username));
				m.put("create_time", String.valueOf(inv.time));
				m.put("create_date", date(inv.time));
				m.put("create_at", dateTime(inv.time));
				m.put("stock", String.valueOf(inv.num));
				m.put("amount", two(inv.amount));
				m.put("turnover", two(inv.amount));
				list.add(0, m);
			}
			return ok(page(list, req.i("page", 1), PAGE_SIZE));
		});

		// ---- invitations ---------------------------------------------------------------------

		s.on("/InviteFriendsPic", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("friendTitle", invite.get("friendTitle").getAsString());
			r.put("title", invite.get("title").getAsString());
			r.put("content", invite.get("content").getAsString());
			r.put("image", s.base() + "/img/" + invite.get("image").getAsString());
			r.put("referrer_url", referrerUrl(s, u));
			return ok(r);
		});
		s.on("/rewardInfo", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			List<Map<String, Object>> invited = invited(s, u, invite);
			BigDecimal cash = BigDecimal.ZERO;
			BigDecimal gift = BigDecimal.ZERO;
			int buyers = 0;
			for (Map<String, Object> m : invited) {
				// These are the strings invited() built. reward_cash is "0.00" until the invitee
				// has bought, so a positive value counts a buyer.
				BigDecimal c = new BigDecimal((String) m.get("reward_cash"));
				if (c.signum() > 0) buyers++;
				cash = cash.add(c);
				// The gift reward is counted for every invitee, buyer or not.
				gift = gift.add(new BigDecimal((String) m.get("reward_gift")));
			}
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("qrcode_url", s.base() + "/img/qrcode-" + u.id + ".png");
			r.put("referrer_url", referrerUrl(s, u));
			r.put("rewordAvail", two(cash));
			r.put("rewordGift", two(gift));
			r.put("invite_num", String.valueOf(invited.size()));
			r.put("invite_buy_num", String.valueOf(buyers));
			r.put("rule_content", invite.get("rule_content").getAsString());
			return ok(r);
		});
		s.on("/InviteRecord", req -> {
			if (req.user == null) return notLoggedIn();
			List<Map<String, Object>> invited = invited(s, req.user, invite);
			return ok(page(invited, req.i("page", 1), PAGE_SIZE));
		});

		// ---- auto-buy of jade projects ------------------------------------------------------

		s.on("/myAutojade", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			State st = state(states, u, vip);
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("amount_avail", money(u.balance));
			// The same configured lists give the choices for both ends of each range.
			r.put("auto_invest_interest_start", auto.get("interest"));
			r.put("auto_invest_interest_end", auto.get("interest"));
			r.put("auto_invest_cycle_start", auto.get("cycle"));
			r.put("auto_invest_cycle_end", auto.get("cycle"));
			r.put("auto_repay_type", auto.get("repay"));
			r.put("bottom_amount", st.bottom);
			r.put("buyinfo_url", s.base() + "/autojade/info");
			r.put("description", auto.get("description").getAsString());
			r.put("interest_start", st.interestStart);
			r.put("interest_end", st.interestEnd);
			r.put("cycle_start", st.cycleStart);
			r.put("cycle_end", st.cycleEnd);
			r.put("jade_repay_type", st.repay);
			r.put("is_on", u.autoJade ? "1" : "0");
			return ok(r);
		});
		s.on("/setAutojade", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			Object refused = tradePasswordRefusal(u, req.p("AutoJadeForm[trade_password]"), 403, 402);
			if (refused != null) return refused;
			State st = state(states, u, vip);
			// Anything but "1" turns auto-buy off and keeps the saved settings as they are.
			if (!"1".equals(req.p("AutoJadeForm[is_on]"))) {
				u.autoJade = false;
				return ok();
			}
			BigDecimal bottom = req.money("AutoJadeForm[bottom_amount]");
			// A bottom of zero is allowed; a missing or negative one is not.
			if (bottom == null || bottom.signum() < 0) return err(404, "请输入正确的保底金额");
			// A missing field reads as -1, which fails has() unless -1 is a configured k.
			int is = req.i("AutoJadeForm[interest_start]", -1), ie = req.i("AutoJadeForm[interest_end]", -1);
			int cs = req.i("AutoJadeForm[cycle_start]", -1), ce = req.i("AutoJadeForm[cycle_end]", -1);
			// Both ends must be configured keys with start ≤ end: with keys 8, 10 and 12, 8..12 is
			// accepted and 12..8 is refused.
			if (!has(auto, "interest", is) || !has(auto, "interest", ie) || is > ie) {
				return err(405, "预期年利润范围有误");
			}
			if (!has(auto, "cycle", cs) || !has(auto, "cycle", ce) || cs > ce) return err(406, "代销周期范围有误");
			if (!has(auto, "repay", req.i("AutoJadeForm[jade_repay_type]", -1))) return err(407, "请选择付息方式");
			// Settings are written only after every check passes, so a refused request leaves the
			// earlier ones in place.
			u.autoJade = true;
			st.bottom = bottom.toPlainString();
			st.interestStart = String.valueOf(is);
			st.interestEnd = String.valueOf(ie);
			st.cycleStart = String.valueOf(cs);
			st.cycleEnd = String.valueOf(ce);
			// The repay type is checked as a number but saved as the string sent.
			st.repay = req.p("AutoJadeForm[jade_repay_type]");
			return ok();
		});
	}

	static State state(Map<Integer, State> states, StandInServer.User u, JsonObject vip) {
		// Made once per user id; the pool starts at the configured red_bag, read at that moment.
		return states.computeIfAbsent(u.id, k -> {
			State st = new State();
			st.redBag = vip.get("red_bag").getAsBigDecimal();
			return st;
		});
	}

	/** Starts the daily counters afresh on a new day. */
	static void today(State st) {
		// st.day starts null, so the first call always sets it.
		String today = LocalDate.now().toString();
		if (!today.equals(st.day)) {
			st.day = today;
			st.inToday = BigDecimal.ZERO;
			st.outsToday = 0;
		}
	}

	/** Logs what changed the user's points or level since they were last seen. */
	static synchronized void observe(State st, StandInServer.User u, JsonObject d) {
		// Being static synchronized, this locks the class, the same lock /vipGoodsconvert holds,
		// so a diff never runs in the middle of an exchange.
		int before = Math.max(st.points, 0);
		// With 120 last seen and 100 now, this logs a use of −20.
		if (u.points != before) {
			st.pointsLog.add(0, pointsLine(u.points > before ? "获得积分" : "使用积分", u.points - before,
					now()));
		}
		st.points = u.points;
		if (st.level != u.vipLevel) {
			int from = Math.max(st.level, 0);
			Map<String, Object> m = new LinkedHashMap<>();
			// On a first sighting the entry is dated at registration; later entries are dated now.
			m.put("create_at", dateTime(st.level < 0 ? u.created : now()));
			m.put("from_level", String.valueOf(from));
			m.put("to_level", String.valueOf(u.vipLevel));
			m.put("level_nickname", levelName(d, u.vipLevel));
			// The registration remark is used only for a first sighting at level 0; every other
			// case names the old and the new level.
			m.put("remark", st.level < 0 && u.vipLevel == 0 ? "注册成为" + levelName(d, 0)
					: "会员等级由" + levelName(d, from) + "调整为" + levelName(d, u.vipLevel));
			st.vipLog.add(0, m);
			st.level = u.vipLevel;
		}
	}

	static String levelName(JsonObject d, int level) {
		JsonArray names = d.getAsJsonArray("levels");
		// Clamps the level into the list, so a level below 0 gives the first name and one past the
		// end gives the last.
		return names.get(Math.max(0, Math.min(level, names.size() - 1))).getAsString();
	}

	/** The users this one invited, in the shape InviteRecordDetail reads. */
	static List<Map<String, Object>> invited(StandInServer s, StandInServer.User u, JsonObject invite) {
		// Copies the users and sorts them by id, highest first.
		List<StandInServer.User> users = new ArrayList<>(s.users.values());
		users.sort((a, b) -> Integer.compare(b.id, a.id));
		List<Map<String, Object>> list = new ArrayList<>();
		for (StandInServer.User x : users) {
			// Only users who name this one as their referee are listed.
			if (x.refereeId != u.id) continue;
			boolean bought = false;
			for (StandInServer.Investment inv : s.investments) {
				// One investment of any status is enough to count as bought.
				if (inv.userId == x.id) bought = true;
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("username", mask(x.username));
			m.put("create_at", dateTime(x.created));
			m.put("reward_cash", bought ? invite.get("reward_cash").getAsString() : "0.00");
			m.put("reward_gift", invite.get("reward_gift").getAsString());
			list.add(m);
		}
		return list;
	}

	static String referrerUrl(StandInServer s, StandInServer.User u) {
		// The link carries the user's phone as the referrer.
		return s.base() + "/register?referrer=" + u.phone;
	}

	static boolean has(JsonObject auto, String list, int k) {
		for (JsonElement e : auto.getAsJsonArray(list)) {
			// True when any entry of the named array has a k equal to the number given.
			if (e.getAsJsonObject().get("k").getAsInt() == k) return true;
		}
		return false;
	}

	static Map<String, Object> okAmount(BigDecimal amount, String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("amount", two(amount));
		// msg goes into the map ok() returns, beside the payload.
		Map<String, Object> m = ok(r);
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> hdbLine(String style, BigDecimal amount) {
		// The time is read once in milliseconds; date() gets seconds, and the time of day is
		// formatted here as HH:mm:ss.
		long now = System.currentTimeMillis();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("style", style);
		m.put("amount", two(amount));
		m.put("create_at_date", date(now / 1000));
		m.put("create_at_his", new SimpleDateFormat("HH:mm:ss").format(new Date(now)));
		return m;
	}

	static Map<String, Object> pointsLine(String style, int amount, long time) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("style", style);
		// Only positive amounts get a +; a negative keeps its own minus, and zero shows as 0.
		m.put("amount", (amount > 0 ? "+" : "") + amount);
		m.put("create_at", dateTime(time));
		return m;
	}

	/** A user name as others may see it: a phone number keeps its first 3 and last 4 digits. */
	static String mask(String name) {
		// Eleven characters or more keep the first 3 and last 4: 12345678901 becomes 123****8901.
		if (name.length() >= 11) return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
		// A shorter name keeps only its first character (alice becomes a***); an empty name stays
		// empty.
		return name.isEmpty() ? name : name.charAt(0) + "***";
	}
}
