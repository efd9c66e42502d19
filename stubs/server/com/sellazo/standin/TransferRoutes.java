/*
 * Part of the platform server stand-in (see StandInServer): the transfer market and "my jades".
 * A holding is a StandInServer.Investment (shares of a jade project). Its owner may put shares of
 * a holding paid monthly on the market (a transfer, at a discount of 0-5% and a fee of 1% on what
 * it sells for); other users buy shares of it (a deal: balance moves from buyer to seller, the
 * shares become a new holding of the buyer). A holding paid at the end may be left early (an exit:
 * capital plus the profit at the exit rate for the days held, less a service fee on that profit).
 * The market starts with the listings of the "transfer" block of standin-data.json.
 */
package com.sellazo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sellazo.standin.StandInServer.Investment;
import com.sellazo.standin.StandInServer.Req;
import com.sellazo.standin.StandInServer.User;

import static com.sellazo.standin.StandInServer.dateTime;
import static com.sellazo.standin.StandInServer.now;
import static com.sellazo.standin.StandInServer.option;
import static com.sellazo.standin.StandInServer.tradePasswordRefusal;
import static com.sellazo.standin.StandInServer.two;

final class TransferRoutes {
	static final int PAGE_SIZE = 10;
	static final String MONTHLY = "按月付利润";
	/** Fee on the amount a transfer sells for, in percent. */
	static final BigDecimal FEE_RATE = new BigDecimal("1");
	/** Largest discount a seller may give, in percent. */
	static final BigDecimal MAX_DISCOUNT = new BigDecimal("5");
	/** Part of an exit's profit kept as the service fee. */
	static final BigDecimal EXIT_FEE_RATE = new BigDecimal("0.1");
	/** Exit rate: from these days held on, this part of the holding's rate is paid. */
	static final int[] TIER_DAYS = {0, 30, 90};
	static final BigDecimal[] TIER_PART = {new BigDecimal("0.6"), new BigDecimal("0.8"), new BigDecimal("0.9")};
	static final int EXITS_PER_DAY = 3;
	static final BigDecimal EXIT_AMOUNT_PER_DAY = new BigDecimal("1000000");
	static final BigDecimal HUNDRED = new BigDecimal("100");
	/** The status filter of my jades: its keys are the indexes. */
	static final String[] STATUSES = {"全部", "代销中", "已完成", "已转让", "已退出"};

	/** Shares of a holding on the market. */
	static class Debt {
		int id;
		int sellerId;
		Investment holding;
		int stock;
		int sold;
		BigDecimal discount;
		BigDecimal debtPrice;
		long time = now();
	}

	/** A purchase of shares of a transfer. */
	static class Deal {
		int id;
		Debt debt;
		int buyerId;
		int stock;
		BigDecimal turnover;
		BigDecimal fee;
		long time = now();
	}

	/** Shares of a holding left early. */
	static class Exit {
		int id;
		int userId;
		Investment holding;
		int num;
		BigDecimal capital;
		BigDecimal interest;
		BigDecimal fee;
		BigDecimal amount;
		BigDecimal apr;
		long time = now();
	}

	private final StandInServer s;
	private final List<Debt> debts = new CopyOnWriteArrayList<>();
	private final List<Deal> deals = new CopyOnWriteArrayList<>();
	private final List<Exit> exits = new CopyOnWriteArrayList<>();
	/** Price of one share and shares first held, per holding (kept when shares leave it). */
	private final Map<Integer, BigDecimal> prices = new ConcurrentHashMap<>();
	private final Map<Integer, Integer> firstNum = new ConcurrentHashMap<>();

	private TransferRoutes(StandInServer s) {
		this.s = s;
	}

	static void register(StandInServer s) {
		TransferRoutes t = new TransferRoutes(s);
		t.seed();
		// ---- the market ----
		s.on("/debtJadeList", t::market);
		s.on("/DebtJadeInfo", req -> {
			Debt d = t.debt(req.p("id"));
			return d == null ? StandInServer.err(404, "转让不存在") : StandInServer.ok(t.debtInfo(d, req.user));
		});
		s.on("/debtJadeInvestList", req -> {
			Debt d = t.debt(req.p("id"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Deal x : t.deals) {
				if (x.debt == d) list.add(0, t.dealRow(x, s.maskedName(x.buyerId)));
			}
			return StandInServer.ok(StandInServer.page(list, req.i("page", 1), PAGE_SIZE));
		});
		s.on("/debtJadeInvestInfo", req -> req.user == null ? StandInServer.notLoggedIn() : t.buyInfo(req));
		s.on("/debtJadeInvest", req -> req.user == null ? StandInServer.notLoggedIn() : t.buy(req));
		s.on("/MyDebtJadeInvestList", req -> req.user == null ? StandInServer.notLoggedIn() : t.myBought(req));
		// ---- my jades ----
		// Shared with the jade projects' "my investments" lists (InvestRoutes), which send no date.
		StandInServer.Route investList = s.route("/jadeInvestList");
		s.on("/jadeInvestList", req -> req.p("date") == null && investList != null ? investList.handle(req)
				: req.user == null ? StandInServer.notLoggedIn() : t.holdings(req));
		s.on("/jadeInvestListInfo", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Investment h = t.holding(req);
			return h == null ? StandInServer.err(404, "记录不存在") : StandInServer.ok(t.holdingInfo(h));
		});
		s.on("/myreceiveJade", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Investment h = t.holding(req);
			return h == null ? StandInServer.err(404, "记录不存在") : t.plan(h, req.i("page", 1));
		});
		// ---- transferring a holding ----
		s.on("/DebtJadeApply", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Investment h = t.holding(req);
			if (h == null || !MONTHLY.equals(h.repayType)) return StandInServer.err(404, "该记录不能转让");
			return StandInServer.ok(t.apply(h));
		});
		s.on("/DebtJadeApplyCalc", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Investment h = t.holding(req);
			if (h == null) return StandInServer.err(404, "记录不存在");
			int num = req.i("num", 0);
			BigDecimal discount = req.money("discount_rate");
			String refused = t.refuseTransfer(h, num, discount);
			return refused != null ? StandInServer.err(405, refused) : StandInServer.ok(t.calc(h, num, discount));
		});
		s.on("/DebtJadeCreate", req -> req.user == null ? StandInServer.notLoggedIn()
				: t.create(req, t.holding(req), req.p("trade_password"), req.i("stock", 0), req.money("discount_rate"), null));
		s.on("/Transferdebtconfirm", req -> req.user == null ? StandInServer.notLoggedIn() : t.confirm(req));
		s.on("/MyDebtJadeList", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Debt d : t.debts) {
				if (d.sellerId == req.user.id) list.add(0, t.myDebtRow(d));
			}
			return StandInServer.ok(StandInServer.page(list, req.i("page", 1), PAGE_SIZE));
		});
		s.on("/MyDebtJadeDetail", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Debt d = t.debt(req.p("id"));
			if (d == null || d.sellerId != req.user.id) return StandInServer.err(404, "转让不存在");
			return StandInServer.ok(t.myDebtDetail(d));
		});
		// Deals of my transfers (one transfer, or all of them when the id is not one), deals I
		// bought, and the transfers of one of my holdings.
		s.on("/MyDebtJadeInfo", req -> req.user == null ? StandInServer.notLoggedIn() : t.dealRecords(req, true));
		s.on("/MyInvestDebtJadeInfo", req -> req.user == null ? StandInServer.notLoggedIn() : t.dealRecords(req, false));
		s.on("/MyInvestDebtJadeList", req -> req.user == null ? StandInServer.notLoggedIn() : t.transfersOf(req));
		// ---- leaving a holding early ----
		s.on("/jadeBackInfo", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Investment h = t.holding(req);
			return h == null ? StandInServer.err(404, "记录不存在") : StandInServer.ok(t.exitInfo(h));
		});
		s.on("/jadeBack", req -> req.user == null ? StandInServer.notLoggedIn() : t.exit(req));
		s.on("/jadeBackList", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			Investment h = t.holding(req);
			return t.exitRecords(req.user, h == null ? -1 : h.id, req.i("page", 1));
		});
		s.on("/SignoutList", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			List<Map<String, Object>> list = new ArrayList<>();
			for (Exit e : t.exits) {
				if (e.userId == req.user.id) list.add(0, t.exitRow(e));
			}
			return StandInServer.ok(StandInServer.page(list, req.i("page", 1), PAGE_SIZE));
		});
	}

	// ---- the market -------------------------------------------------------------------------

	private Object market(Req req) {
		List<Debt> list = new ArrayList<>();
		for (Debt d : debts) {
			if (d.stock > 0) list.add(d);
		}
		String sort = req.p("sort", "starttime");
		Comparator<Debt> order;
		if (sort.equals("discount_rate")) {
			order = Comparator.comparing((Debt d) -> d.discount).reversed();
		} else if (sort.equals("remaining_days")) {
			order = Comparator.comparingLong(d -> daysLeft(d.holding));
		} else {
			order = Comparator.comparingLong((Debt d) -> d.time).thenComparingInt(d -> d.id).reversed();
		}
		list.sort(order);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Debt d : list) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", String.valueOf(d.id));
			m.put("title", d.holding.title);
			m.put("amount", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock))));
			m.put("available", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock - d.sold))));
			m.put("days_to_repay", daysLeft(d.holding) + "天");
			m.put("discount_rate", plain(d.discount) + "%");
			m.put("jade_apr", plain(d.holding.apr));
			m.put("pending_apr", two(buyerApr(d.holding, d.debtPrice)) + "%");
			m.put("percent", String.valueOf(d.sold * 100 / d.stock));
			rows.add(m);
		}
		return StandInServer.ok(StandInServer.page(rows, req.i("page", 1), PAGE_SIZE));
	}

	private Map<String, Object> debtInfo(Debt d, User user) {
		Map<String, Object> m = new LinkedHashMap<>();
		Investment h = d.holding;
		m.put("id", String.valueOf(d.id));
		m.put("title", h.title);
		m.put("amount", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock))));
		m.put("available", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock - d.sold))));
		m.put("price", two(price(h)));
		m.put("debt_price", two(d.debtPrice));
		m.put("discount_rate", plain(d.discount));
		m.put("jade_apr", plain(h.apr));
		m.put("pending_apr", two(buyerApr(h, d.debtPrice)) + "%");
		m.put("percent", String.valueOf(d.sold * 100 / d.stock));
		m.put("days_to_repay", daysLeft(h));
		m.put("repay_time", date(expiry(h)));
		boolean open = d.sold < d.stock && (user == null || user.id != d.sellerId);
		m.put("enable_buy", open ? "1" : "0");
		return m;
	}

	private Object buyInfo(Req req) {
		Debt d = debt(req.p("id"));
		if (d == null) return StandInServer.err(404, "转让不存在");
		int left = d.stock - d.sold;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(d.id));
		m.put("amount_avail", two(req.user.balance));
		m.put("available", two(d.debtPrice.multiply(BigDecimal.valueOf(left))));
		m.put("avail_num", String.valueOf(left));
		m.put("user_avail_num", String.valueOf(left));
		m.put("debt_price", two(d.debtPrice));
		m.put("per_need_amount", two(d.debtPrice));
		// What one share brings the buyer: its capital and the profit still to come.
		m.put("per_profile", two(price(d.holding).add(pendingInterest(d.holding))));
		m.put("agreement_url", s.base() + "/agreement/transfer");
		return StandInServer.ok(m);
	}

	private synchronized Object buy(Req req) {
		Debt d = debt(req.p("DebtJadeProject[id]"));
		if (d == null || d.sold >= d.stock) return StandInServer.err(404, "该转让已结束");
		int num = req.i("DebtJadeProject[num]", 0);
		if (num < 1) return StandInServer.err(405, "购买份额不能小于1份");
		if (num > d.stock - d.sold) return StandInServer.err(406, "可购份额不足");
		if (d.sellerId == req.user.id) return StandInServer.err(407, "不能购买自己转让的份额");
		Object refused = tradePasswordRefusal(req.user, req.p("DebtJadeProject[password]"), 408, 408);
		if (refused != null) return refused;
		BigDecimal cost = d.debtPrice.multiply(BigDecimal.valueOf(num));
		if (req.user.balance.compareTo(cost) < 0) return StandInServer.err(409, "可用余额不足，请先充值");
		Investment from = d.holding;
		Deal deal = new Deal();
		deal.id = s.nextId();
		deal.debt = d;
		deal.buyerId = req.user.id;
		deal.stock = num;
		deal.turnover = cost;
		deal.fee = fee(cost);
		deals.add(deal);
		s.move(req.user, cost.negate(), "购买转让", from.title);
		User seller = s.userById(d.sellerId);
		if (seller != null) s.move(seller, cost.subtract(deal.fee), "转让成交", from.title);
		d.sold += num;
		BigDecimal price = price(from);
		from.num -= num;
		from.amount = price.multiply(BigDecimal.valueOf(from.num));
		from.status = from.num == 0 ? "transferred" : onSale(from) > 0 ? "transferring" : "holding";
		Investment to = new Investment();
		to.id = s.nextId();
		to.userId = req.user.id;
		to.jadeId = from.jadeId;
		to.title = from.title;
		to.apr = from.apr;
		to.period = from.period;
		to.time = from.time;
		to.repayType = from.repayType;
		to.num = num;
		to.amount = price.multiply(BigDecimal.valueOf(num));
		prices.put(to.id, price);
		s.investments.add(to);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("order_amount", two(cost));
		m.put("amount", two(cost));
		m.put("gift_amount", "0.00");
		return StandInServer.ok(m);
	}

	private Object myBought(Req req) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Deal x : deals) {
			if (x.buyerId != req.user.id) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", String.valueOf(x.id));
			m.put("title", x.debt.holding.title);
			m.put("amount", two(x.turnover));
			m.put("repay_time", date(expiry(x.debt.holding)));
			boolean done = daysLeft(x.debt.holding) == 0;
			m.put("jade_status", done ? "2" : "1");
			m.put("status_txt", done ? "已完成" : "持有中");
			list.add(0, m);
		}
		return StandInServer.ok(StandInServer.page(list, req.i("page", 1), PAGE_SIZE));
	}

	// ---- my jades ---------------------------------------------------------------------------

	private Object holdings(Req req) {
		String type = req.p("type", "0");
		String month = req.p("date", "0");
		List<Map<String, Object>> rows = new ArrayList<>();
		List<Map<String, Object>> months = new ArrayList<>();
		months.add(option("0", "全部"));
		BigDecimal pendingCapital = BigDecimal.ZERO;
		BigDecimal pendingInterest = BigDecimal.ZERO;
		BigDecimal repaidCapital = BigDecimal.ZERO;
		BigDecimal repaidInterest = BigDecimal.ZERO;
		for (Investment h : mine(req.user)) {
			BigDecimal n = BigDecimal.valueOf(h.num);
			String status = status(h);
			String ym = expiry(h).toString().substring(0, 7);
			Map<String, Object> option = option(ym, ym.replace("-", "年") + "月");
			if (!months.contains(option)) months.add(option);
			if (status.equals("代销中")) {
				pendingCapital = pendingCapital.add(price(h).multiply(n));
				pendingInterest = pendingInterest.add(pendingInterest(h).multiply(n));
			} else if (status.equals("已完成")) {
				repaidCapital = repaidCapital.add(price(h).multiply(n));
			}
			repaidInterest = repaidInterest.add(totalInterest(h).subtract(pendingInterest(h)).multiply(n));
			if (!type.equals("0") && !statusOf(type).equals(status)) continue;
			if (!month.equals("0") && !month.equals(ym)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", String.valueOf(h.id));
			m.put("title", h.title);
			m.put("amount", two(status.equals("代销中") ? price(h).add(pendingInterest(h)).multiply(n) : BigDecimal.ZERO));
			m.put("period", h.period + "个月");
			m.put("apr", plain(h.apr) + "%");
			m.put("capital", two(price(h).multiply(BigDecimal.valueOf(firstNum(h)))));
			m.put("interest", two(totalInterest(h).multiply(n)));
			m.put("expiredate", date(expiry(h)));
			m.put("is_buyback", buyback(h) ? 1 : 0);
			m.put("status", status);
			m.put("repay_type", h.repayType);
			rows.add(0, m);
		}
		for (Exit e : exits) {
			if (e.userId != req.user.id) continue;
			repaidCapital = repaidCapital.add(e.capital);
			repaidInterest = repaidInterest.add(e.interest);
		}
		for (Deal x : deals) {
			if (x.debt.sellerId == req.user.id) repaidCapital = repaidCapital.add(x.turnover.subtract(x.fee));
		}
		Map<String, Object> result = StandInServer.page(rows, req.i("page", 1), PAGE_SIZE);
		List<Map<String, Object>> types = new ArrayList<>();
		for (int i = 0; i < STATUSES.length; i++) types.add(option(String.valueOf(i), STATUSES[i]));
		result.put("type", types);
		result.put("date", months);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("pending_capital", "￥" + two(pendingCapital));
		info.put("pending_interest", "￥" + two(pendingInterest));
		info.put("repaid_capital", "￥" + two(repaidCapital));
		info.put("repaid_interest", "￥" + two(repaidInterest));
		result.put("accountinfo", info);
		return StandInServer.ok(result);
	}

	private static String statusOf(String type) {
		for (int i = 1; i < STATUSES.length; i++) {
			if (type.equals(String.valueOf(i))) return STATUSES[i];
		}
		return "";
	}

	private Map<String, Object> holdingInfo(Investment h) {
		BigDecimal n = BigDecimal.valueOf(h.num);
		String status = status(h);
		boolean active = status.equals("代销中");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", h.id);
		m.put("jade_invest_id", String.valueOf(h.id));
		m.put("title", h.title);
		m.put("apr", plain(h.apr) + "%");
		m.put("period", h.period + "个月");
		m.put("valid_time", dateTime(h.time));
		m.put("price", two(price(h)));
		m.put("fee_rate", plain(EXIT_FEE_RATE.multiply(HUNDRED)) + "%");
		m.put("status", status);
		m.put("num", String.valueOf(firstNum(h)));
		m.put("amount", two(price(h).multiply(BigDecimal.valueOf(firstNum(h)))));
		m.put("capital", two(price(h).multiply(BigDecimal.valueOf(firstNum(h)))));
		m.put("interest", two(totalInterest(h).multiply(n)));
		m.put("expiredate", date(expiry(h)));
		m.put("pending_num", String.valueOf(h.num));
		m.put("pending_capital", two(active ? price(h).multiply(n) : BigDecimal.ZERO));
		m.put("pending_amount", two(active ? price(h).add(pendingInterest(h)).multiply(n) : BigDecimal.ZERO));
		m.put("max_per_num", String.valueOf(h.num));
		m.put("is_buyback", buyback(h) ? 1 : 0);
		m.put("buyback_msg", MONTHLY.equals(h.repayType) ? "按月付利润的项目不支持提前退出" : "暂无可退出的份额");
		boolean exited = false;
		for (Exit e : exits) {
			exited |= e.holding == h;
		}
		m.put("is_buyback_log", exited ? 1 : 0);
		m.put("enable_debt", active && MONTHLY.equals(h.repayType) && h.num - onSale(h) > 0 ? "1" : "0");
		m.put("repay_type", h.repayType);
		m.put("agreement_url", s.base() + "/agreement/jade");
		return m;
	}

	/** The payment plan of a holding: each month's profit (and the capital at the end). */
	private Object plan(Investment h, int page) {
		List<Map<String, Object>> list = new ArrayList<>();
		BigDecimal n = BigDecimal.valueOf(h.num);
		BigDecimal repaid = BigDecimal.ZERO;
		BigDecimal pending = BigDecimal.ZERO;
		boolean monthly = MONTHLY.equals(h.repayType);
		int periods = monthly ? h.period : 1;
		for (int k = 1; k <= periods; k++) {
			LocalDate day = monthly ? start(h).plusMonths(k) : expiry(h);
			BigDecimal interest = monthly ? totalInterest(h).divide(BigDecimal.valueOf(h.period), 2, RoundingMode.HALF_UP) : totalInterest(h);
			if (k == periods) interest = totalInterest(h).subtract(interest.multiply(BigDecimal.valueOf(periods - 1)));
			interest = interest.multiply(n);
			BigDecimal amount = k == periods ? interest.add(price(h).multiply(n)) : interest;
			boolean paid = !day.isAfter(LocalDate.now());
			if (paid) repaid = repaid.add(interest);
			else pending = pending.add(interest);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("title", h.title);
			m.put("period", k + "/" + periods);
			m.put("plan_time", date(day));
			m.put("amount", two(amount));
			m.put("interest", two(interest));
			m.put("status", paid ? "已完成" : "待收");
			m.put("is_debt", "0");
			list.add(m);
		}
		Map<String, Object> result = StandInServer.page(list, page, PAGE_SIZE);
		Map<String, Object> stats = new LinkedHashMap<>();
		stats.put("repaid_interest", two(repaid));
		stats.put("pending_interest", two(pending));
		result.put("stats", stats);
		return StandInServer.ok(result);
	}

	// ---- transferring a holding -------------------------------------------------------------

	private Map<String, Object> apply(Investment h) {
		Map<String, Object> m = calc(h, 1, BigDecimal.ZERO);
		int avail = h.num - onSale(h);
		m.put("jade_invest_id", String.valueOf(h.id));
		m.put("user_avail_count", String.valueOf(avail));
		m.put("user_avail_amount", two(price(h).multiply(BigDecimal.valueOf(avail))));
		m.put("per_back_interest", two(pendingInterest(h)));
		m.put("debt_off_rate_min", "0");
		m.put("debt_off_rate_max", plain(MAX_DISCOUNT));
		m.put("pure_apr", buyerApr(h, price(h)).doubleValue());
		m.put("fee_rate", plain(FEE_RATE));
		m.put("auto_is_on", s.userById(h.userId).autoJade ? "1" : "0");
		m.put("rule_url", s.base() + "/agreement/transfer-rule");
		m.put("agreement_url", s.base() + "/agreement/transfer");
		return m;
	}

	/** What num shares at the discount sell for: price, amount, fee, what the seller receives. */
	private Map<String, Object> calc(Investment h, int num, BigDecimal discount) {
		BigDecimal debtPrice = debtPrice(h, discount);
		BigDecimal amount = debtPrice.multiply(BigDecimal.valueOf(num));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("per_need_amount", two(debtPrice));
		m.put("amount", two(amount));
		m.put("fee", two(fee(amount)));
		m.put("real_receive", two(amount.subtract(fee(amount))));
		m.put("capital", two(price(h).multiply(BigDecimal.valueOf(num))));
		m.put("pure_apr", two(buyerApr(h, debtPrice)));
		return m;
	}

	private String refuseTransfer(Investment h, int num, BigDecimal discount) {
		if (!MONTHLY.equals(h.repayType) || !status(h).equals("代销中")) return "该记录不能转让";
		if (num < 1 || num > h.num - onSale(h)) return "转让份额应在1到" + (h.num - onSale(h)) + "份之间";
		if (discount == null || discount.signum() < 0 || discount.compareTo(MAX_DISCOUNT) > 0) {
			return "折让比例应在0%-" + plain(MAX_DISCOUNT) + "%之间";
		}
		return null;
	}

	/** Puts num shares on the market at the discount (or, when given, at the price of one share). */
	private synchronized Object create(Req req, Investment h, String password, int num, BigDecimal discount, BigDecimal each) {
		if (h == null) return StandInServer.err(404, "记录不存在");
		Object refused = tradePasswordRefusal(req.user, password, 405, 405);
		if (refused != null) return refused;
		String cannot = refuseTransfer(h, num, discount);
		if (cannot != null) return StandInServer.err(405, cannot);
		Debt d = new Debt();
		d.id = s.nextId();
		d.sellerId = h.userId;
		d.holding = h;
		d.stock = num;
		d.discount = discount;
		d.debtPrice = each != null ? each : debtPrice(h, discount);
		debts.add(d);
		h.status = "transferring";
		return StandInServer.ok();
	}

	/** The older transfer form: the price of one share instead of a discount. */
	private Object confirm(Req req) {
		Investment h = find(req.user, req.p("iid"));
		BigDecimal each = req.money("DebtBorrowForm[amount]");
		if (h == null) return StandInServer.err(404, "记录不存在");
		if (each == null || each.signum() <= 0) return StandInServer.err(405, "转让价格不正确");
		BigDecimal discount = BigDecimal.ONE.subtract(each.divide(price(h), 6, RoundingMode.HALF_UP)).multiply(HUNDRED);
		return create(req, h, req.p("DebtBorrowForm[trade_password]"), req.i("DebtBorrowForm[quantity]", 0), discount,
				each.setScale(2, RoundingMode.HALF_UP));
	}

	private Map<String, Object> myDebtRow(Debt d) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(d.id));
		m.put("title", d.holding.title);
		m.put("create_at", time(d.time));
		m.put("real_receive_amount", two(sum(d, false).subtract(sum(d, true))));
		m.put("status", d.sold < d.stock ? "1" : "2");
		m.put("status_txt", d.sold < d.stock ? "转让中" : "已完成");
		return m;
	}

	private Map<String, Object> myDebtDetail(Debt d) {
		Investment h = d.holding;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(d.id));
		m.put("title", h.title);
		m.put("amount", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock))));
		m.put("num", d.stock);
		m.put("price", two(price(h)));
		m.put("debt_price", two(d.debtPrice));
		m.put("discount_rate", plain(d.discount));
		m.put("jade_apr", plain(h.apr));
		m.put("jade_period", String.valueOf(h.period));
		m.put("repay_time", date(expiry(h)));
		m.put("turnover", two(sum(d, false)));
		m.put("turnover_num", String.valueOf(d.sold));
		m.put("available", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock - d.sold))));
		m.put("available_num", String.valueOf(d.stock - d.sold));
		m.put("fee_rate", plain(FEE_RATE));
		m.put("fee", two(sum(d, true)));
		m.put("real_receive", two(sum(d, false).subtract(sum(d, true))));
		m.put("enable_cancel", d.sold < d.stock ? "1" : "0");
		return m;
	}

	private Object dealRecords(Req req, boolean sold) {
		Debt only = debt(req.p("id"));
		List<Map<String, Object>> list = new ArrayList<>();
		BigDecimal turnover = BigDecimal.ZERO;
		BigDecimal fee = BigDecimal.ZERO;
		for (Deal x : deals) {
			boolean mine = sold ? x.debt.sellerId == req.user.id : x.buyerId == req.user.id;
			if (!mine || only != null && x.debt != only) continue;
			list.add(0, dealRow(x, sold ? s.maskedName(x.buyerId) + " 受让" + x.stock + "份" : s.maskedName(x.debt.sellerId) + " 转让" + x.stock + "份"));
			turnover = turnover.add(x.turnover);
			fee = fee.add(x.fee);
		}
		return withStats(StandInServer.page(list, req.i("page", 1), PAGE_SIZE), turnover, fee);
	}

	private Object transfersOf(Req req) {
		Investment h = find(req.user, req.p("id"));
		List<Map<String, Object>> list = new ArrayList<>();
		BigDecimal turnover = BigDecimal.ZERO;
		BigDecimal fee = BigDecimal.ZERO;
		for (Debt d : debts) {
			if (d.holding != h || h == null) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("amount", two(d.debtPrice.multiply(BigDecimal.valueOf(d.stock))));
			m.put("stock_info", "转让" + d.stock + "份，已成交" + d.sold + "份");
			m.put("turnover", two(sum(d, false)));
			m.put("fee", two(sum(d, true)));
			m.put("real_receive_amount", two(sum(d, false).subtract(sum(d, true))));
			m.put("create_at", time(d.time));
			m.put("status_txt", d.sold < d.stock ? "转让中" : "已完成");
			list.add(0, m);
			turnover = turnover.add(sum(d, false));
			fee = fee.add(sum(d, true));
		}
		return withStats(StandInServer.page(list, req.i("page", 1), PAGE_SIZE), turnover, fee);
	}

	private static Object withStats(Map<String, Object> result, BigDecimal turnover, BigDecimal fee) {
		Map<String, Object> stats = new LinkedHashMap<>();
		stats.put("sum_turnover", two(turnover));
		stats.put("sum_fee", two(fee));
		result.put("stats", stats);
		return StandInServer.ok(result);
	}

	private Map<String, Object> dealRow(Deal x, String who) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("username", who);
		m.put("stock_info", who);
		m.put("stock", x.stock + "份");
		m.put("amount", two(x.turnover));
		m.put("turnover", two(x.turnover));
		m.put("fee", two(x.fee));
		m.put("real_receive_amount", two(x.turnover.subtract(x.fee)));
		m.put("create_at", time(x.time));
		m.put("status_txt", "已成交");
		return m;
	}

	// ---- leaving a holding early ------------------------------------------------------------

	private Map<String, Object> exitInfo(Investment h) {
		int held = (int) ChronoUnit.DAYS.between(start(h), LocalDate.now());
		int tier = 0;
		while (tier + 1 < TIER_DAYS.length && held >= TIER_DAYS[tier + 1]) tier++;
		BigDecimal price = price(h);
		BigDecimal apr = h.apr.multiply(TIER_PART[tier]);
		BigDecimal profit = exitProfit(price, apr, held);
		int avail = buyback(h) ? h.num - onSale(h) : 0;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("agreement_url", s.base() + "/agreement/exit");
		m.put("apr", two(apr));
		m.put("apr_max", two(h.apr.multiply(TIER_PART[TIER_PART.length - 1])));
		m.put("avail_capital", two(price.multiply(BigDecimal.valueOf(avail))));
		m.put("avail_num", avail);
		m.put("amount_per_num", price.doubleValue());
		m.put("plat2_profile", profit.doubleValue());
		m.put("plat2_jdebt_fee", exitFee(profit).doubleValue());
		if (tier + 1 < TIER_DAYS.length) {
			int diff = TIER_DAYS[tier + 1] - held;
			BigDecimal next = h.apr.multiply(TIER_PART[tier + 1]);
			BigDecimal nextProfit = exitProfit(price, next, held + diff);
			m.put("next_days_diff", diff);
			m.put("nextApr", two(next));
			m.put("next_interest_final", nextProfit.subtract(exitFee(nextProfit)).doubleValue());
		} else {
			m.put("next_days_diff", 0);
		}
		m.put("left_days", String.valueOf(daysLeft(h)));
		m.put("jade_apr", h.apr.doubleValue());
		m.put("jade_fee_rate", EXIT_FEE_RATE.doubleValue());
		m.put("jade_period", h.period);
		m.put("pending_interest_per", pendingInterest(h).doubleValue());
		int count = 0;
		BigDecimal amount = BigDecimal.ZERO;
		for (Exit e : exits) {
			if (e.userId == h.userId && StandInServer.date(e.time).equals(date(LocalDate.now()))) {
				count++;
				amount = amount.add(e.amount);
			}
		}
		m.put("avail_count_u", String.valueOf(Math.max(0, EXITS_PER_DAY - count)));
		m.put("plat2_avail_amount", two(EXIT_AMOUNT_PER_DAY.subtract(amount)));
		return m;
	}

	private synchronized Object exit(Req req) {
		Investment h = find(req.user, req.p("JadeBack[id]"));
		if (h == null) return StandInServer.err(404, "记录不存在");
		if (!buyback(h)) return StandInServer.err(405, MONTHLY.equals(h.repayType) ? "按月付利润的项目不支持提前退出" : "该记录不能退出");
		Object refused = tradePasswordRefusal(req.user, req.p("JadeBack[trade_pwd]"), 406, 406);
		if (refused != null) return refused;
		Map<String, Object> info = exitInfo(h);
		int num = req.i("JadeBack[num]", 0);
		if (num < 1 || num > (int) info.get("avail_num")) return StandInServer.err(407, "退出份数不正确");
		if (info.get("avail_count_u").equals("0")) return StandInServer.err(408, "今日退出次数已用完");
		Exit e = new Exit();
		e.id = s.nextId();
		e.userId = req.user.id;
		e.holding = h;
		e.num = num;
		e.apr = new BigDecimal((String) info.get("apr"));
		BigDecimal n = BigDecimal.valueOf(num);
		e.capital = price(h).multiply(n);
		e.interest = BigDecimal.valueOf((double) info.get("plat2_profile")).multiply(n);
		e.fee = BigDecimal.valueOf((double) info.get("plat2_jdebt_fee")).multiply(n);
		e.amount = e.capital.add(e.interest).subtract(e.fee);
		if (e.amount.compareTo(new BigDecimal((String) info.get("plat2_avail_amount"))) > 0) {
			return StandInServer.err(409, "超出今日可退出金额");
		}
		exits.add(e);
		h.num -= num;
		h.amount = price(h).multiply(BigDecimal.valueOf(h.num));
		if (h.num == 0) h.status = "exited";
		s.move(req.user, e.amount, "提前退出", h.title);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("amount", two(e.amount));
		m.put("account_avail", two(req.user.balance));
		return StandInServer.ok(m);
	}

	private Object exitRecords(User u, int holdingId, int page) {
		List<Map<String, Object>> list = new ArrayList<>();
		BigDecimal[] total = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		for (Exit e : exits) {
			if (e.userId != u.id || e.holding.id != holdingId) continue;
			Map<String, Object> m = exitRow(e);
			m.put("apr", two(e.apr) + "%");
			m.put("back_num", e.num + "份");
			list.add(0, m);
			total[0] = total[0].add(e.amount);
			total[1] = total[1].add(e.capital);
			total[2] = total[2].add(e.fee);
			total[3] = total[3].add(e.interest);
		}
		Map<String, Object> result = StandInServer.page(list, page, PAGE_SIZE);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("total_amount", two(total[0]));
		info.put("total_capital", two(total[1]));
		info.put("total_fee", two(total[2]));
		info.put("total_interest", two(total[3]));
		result.put("jadeBackInfo", info);
		return StandInServer.ok(result);
	}

	private Map<String, Object> exitRow(Exit e) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(e.id));
		m.put("jade_title", e.holding.title);
		m.put("amount", two(e.amount));
		m.put("amount_capital", two(e.capital));
		m.put("amount_interest", two(e.interest));
		m.put("plat2_fee", two(e.fee));
		m.put("apr", two(e.apr));
		m.put("create_at", time(e.time));
		return m;
	}

	// ---- rules ------------------------------------------------------------------------------

	/** Profit of one share left after the days held at the exit rate (percent a year). */
	private static BigDecimal exitProfit(BigDecimal price, BigDecimal apr, int days) {
		return price.multiply(apr).multiply(BigDecimal.valueOf(days))
				.divide(new BigDecimal("36500"), 2, RoundingMode.HALF_UP);
	}

	private static BigDecimal exitFee(BigDecimal profit) {
		return profit.multiply(EXIT_FEE_RATE).setScale(2, RoundingMode.HALF_UP);
	}

	private static BigDecimal fee(BigDecimal amount) {
		return amount.multiply(FEE_RATE).divide(HUNDRED, 2, RoundingMode.HALF_UP);
	}

	private BigDecimal debtPrice(Investment h, BigDecimal discount) {
		return price(h).multiply(HUNDRED.subtract(discount)).divide(HUNDRED, 2, RoundingMode.HALF_UP);
	}

	/** The yearly rate a buyer earns paying debtPrice for a share's capital and pending profit. */
	private BigDecimal buyerApr(Investment h, BigDecimal debtPrice) {
		long months = Math.max(1, h.period - monthsPaid(h));
		BigDecimal gain = price(h).add(pendingInterest(h)).subtract(debtPrice);
		return gain.multiply(new BigDecimal("1200")).divide(debtPrice.multiply(BigDecimal.valueOf(months)), 2, RoundingMode.HALF_UP);
	}

	/** Profit of one share over the whole term, less the platform's share, as InvestRoutes works it out. */
	private BigDecimal totalInterest(Investment h) {
		return InvestRoutes.profit(price(h), h.apr, InvestRoutes.feeRate(s, h.jadeId), h.period);
	}

	/** Profit of one share still to come (monthly holdings have been paid for the past months). */
	private BigDecimal pendingInterest(Investment h) {
		if (!MONTHLY.equals(h.repayType)) return daysLeft(h) == 0 ? BigDecimal.ZERO : totalInterest(h);
		BigDecimal each = totalInterest(h).divide(BigDecimal.valueOf(h.period), 2, RoundingMode.HALF_UP);
		long paid = monthsPaid(h);
		return paid >= h.period ? BigDecimal.ZERO : totalInterest(h).subtract(each.multiply(BigDecimal.valueOf(paid)));
	}

	private static long monthsPaid(Investment h) {
		return Math.min(h.period, ChronoUnit.MONTHS.between(start(h), LocalDate.now()));
	}

	private boolean buyback(Investment h) {
		return !MONTHLY.equals(h.repayType) && status(h).equals("代销中") && h.num - onSale(h) > 0;
	}

	private static String status(Investment h) {
		if (h.num == 0) return "exited".equals(h.status) ? "已退出" : "已转让";
		return daysLeft(h) == 0 ? "已完成" : "代销中";
	}

	/** Shares of the holding on the market and not sold yet. */
	private int onSale(Investment h) {
		int n = 0;
		for (Debt d : debts) {
			if (d.holding == h) n += d.stock - d.sold;
		}
		return n;
	}

	private BigDecimal price(Investment h) {
		firstNum(h);
		return prices.computeIfAbsent(h.id, id -> h.amount.divide(BigDecimal.valueOf(Math.max(1, h.num)), 2, RoundingMode.HALF_UP));
	}

	private int firstNum(Investment h) {
		return firstNum.computeIfAbsent(h.id, id -> h.num);
	}

	private BigDecimal sum(Debt d, boolean fees) {
		BigDecimal v = BigDecimal.ZERO;
		for (Deal x : deals) {
			if (x.debt == d) v = v.add(fees ? x.fee : x.turnover);
		}
		return v;
	}

	// ---- look-ups and formats ---------------------------------------------------------------

	private Debt debt(String id) {
		for (Debt d : debts) {
			if (String.valueOf(d.id).equals(id)) return d;
		}
		return null;
	}

	/** The signed-in user's holding named by the "id" field. */
	private Investment holding(Req req) {
		return find(req.user, req.p("id"));
	}

	private Investment find(User u, String id) {
		for (Investment h : s.investments) {
			if (h.userId == u.id && String.valueOf(h.id).equals(id)) return h;
		}
		return null;
	}

	private List<Investment> mine(User u) {
		List<Investment> list = new ArrayList<>();
		for (Investment h : s.investments) {
			if (h.userId == u.id) list.add(h);
		}
		return list;
	}

	private static LocalDate start(Investment h) {
		return Instant.ofEpochSecond(h.time).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static LocalDate expiry(Investment h) {
		return start(h).plusMonths(h.period);
	}

	private static long daysLeft(Investment h) {
		return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), expiry(h)));
	}

	private static String date(LocalDate d) {
		return d.toString();
	}

	private static String time(long time) {
		return LocalDateTime.ofInstant(Instant.ofEpochSecond(time), ZoneId.systemDefault())
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private static String plain(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	// ---- the listings the market starts with ------------------------------------------------

	private void seed() {
		JsonObject block = s.data.getAsJsonObject("transfer");
		if (block == null || !block.has("listings")) return;
		User seller = s.addUser(block.get("seller").getAsString(), null, java.util.UUID.randomUUID().toString());
		for (JsonElement e : block.getAsJsonArray("listings")) {
			JsonObject o = e.getAsJsonObject();
			Investment h = new Investment();
			h.id = s.nextId();
			h.userId = seller.id;
			h.title = o.get("title").getAsString();
			h.num = o.get("num").getAsInt();
			h.amount = o.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(h.num));
			h.apr = o.get("apr").getAsBigDecimal();
			h.period = o.get("period").getAsInt();
			h.time = now() - o.get("daysAgo").getAsLong() * 86400;
			h.repayType = MONTHLY;
			h.status = "transferring";
			s.investments.add(h);
			Debt d = new Debt();
			d.id = s.nextId();
			d.sellerId = seller.id;
			d.holding = h;
			d.stock = o.get("stock").getAsInt();
			d.discount = o.get("discount").getAsBigDecimal();
			d.debtPrice = debtPrice(h, d.discount);
			d.time = h.time + 86400;
			debts.add(d);
		}
	}
}
