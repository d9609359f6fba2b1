// Stands in for the Airailways back end's business logic: the 31 methods of the app's protocol
// (../shared/protocol.md), kb.encryption.get and the XML update check, worked on in-memory state
// loaded from stubs/seed.json. The SMS gateway is a plain stand-in: codes go to stderr and lastSms.
package com.airailways.stub;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class StubBackend {
	// result codes (ApiRequest2's table); a desc always goes with them
	static final String BAD_LOGIN = "2001", BAD_PAYPIN = "3001", NO_FUNDS = "3003", GENERAL = "9901",
			BAD_SIG = "9902", BAD_PARAM = "9903", BAD_OLD_PASSWORD = "50104";
	static final String WRONG_PASSWORD = "用户名或密码错误";
	static final String RESERVED = "预订", TICKETED = "已出票", DELETED = "已删除";

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");

	/** Thrown by a method to answer with a failure envelope. */
	static final class Failure extends RuntimeException {
		final String code;

		Failure(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	static final class User {
		String logname, password, name, customerno, depid, identity, isactivated, isfreeze, status, mobile, telphone,
				email, address, postalcode, idcard, paypin;
		BigDecimal balance, credit;
		final List<JSONObject> cards = new ArrayList<>();
		final List<JSONObject> passengers = new ArrayList<>();
		final List<String> loginflags = new ArrayList<>();
		final List<JSONObject> records = new ArrayList<>();
	}

	static final class Leg {
		JSONObject flight; // timetable entry
		String date, cabin;
	}

	static final class Order {
		String orderno, pnr, owner, booked, orderst = RESERVED, paymentst = "N", tktnos = "", linker, telephone,
				address, postcode, sendtype, remark;
		int balancemoney, pricemoney, taxtotal;
		final List<Leg> legs = new ArrayList<>();
		JSONArray passengers;
	}

	private final JSONObject seed;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, Integer> seatsTaken = new HashMap<>();
	private final Map<String, JSONObject> rechargeOrders = new HashMap<>();
	private final Map<String, JSONObject> smsSends = new HashMap<>();
	private final Map<String, String> lastSms = new HashMap<>();
	private final Map<String, byte[]> pinKeys = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final String signKey = System.getProperty("airailways.stub.signKey", "YOUR_SIGN_KEY");
	private final byte[] serverSecret = new byte[16];
	private final boolean signatureCheck = !"false".equals(System.getProperty("airailways.stub.sigcheck"));
	private String updateVersion, updateUrl = "";
	private int sequence = 100;

	private StubBackend(JSONObject seed) throws JSONException {
		this.seed = seed;
		random.nextBytes(serverSecret);
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject u = list.getJSONObject(i);
			User user = new User();
			user.logname = u.getString("logname").toLowerCase(Locale.ROOT);
			user.password = u.getString("password");
			user.name = u.getString("name");
			user.customerno = u.getString("customerno");
			user.depid = u.getString("depid");
			user.identity = u.getString("identity");
			user.isactivated = u.getString("isactivated");
			user.isfreeze = u.getString("isfreeze");
			user.status = u.getString("status");
			user.mobile = u.getString("mobile");
			user.telphone = u.getString("telphone");
			user.email = u.getString("email");
			user.address = u.getString("address");
			user.postalcode = u.getString("postalcode");
			user.idcard = u.getString("idcard");
			user.paypin = u.getString("paypin");
			user.balance = new BigDecimal(u.getString("balance"));
			user.credit = new BigDecimal(u.getString("credit"));
			JSONArray cards = u.getJSONArray("cards");
			for (int j = 0; j < cards.length(); j++) {
				user.cards.add(cards.getJSONObject(j));
			}
			JSONArray psgs = u.getJSONArray("passengers");
			for (int j = 0; j < psgs.length(); j++) {
				JSONObject p = psgs.getJSONObject(j);
				user.passengers.add(passenger(String.valueOf(++sequence), p.getString("psrname"),
						p.getString("identitytype"), p.getString("identitycard")));
			}
			users.put(user.logname, user);
		}
		updateVersion = seed.getJSONObject("update").getString("version");
	}

	/** Loads stubs/seed.json (or the file named by the system property airailways.stub.seed). */
	static StubBackend load() {
		String path = System.getProperty("airailways.stub.seed", "stubs/seed.json");
		File file = new File(path);
		if (!file.isAbsolute() && !file.exists() && System.getProperty("basedir") != null) {
			file = new File(System.getProperty("basedir"), path);
		}
		try {
			return new StubBackend(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("cannot load seed data " + file.getAbsolutePath(), e);
		}
	}

	/** The Java API of the stub (StubServer.lastSmsCode, setLatestVersion, createOrder), reached over /stub/. */
	synchronized String control(String what, String value) {
		switch (what) {
		case "sms":
			return lastSms.get(value);
		case "update":
			updateVersion = value.substring(0, value.indexOf('\n'));
			updateUrl = value.substring(value.indexOf('\n') + 1);
			return "";
		case "order":
			return bookForTest(value);
		default:
			return "";
		}
	}

	// ------------------------------------------------------------------ envelope

	static String failure(String code, String desc) {
		try {
			return new JSONObject().put("response", new JSONObject().put("result", code).put("desc", desc)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Answers one request of the /Airailways/ path, chosen by its method field. */
	synchronized String call(Map<String, String> p) {
		String method = p.get("method");
		try {
			if ("kb.encryption.get".equals(method)) {
				return envelope(encryptionKey());
			}
			if (signatureCheck && !signatureOk(p)) {
				throw new Failure(BAD_SIG, "签名错误");
			}
			JSONObject reply = dispatch(method == null ? "" : method, p);
			return envelope(reply);
		} catch (Failure f) {
			return failure(f.code, f.getMessage());
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			return failure(BAD_PARAM, "请求参数错误");
		}
	}

	private static String envelope(JSONObject payload) throws JSONException {
		JSONObject inner = new JSONObject().put("result", "0");
		for (Iterator<String> it = payload.keys(); it.hasNext();) {
			String k = it.next();
			inner.put(k, payload.get(k));
		}
		return new JSONObject().put("response", inner).toString();
	}

	/** sig as SignatureUtil computes it: sorted keys, non-empty values, no separator, secret, MD5 upper hex. */
	private boolean signatureOk(Map<String, String> p) {
		String sig = p.get("sig");
		if (sig == null) {
			return false;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
			if (!"sig".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
				text.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		text.append(signKey);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString().equals(sig);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject dispatch(String method, Map<String, String> p) throws JSONException {
		switch (method) {
		case "user.login":
			return login(p);
		case "user.register":
			return register(p);
		case "flights.query":
			return flights(p);
		case "flight.options.get":
			return new JSONObject().put("selfpickuplocation", "北京首都机场T3国内出发大厅");
		case "flight.order.get":
			return orderDetail(findOrder(p, p.get("order_no"), null));
		default:
			break;
		}
		User u = auth(p);
		switch (method) {
		case "agent.info.get":
			return agentInfo(u);
		case "user.pwd.change":
			return changePassword(u, p);
		case "user.info.update":
			return updateInfo(u, p);
		case "agent.account.query":
			return new JSONObject().put("balance", money(u.balance)).put("freemoney", money(free(u)))
					.put("isfreeze", u.isfreeze);
		case "agent.account.pay":
			return pay(u, p);
		case "agent.account.recharge.order":
			return rechargeOrder(u, p);
		case "agent.account.recharge.2":
			return recharge(u, p);
		case "agent.records.query":
			return records(u, p);
		case "agent.sms.send":
			return smsSend(u, p);
		case "agent.sms.resend":
			return smsResend(u, p);
		case "agent.sms.verify":
			return smsVerify(u, p);
		case "agent.payment.setup":
			return paymentSetup(u, p);
		case "agent.passwd.reset":
			return payPinReset(u, p);
		case "agent.card.add":
			return cardAdd(u, p);
		case "agent.card.edit":
			return cardEdit(u, p);
		case "agent.card.delete":
			return cardDelete(u, p);
		case "flight.quotation.query":
			return new JSONObject().put("pricedetails", new JSONObject().put("pricedetail", quote(p)));
		case "flight.quotation.multi.query":
			return new JSONObject().put("pricedetails", new JSONObject().put("pricedetail", multiQuote(p)));
		case "flight.order":
			return order(u, p);
		case "flight.orders.query":
			return orderList(u, p);
		case "flight.order.pnr":
			return orderDetail(findByPnr(u, p));
		case "flight.order.cancel":
			return cancel(u, p);
		case "passengers.get":
			return passengers(u, p);
		case "passenger.add":
			return passengerAdd(u, p);
		case "passenger.update":
			return passengerUpdate(u, p);
		case "passenger.remove":
			return passengerRemove(u, p);
		default:
			throw new Failure(BAD_PARAM, "不支持的方法: " + method);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** A missing field, "" and "null" all mean "not supplied". */
	private static String opt(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.isEmpty() || "null".equals(v) ? null : v;
	}

	private static String req(Map<String, String> p, String key) {
		String v = opt(p, key);
		if (v == null) {
			throw new Failure(BAD_PARAM, "缺少参数: " + key);
		}
		return v;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal free(User u) {
		return u.balance.add(u.credit);
	}

	private static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			throw new Failure(BAD_PARAM, "金额格式错误");
		}
	}

	private static LocalDate day(String text) {
		try {
			return LocalDate.parse(text, DAY);
		} catch (RuntimeException e) {
			throw new Failure(BAD_PARAM, "日期格式错误");
		}
	}

	/** username plus the login password or a live loginflag. */
	private User auth(Map<String, String> p) {
		String name = opt(p, "username");
		User u = name == null ? null : users.get(name.toLowerCase(Locale.ROOT));
		if (u == null) {
			throw new Failure(BAD_LOGIN, "用户不存在或未登录");
		}
		String password = opt(p, "password");
		String flag = opt(p, "loginflag");
		if (password != null && password.equals(u.password) || flag != null && u.loginflags.contains(flag)) {
			return u;
		}
		throw new Failure(BAD_LOGIN, flag != null && password == null ? "登录已失效,请重新登录" : WRONG_PASSWORD);
	}

	private String nextNo(String prefix) {
		return prefix + LocalDate.now().format(COMPACT) + String.format("%06d", ++sequence);
	}

	private String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	// ------------------------------------------------------------------ account and session

	private JSONObject login(Map<String, String> p) throws JSONException {
		String name = req(p, "username").trim().toLowerCase(Locale.ROOT);
		User u = users.get(name);
		if (u == null || !u.password.equals(opt(p, "password"))) {
			throw new Failure(BAD_LOGIN, WRONG_PASSWORD);
		}
		String flag = token();
		u.loginflags.add(flag);
		JSONObject info = new JSONObject().put("logname", u.logname).put("name", u.name).put("customerno", u.customerno)
				.put("depid", u.depid).put("loginflag", flag).put("identity", u.identity)
				.put("isactivated", u.isactivated).put("balance", money(u.balance)).put("freemoney", money(free(u)))
				.put("mobile", u.mobile).put("telphone", u.telphone).put("email", u.email).put("address", u.address)
				.put("postalcode", u.postalcode);
		return new JSONObject().put("logoninfo", info);
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String name = req(p, "logname").trim();
		if (users.containsKey(name.toLowerCase(Locale.ROOT))) {
			throw new Failure("2003", "用户名已存在");
		}
		User u = new User();
		u.logname = name.toLowerCase(Locale.ROOT);
		u.password = req(p, "pwd");
		u.name = req(p, "name");
		u.customerno = "C" + String.format("%04d", ++sequence);
		u.depid = "D01";
		u.identity = "1";
		u.isactivated = "0";
		u.isfreeze = "n";
		u.status = "0";
		u.telphone = req(p, "telphone");
		u.mobile = u.telphone;
		u.email = opt(p, "email") == null ? "" : p.get("email");
		u.address = opt(p, "address") == null ? "" : p.get("address");
		u.postalcode = opt(p, "postalcode") == null ? "" : p.get("postalcode");
		u.idcard = "";
		u.paypin = "";
		u.balance = BigDecimal.ZERO;
		u.credit = BigDecimal.ZERO;
		users.put(u.logname, u);
		return new JSONObject();
	}

	private JSONObject agentInfo(User u) throws JSONException {
		JSONArray cards = new JSONArray();
		for (JSONObject c : u.cards) {
			cards.put(new JSONObject(c.toString()));
		}
		return new JSONObject().put("name", u.name).put("idcard", u.idcard).put("mobile", u.mobile)
				.put("status", u.status).put("cardlist", cards);
	}

	private JSONObject changePassword(User u, Map<String, String> p) {
		String next = req(p, "new_passwd");
		if (!u.password.equals(opt(p, "password"))) {
			throw new Failure(BAD_OLD_PASSWORD, "原密码错误, 请重新输入");
		}
		u.password = next;
		u.loginflags.clear();
		return new JSONObject();
	}

	private JSONObject updateInfo(User u, Map<String, String> p) {
		String customer = opt(p, "customerno");
		if (customer != null && !customer.equals(u.customerno)) {
			throw new Failure(BAD_PARAM, "客户编号不符");
		}
		u.name = opt(p, "name") == null ? u.name : p.get("name");
		u.telphone = opt(p, "tel") == null ? u.telphone : p.get("tel");
		u.address = opt(p, "address") == null ? u.address : p.get("address");
		u.postalcode = opt(p, "postalcode") == null ? u.postalcode : p.get("postalcode");
		u.email = opt(p, "email") == null ? u.email : p.get("email");
		String mobile = opt(p, "mobile");
		if (mobile != null && mobile.matches("1[0-9]{10}")) {
			u.mobile = mobile;
		}
		return new JSONObject();
	}

	// ------------------------------------------------------------------ SMS and pay PIN

	private JSONObject smsSend(User u, Map<String, String> p) throws JSONException {
		String type = req(p, "sendtype");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new Failure(BAD_PARAM, "短信类型错误");
		}
		String sendid = nextNo("S");
		JSONObject send = new JSONObject().put("user", u.logname).put("sendtype", type).put("verified", false);
		smsSends.put(sendid, send);
		sendCode(u, send);
		return new JSONObject().put("sendid", sendid);
	}

	/**
	 * Sends no message to the phone, unlike an SMS gateway, which delivers the text to the mobile
	 * number. The six-digit code, valid for ten minutes, is only printed to stderr and stored in
	 * lastSms under the user's mobile, where control("sms", mobile) reads it back. Each new code
	 * for the same mobile, from a resend or another send, overwrites the one held there.
	 */
	private void sendCode(User u, JSONObject send) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		send.put("code", code).put("expires", System.currentTimeMillis() + 10 * 60 * 1000L);
		lastSms.put(u.mobile, code);
		System.err.println("[stub] SMS to " + u.mobile + ": 您的验证码是 " + code + " (10分钟内有效)");
	}

	private JSONObject ownSend(User u, Map<String, String> p) throws JSONException {
		JSONObject send = smsSends.get(req(p, "sendid"));
		if (send == null || !u.logname.equals(send.getString("user"))) {
			throw new Failure(BAD_PARAM, "短信验证码不存在,请重新获取");
		}
		return send;
	}

	private JSONObject smsResend(User u, Map<String, String> p) throws JSONException {
		sendCode(u, ownSend(u, p));
		return new JSONObject();
	}

	private JSONObject smsVerify(User u, Map<String, String> p) throws JSONException {
		JSONObject send = ownSend(u, p);
		if (send.getLong("expires") < System.currentTimeMillis()) {
			throw new Failure(BAD_PARAM, "验证码已过期,请重新获取");
		}
		if (!send.getString("code").equals(opt(p, "smscode"))) {
			throw new Failure(BAD_PARAM, "验证码错误");
		}
		String idcard = opt(p, "idcard");
		if (idcard != null && !idcard.equalsIgnoreCase(u.idcard)) {
			throw new Failure(BAD_PARAM, "身份证号码不正确");
		}
		send.put("verified", true);
		return new JSONObject();
	}

	private JSONObject paymentSetup(User u, Map<String, String> p) throws JSONException {
		String pin = decryptPin(req(p, "paypin"));
		if (pin == null) {
			throw new Failure(BAD_PAYPIN, "支付密码无法识别");
		}
		String cardno = req(p, "cardno");
		if (findCard(u, cardno) == null) {
			if (u.cards.size() >= 5) {
				throw new Failure(BAD_PARAM, "最多只能绑定5张银行卡");
			}
			u.cards.add(card(req(p, "bankcode"), p, cardno));
		}
		u.paypin = pin;
		u.isactivated = "1";
		u.status = "1";
		return new JSONObject();
	}

	private JSONObject payPinReset(User u, Map<String, String> p) throws JSONException {
		JSONObject send = ownSend(u, p);
		if (!send.getBoolean("verified") || !"2".equals(send.getString("sendtype"))) {
			throw new Failure(BAD_PARAM, "请先完成短信验证");
		}
		String pin = decryptPin(req(p, "paypin"));
		if (pin == null) {
			throw new Failure(BAD_PAYPIN, "支付密码无法识别");
		}
		u.paypin = pin;
		smsSends.remove(p.get("sendid"));
		return new JSONObject();
	}

	/** kb.encryption.get: a fresh AES key for the keyboard module, with the id it quotes back. */
	private JSONObject encryptionKey() throws JSONException {
		byte[] key = new byte[16];
		random.nextBytes(key);
		String id = "K" + (++sequence);
		pinKeys.put(id, key);
		return new JSONObject().put("keyid", id).put("key", Base64.getEncoder().encodeToString(key))
				.put("algorithm", "AES/CBC/PKCS5Padding");
	}

	/** paypin = keyid ":" Base64(iv | AES-CBC(PIN)); null when it cannot be read. */
	String decryptPin(String paypin) {
		int colon = paypin.indexOf(':');
		byte[] key = colon < 0 ? null : pinKeys.get(paypin.substring(0, colon));
		if (key == null) {
			return null;
		}
		try {
			byte[] data = Base64.getDecoder().decode(paypin.substring(colon + 1));
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
			return new String(c.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private void checkPin(User u, Map<String, String> p) {
		String pin = decryptPin(req(p, "paypin"));
		if (u.paypin == null || u.paypin.isEmpty()) {
			throw new Failure(GENERAL, "尚未设置支付密码,请先激活账户");
		}
		if (!u.paypin.equals(pin)) {
			throw new Failure(BAD_PAYPIN, "支付密码错误");
		}
	}

	// ------------------------------------------------------------------ money

	private JSONObject pay(User u, Map<String, String> p) {
		Order o = findOrder(p, req(p, "order_no"), u);
		if (DELETED.equals(o.orderst)) {
			throw new Failure(GENERAL, "订单已取消,不能支付");
		}
		if (!"N".equals(o.paymentst)) {
			throw new Failure(GENERAL, "订单已支付");
		}
		checkPin(u, p);
		BigDecimal due = BigDecimal.valueOf(o.balancemoney);
		if (free(u).compareTo(due) < 0 || today(o) && u.balance.compareTo(due) < 0) {
			throw new Failure(NO_FUNDS, today(o) ? "账户现金余额不足,授信金额不可购买当日机票" : "账户余额不足");
		}
		u.balance = u.balance.subtract(due);
		o.paymentst = "Y";
		o.orderst = TICKETED;
		StringBuilder tkt = new StringBuilder();
		for (int i = 0; i < o.passengers.length(); i++) {
			tkt.append(i == 0 ? "" : ",").append("999-").append(String.format("%010d", ++sequence));
		}
		o.tktnos = tkt.toString();
		return new JSONObject();
	}

	private JSONObject rechargeOrder(User u, Map<String, String> p) throws JSONException {
		BigDecimal sum = amount(req(p, "sum"));
		if (sum.signum() <= 0) {
			throw new Failure(BAD_PARAM, "充值金额错误");
		}
		String orderno = nextNo("R");
		JSONObject o = new JSONObject().put("apiname", "recharge").put("apiversion", "1.0").put("platformid", "P001")
				.put("orderno", orderno).put("tradedate", LocalDate.now().format(COMPACT)).put("merchno", "M001")
				.put("merchurl", "http://127.0.0.1/Airailways/notify").put("tradesummary", "账户充值");
		o.put("signmsg", mac(orderno + "|" + money(sum) + "|" + u.logname));
		rechargeOrders.put(orderno, new JSONObject(o.toString()).put("user", u.logname).put("sum", money(sum)));
		return o;
	}

	private String mac(String text) {
		try {
			javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(serverSecret, "HmacSHA256"));
			StringBuilder s = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				s.append(String.format("%02x", b & 0xff));
			}
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject recharge(User u, Map<String, String> p) throws JSONException {
		JSONObject o = rechargeOrders.get(req(p, "orderno"));
		if (o == null || !u.logname.equals(o.getString("user")) || o.has("done")) {
			throw new Failure(BAD_PARAM, "充值订单不存在或已处理");
		}
		BigDecimal amt = amount(req(p, "amt"));
		if (amt.compareTo(new BigDecimal(o.getString("sum"))) != 0 || !o.getString("signmsg").equals(opt(p, "signmsg"))) {
			throw new Failure(BAD_PARAM, "充值信息校验失败");
		}
		if (findCard(u, req(p, "cardno")) == null) {
			throw new Failure(BAD_PARAM, "银行卡未绑定");
		}
		checkPin(u, p);
		u.balance = u.balance.add(amt);
		String time = LocalDateTime.now().format(STAMP);
		o.put("done", time);
		u.records.add(0, new JSONObject().put("orderno", o.getString("orderno")).put("ordertime", time)
				.put("amt", money(amt)));
		return new JSONObject().put("orderno", o.getString("orderno")).put("orderdate", time);
	}

	private JSONObject records(User u, Map<String, String> p) throws JSONException {
		LocalDate start = day(req(p, "start")), end = day(req(p, "end"));
		int page = Integer.parseInt(opt(p, "pageno") == null ? "1" : p.get("pageno"));
		int size = Integer.parseInt(opt(p, "pagesize") == null ? "10" : p.get("pagesize"));
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject r : u.records) {
			LocalDate d = LocalDate.parse(r.getString("ordertime").substring(0, 10), DAY);
			if (!d.isBefore(start) && !d.isAfter(end)) {
				hits.add(r);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < hits.size() && i < page * size; i++) {
			list.put(hits.get(i));
		}
		return new JSONObject().put("orderlist", list);
	}

	// ------------------------------------------------------------------ bank cards

	private static JSONObject findCard(User u, String cardno) {
		for (JSONObject c : u.cards) {
			if (c.optString("cardno").equals(cardno)) {
				return c;
			}
		}
		return null;
	}

	private static JSONObject card(String bankcode, Map<String, String> p, String cardno) throws JSONException {
		return new JSONObject().put("bankcode", bankcode)
				.put("cardtype", opt(p, "cardtype") == null ? "1" : p.get("cardtype")).put("cardno", cardno);
	}

	private JSONObject cardAdd(User u, Map<String, String> p) throws JSONException {
		String cardno = req(p, "cardno");
		if (findCard(u, cardno) != null) {
			throw new Failure(BAD_PARAM, "该银行卡已绑定");
		}
		if (u.cards.size() >= 5) {
			throw new Failure(BAD_PARAM, "最多只能绑定5张银行卡");
		}
		u.cards.add(card(req(p, "bankcode"), p, cardno));
		return new JSONObject();
	}

	private JSONObject cardEdit(User u, Map<String, String> p) throws JSONException {
		JSONObject old = findCard(u, req(p, "oldcardno"));
		String cardno = req(p, "cardno");
		if (old == null) {
			throw new Failure(BAD_PARAM, "原银行卡不存在");
		}
		JSONObject other = findCard(u, cardno);
		if (other != null && other != old) {
			throw new Failure(BAD_PARAM, "该银行卡已绑定");
		}
		u.cards.set(u.cards.indexOf(old), card(req(p, "bankcode"), p, cardno));
		return new JSONObject();
	}

	private JSONObject cardDelete(User u, Map<String, String> p) {
		JSONObject c = findCard(u, req(p, "cardno"));
		if (c == null) {
			throw new Failure(BAD_PARAM, "银行卡不存在");
		}
		if (u.cards.size() == 1) {
			throw new Failure(BAD_PARAM, "至少需要保留一张银行卡");
		}
		u.cards.remove(c);
		return new JSONObject();
	}

	// ------------------------------------------------------------------ flights and quotations

	private boolean onSale(LocalDate d) {
		LocalDate today = LocalDate.now();
		return !d.isBefore(today) && d.isBefore(today.plusDays(seed.optInt("days", 60)));
	}

	/** An airport code, or a display name of the app's city table ("北京首都"). */
	private String airportCode(String text) throws JSONException {
		if (text == null) {
			return null;
		}
		JSONObject airports = seed.getJSONObject("airports");
		if (airports.has(text.toUpperCase(Locale.ROOT))) {
			return text.toUpperCase(Locale.ROOT);
		}
		for (Iterator<String> it = airports.keys(); it.hasNext();) {
			String code = it.next();
			if (airports.getJSONObject(code).getString("name").equals(text)) {
				return code;
			}
		}
		return text;
	}

	private int seatsLeft(JSONObject flight, String date, JSONObject cabin) throws JSONException {
		String key = date + flight.getString("carrier") + flight.getString("flightno") + cabin.getString("code");
		return Integer.parseInt(cabin.getString("seat")) - seatsTaken.getOrDefault(key, 0);
	}

	private void takeSeats(Leg leg, int n) throws JSONException {
		String key = leg.date + leg.flight.getString("carrier") + leg.flight.getString("flightno") + leg.cabin;
		seatsTaken.put(key, seatsTaken.getOrDefault(key, 0) + n);
	}

	private JSONObject cabinOf(JSONObject flight, String code) throws JSONException {
		JSONArray cabins = flight.getJSONArray("cabins");
		for (int i = 0; i < cabins.length(); i++) {
			if (cabins.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
				return cabins.getJSONObject(i);
			}
		}
		throw new Failure(BAD_PARAM, "舱位不存在: " + code);
	}

	private JSONObject flights(Map<String, String> p) throws JSONException {
		String from = airportCode(req(p, "from")), to = airportCode(req(p, "to")), date = req(p, "date");
		String carrier = opt(p, "carrier");
		boolean sale = onSale(day(date));
		JSONArray list = new JSONArray();
		JSONArray timetable = seed.getJSONArray("timetable");
		for (int i = 0; sale && i < timetable.length(); i++) {
			JSONObject f = timetable.getJSONObject(i);
			if (!f.getString("from").equals(from) || !f.getString("to").equals(to)
					|| carrier != null && !f.getString("carrier").equalsIgnoreCase(carrier)) {
				continue;
			}
			JSONArray cabins = new JSONArray();
			JSONArray all = f.getJSONArray("cabins");
			for (int j = 0; j < all.length(); j++) {
				JSONObject c = all.getJSONObject(j);
				int left = seatsLeft(f, date, c);
				if (left > 0) {
					cabins.put(new JSONObject().put("code", c.getString("code")).put("fare", c.getString("fare"))
							.put("rebate", c.getString("rebate")).put("seat", String.valueOf(left))
							.put("trid", c.getString("trid")));
				}
			}
			if (cabins.length() == 0) {
				continue;
			}
			JSONObject airports = seed.getJSONObject("airports");
			list.put(new JSONObject().put("carrier", f.getString("carrier"))
					.put("carriername", seed.getJSONObject("carriers").getString(f.getString("carrier")))
					.put("flightno", f.getString("flightno")).put("aircraft", f.getString("aircraft"))
					.put("aircraftname", f.getString("aircraftname")).put("departuretime", f.getString("departuretime"))
					.put("arrivaltime", f.getString("arrivaltime"))
					.put("boardpointname", airports.getJSONObject(from).getString("terminal"))
					.put("offpointname", airports.getJSONObject(to).getString("terminal"))
					.put("yprice", f.getString("yprice")).put("mileage", f.getString("mileage"))
					.put("cabins", new JSONObject().put("cabin", cabins)));
		}
		JSONObject command = new JSONObject().put("cmdfrom", p.get("from")).put("cmdarrive", p.get("to"))
				.put("cmddate", date).put("cmdcarrier", carrier == null ? "" : carrier);
		return new JSONObject().put("commandinfo", command).put("flights", new JSONObject().put("flight", list))
				.put("ticketrules", new JSONObject().put("ticketrule", seed.getJSONArray("ticketrules")));
	}

	/** The timetable entry flown by carrier + flight number between the two airports on a sale date. */
	private JSONObject findFlight(String carrier, String flightno, String from, String to, String date) throws JSONException {
		if (carrier != null && flightno != null && flightno.toUpperCase(Locale.ROOT).startsWith(carrier.toUpperCase(Locale.ROOT))) {
			flightno = flightno.substring(carrier.length());
		}
		from = airportCode(from);
		to = airportCode(to);
		JSONArray timetable = seed.getJSONArray("timetable");
		for (int i = 0; date != null && onSale(day(date)) && i < timetable.length(); i++) {
			JSONObject f = timetable.getJSONObject(i);
			if (f.getString("carrier").equalsIgnoreCase(carrier) && f.getString("flightno").equals(flightno)
					&& (from == null || f.getString("from").equals(from)) && (to == null || f.getString("to").equals(to))) {
				return f;
			}
		}
		throw new Failure(BAD_PARAM, "未找到航班 " + carrier + flightno + " " + date);
	}

	/** The price of one cabin for one adult, as pricedetail. */
	private JSONObject price(JSONObject flight, String date, JSONObject cabin) throws JSONException {
		int fuel = seed.getInt("fuelsurtax"), tax = seed.getInt("airporttax");
		String fare = cabin.getString("fare");
		return new JSONObject().put("airline", flight.getString("carrier")).put("psgcount", "1").put("psgtype", "ADT")
				.put("priceid", "P-" + flight.getString("carrier") + flight.getString("flightno") + "-"
						+ date.replace("-", "") + "-" + cabin.getString("code"))
				.put("ticketoffice", seed.getString("ticketoffice")).put("fare", fare).put("saleprice", fare)
				.put("fuelsurtax", String.valueOf(fuel)).put("airporttax", String.valueOf(tax))
				.put("taxamount", String.valueOf(fuel + tax)).put("agentcomm", seed.getString("agentcomm")).put("pnr", "");
	}

	private JSONObject quoteLeg(Map<String, String> p) throws JSONException {
		String date = req(p, "departure_date");
		JSONObject f = findFlight(req(p, "carrier"), req(p, "flight_no"), opt(p, "board_point"), opt(p, "off_point"), date);
		JSONObject cabin = cabinOf(f, req(p, "class_code"));
		if (seatsLeft(f, date, cabin) <= 0) {
			throw new Failure(BAD_PARAM, "该舱位已售完");
		}
		return price(f, date, cabin);
	}

	private JSONObject quote(Map<String, String> p) throws JSONException {
		return quoteLeg(p);
	}

	private JSONObject multiQuote(Map<String, String> p) throws JSONException {
		JSONObject go = quoteLeg(StubServer.parseQuery(req(p, "go")));
		JSONObject back = quoteLeg(StubServer.parseQuery(req(p, "back")));
		JSONObject sum = new JSONObject().put("airline", go.getString("airline")).put("psgcount", "1").put("psgtype", "ADT")
				.put("priceid", go.getString("priceid") + "|" + back.getString("priceid"))
				.put("ticketoffice", go.getString("ticketoffice"));
		for (String k : new String[] { "fare", "saleprice", "fuelsurtax", "airporttax", "taxamount" }) {
			sum.put(k, String.valueOf(go.getInt(k) + back.getInt(k)));
		}
		return sum.put("agentcomm", go.getString("agentcomm")).put("pnr", "");
	}

	// ------------------------------------------------------------------ orders

	private JSONObject order(User u, Map<String, String> p) throws JSONException {
		String customer = opt(p, "customer_no");
		if (customer != null && !customer.equals(u.customerno)) {
			throw new Failure(BAD_PARAM, "客户编号不符");
		}
		JSONArray legs = new JSONObject(req(p, "flights")).getJSONArray("flight");
		JSONArray psgs = new JSONObject(req(p, "passengers")).getJSONArray("passenger");
		if (legs.length() < 1 || legs.length() > 2 || psgs.length() < 1 || psgs.length() > 9) {
			throw new Failure(BAD_PARAM, "航段或乘机人数量错误");
		}
		Order o = new Order();
		JSONArray stored = new JSONArray();
		for (int i = 0; i < psgs.length(); i++) {
			JSONObject ps = psgs.getJSONObject(i);
			String type = ps.optString("card_type");
			if (ps.optString("name").isEmpty() || ps.optString("card_no").isEmpty()
					|| !type.equals("NI") && !type.equals("FOID") && !type.equals("ID")) {
				throw new Failure(BAD_PARAM, "乘机人信息不完整");
			}
			stored.put(new JSONObject().put("psgname", ps.getString("name")).put("psgtype", "ADT").put("cardtype", type)
					.put("cardno", ps.getString("card_no").toUpperCase(Locale.ROOT)).put("insuefee", "0").put("insuesum", "0"));
		}
		int fare = 0, fuel = 0, tax = 0;
		for (int i = 0; i < legs.length(); i++) {
			JSONObject l = legs.getJSONObject(i);
			Leg leg = new Leg();
			leg.date = l.optString("departure_date");
			leg.flight = findFlight(l.optString("carrier"), l.optString("flight_no"), l.optString("from_city", null),
					l.optString("arrive_city", null), leg.date);
			JSONObject cabin = cabinOf(leg.flight, l.optString("class_code"));
			leg.cabin = cabin.getString("code");
			if (seatsLeft(leg.flight, leg.date, cabin) < psgs.length()) {
				throw new Failure(BAD_PARAM, "座位不足");
			}
			JSONObject pr = price(leg.flight, leg.date, cabin);
			fare += pr.getInt("fare");
			fuel += pr.getInt("fuelsurtax");
			tax += pr.getInt("airporttax");
			o.legs.add(leg);
		}
		for (Leg leg : o.legs) {
			takeSeats(leg, psgs.length());
		}
		// the agent price per passenger as PriceInfo.computeTotal gives it, times the passengers
		int comm = (int) (0.01 * Double.parseDouble(seed.getString("agentcomm")) * fare);
		int n = psgs.length();
		o.balancemoney = (fare - comm + fuel + tax) * n;
		o.pricemoney = (fare + fuel + tax) * n;
		o.taxtotal = (fuel + tax) * n;
		o.orderno = nextNo("O");
		do {
			StringBuilder pnr = new StringBuilder();
			for (int i = 0; i < 6; i++) {
				pnr.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
			}
			o.pnr = pnr.toString();
		} while (findPnr(o.pnr) != null);
		o.owner = u.logname;
		o.booked = LocalDateTime.now().format(STAMP);
		o.passengers = stored;
		o.linker = opt(p, "linker_name") == null ? u.name : p.get("linker_name");
		o.telephone = opt(p, "mobile_phone") != null ? p.get("mobile_phone")
				: opt(p, "telephone") != null ? p.get("telephone") : u.telphone;
		o.address = opt(p, "address") == null ? "" : p.get("address");
		o.postcode = opt(p, "zip") == null ? "" : p.get("zip");
		o.sendtype = opt(p, "invoices_send_type") == null ? "B" : p.get("invoices_send_type");
		o.remark = opt(p, "remark") == null ? "" : p.get("remark");
		orders.put(o.orderno, o);
		return new JSONObject().put("balancemoney", String.valueOf(o.balancemoney)).put("subsorderno", o.orderno)
				.put("pnr", o.pnr).put("today", String.valueOf(today(o)));
	}

	/** createOrder of the Java API: books as the app does, through flight.order. */
	private String bookForTest(String logname) {
		User u = users.get(logname.toLowerCase(Locale.ROOT));
		try {
			Map<String, String> p = new HashMap<>();
			p.put("flights", "{\"flight\":[{\"carrier\":\"CA\",\"flight_no\":\"1501\",\"from_city\":\"PEK\",\"arrive_city\":\"SHA\","
					+ "\"class_code\":\"Y\",\"departure_date\":\"" + LocalDate.now().plusDays(7).format(DAY) + "\"}]}");
			p.put("passengers", "{\"passenger\":[{\"name\":\"" + u.name + "\",\"card_type\":\"NI\",\"card_no\":\""
					+ (u.idcard.isEmpty() ? "11010519491231002X" : u.idcard) + "\"}]}");
			return order(u, p).getString("pnr");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean today(Order o) {
		return o.legs.get(0).date.equals(LocalDate.now().format(DAY));
	}

	private Order findPnr(String pnr) {
		for (Order o : orders.values()) {
			if (o.pnr.equalsIgnoreCase(pnr)) {
				return o;
			}
		}
		return null;
	}

	/** By order number; owned by u when u is given (the non-member lookup passes no credentials). */
	private Order findOrder(Map<String, String> p, String orderno, User u) {
		if (u == null && opt(p, "username") != null) {
			u = auth(p);
		}
		Order o = orderno == null ? null : orders.get(orderno.trim());
		if (o == null || u != null && !o.owner.equals(u.logname)) {
			throw new Failure(BAD_PARAM, "订单不存在");
		}
		return o;
	}

	private Order findByPnr(User u, Map<String, String> p) {
		Order o = findPnr(req(p, "pnr"));
		String customer = opt(p, "customerno");
		if (o == null || !o.owner.equals(u.logname) || customer != null && !customer.equals(u.customerno)) {
			throw new Failure(BAD_PARAM, "未找到该PNR对应的订单");
		}
		return o;
	}

	private JSONObject orderList(User u, Map<String, String> p) throws JSONException {
		LocalDate start = day(req(p, "start")), end = day(req(p, "end"));
		List<Order> hits = new ArrayList<>();
		for (Order o : orders.values()) {
			LocalDate booked = LocalDate.parse(o.booked.substring(0, 10), DAY), flown = day(o.legs.get(0).date);
			if (o.owner.equals(u.logname) && (!booked.isBefore(start) && !booked.isAfter(end)
					|| !flown.isBefore(start) && !flown.isAfter(end))) {
				hits.add(o);
			}
		}
		hits.sort(Comparator.comparing((Order o) -> o.booked).thenComparing(o -> o.orderno).reversed());
		JSONArray list = new JSONArray();
		for (Order o : hits) {
			Leg first = o.legs.get(0);
			list.put(new JSONObject().put("orderno", o.orderno).put("fltdate", first.date)
					.put("boardpoint", first.flight.getString("from")).put("offpoint", first.flight.getString("to"))
					.put("pricemoney", String.valueOf(o.pricemoney)).put("orderst", o.orderst)
					.put("type", String.valueOf(o.legs.size())).put("pnr", o.pnr));
		}
		return new JSONObject().put("orders", new JSONObject().put("order", list));
	}

	private JSONObject orderDetail(Order o) throws JSONException {
		boolean payable = "N".equals(o.paymentst) && !DELETED.equals(o.orderst);
		int n = o.passengers.length();
		JSONObject priceinfo = new JSONObject().put("balancemoney", String.valueOf(o.balancemoney))
				.put("pricemoney", String.valueOf(o.pricemoney)).put("taxtotal", String.valueOf(o.taxtotal))
				.put("insmoney", "0").put("affixfee", "0").put("gain", String.valueOf(o.pricemoney - o.balancemoney));
		JSONArray details = new JSONArray(), flights = new JSONArray();
		for (Leg leg : o.legs) {
			JSONObject pr = price(leg.flight, leg.date, cabinOf(leg.flight, leg.cabin));
			details.put(pr.put("psgcount", String.valueOf(n)).put("pnr", o.pnr));
			flights.put(new JSONObject().put("carrier", leg.flight.getString("carrier"))
					.put("flightno", leg.flight.getString("flightno")).put("boardpoint", leg.flight.getString("from"))
					.put("offpoint", leg.flight.getString("to")).put("departuredate", leg.date)
					.put("departuretime", leg.flight.getString("departuretime"))
					.put("arrivaltime", leg.flight.getString("arrivaltime")).put("classcode", leg.cabin));
		}
		JSONObject info = new JSONObject().put("subsorderno", o.orderno).put("orderst", o.orderst)
				.put("paymentst", o.paymentst).put("linker", o.linker).put("telephone", o.telephone)
				.put("address", o.address).put("postcode", o.postcode).put("sendtype", o.sendtype)
				.put("remark", o.remark).put("tktnos", o.tktnos);
		return new JSONObject().put("enablepayment", payable ? "y" : "n").put("today", String.valueOf(today(o)))
				.put("priceinfo", priceinfo).put("pricedetails", new JSONObject().put("pricedetail", details))
				.put("flights", new JSONObject().put("flight", flights))
				.put("passengers", new JSONObject().put("passenager", new JSONArray(o.passengers.toString())))
				.put("orderinfo", info);
	}

	private JSONObject cancel(User u, Map<String, String> p) throws JSONException {
		Order o = findOrder(p, req(p, "subs_order_no"), u);
		if (!"N".equals(o.paymentst) || DELETED.equals(o.orderst)) {
			throw new Failure(GENERAL, "订单已支付或已取消,不能取消");
		}
		o.orderst = DELETED;
		for (Leg leg : o.legs) {
			takeSeats(leg, -o.passengers.length());
		}
		return new JSONObject();
	}

	// ------------------------------------------------------------------ frequent passengers

	private static JSONObject passenger(String psrid, String name, String type, String card) throws JSONException {
		StringBuilder initials = new StringBuilder(), full = new StringBuilder();
		for (String part : name.contains("/") ? name.split("/") : name.split("")) {
			if (part.isEmpty()) {
				continue;
			}
			String py = part;
			String[] han = part.length() == 1 ? PinyinHelper.toHanyuPinyinStringArray(part.charAt(0)) : null;
			if (han != null && han.length > 0) {
				py = han[0].replaceAll("[^a-z]", "");
			}
			py = py.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
			if (!py.isEmpty()) {
				initials.append(py.charAt(0));
				full.append(py);
			}
		}
		if (initials.length() == 0) {
			initials.append('z');
			full.append('z');
		}
		return new JSONObject().put("psrid", psrid).put("psrname", name).put("identitytype", type)
				.put("identitycard", card.toUpperCase(Locale.ROOT)).put("pinyin", initials.toString())
				.put("fullpinyin", full.toString());
	}

	private JSONObject passengers(User u, Map<String, String> p) throws JSONException {
		List<JSONObject> sorted = new ArrayList<>(u.passengers);
		sorted.sort(Comparator.comparing((JSONObject o) -> o.optString("pinyin")).thenComparing(o -> o.optString("psrid")));
		int page = Integer.parseInt(opt(p, "pageindex") == null ? "1" : p.get("pageindex"));
		int size = Integer.parseInt(opt(p, "pagesize") == null ? "100" : p.get("pagesize"));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < sorted.size() && i < page * size; i++) {
			list.put(sorted.get(i));
		}
		return new JSONObject().put("passengers", new JSONObject().put("passenger", list));
	}

	private JSONObject findPassenger(User u, String psrid) {
		for (JSONObject ps : u.passengers) {
			if (ps.optString("psrid").equals(psrid)) {
				return ps;
			}
		}
		throw new Failure(BAD_PARAM, "常用乘机人不存在");
	}

	private JSONObject checkedPassenger(User u, Map<String, String> p, String psrid) throws JSONException {
		String type = req(p, "cardtype"), cardno = req(p, "cardno").toUpperCase(Locale.ROOT);
		for (JSONObject ps : u.passengers) {
			if (!ps.optString("psrid").equals(psrid) && ps.optString("identitytype").equals(type)
					&& ps.optString("identitycard").equals(cardno)) {
				throw new Failure(BAD_PARAM, "该常用乘机人已存在");
			}
		}
		return passenger(psrid, req(p, "name"), type, cardno);
	}

	private JSONObject passengerAdd(User u, Map<String, String> p) throws JSONException {
		JSONObject ps = checkedPassenger(u, p, String.valueOf(++sequence));
		u.passengers.add(ps);
		return new JSONObject().put("psrid", ps.getString("psrid"));
	}

	private JSONObject passengerUpdate(User u, Map<String, String> p) throws JSONException {
		JSONObject old = findPassenger(u, req(p, "psrid"));
		u.passengers.set(u.passengers.indexOf(old), checkedPassenger(u, p, old.getString("psrid")));
		return new JSONObject();
	}

	private JSONObject passengerRemove(User u, Map<String, String> p) {
		u.passengers.remove(findPassenger(u, req(p, "psrid")));
		return new JSONObject();
	}

	// ------------------------------------------------------------------ update check

	/** LocalService's XML update check: a configured version newer than the posted one is offered. */
	synchronized String updateCheck(String xml) {
		Matcher m = Pattern.compile("programVersion=\"([^\"]*)\"").matcher(xml == null ? "" : xml);
		String installed = m.find() ? m.group(1) : "";
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><moboPayment messageType=\"30001\">";
		if (updateVersion != null && !updateVersion.isEmpty() && newer(updateVersion, installed)) {
			JSONObject update = seed.optJSONObject("update");
			String url = Base64.getEncoder().encodeToString((updateUrl.isEmpty() ? update.optString("programUrl") : updateUrl).getBytes(StandardCharsets.UTF_8));
			return head + "<responseCode>00</responseCode><programVersion>" + updateVersion
					+ "</programVersion><programUrl>" + url + "</programUrl><updateInfo>"
					+ update.optString("updateInfo").replace("&", "&amp;").replace("<", "&lt;")
					+ "</updateInfo></moboPayment>";
		}
		return head + "<responseCode>01</responseCode><responseMessage>已是最新版本</responseMessage></moboPayment>";
	}

	static boolean newer(String offered, String installed) {
		String[] a = offered.split("\\."), b = installed.isEmpty() ? new String[0] : installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int num(String s) {
		String d = s.replaceAll("[^0-9].*$", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}
}
