// Bill paths of the backend stand-in for the servers the app posts to: business billpaymentfc2.php (inquiry, payment,
// pulsa / game sales), personal Telkom, postpaid mobile, Pay TV and PLN postpaid, and the PLN page of the WebView.
package backend;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Bills {
	/** bit61 layout per product code (exact, then first four digits, then "*"): field@offset:width. */
	private static final Map<String, String> LAYOUT = Map.of(
			"*", "id@0:19 count@19:1 period@20:6 amount@26:12 admin@38:5 name@43:30",
			"090001", "id@0:20 amount@20:12 name@72:30 period@102:17",
			"006001", "id@0:20 amount@20:12 period@32:6 name@103:30",
			"0013", "id@0:20 amount@20:12 period@32:6 name@85:30",
			"0014", "id@0:20 amount@20:12 period@32:6 name@75:30",
			"020013", "id@0:20 amount@20:12 name@85:44 noPolisi@130:13 angsuran@143:3 jatuhTempo@147:9 denda@169:11",
			"020003", "angsuran@0:9 id@9:20 amount@29:12 name@71:44 typeKend@116:41 noPolisi@183:9 jatuhTempo@199:9 denda@246:11");

	static void routes(Map<String, Route> r, JSONObject seed) throws Exception {
		Map<String, Map<String, Object>> bills = Ledger.table("bills");
		if (bills.isEmpty()) {
			JSONArray a = seed.getJSONArray("bills");
			for (int i = 0; i < a.length(); i++) {
				Map<String, Object> b = new ConcurrentHashMap<>();
				JSONObject o = a.getJSONObject(i);
				for (Iterator<String> k = o.keys(); k.hasNext(); ) {
					String key = k.next();
					Object v = o.get(key);
					b.put(key, v instanceof Number ? ((Number) v).longValue() : v.toString());
				}
				b.put("paid", false);
				bills.put(b.get("prod") + ":" + b.get("id"), b);
			}
		}
		JSONObject pulsa = seed.getJSONObject("pulsa"), game = seed.getJSONObject("game");
		Route confirm = r.get("confirm.php");
		r.put("billpaymentfc2.php", req -> {
			try {
				return fc2(req, pulsa.has(req.optString("prodcode")) ? pulsa : game.has(req.optString("prodcode")) ? game : null);
			} catch (Refused e) {
				boolean bit39 = e.rc.length() == 2;
				return new JSONObject().put("rc", bit39 ? "00" : e.rc).put("bit39", e.rc).put("bit48", "").put("msg", e.msg)
						.put("terminal", req.optString("terminal"));
			}
		});
		r.put("telepon1.php", req -> personal(req, "001001", req.optString("notel"), "Telkom", 'T'));
		r.put("telepon.php", confirm);
		r.put("telkomsel1.php", req -> "1".equals(req.optString("idx"))
				? personal(req, "010001", req.optString("notel"), req.optString("opr"), 'T') : confirm.answer(req));
		r.put("pln.php", req -> personal(req, "PLN", req.optString("idpel"), "PLN Pascabayar", 'P'));
		r.put("paytv.php", req -> {
			try {
				return personal(req, req.optString("opr"), req.optString("idpel"), "TV Berbayar", 'V');
			} catch (Refused e) {
				return new JSONObject().put("rc", e.rc).put("msg", e.msg).put("konfirm", "no");
			}
		});
		r.put("plniframe.php", req -> {
			Map<String, Object> acc = null;
			for (String t : new String[]{"personal", "business"})
				for (Map<String, Object> a : Ledger.table(t).values())
					if (a.get("id").equals(req.optString("no_va"))) acc = a;
			StringBuilder h = new StringBuilder("<html><body><h3>Tagihan PLN</h3>");
			if (acc == null) return new JSONObject().put("html", h + "<p>Akun tidak dikenal</p></body></html>");
			h.append("<p>").append(acc.get("name")).append("</p><table border=\"1\"><tr><th>ID Pelanggan</th><th>Nama</th>"
					+ "<th>Periode</th><th>Tagihan</th><th>Admin</th><th>Status</th></tr>");
			for (Map<String, Object> b : bills.values())
				if ("PLN".equals(b.get("prod")))
					h.append("<tr><td>").append(b.get("id")).append("</td><td>").append(b.get("name")).append("</td><td>")
							.append(b.get("period")).append("</td><td>").append(b.get("amount")).append("</td><td>").append(b.get("admin"))
							.append("</td><td>").append((Boolean) b.get("paid") ? "Lunas" : "Belum dibayar").append("</td></tr>");
			return new JSONObject().put("html", h + "</table></body></html>");
		});
	}

	/** Whether the seeded bill of this product code and customer number has been paid. */
	public static boolean paid(String prod, String id) {
		return (Boolean) Ledger.table("bills").get(prod + ":" + id).get("paid");
	}

	private static JSONObject fc2(JSONObject req, JSONObject products) throws Exception {
		Map<String, Object> acc = Ledger.auth(req);
		String prod = req.optString("prodcode"), id = req.optString("billNumber");
		String idx = req.optString("idx");
		if ("3".equals(idx) && products != null) {
			long denom = Purchases.amount(req.optString("amount")), fee = products.getJSONObject(prod).getLong("fee");
			if (!id.matches("\\+?\\d{6,15}")) throw new Refused("14", "Nomor tujuan tidak valid");
			String item = products.getJSONObject(prod).getString("name") + " " + denom + " ke " + id;
			Ledger.debit(acc, denom + fee, "Penjualan " + item);
			return reply(req, acc, prod, id, denom, fee, 0, req.optString("traxId"), "Penjualan " + item + " berhasil");
		}
		if (!"1".equals(idx) && !"3".equals(idx)) throw new Refused("7060", "Tipe transaksi tidak valid");
		Map<String, Object> b = bill(prod, id);
		long amount = (Long) b.get("amount");
		if ("1".equals(idx)) {
			b.put("trax", Ledger.digits(12));
			return reply(req, acc, prod, id, amount, (Long) b.get("admin"), (Long) b.get("agent"), (String) b.get("trax"),
					"Tagihan " + b.get("name") + " ditemukan");
		}
		if (!req.optString("traxId").equals(b.get("trax"))) throw new Refused("7136", "ID transaksi tidak sesuai");
		if (!req.optString("amount").equals(String.valueOf(amount))) throw new Refused("13", "Jumlah tidak sama dengan tagihan");
		pay(acc, b);
		return reply(req, acc, prod, id, amount, (Long) b.get("admin"), (Long) b.get("agent"), (String) b.get("trax"),
				"Pembayaran tagihan " + id + " a/n " + b.get("name") + " berhasil");
	}

	private static JSONObject reply(JSONObject req, Map<String, Object> acc, String prod, String id, long amount, long fee,
			long agent, String trax, String msg) throws Exception {
		Map<String, Object> b = Ledger.table("bills").get(prod + ":" + id);
		return new JSONObject().put("rc", "00").put("bit39", "00").put("bit48", "").put("msg", msg)
				.put("amount", String.valueOf(amount)).put("feeAmount", String.valueOf(fee)).put("feeAgent", String.valueOf(agent))
				.put("billNumber", id).put("bit61", b == null ? id : bit61(b)).put("merchantCode", acc.get("mercode"))
				.put("merchantNumber", acc.get("phone")).put("productCode", prod).put("terminal", req.optString("terminal"))
				.put("traxId", trax);
	}

	/** Personal inquiry: the bill and a conf that confirm.php (or telepon.php / telkomsel1.php idx 2) pays once. */
	private static JSONObject personal(JSONObject req, String prod, String id, String opr, char kind) throws Exception {
		Map<String, Object> acc = Ledger.auth(req);
		Map<String, Object> b = bill(prod, id);
		long amount = (Long) b.get("amount"), admin = (Long) b.get("admin");
		JSONObject out = new JSONObject().put("rc", "00").put("billname", b.get("name")).put("tagihan", String.valueOf(amount))
				.put("total", String.valueOf(amount + admin));
		String conf = Ledger.pending(konf -> {
			if (Ledger.auth(konf) != acc) throw new Refused("7020", "Akun tidak sesuai dengan permintaan");
			pay(acc, b);
			String msg = "Pembayaran " + opr + " " + id + " a/n " + b.get("name") + " sejumlah Rp " + amount + " + admin Rp " + admin
					+ " berhasil. Sisa saldo Rp " + acc.get("balance") + ".";
			return kind == 'V' ? new JSONObject(out.toString()).put("msg", msg) : new JSONObject().put("rc", "00").put("msg", msg);
		});
		out.put("conf", conf);
		if (kind == 'V')
			return out.put("msg", "Tagihan ditemukan").put("konfirm", "yes").put("idpel", id).put("feeadm", String.valueOf(admin));
		if (kind == 'P')
			return out.put("idpel", id).put("amount", String.valueOf(amount)).put("feeadm", String.valueOf(admin));
		return out.put("opr", opr).put("notel", id).put("fee", String.valueOf(admin));
	}

	private static Map<String, Object> bill(String prod, String id) {
		Map<String, Object> b = Ledger.table("bills").get(prod + ":" + id);
		if (b == null) throw new Refused("14", "Nomor pelanggan " + id + " tidak terdaftar");
		if ((Boolean) b.get("paid")) throw new Refused("88", "Tagihan " + id + " sudah terbayar");
		return b;
	}

	private static void pay(Map<String, Object> acc, Map<String, Object> b) {
		if ((Boolean) b.get("paid")) throw new Refused("88", "Tagihan " + b.get("id") + " sudah terbayar");
		Ledger.debit(acc, (Long) b.get("amount") + (Long) b.get("admin"), "Bayar tagihan " + b.get("prod") + " " + b.get("id")
				+ " a/n " + b.get("name"));
		b.put("paid", true);
	}

	static String bit61(Map<String, Object> b) {
		String prod = (String) b.get("prod");
		String spec = LAYOUT.getOrDefault(prod, LAYOUT.getOrDefault(prod.substring(0, Math.min(4, prod.length())), LAYOUT.get("*")));
		StringBuilder s = new StringBuilder();
		for (String f : spec.split(" ")) {
			String[] p = f.split("[@:]");
			int at = Integer.parseInt(p[1]), w = Integer.parseInt(p[2]);
			Object v = "count".equals(p[0]) ? "1" : b.getOrDefault(p[0], "");
			String t = v instanceof Long ? String.format("%0" + w + "d", v) : String.format("%-" + w + "s", v);
			while (s.length() < at) s.append(' ');
			s.append(t, 0, w);
		}
		return s.append(String.format("%012d", b.get("amount"))).toString();
	}
}
