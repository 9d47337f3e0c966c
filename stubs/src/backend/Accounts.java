// Account paths of the backend stand-in: logins, balance, online history, registration, PIN change and
// business activation.
package backend;

import java.util.List;
import java.util.Map;
import org.json.JSONObject;

final class Accounts {
	private static String minVersion;

	static void routes(Map<String, Route> r, JSONObject seed) throws Exception {
		minVersion = seed.getString("minVersion");
		r.put("login_verahay.php", Accounts::login);
		r.put("loginfc2.php", Accounts::loginBusiness);
		r.put("checksaldo.php", Accounts::balance);
		r.put("checksaldofc3.php", Accounts::balance);
		r.put("history.php", Accounts::history);
		r.put("register.php", Accounts::register);
		r.put("changepin.php", Accounts::changePin);
		r.put("activatefc.php", Accounts::activate);
		r.put("smsverifyfc.php", Accounts::verify);
	}

	static JSONObject login(JSONObject req) throws Exception {
		checkVersion(req);
		Map<String, Object> acc = Ledger.table("personal").get(Ledger.phone(req.optString("phone")));
		if (acc == null || !acc.get("pin").equals(req.optString("pin")))
			throw new Refused("7020", "Nomor HP atau PIN Anda salah");
		acc.put("session", Ledger.digits(16));
		return reply(acc);
	}

	static JSONObject loginBusiness(JSONObject req) throws Exception {
		checkVersion(req);
		Map<String, Object> acc = Ledger.auth(req);
		if (!req.optString("keysms").equals(acc.get("keysms")))
			throw new Refused("7127", "Kunci SMS tidak sesuai, silakan aktivasi ulang");
		acc.put("session", Ledger.digits(16));
		return reply(acc);
	}

	private static void checkVersion(JSONObject req) {
		String[] have = req.optString("version", "0").split("\\."), min = minVersion.split("\\.");
		for (int i = 0; i < min.length; i++) {
			int h = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0, m = Integer.parseInt(min[i]);
			if (h != m) {
				if (h < m) throw new Refused("91", "Versi aplikasi Anda sudah tidak berlaku, silakan perbarui aplikasi");
				return;
			}
		}
	}

	private static JSONObject reply(Map<String, Object> acc) throws Exception {
		boolean fc = "3".equals(acc.get("type"));
		return new JSONObject().put("rc", "00").put("sessionid", acc.get("session")).put("saldo", acc.get("balance").toString())
				.put("idcode", fc ? ((String) acc.get("keysms")).split("-")[0] : "").put("name", acc.get("name"))
				.put("ideva", acc.get("id")).put("typeeva", acc.get("type")).put("merNumber", acc.get("phone"))
				.put("merchantCode", fc ? acc.get("mercode") : "").put("uname", fc ? acc.get("uname") : "");
	}

	static JSONObject balance(JSONObject req) throws Exception {
		Map<String, Object> acc = Ledger.auth(req);
		if (req.has("uname") && !(req.optString("mercode").equals(acc.get("mercode")) && Ledger.phone(req.optString("mernumber")).equals(acc.get("phone"))))
			throw new Refused("7020", "Data merchant tidak sesuai");
		return new JSONObject().put("rc", "00").put("amt", acc.get("balance").toString());
	}

	@SuppressWarnings("unchecked")
	static JSONObject history(JSONObject req) throws Exception {
		Map<String, Object> acc = Ledger.byPhone(req.optString("phone"));
		if (acc == null) throw new Refused("7017", "Nomor tidak terdaftar");
		if ("1".equals(acc.get("type"))) Ledger.auth(req);
		List<String> log = (List<String>) acc.get("log");
		JSONObject out = new JSONObject().put("rc", "00").put("msg", "Transaksi terakhir " + acc.get("name"));
		synchronized (log) {
			for (int i = 1; i <= 10; i++) out.put("data" + i, i <= log.size() ? log.get(log.size() - i) : "");
		}
		return out;
	}

	static JSONObject register(JSONObject req) throws Exception {
		String phone = Ledger.phone(req.optString("phone"));
		if (!phone.matches("62\\d{7,13}")) throw new Refused("7012", "Nomor HP tidak valid");
		if (Ledger.byPhone(phone) != null) throw new Refused("7014", "Nomor " + phone + " sudah terdaftar");
		String pin = Ledger.digits(6);
		Map<String, Object> acc = Ledger.account("1", phone, pin, req.optString("name"), "EVA" + Ledger.digits(6), 0);
		Ledger.table("personal").put(phone, acc);
		return new JSONObject().put("rc", "00").put("msg", "Registrasi berhasil, silakan ganti PIN Anda").put("oldpin", pin);
	}

	static JSONObject changePin(JSONObject req) throws Exception {
		Map<String, Object> acc = Ledger.byPhone(req.optString("phone"));
		if (acc == null) throw new Refused("7017", "Nomor tidak terdaftar");
		if (!acc.get("pin").equals(req.optString("pinlama"))) throw new Refused("7020", "PIN lama Anda salah");
		String pin = req.optString("pinbaru");
		if (!pin.equals(req.optString("pinbaru2"))) throw new Refused("7062", "Konfirmasi PIN baru tidak sama");
		if (!pin.matches("\\d{4,8}")) throw new Refused("7062", "PIN baru harus 4 sampai 8 angka");
		acc.put("pin", pin);
		if (acc.get("session") == null) acc.put("session", Ledger.digits(16));
		return new JSONObject().put("rc", "00").put("msg", "PIN berhasil diganti").put("sessid", acc.get("session"));
	}

	static JSONObject activate(JSONObject req) throws Exception {
		Map<String, Object> acc = Ledger.business(req.optString("uname"));
		if (acc == null || Boolean.TRUE.equals(acc.get("active")) || !acc.get("pass").equals(req.optString("passwd"))
				|| !acc.get("pin").equals(req.optString("pinlama")) || req.optString("newpass").isEmpty() || req.optString("pinbaru").isEmpty())
			throw new Refused("1", "Aktivasi gagal");
		acc.put("pass", req.getString("newpass"));
		acc.put("pin", req.getString("pinbaru"));
		String key = Ledger.digits(2), code = Ledger.digits(4);
		acc.put("pendingKey", key + "-" + code);
		acc.put("sms", "Kode aktivasi Anda: " + code);
		System.out.println("[backend] SMS ke " + acc.get("phone") + ": " + acc.get("sms"));
		return new JSONObject().put("rc", "00").put("keysms", key).put("phone", acc.get("phone"));
	}

	static JSONObject verify(JSONObject req) throws Exception {
		Map<String, Object> acc = Ledger.byPhone(req.optString("phone"));
		if (acc == null || !req.optString("keysms").equals(acc.get("pendingKey")))
			throw new Refused("1", "kode verifikasi salah");
		acc.remove("pendingKey");
		acc.put("keysms", req.getString("keysms"));
		acc.put("active", true);
		return new JSONObject().put("rc", "00").put("msg", "Aktivasi berhasil, silakan login");
	}
}
