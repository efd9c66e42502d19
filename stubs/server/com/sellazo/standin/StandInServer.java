/*
 * Stand-in for the platform's HTTP API server (it can't be had). Written from the app's callers
 * (network/UserProvider, the entity classes): JDK's built-in HTTP server and Gson on 127.0.0.1,
 * port 4008 unless -Dstandin.port says otherwise. Every answer is the envelope HttpBaseResponse
 * reads: code (ending in 0 = success, 702 = not signed in), msg, result. It keeps in memory what
 * the app changes; catalogue data comes from standin-data.json. The paths live in the *Routes
 * classes beside this one, one per area of the app.
 */
package com.sellazo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

	/** Answers a request: the envelope to send, or a String sent as an HTML page. */
	public interface Route {
		Object handle(Req req);
	}

	/** One request: its path, its query and form fields, and the signed-in user (or null). */
	public static class Req {
		public String path;
		public Map<String, String> params = new LinkedHashMap<>();
		public User user;
		public byte[] body;

		public String p(String key) {
			return params.get(key);
		}

		public String p(String key, String def) {
			String v = params.get(key);
			return v == null || v.isEmpty() ? def : v;
		}

		public int i(String key, int def) {
			try {
				return Integer.parseInt(params.get(key).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public BigDecimal money(String key) {
			try {
				return new BigDecimal(params.get(key).trim());
			} catch (Exception e) {
				return null;
			}
		}
	}

	/** A user of the platform, as far as several areas share it. */
	public static class User {
		public int id;
		public String username;
		public String phone;
		public String password;
		public String tradePassword;
		public String realName;
		public String idCard;
		public String email;
		public String bankCard;
		public String bankName;
		public String avatar;
		public BigDecimal balance = BigDecimal.ZERO;
		public BigDecimal frozen = BigDecimal.ZERO;
		/** Capital in investments not yet paid back, and the interest still to come. */
		public BigDecimal pendingCapital = BigDecimal.ZERO;
		public BigDecimal pendingProfit = BigDecimal.ZERO;
		public BigDecimal allProfit = BigDecimal.ZERO;
		public int points;
		public int vipLevel;
		/** The id of the user who invited this one (0: nobody), as invite records list them. */
		public int refereeId;
		/** Auto-buy of jade projects is on (the auto-buy settings screen turns it on and off). */
		public boolean autoJade;
		public long created = now();
		/** The day of the last daily check-in (yyyy-MM-dd), or null. */
		public String signDate;
		/** What the user holds in HaiDaiBao (the stand-in's HaiDaiBao pays no interest). */
		public BigDecimal hdbTotal = BigDecimal.ZERO;
	}

	/** A user's share in a jade project (made by investing, read by my jades, transfers, records). */
	public static class Investment {
		public int id;
		public int userId;
		public int jadeId;
		public String title;
		public BigDecimal amount;
		/** Yearly rate in percent, e.g. 8.5. */
		public BigDecimal apr;
		/** Term in months. */
		public int period;
		public long time = now();
		/** "holding", "transferring", "transferred" or "exited". */
		public String status = "holding";
		/** Shares held; one share costs amount / num. */
		public int num = 1;
		/** How profit is paid: "按月付利润" (monthly) or "到期付利润" (at the end of the term). */
		public String repayType = "到期付利润";
	}

	/** A gift (red envelope or coupon) a user holds; investing and buying can use one. */
	public static class Gift {
		public int id;
		public int userId;
		public String name;
		public BigDecimal amount;
		/** Smallest investment or purchase the gift can be used with. */
		public BigDecimal minAmount = BigDecimal.ZERO;
		public long expire = now() + 30 * 86400;
		public boolean used;
		/** When the user got it, as prize records list it. */
		public long time = now();
	}

	/** One change of a user's money, as trade records list them. */
	public static class MoneyLog {
		public int id;
		public int userId;
		public String type;
		public BigDecimal amount;
		public BigDecimal balanceAfter;
		public long time = now();
		public String remark;
	}

	public final List<Investment> investments = new java.util.concurrent.CopyOnWriteArrayList<>();
	public final List<Gift> gifts = new java.util.concurrent.CopyOnWriteArrayList<>();
	public final List<MoneyLog> moneyLogs = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger(1000);

	/** A new id for any record the stand-in keeps. */
	public int nextId() {
		return ids.incrementAndGet();
	}

	/** Moves the user's balance by the amount (negative takes) and logs it for trade records. */
	public synchronized MoneyLog move(User u, BigDecimal amount, String type, String remark) {
		u.balance = u.balance.add(amount);
		MoneyLog log = new MoneyLog();
		log.id = nextId();
		log.userId = u.id;
		log.type = type;
		log.amount = amount;
		log.balanceAfter = u.balance;
		log.remark = remark;
		moneyLogs.add(log);
		return log;
	}

	public static final String COOKIE = "SELLAZOSESS";
	public static final String NOT_LOGGED_IN_MSG = "请先登录";

	private static StandInServer running;

	public final Gson gson = new Gson();
	public final JsonObject data;
	public final Map<String, User> users = new ConcurrentHashMap<>();
	public final Map<String, User> sessions = new ConcurrentHashMap<>();
	/** The SMS code last sent to each phone number. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private final java.util.Set<Integer> paidRecharges = ConcurrentHashMap.newKeySet();
	private final Random random = new Random();
	private HttpServer http;
	private int nextUserId = 1;

	public StandInServer() {
		InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		registerCore();
		HomeRoutes.register(this);
		AuthRoutes.register(this);
		InvestRoutes.register(this);
		MallRoutes.register(this);
		TransferRoutes.register(this);
		AccountRoutes.register(this);
		AccountMoreRoutes.register(this);
	}

	/** Starts the one stand-in of this process, once, on the configured port. */
	public static synchronized StandInServer start() {
		if (running == null) {
			StandInServer s = new StandInServer();
			s.listen(Integer.getInteger("standin.port", 4008));
			running = s;
		}
		return running;
	}

	public static void main(String[] args) {
		start();
		System.out.println("stand-in listening on 127.0.0.1:" + running.http.getAddress().getPort());
	}

	public void listen(int port) {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in can't listen on port " + port, e);
		}
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public void on(String path, Route route) {
		routes.put(path, route);
	}

	/** The route registered for the path (or null), for an area that shares a path with another. */
	public Route route(String path) {
		return routes.get(path);
	}

	// ---- paths every area leans on: sign-in and the account info -------------------------

	private void registerCore() {
		on("/Login", req -> {
			User u = findUser(req.p("UserLogin[username]"));
			if (u == null) return err(401, "用户不存在");
			if (!u.password.equals(req.p("UserLogin[password]"))) return err(402, "密码错误");
			return new Session(newSession(u), ok());
		});
		on("/isLogin", req -> req.user == null ? notLoggedIn() : ok());
		on("/Time", req -> {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("time", now());
			return ok(r);
		});
		on("/AccountInfo", req -> req.user == null ? notLoggedIn() : ok(accountInfo(req.user)));
	}

	/** The account info in the shape AccountInfoEntity reads. */
	public Map<String, Object> accountInfo(User u) {
		Map<String, Object> security = new LinkedHashMap<>();
		security.put("account_security_level", "中");
		security.put("is_phone_verify", u.phone == null ? 0 : 1);
		security.put("mobile_phone", u.phone);
		security.put("is_email_verify", u.email == null ? 0 : 1);
		security.put("email", u.email);
		security.put("is_id5_verify", u.realName == null ? 0 : 1);
		security.put("card_number", u.idCard);
		security.put("card_type", "1");
		security.put("display_name", u.realName);
		security.put("real_card_base", "身份证");
		security.put("is_bind_bankcard", u.bankCard == null ? 0 : 1);
		security.put("bank_number", u.bankCard);
		security.put("create_at", date(u.created));
		Map<String, Object> asset = new LinkedHashMap<>();
		asset.put("available", money(u.balance));
		asset.put("freeze", money(u.frozen));
		asset.put("total", money(total(u)));
		asset.put("wait_recycle", money(u.pendingCapital.add(u.pendingProfit)));
		asset.put("already_invest", money(u.pendingCapital));
		asset.put("available_reward", "0");
		asset.put("all_profit_amount", money(u.allProfit));
		asset.put("pending_profit_amount", money(u.pendingProfit));
		asset.put("pending_capital", money(u.pendingCapital));
		Map<String, Object> personal = new LinkedHashMap<>();
		personal.put("level", u.vipLevel);
		personal.put("username", u.username);
		personal.put("avatar", u.avatar);
		personal.put("integral", String.valueOf(u.points));
		personal.put("level_nickname", "普通会员");
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("security_info", security);
		info.put("asset_info", asset);
		info.put("personal_data", personal);
		info.put("giftIsShow", "1");
		info.put("taskIsShow", "0");
		info.put("is_sign", java.time.LocalDate.now().toString().equals(u.signDate) ? "1" : "0");
		info.put("autojade_ison", u.autoJade ? "1" : "0");
		info.put("messageIsShow", "1");
		return info;
	}

	/** All the user has: the balance, frozen money, what investments will pay back, and HaiDaiBao. */
	public static BigDecimal total(User u) {
		return u.balance.add(u.frozen).add(u.pendingCapital).add(u.pendingProfit).add(u.hdbTotal);
	}

	/** Makes the stand-in bank pay this user's recharges from now on (by default it takes no money). */
	public void letRechargesPay(User u) {
		paidRecharges.add(u.id);
	}

	boolean rechargesPay(User u) {
		return paidRecharges.contains(u.id);
	}

	/** Money as the platform writes it: four decimals. */
	public static String money(BigDecimal v) {
		return v.setScale(4, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** Money to the cent, as lists, receipts and records write it: two decimals. */
	public static String two(BigDecimal v) {
		return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	/** The time now in seconds, as the records keep their times. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A time in seconds as its day: yyyy-MM-dd. */
	public static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}

	/** A time in seconds as yyyy-MM-dd HH:mm:ss. */
	public static String dateTime(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	/** An entry of a record screen's filter (types, months, days): k, the value sent back; v, the text. */
	public static Map<String, Object> option(String k, String v) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("k", k);
		m.put("v", v);
		return m;
	}

	// ---- users and codes -------------------------------------------------------------------

	public synchronized User addUser(String username, String phone, String password) {
		User u = new User();
		u.id = nextUserId++;
		u.username = username;
		u.phone = phone;
		u.password = password;
		users.put(username, u);
		return u;
	}

	/** Finds a user by user name or by phone number. */
	public User findUser(String nameOrPhone) {
		if (nameOrPhone == null) return null;
		User u = users.get(nameOrPhone);
		if (u != null) return u;
		for (User x : users.values()) {
			if (nameOrPhone.equals(x.phone)) return x;
		}
		return null;
	}

	/** The user with this id, or null. */
	public User userById(int id) {
		for (User u : users.values()) {
			if (u.id == id) return u;
		}
		return null;
	}

	/** A user's name as purchase and deal records show it to others: its first two letters, the rest hidden. */
	public String maskedName(int userId) {
		User u = userById(userId);
		String n = u == null ? "" : u.username;
		return n.substring(0, Math.min(2, n.length())) + "***";
	}

	/** The user's gifts that can still be used: not used and not expired. */
	public List<Gift> usableGifts(User u) {
		long now = now();
		List<Gift> list = new ArrayList<>();
		for (Gift g : gifts) {
			if (g.userId == u.id && !g.used && g.expire >= now) list.add(g);
		}
		return list;
	}

	/**
	 * Null when the password is the user's trade password, else the refusal: unsetCode when the
	 * user has set none yet, wrongCode when it is not this one.
	 */
	public static Map<String, Object> tradePasswordRefusal(User u, String password, int unsetCode, int wrongCode) {
		if (u.tradePassword == null) return err(unsetCode, "请先设置交易密码");
		if (!u.tradePassword.equals(password)) return err(wrongCode, "交易密码错误");
		return null;
	}

	/** Makes and "sends" a new SMS code for the phone: it goes to the log, where tests read it. */
	public String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[stand-in] SMS code for " + phone + ": " + code);
		return code;
	}

	/** True when the code is the one last sent to the phone; a right code is used up. */
	public boolean checkSms(String phone, String code) {
		if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return false;
		smsCodes.remove(phone);
		return true;
	}

	public String newSession(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, u);
		return token;
	}

	// ---- envelopes -------------------------------------------------------------------------

	public static Map<String, Object> ok(Object result) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 200);
		m.put("msg", "成功");
		if (result != null) m.put("result", result);
		return m;
	}

	public static Map<String, Object> ok() {
		return ok(null);
	}

	public static Map<String, Object> err(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	public static Map<String, Object> notLoggedIn() {
		return err(702, NOT_LOGGED_IN_MSG);
	}

	/** A paged list in the shape the list entities read: list, count, page, pagecount. */
	public static Map<String, Object> page(List<?> all, int page, int pageSize) {
		int p = Math.max(page, 1);
		int from = Math.min((p - 1) * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("list", new ArrayList<>(all.subList(from, to)));
		m.put("count", all.size());
		m.put("page", p);
		m.put("pagecount", Math.max(1, (all.size() + pageSize - 1) / pageSize));
		return m;
	}

	/** The base address pages and images are served from. */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	// ---- HTTP ------------------------------------------------------------------------------

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req req = new Req();
			req.path = ex.getRequestURI().getPath();
			parseForm(ex.getRequestURI().getRawQuery(), req.params);
			req.body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
			}
			req.user = sessionUser(ex.getRequestHeaders().get("Cookie"));
			Route route = routes.get(req.path);
			Object answer;
			if (route != null) {
				answer = route.handle(req);
			} else if (req.path.endsWith(".png") || req.path.endsWith(".jpg")) {
				send(ex, 200, "image/png", Images.png(req.path));
				return;
			} else if (ex.getRequestMethod().equals("GET") && !req.path.equals("/")) {
				answer = Pages.page(req.path);
			} else {
				answer = err(404, "没有这个接口: " + req.path);
			}
			if (answer instanceof String) {
				send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (answer instanceof Session) {
				Session s = (Session) answer;
				ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + s.token + "; Path=/");
				answer = s.envelope;
			}
			send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** An envelope that also starts a session: the answer sets the session cookie. */
	public static class Session {
		final String token;
		final Object envelope;

		public Session(String token, Object envelope) {
			this.token = token;
			this.envelope = envelope;
		}
	}

	private User sessionUser(List<String> cookieHeaders) {
		if (cookieHeaders == null) return null;
		for (String header : cookieHeaders) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(COOKIE)) {
					User u = sessions.get(kv[1]);
					if (u != null) return u;
				}
			}
		}
		return null;
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
