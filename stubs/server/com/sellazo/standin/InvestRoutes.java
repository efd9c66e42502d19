/*
 * Part of the platform server stand-in (see StandInServer): the jade projects of the meet-you tab
 * (list, detail, pictures, purchase records), the bid info and gifts of the purchase screen, and
 * investing in a project. The catalogue is the "invest" block of standin-data.json; each project's
 * remaining shares live here, the user's balance, investments and gifts in the shared records.
 */
package com.sellazo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.sellazo.standin.StandInServer.dateTime;
import static com.sellazo.standin.StandInServer.err;
import static com.sellazo.standin.StandInServer.notLoggedIn;
import static com.sellazo.standin.StandInServer.now;
import static com.sellazo.standin.StandInServer.ok;
import static com.sellazo.standin.StandInServer.page;
import static com.sellazo.standin.StandInServer.tradePasswordRefusal;
import static com.sellazo.standin.StandInServer.two;

final class InvestRoutes {
	/** Projects per page of the jade list. */
	static final int PAGE_SIZE = 5;

	/** A project of the catalogue and the shares still to be had. */
	static final class Jade {
		final JsonObject d;
		int avail;

		Jade(JsonObject d) {
			this.d = d;
			avail = d.get("num").getAsInt() - d.get("sold").getAsInt();
		}

		int id() {
			return d.get("id").getAsInt();
		}

		String s(String key) {
			return d.get(key).getAsString();
		}

		BigDecimal price() {
			return d.get("price").getAsBigDecimal();
		}

		int num() {
			return d.get("num").getAsInt();
		}

		/** The catalogue's status; a project on sale whose shares are all sold has ended its sale. */
		String status() {
			String st = s("status");
			return "立即购买".equals(st) && avail <= 0 ? "销售结束" : st;
		}

		String progress() {
			return new BigDecimal(num() - avail).multiply(BigDecimal.valueOf(100))
					.divide(BigDecimal.valueOf(num()), 2, RoundingMode.DOWN).toPlainString();
		}

		/** The sale's start plus the term: when the project is expected to end. */
		String dueDate() {
			SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日");
			java.util.Calendar c = java.util.Calendar.getInstance();
			try {
				c.setTime(f.parse(s("start_time")));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
			c.add(java.util.Calendar.MONTH, Integer.parseInt(s("period")));
			return f.format(c.getTime());
		}

		String repayText() {
			return d.get("repay_type").getAsInt() == 1 ? "到期付利润" : TransferRoutes.MONTHLY;
		}

		/** Profit of an amount over the project's term. */
		BigDecimal profit(BigDecimal amount) {
			return InvestRoutes.profit(amount, new BigDecimal(s("apr")), d.get("fee_rate").getAsBigDecimal(),
					Integer.parseInt(s("period")));
		}
	}

	/**
	 * Profit of an amount over a term of months: the yearly rate (percent) less the platform's share
	 * (feeRate), per month.
	 */
	static BigDecimal profit(BigDecimal amount, BigDecimal apr, BigDecimal feeRate, int months) {
		return amount.multiply(apr).multiply(BigDecimal.ONE.subtract(feeRate)).multiply(BigDecimal.valueOf(months))
				.divide(BigDecimal.valueOf(1200), 2, RoundingMode.DOWN);
	}

	/** The platform's share of a jade project's profit, as its catalogue entry gives it (0 if none). */
	static BigDecimal feeRate(StandInServer s, int jadeId) {
		for (JsonElement e : s.data.getAsJsonObject("invest").getAsJsonArray("jades")) {
			JsonObject j = e.getAsJsonObject();
			if (j.get("id").getAsInt() == jadeId && j.has("fee_rate")) return j.get("fee_rate").getAsBigDecimal();
		}
		return BigDecimal.ZERO;
	}

	private InvestRoutes() {
	}

	static void register(StandInServer s) {
		Map<Integer, Jade> jades = new LinkedHashMap<>();
		for (JsonElement e : s.data.getAsJsonObject("invest").getAsJsonArray("jades")) {
			Jade j = new Jade(e.getAsJsonObject());
			jades.put(j.id(), j);
		}

		// The meet-you list (and the home page's featured project): JadeListResponse.
		s.on("/jadeList", req -> {
			List<Map<String, Object>> list = new ArrayList<>();
			synchronized (jades) {
				for (Jade j : jades.values()) list.add(listItem(j));
			}
			Map<String, Object> r = page(list, req.i("page", 1), PAGE_SIZE);
			r.put("available", "1");
			return ok(r);
		});

		// A project's detail and its pictures (JadeInvestDetailEntity and JadePictureUrlsEntity read
		// the same answer).
		s.on("/jadeInfo", req -> {
			Jade j = jades.get(req.i("id", 0));
			if (j == null) return err(404, "项目不存在");
			synchronized (jades) {
				return ok(detail(s, j));
			}
		});

		// Purchase records of a project: JadeBuyRecordEntity.
		s.on("/jadeInvestLog", req -> {
			Jade j = jades.get(req.i("id", 0));
			if (j == null) return err(404, "项目不存在");
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Investment inv : s.investments) {
				if (inv.jadeId != j.id()) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("num", inv.amount.divide(j.price(), 0, RoundingMode.DOWN).toPlainString());
				m.put("amount", two(inv.amount));
				m.put("username", s.maskedName(inv.userId));
				m.put("create_at", dateTime(inv.time));
				list.add(0, m);
			}
			return ok(page(list, req.i("page", 1), 10));
		});

		// What the purchase screen needs: unit price, shares left, the user's available balance.
		s.on("/JadeInvestInfo", req -> {
			if (req.user == null) return notLoggedIn();
			Jade j = jades.get(req.i("id", 0));
			if (j == null) return err(404, "项目不存在");
			Map<String, Object> r = new LinkedHashMap<>();
			synchronized (jades) {
				r.put("unitprice", j.price());
				r.put("max_per_num", String.valueOf(Math.min(j.d.get("max_per_num").getAsInt(), j.avail)));
				r.put("num_avail", String.valueOf(j.avail));
				r.put("amount_avail", "￥" + req.user.balance.setScale(2, RoundingMode.DOWN).toPlainString());
				r.put("amount_avail_num", j.price().multiply(BigDecimal.valueOf(j.avail)));
			}
			r.put("unit", "元");
			r.put("period", new BigDecimal(j.s("period")));
			r.put("repay_type", j.d.get("repay_type").getAsInt());
			r.put("apr", new BigDecimal(j.s("apr")));
			r.put("fee_rate", j.d.get("fee_rate").getAsBigDecimal());
			r.put("product_type", "玉契");
			r.put("agreement_url", s.base() + "/agreement/jade");
			return ok(r);
		});

		// The user's usable gifts (type 2: for a jade project, 3: for mall goods): GiftsResponse.
		s.on("/Mygifts", req -> {
			if (req.user == null) return notLoggedIn();
			long now = now();
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Gift g : s.usableGifts(req.user)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", g.id);
				m.put("amount_total", StandInServer.money(g.amount));
				m.put("amount_avail", StandInServer.money(g.amount));
				m.put("unfrozen", g.minAmount.stripTrailingZeros().toPlainString());
				m.put("condition", "满" + g.minAmount.stripTrailingZeros().toPlainString() + "元可用");
				m.put("remark", g.name);
				m.put("start_time", g.expire - 30 * 86400);
				m.put("end_time", g.expire);
				m.put("server_time", now);
				list.add(m);
			}
			return ok(list);
		});

		// Buying shares of a project: checks, then takes the balance and the shares.
		s.on("/JadeInvest", req -> {
			StandInServer.User u = req.user;
			if (u == null) return notLoggedIn();
			Jade j = jades.get(req.i("JadeProject[id]", 0));
			if (j == null) return err(404, "项目不存在");
			int num = req.i("JadeProject[num]", 0);
			if (num < 1) return err(401, "购买份数不正确");
			Object refused = tradePasswordRefusal(u, req.p("JadeProject[password]"), 402, 403);
			if (refused != null) return refused;
			List<StandInServer.Gift> gifts = new ArrayList<>();
			Matcher m = Pattern.compile("\\d+").matcher(req.p("JadeProject[gift]", ""));
			List<StandInServer.Gift> usable = s.usableGifts(u);
			while (m.find()) {
				int giftId = Integer.parseInt(m.group());
				StandInServer.Gift gift = null;
				for (StandInServer.Gift g : usable) {
					if (g.id == giftId) gift = g;
				}
				if (gift == null) return err(405, "红包不可用");
				gifts.add(gift);
			}
			synchronized (jades) {
				if (!"立即购买".equals(j.status())) return err(406, "该项目不在销售中");
				if (num > j.avail) return err(407, "剩余可购份数不足");
				if (num > j.d.get("max_per_num").getAsInt()) return err(407, "超过限购份数");
				BigDecimal amount = j.price().multiply(BigDecimal.valueOf(num));
				BigDecimal giftAmount = BigDecimal.ZERO;
				BigDecimal needed = BigDecimal.ZERO;
				for (StandInServer.Gift g : gifts) {
					giftAmount = giftAmount.add(g.amount);
					needed = needed.add(g.minAmount);
				}
				if (amount.compareTo(needed) < 0) return err(408, "购买金额不满足红包条件");
				BigDecimal pay = amount.subtract(giftAmount).max(BigDecimal.ZERO);
				synchronized (s) {
					if (u.balance.compareTo(pay) < 0) return err(409, "账户余额不足，请先充值");
					s.move(u, pay.negate(), "投资", "购买" + j.s("title") + num + "份");
				}
				j.avail -= num;
				for (StandInServer.Gift g : gifts) g.used = true;
				StandInServer.Investment inv = new StandInServer.Investment();
				inv.id = s.nextId();
				inv.userId = u.id;
				inv.jadeId = j.id();
				inv.title = j.s("title");
				inv.amount = amount;
				inv.apr = new BigDecimal(j.s("apr"));
				inv.period = Integer.parseInt(j.s("period"));
				inv.num = num;
				inv.repayType = j.repayText();
				s.investments.add(inv);
				u.pendingCapital = u.pendingCapital.add(amount);
				u.pendingProfit = u.pendingProfit.add(j.profit(amount));
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("amount", two(amount));
				r.put("title", j.s("title"));
				r.put("gift_amount", two(giftAmount));
				r.put("point", "0");
				r.put("order_amount", two(pay));
				return ok(r);
			}
		});

		// Told after each investment (the app only looks at the envelope).
		s.on("/activity", req -> ok());

		// The user's own jade investments by state (1 held, 2 being transferred, 3 ended):
		// JadeInvestListResponse.
		s.on("/jadeInvestList", req -> {
			if (req.user == null) return notLoggedIn();
			int type = req.i("type", 1);
			List<Map<String, Object>> list = new ArrayList<>();
			for (StandInServer.Investment inv : s.investments) {
				if (inv.userId != req.user.id) continue;
				int t = "holding".equals(inv.status) ? 1 : "transferring".equals(inv.status) ? 2 : 3;
				if (t != type) continue;
				Jade j = jades.get(inv.jadeId);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("title", inv.title);
				m.put("amount", two(inv.amount));
				m.put("period", String.valueOf(inv.period));
				m.put("period_type", "个月");
				m.put("apr", inv.apr.toPlainString());
				m.put("interest", j == null ? "0.00" : j.profit(inv.amount).toPlainString());
				m.put("num", j == null ? "1" : inv.amount.divide(j.price(), 0, RoundingMode.DOWN).toPlainString());
				m.put("type", String.valueOf(t));
				m.put("expiredate", new SimpleDateFormat("yyyy年MM月dd日")
						.format(new Date((inv.time + inv.period * 30L * 86400) * 1000)));
				list.add(m);
			}
			return ok(page(list, req.i("page", 1), 10));
		});
	}

	/** A project as a row of the jade list: JadeInvestmentEntity. */
	private static Map<String, Object> listItem(Jade j) {
		Map<String, Object> m = new LinkedHashMap<>();
		BigDecimal total = j.price().multiply(BigDecimal.valueOf(j.num()));
		m.put("id", String.valueOf(j.id()));
		m.put("title", j.s("title"));
		m.put("amount", String.format("%,d", total.longValue()));
		m.put("period", j.s("period"));
		m.put("apr", j.s("apr"));
		m.put("award_apr", j.s("award_apr"));
		m.put("num_avail", String.valueOf(j.avail));
		m.put("min_per_user", "1");
		m.put("max_per_user", j.price().multiply(j.d.get("max_per_num").getAsBigDecimal()).toPlainString());
		m.put("price", j.price().toPlainString());
		m.put("repay_type", j.d.get("repay_type").getAsString());
		m.put("repay_type_str", j.repayText());
		m.put("period_type", j.s("period_type"));
		m.put("status", j.status());
		m.put("style", 0);
		m.put("tender_amount_min", "1");
		m.put("tender_amount_max", j.d.get("max_per_num").getAsString());
		m.put("progress", j.progress());
		m.put("format_progress", j.progress() + "%");
		m.put("tag_img", "");
		return m;
	}

	/** A project's detail, with its slide pictures and picture list. */
	private static Map<String, Object> detail(StandInServer s, Jade j) {
		Map<String, Object> m = new LinkedHashMap<>();
		String img = s.base() + "/img/jade" + j.id();
		m.put("id", String.valueOf(j.id()));
		m.put("title", j.s("title"));
		m.put("weight", j.s("weight"));
		m.put("price", j.price().toPlainString());
		m.put("amount", j.price().multiply(BigDecimal.valueOf(j.num())).toPlainString());
		m.put("period", j.s("period"));
		m.put("period_type", j.s("period_type"));
		m.put("apr", j.s("apr"));
		m.put("style", 0);
		m.put("format_progress", j.progress() + "%");
		m.put("amount_avail", j.price().multiply(BigDecimal.valueOf(j.avail)).toPlainString());
		m.put("expiredate", j.dueDate());
		m.put("award_apr", j.s("award_apr"));
		m.put("num_avail", String.valueOf(j.avail));
		m.put("fee_rate", j.d.get("fee_rate").getAsBigDecimal().movePointRight(2).stripTrailingZeros().toPlainString() + "%");
		m.put("product_type", "玉契");
		m.put("max_per_user", j.price().multiply(j.d.get("max_per_num").getAsBigDecimal()).toPlainString());
		m.put("status", j.status());
		m.put("unit", j.s("unit"));
		m.put("tag_img", "");
		m.put("progress", j.progress());
		m.put("start_time", j.s("start_time"));
		m.put("repay_type", j.d.get("repay_type").getAsInt());
		m.put("remark", j.s("remark"));
		List<Map<String, Object>> slides = new ArrayList<>();
		String[][] pages = {{"集团担保", "guarantee"}, {"提前退出", "exit"}};
		for (String[] p : pages) {
			Map<String, Object> slide = new LinkedHashMap<>();
			slide.put("image", img + "-" + p[1] + ".png");
			slide.put("title", p[0]);
			slide.put("url", s.base() + "/jade/" + p[1]);
			slides.add(slide);
		}
		m.put("detail_pices", slides);
		List<Map<String, Object>> pics = new ArrayList<>();
		for (int i = 1; i <= 3; i++) {
			Map<String, Object> pic = new LinkedHashMap<>();
			pic.put("url", img + "-" + i + ".png");
			pics.add(pic);
		}
		m.put("pics", pics);
		return m;
	}
}
