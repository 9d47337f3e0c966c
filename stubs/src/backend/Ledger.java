// State of the backend stand-in (accounts, logs, SMS outbox, pending confirmations); the tables live in the
// system properties, so copies of these classes in other class loaders share them. Pending confirmations stay
// with the copy that serves.
package backend;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

final class Ledger {
	private static final Random RND = new SecureRandom();
	private static final Map<String, Route> PENDING = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	static synchronized Map<String, Map<String, Object>> table(String name) {
		return (Map<String, Map<String, Object>>) System.getProperties()
				.computeIfAbsent("backend." + name, k -> new ConcurrentHashMap<String, Map<String, Object>>());
	}

	static void load(JSONObject seed) throws Exception {
		Map<String, Map<String, Object>> p = table("personal"), b = table("business");
		if (System.getProperties().putIfAbsent("backend.loaded", "yes") != null) return;
		JSONArray a = seed.getJSONArray("personal");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			p.put(o.getString("phone"), account("1", o.getString("phone"), o.getString("pin"), o.getString("name"), o.getString("id"), o.getLong("balance")));
		}
		a = seed.getJSONArray("business");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Map<String, Object> acc = account("3", o.getString("phone"), o.getString("pin"), o.getString("name"), o.getString("id"), o.getLong("balance"));
			acc.put("uname", o.getString("uname"));
			acc.put("pass", md5(o.getString("password")));
			acc.put("mercode", o.getString("mercode"));
			acc.put("keysms", o.optString("keysms"));
			acc.put("active", o.getBoolean("active"));
			b.put(o.getString("uname"), acc);
		}
	}

	static Map<String, Object> account(String type, String phone, String pin, String name, String id, long balance) {
		Map<String, Object> acc = new ConcurrentHashMap<>();
		acc.put("type", type);
		acc.put("phone", phone);
		acc.put("pin", pin);
		acc.put("name", name);
		acc.put("id", id);
		acc.put("balance", balance);
		acc.put("log", Collections.synchronizedList(new ArrayList<String>()));
		return acc;
	}

	static String phone(String s) {
		if (s == null) return "";
		s = s.replace("+", "").trim();
		return s.startsWith("0") ? "62" + s.substring(1) : s;
	}

	static Map<String, Object> byPhone(String phone) {
		String p = phone(phone);
		Map<String, Object> acc = table("personal").get(p);
		if (acc != null) return acc;
		for (Map<String, Object> b : table("business").values())
			if (p.equals(b.get("phone"))) return b;
		return null;
	}

	static Map<String, Object> business(String uname) {
		return uname == null ? null : table("business").get(uname);
	}

	static Map<String, Object> auth(JSONObject req) {
		if (req.has("uname")) {
			Map<String, Object> acc = business(req.optString("uname"));
			if (acc == null) throw new Refused("7017", "Akun tidak dikenali");
			String pass = req.has("passwd") ? req.optString("passwd") : req.optString("password", null);
			if (pass != null && !pass.equals(acc.get("pass"))) throw new Refused("7020", "Username atau password salah");
			if (!Boolean.TRUE.equals(acc.get("active"))) throw new Refused("7065", "Akun belum diaktivasi");
			return acc;
		}
		Map<String, Object> acc = table("personal").get(phone(req.optString("phone")));
		if (acc == null) throw new Refused("7017", "Nomor tidak terdaftar");
		if (req.has("pin") && !req.optString("pin").equals(acc.get("pin"))) throw new Refused("7020", "PIN Anda salah");
		for (String k : new String[]{"sessid", "sessionid", "sessionId"})
			if (req.has(k) && !req.optString(k).equals(acc.get("session")))
				throw new Refused("7004", "Sesi Anda telah berakhir, silakan login ulang");
		return acc;
	}

	static synchronized void debit(Map<String, Object> acc, long amount, String text) {
		long bal = (Long) acc.get("balance");
		if (amount <= 0) throw new Refused("7050", "Jumlah tidak valid");
		if (bal < amount) throw new Refused("7101", "Saldo tidak mencukupi");
		acc.put("balance", bal - amount);
		log(acc, text + " -" + amount);
	}

	static synchronized void credit(Map<String, Object> acc, long amount, String text) {
		acc.put("balance", (Long) acc.get("balance") + amount);
		log(acc, text + " +" + amount);
	}

	@SuppressWarnings("unchecked")
	static void log(Map<String, Object> acc, String text) {
		String line = new SimpleDateFormat("dd/MM/yy HH:mm").format(new Date()) + " " + text;
		((List<String>) acc.get("log")).add(line);
		System.out.println("[backend] " + acc.get("phone") + ": " + line);
	}

	static String pending(Route action) {
		String conf = digits(10);
		PENDING.put(conf, action);
		return conf;
	}

	static Route take(String conf) {
		return conf == null ? null : PENDING.remove(conf);
	}

	static void putBack(String conf, Route action) {
		PENDING.put(conf, action);
	}

	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(RND.nextInt(10));
		return sb.toString();
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF8"))) sb.append(String.format("%02x", x));
		return sb.toString();
	}
}
