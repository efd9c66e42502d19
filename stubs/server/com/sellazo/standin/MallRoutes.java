/*
 * Part of the platform server stand-in (see StandInServer): the jade mall (goods, buying with an
 * address and a gift, orders), the points goods (exchange and its record), the user's addresses
 * and the areas they are chosen from. Goods, points goods and areas come from the "mall" key of
 * standin-data.json; stock, addresses, orders and exchanges are kept here in memory.
 */
package com.sellazo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class MallRoutes {
	private MallRoutes() {
	}

	/** A delivery address, in the shape AddressEntity and GoodInfoEntity.AddressGoodDetail read. */
	static class Address {
		transient int userId;
		String id;
		String consignee;
		String mobile_phone;
		String area_id;
		String area_detail;
		String detail_addr;
		String zip_code;
		/** "2" = the default address, "1" = not. */
		String is_default;
		String label = "";
	}

	/** A mall order, in the shape MyOrderEntity reads. */
	static class Order {
		transient int userId;
		String order_sn;
		String title;
		String num;
		String discount_price;
		String pic_url;
		String consignee;
		String mobile_phone;
		String address;
		String create_at;
		String status = "待发货";
		String express = "";
		String express_no = "";
	}

	/** A points exchange, in the shape InteExchangeRecordEntity reads. */
	static class Exchange {
		transient int userId;
		String title;
		String pgoods_count;
		String exchange_amount;
		String status;
		String remark;
		String create_at;
	}

	private static final int PAGE_SIZE = 10;

	static void register(StandInServer s) {
		JsonObject mall = s.data.getAsJsonObject("mall");
		Map<Integer, JsonObject> goods = new LinkedHashMap<>();
		Map<Integer, JsonObject> pointGoods = new LinkedHashMap<>();
		Map<Integer, Integer> stock = new ConcurrentHashMap<>();
		for (JsonElement e : mall.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			goods.put(g.get("id").getAsInt(), g);
			stock.put(g.get("id").getAsInt(), g.get("stock").getAsInt());
		}
		for (JsonElement e : mall.getAsJsonArray("pointGoods")) {
			JsonObject g = e.getAsJsonObject();
			pointGoods.put(g.get("id").getAsInt(), g);
			stock.put(g.get("id").getAsInt(), g.get("stock").getAsInt());
		}
		List<Address> addresses = new CopyOnWriteArrayList<>();
		List<Order> orders = new CopyOnWriteArrayList<>();
		List<Exchange> exchanges = new CopyOnWriteArrayList<>();

		// ---- mall goods ----------------------------------------------------------------

		s.on("/MallGoodList", req -> {
			List<Object> list = new ArrayList<>();
			for (JsonObject g : goods.values()) list.add(good(s, g, stock));
			return StandInServer.ok(StandInServer.page(list, req.i("page", 1), PAGE_SIZE));
		});
		s.on("/mallGoodDetail", req -> {
			JsonObject g = goods.get(req.i("id", 0));
			if (g == null) return StandInServer.err(404, "商品不存在");
			Map<String, Object> r = good(s, g, stock);
			r.put("discount_apr", (int) apr(g));
			r.put("point_price", 0);
			r.put("status", 0);
			r.put("status_str", "");
			List<String> pics = new ArrayList<>();
			pics.add((String) r.get("pic_url"));
			r.put("pic_url", pics);
			return StandInServer.ok(r);
		});
		s.on("/MallGoodInfo", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			JsonObject g = goods.get(req.i("id", 0));
			if (g == null) return StandInServer.err(404, "商品不存在");
			Map<String, Object> r = good(s, g, stock);
			Map<String, Object> details = new LinkedHashMap<>();
			details.put("id", r.get("id"));
			details.put("title", r.get("title"));
			details.put("avail_count", r.get("stock"));
			details.put("max_user_count", r.get("stock"));
			details.put("pic_url", r.get("pic_url"));
			details.put("amount_avail", StandInServer.two(req.user.balance));
			details.put("discount_apr", r.get("discount_apr"));
			details.put("format_price", r.get("price") + "元");
			details.put("format_discount_price", r.get("discount_price") + "元");
			details.put("discount_price", r.get("discount_price"));
			r.put("details", details);
			Address a = defaultAddress(addresses, req.user.id);
			r.put("address", a != null ? a : emptyAddress());
			return StandInServer.ok(r);
		});
		s.on("/MallGoodBuy", req -> {
			StandInServer.User u = req.user;
			if (u == null) return StandInServer.notLoggedIn();
			synchronized (stock) {
				JsonObject g = goods.get(req.i("MallOrder[id]", 0));
				if (g == null) return StandInServer.err(404, "商品不存在");
				int num = req.i("MallOrder[num]", 0);
				if (num < 1) return StandInServer.err(405, "购买数量不正确");
				int id = g.get("id").getAsInt();
				if (stock.get(id) < num) return StandInServer.err(406, "库存不足");
				Address a = find(addresses, u.id, req.p("MallOrder[address_id]"));
				if (a == null) return StandInServer.err(407, "请选择收货地址");
				Object refused = StandInServer.tradePasswordRefusal(u, req.p("MallOrder[trade_password]"), 408, 403);
				if (refused != null) return refused;
				BigDecimal amount = new BigDecimal(g.get("discount_price").getAsString()).multiply(BigDecimal.valueOf(num));
				StandInServer.Gift gift = null;
				String giftIds = req.p("MallOrder[gift]", "[]").replaceAll("[\\[\\] ]", "");
				if (!giftIds.isEmpty()) {
					for (StandInServer.Gift x : s.usableGifts(u)) {
						if (giftIds.equals(String.valueOf(x.id))) gift = x;
					}
					if (gift == null) return StandInServer.err(401, "红包不可用");
					if (amount.compareTo(gift.minAmount) < 0) return StandInServer.err(401, "购买金额不满足红包条件");
				}
				BigDecimal giftAmount = gift == null ? BigDecimal.ZERO : gift.amount;
				BigDecimal pay = amount.subtract(giftAmount).max(BigDecimal.ZERO);
				if (u.balance.compareTo(pay) < 0) return StandInServer.err(409, "可用余额不足");
				s.move(u, pay.negate(), "购买商品", g.get("title").getAsString() + " x" + num);
				if (gift != null) gift.used = true;
				stock.put(id, stock.get(id) - num);
				Order o = new Order();
				o.userId = u.id;
				o.order_sn = "M" + s.nextId();
				o.title = g.get("title").getAsString();
				o.num = String.valueOf(num);
				o.discount_price = g.get("discount_price").getAsString();
				o.pic_url = s.base() + "/img/" + g.get("pic").getAsString();
				o.consignee = a.consignee;
				o.mobile_phone = a.mobile_phone;
				o.address = a.area_detail + " " + a.detail_addr;
				o.create_at = StandInServer.dateTime(StandInServer.now());
				orders.add(0, o);
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("amount", StandInServer.two(amount));
				r.put("title", o.title);
				r.put("gift_amount", StandInServer.two(giftAmount));
				r.put("point", "0");
				r.put("order_amount", StandInServer.two(pay));
				return StandInServer.ok(r);
			}
		});
		s.on("/MallOrderList", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			List<Order> mine = new ArrayList<>();
			for (Order o : orders) if (o.userId == req.user.id) mine.add(o);
			return StandInServer.ok(StandInServer.page(mine, req.i("page", 1), PAGE_SIZE));
		});
		// The goods page's script hands its data to the platform through this path.
		s.on("/channeltype", req -> StandInServer.ok());

		// ---- points goods ---------------------------------------------------------------

		s.on("/Pointshopdetails", req -> {
			JsonObject g = pointGoods.get(req.i("id", 0));
			if (g == null) return StandInServer.err(404, "商品不存在");
			Map<String, Object> details = new LinkedHashMap<>();
			details.put("id", g.get("id").getAsString());
			details.put("title", g.get("title").getAsString());
			details.put("style", g.get("style").getAsString());
			details.put("stock", String.valueOf(stock.get(g.get("id").getAsInt())));
			details.put("pic_url", s.base() + "/img/" + g.get("pic").getAsString());
			Map<String, Object> r = new LinkedHashMap<>();
			Address a = req.user == null ? null : defaultAddress(addresses, req.user.id);
			r.put("address", a != null ? a : new LinkedHashMap<>());
			r.put("details", details);
			return StandInServer.ok(r);
		});
		s.on("/Pointshopcash", req -> {
			StandInServer.User u = req.user;
			if (u == null) return StandInServer.notLoggedIn();
			synchronized (stock) {
				JsonObject g = pointGoods.get(req.i("id", 0));
				if (g == null) return StandInServer.err(404, "商品不存在");
				int num = req.i("num", 0);
				int id = g.get("id").getAsInt();
				if (num < 1) return StandInServer.err(405, "兑换数量不正确");
				if (stock.get(id) < num) return StandInServer.err(406, "商品剩余量不足");
				int cost = g.get("user_price").getAsInt() * num;
				if (u.points < cost) return StandInServer.err(409, "您的可用积分不足");
				Address a = defaultAddress(addresses, u.id);
				boolean delivered = "1".equals(g.get("style").getAsString());
				if (delivered && a == null) return StandInServer.err(407, "请先添加收货地址");
				u.points -= cost;
				stock.put(id, stock.get(id) - num);
				Exchange x = new Exchange();
				x.userId = u.id;
				x.title = g.get("title").getAsString();
				x.pgoods_count = String.valueOf(num);
				x.exchange_amount = String.valueOf(cost);
				x.status = delivered ? "待发货" : "已完成";
				x.remark = delivered ? a.area_detail + " " + a.detail_addr : "";
				x.create_at = StandInServer.dateTime(StandInServer.now());
				exchanges.add(0, x);
				return StandInServer.ok();
			}
		});
		s.on("/Pointshoplog", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			List<Exchange> mine = new ArrayList<>();
			for (Exchange x : exchanges) if (x.userId == req.user.id) mine.add(x);
			return StandInServer.ok(StandInServer.page(mine, req.i("page", 1), PAGE_SIZE));
		});

		// ---- addresses and areas --------------------------------------------------------

		s.on("/Addresslist", req -> {
			if (req.user == null) return StandInServer.notLoggedIn();
			List<Address> mine = new ArrayList<>();
			for (Address a : addresses) if (a.userId == req.user.id) mine.add(a);
			return StandInServer.ok(StandInServer.page(mine, req.i("page", 1), PAGE_SIZE));
		});
		s.on("/Addresssave", req -> {
			StandInServer.User u = req.user;
			if (u == null) return StandInServer.notLoggedIn();
			String type = req.p("type", "");
			synchronized (addresses) {
				List<Address> mine = new ArrayList<>();
				for (Address a : addresses) if (a.userId == u.id) mine.add(a);
				Address a;
				if ("add".equals(type)) {
					if (mine.size() >= 5) return StandInServer.err(406, "最多添加5条地址");
					a = new Address();
				} else {
					a = find(addresses, u.id, req.p("id"));
					if (a == null) return StandInServer.err(404, "地址不存在");
					if ("del".equals(type)) {
						addresses.remove(a);
						return StandInServer.ok();
					}
					if (!"update".equals(type)) return StandInServer.err(405, "操作类型不正确");
				}
				String consignee = req.p("consignee", "").trim();
				String phone = req.p("mobile_phone", "").trim();
				String detail = req.p("detail_addr", "").trim();
				if (consignee.isEmpty()) return StandInServer.err(401, "收件人不可为空白");
				if (!phone.matches("1\\d{10}")) return StandInServer.err(402, "请输入正确的手机号码");
				if (area(mall, req.p("area_id")) == null) return StandInServer.err(403, "请选择所在地区");
				if (detail.isEmpty()) return StandInServer.err(407, "详细地址不可为空白");
				a.consignee = consignee;
				a.mobile_phone = phone;
				a.area_id = req.p("area_id");
				a.area_detail = req.p("area_detail", "");
				a.detail_addr = detail;
				a.zip_code = req.p("zip_code", "000000");
				// The first address is the default and stays so; a new default takes the mark from
				// the others.
				boolean makeDefault = "2".equals(req.p("is_default")) || mine.isEmpty() || "2".equals(a.is_default);
				if (makeDefault) {
					for (Address x : mine) x.is_default = "1";
				}
				a.is_default = makeDefault ? "2" : "1";
				if ("add".equals(type)) {
					a.userId = u.id;
					a.id = String.valueOf(s.nextId());
					addresses.add(a);
				}
				return StandInServer.ok();
			}
		});
		// Provinces for id 0, else the cities or districts under the area of that id.
		StandInServer.Route areas = req -> {
			int parent = req.i("id", 0);
			List<Object> list = new ArrayList<>();
			for (JsonElement e : mall.getAsJsonArray("areas")) {
				JsonObject x = e.getAsJsonObject();
				if (x.get("reid").getAsInt() != parent) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", x.get("id").getAsInt());
				m.put("title", x.get("title").getAsString());
				m.put("name", x.get("title").getAsString());
				m.put("reid", parent);
				list.add(m);
			}
			return StandInServer.ok(list);
		};
		s.on("/Addressarea", areas);
		s.on("/getarea", areas);
	}

	/** A mall good in the shape GoodInfoEntity reads, with its stock as it is now. */
	private static Map<String, Object> good(StandInServer s, JsonObject g, Map<Integer, Integer> stock) {
		int id = g.get("id").getAsInt();
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", String.valueOf(id));
		r.put("title", g.get("title").getAsString());
		r.put("subtitle", g.get("subtitle").getAsString());
		r.put("is_new", g.get("is_new").getAsString());
		r.put("price", g.get("price").getAsString());
		r.put("market_price", g.get("price").getAsString());
		r.put("discount_price", g.get("discount_price").getAsString());
		r.put("discount_apr", g.get("discount_apr").getAsString());
		r.put("stock", String.valueOf(stock.get(id)));
		r.put("pic_url", s.base() + "/img/" + g.get("pic").getAsString());
		r.put("detail_url", s.base() + "/mall/good/" + id + ".html");
		r.put("shopdetail_url", s.base() + "/mall/detail/" + id + ".html");
		return r;
	}

	private static double apr(JsonObject g) {
		String apr = g.get("discount_apr").getAsString();
		return apr.isEmpty() ? 10 : Double.parseDouble(apr);
	}

	private static Address defaultAddress(List<Address> addresses, int userId) {
		for (Address a : addresses) if (a.userId == userId && "2".equals(a.is_default)) return a;
		return null;
	}

	private static Address find(List<Address> addresses, int userId, String id) {
		for (Address a : addresses) if (a.userId == userId && a.id.equals(id)) return a;
		return null;
	}

	/** No address yet: every field empty, as the buying screen reads it. */
	private static Address emptyAddress() {
		Address a = new Address();
		a.id = "";
		a.consignee = "";
		a.mobile_phone = "";
		a.area_id = "";
		a.area_detail = "";
		a.detail_addr = "";
		a.zip_code = "";
		a.is_default = "";
		return a;
	}

	private static JsonObject area(JsonObject mall, String id) {
		for (JsonElement e : mall.getAsJsonArray("areas")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		return null;
	}
}
