// Personal purchase paths of the backend stand-in: pulsa, game vouchers, PLN tokens, and confirm.php,
// which runs a pending action stored by an inquiry.
package backend;

import java.util.Map;
import org.json.JSONObject;

final class Purchases {

	static void routes(Map<String, Route> r, JSONObject seed) throws Exception {
		JSONObject pulsa = seed.getJSONObject("pulsa"), game = seed.getJSONObject("game"), pln = seed.getJSONObject("pln");
		r.put("pulsapros.php", req -> {
			JSONObject out;
			try {
				out = sell(req, pulsa, "Pulsa");
				out.put("bit39", "00").put("amount", req.getString("denom")).put("feeAmount", out.remove("fee").toString());
			} catch (Refused e) {
				out = new JSONObject().put("rc", e.rc).put("msg", e.msg).put("bit39", e.rc);
			}
			Map<String, Object> acc = Ledger.byPhone(req.optString("phone"));
			return out.put("terminal", acc == null ? "" : acc.get("id"));
		});
		r.put("McGamePros.php", req -> {
			JSONObject out = sell(req, game, "Voucher");
			out.remove("fee");
			return out.put("msg", out.getString("msg") + " Kode voucher: " + Ledger.digits(4) + "-" + Ledger.digits(4) + "-" + Ledger.digits(4));
		});
		r.put("plnprepaid.php", req -> plnInquiry(req, pln));
		r.put("confirm.php", req -> {
			String conf = req.optString("conf");
			Route action = Ledger.take(conf);
			if (action == null) throw new Refused("7045", "Kode konfirmasi tidak valid atau sudah dipakai");
			try {
				return action.answer(req);
			} catch (Refused e) {
				Ledger.putBack(conf, action);
				throw e;
			}
		});
	}

	private static JSONObject sell(JSONObject req, JSONObject products, String what) throws Exception {
		Map<String, Object> acc = Ledger.auth(req);
		JSONObject p = products.optJSONObject(req.optString("opr"));
		if (p == null) throw new Refused("7107", "Kode produk salah");
		long denom = amount(req.optString("denom"));
		String notel = req.optString("notel");
		if (!notel.matches("\\+?\\d{6,15}")) throw new Refused("14", "Nomor tujuan tidak valid");
		long fee = p.getLong("fee");
		String item = what + " " + p.getString("name") + " " + denom + " ke " + notel;
		Ledger.debit(acc, denom + fee, item);
		return new JSONObject().put("rc", "00").put("fee", fee)
				.put("msg", "Pembelian " + item + " berhasil. Harga Rp " + (denom + fee) + ", sisa saldo Rp " + acc.get("balance") + ".");
	}

	static long amount(String s) {
		if (!s.matches("\\d{1,12}") || Long.parseLong(s) == 0) throw new Refused("7050", "Nominal tidak valid");
		return Long.parseLong(s);
	}

	private static JSONObject plnInquiry(JSONObject req, JSONObject pln) throws Exception {
		Map<String, Object> acc = Ledger.auth(req);
		String idpel = req.optString("idpel");
		JSONObject meter = pln.getJSONObject("meters").optJSONObject(idpel);
		if (meter == null) throw new Refused("14", "ID pelanggan " + idpel + " tidak terdaftar");
		long denom = amount(req.optString("denom")), fee = pln.getLong("fee");
		String conf = Ledger.pending(konf -> {
			if (Ledger.auth(konf) != acc) throw new Refused("7020", "Akun tidak sesuai dengan permintaan");
			Ledger.debit(acc, denom + fee, "Token PLN " + denom + " ID " + idpel);
			String token = Ledger.digits(20).replaceAll("(\\d{4})(?!$)", "$1-");
			return new JSONObject().put("rc", "00").put("msg", "Pembelian token PLN berhasil. ID Pel: " + idpel + ", Nama: "
					+ meter.getString("name") + ", Token: " + token + ", sisa saldo Rp " + acc.get("balance"));
		});
		return new JSONObject().put("rc", "00").put("conf", conf).put("msg", "ID Pel: " + idpel + "\nNama: " + meter.getString("name")
				+ "\nTarif/Daya: " + meter.getString("tariff") + "\nNominal: Rp " + denom + "\nAdmin: Rp " + fee + "\nTotal: Rp " + (denom + fee));
	}
}
