// Transfer paths of the backend stand-in for the servers the app posts to: eMoney transfer (transfermc.php, paid by
// confirm.php), bank transfer (personal bankTransfer.php / bankTransferPros.php, business bankTransferfc2.php) and cash-in.
package backend;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

final class Transfers {

	static void routes(Map<String, Route> r, JSONObject seed) throws Exception {
		JSONObject banks = seed.getJSONObject("banks"), fees = seed.getJSONObject("fees");
		Map<String, Map<String, Object>> open = Ledger.table("transfers");
		r.put("transfermc.php", req -> {
			Map<String, Object> acc = Ledger.auth(req), to = Ledger.byPhone(req.optString("destPhone"));
			if (to == null || to == acc) throw new Refused("14", "Nomor tujuan " + req.optString("destPhone") + " tidak terdaftar");
			long amount = Purchases.amount(req.optString("amount")), fee = fees.getLong("transferMC");
			if ((Long) acc.get("balance") < amount + fee) throw new Refused("7101", "Saldo tidak mencukupi");
			String conf = Ledger.pending(konf -> {
				if (Ledger.auth(konf) != acc) throw new Refused("7020", "Akun tidak sesuai dengan permintaan");
				Ledger.debit(acc, amount + fee, "Transfer ke " + to.get("phone"));
				Ledger.credit(to, amount, "Transfer dari " + acc.get("phone"));
				return new JSONObject().put("rc", "00").put("msg", "Transfer Rp " + amount + " ke " + to.get("name") + " (" + to.get("phone")
						+ ") berhasil. Biaya Rp " + fee + ", sisa saldo Rp " + acc.get("balance") + ".");
			});
			return new JSONObject().put("rc", "00").put("pengirim", acc.get("phone")).put("tujuan", req.optString("destPhone"))
					.put("amount", String.valueOf(amount)).put("feeadm", String.valueOf(fee)).put("berita", req.optString("news")).put("conf", conf);
		});
		r.put("bankTransfer.php", req -> {
			Map<String, Object> t = inquiry(Ledger.auth(req), banks, req.optString("kode_bank"), req.optString("no_rek"),
					req.optString("amount"), fees.getLong("bankTransfer"), open);
			return new JSONObject().put("rc", "00").put("typeEva", "1").put("konfirm", "yes").put("recipientName", t.get("holder"))
					.put("recipientPhoneNum", req.optString("notel_penerima")).put("kode_bank", req.optString("kode_bank"))
					.put("no_rek", t.get("norek")).put("news", req.optString("berita")).put("senderName", t.get("senderName"))
					.put("senderId", t.get("senderId")).put("amount", t.get("amount").toString()).put("refCode", t.get("ref"))
					.put("recipientNotif", req.optString("notel_penerima"));
		});
		r.put("bankTransferPros.php", req -> send(Ledger.auth(req.put("pin", req.optString("pin"))), open.get(req.optString("refcode"))));
		r.put("bankTransferfc2.php", req -> {
			Map<String, Object> acc = Ledger.auth(req);
			if ("2".equals(req.optString("idx"))) {
				Map<String, Object> t = open.get(req.optString("refCode"));
				if (t != null && !t.get("trax").equals(req.optString("traxId"))) throw new Refused("7136", "ID transaksi tidak sesuai");
				return send(acc, t);
			}
			String code = req.optString("kodebank");
			Map<String, Object> t = inquiry(acc, banks, code, req.optString("norek"), req.optString("destAmount"), fees.getLong("bankTransfer"), open);
			return new JSONObject().put("rc", "00").put("typeEva", "3").put("traxId", t.get("trax")).put("recipientName", t.get("holder"))
					.put("recipientPhone", req.optString("recipientPhone")).put("destBankAcc", String.format("%4s", code).replace(' ', '0') + t.get("norek"))
					.put("description", req.optString("description")).put("senderName", t.get("senderName")).put("senderID", t.get("senderId"))
					.put("feeAmount", t.get("fee").toString()).put("destAmount", t.get("amount").toString())
					.put("terminal", req.optString("terminal")).put("refCode", t.get("ref"));
		});
		r.put("cashinfc2.php", req -> {
			Map<String, Object> acc = Ledger.auth(req);
			Map<String, Object> t;
			if ("13".equals(req.optString("sessionid"))) {
				t = open.get(req.optString("trxId"));
				if (t == null || t.get("from") != acc) throw new Refused("7136", "ID transaksi tidak sesuai");
				if (t.remove("open") == null) throw new Refused("7133", "Transaksi sudah terkonfirmasi");
				Map<String, Object> to = Ledger.byPhone((String) t.get("to"));
				try {
					Ledger.debit(acc, (Long) t.get("amount") + (Long) t.get("fee"), "Cashin ke " + t.get("to"));
				} catch (Refused e) {
					t.put("open", true);
					throw e;
				}
				Ledger.credit(to, (Long) t.get("amount"), "Cashin dari " + acc.get("name"));
			} else {
				Map<String, Object> to = Ledger.byPhone(req.optString("phone"));
				if (to == null || !"1".equals(to.get("type"))) throw new Refused("14", "Nomor tujuan " + req.optString("phone") + " tidak terdaftar");
				t = new ConcurrentHashMap<>();
				t.put("from", acc);
				t.put("to", to.get("phone"));
				t.put("name", to.get("name"));
				t.put("amount", Purchases.amount(req.optString("amount")));
				t.put("fee", fees.getLong("cashin"));
				t.put("trax", Ledger.digits(12));
				t.put("open", true);
				if ((Long) acc.get("balance") < (Long) t.get("amount") + (Long) t.get("fee")) throw new Refused("7101", "Saldo tidak mencukupi");
				open.put((String) t.get("trax"), t);
			}
			return new JSONObject().put("rc", "00").put("typeeva", "3").put("terminal", req.optString("terminal"))
					.put("msg", (t.containsKey("open") ? "Cashin ke " : "Cashin berhasil ke ") + t.get("name") + " Rp " + t.get("amount"))
					.put("feeAdm", t.get("fee").toString()).put("recipientName", t.get("name")).put("recipientNumber", t.get("to"))
					.put("traxId", t.get("trax")).put("transactionType", "CASHIN").put("amount", t.get("amount").toString());
		});
	}

	/** Checks the bank account and the balance and keeps the open transfer under its reference (and trax id). */
	private static Map<String, Object> inquiry(Map<String, Object> acc, JSONObject banks, String code, String norek, String amount,
			long fee, Map<String, Map<String, Object>> open) throws Exception {
		JSONObject bank = null;
		for (Iterator<String> k = banks.keys(); k.hasNext(); ) {
			String c = k.next();
			if (c.replaceFirst("^0+", "").equals(code.replaceFirst("^0+", ""))) bank = banks.getJSONObject(c);
		}
		if (bank == null) throw new Refused("7105", "Kode bank tidak dikenal");
		String holder = bank.getJSONObject("accounts").optString(norek, null);
		if (holder == null) throw new Refused("7106", "Nomor rekening " + norek + " tidak dikenal");
		Map<String, Object> t = new ConcurrentHashMap<>();
		t.put("from", acc);
		t.put("bank", bank.getString("name"));
		t.put("norek", norek);
		t.put("holder", holder);
		t.put("amount", Purchases.amount(amount));
		t.put("fee", fee);
		t.put("senderName", acc.get("name"));
		t.put("senderId", acc.get("id"));
		t.put("ref", Ledger.digits(12));
		t.put("trax", Ledger.digits(12));
		t.put("open", true);
		if ((Long) acc.get("balance") < (Long) t.get("amount") + fee) throw new Refused("7101", "Saldo tidak mencukupi");
		open.put((String) t.get("ref"), t);
		return t;
	}

	/** Executes an open bank transfer once: debits amount and fee from the sender. */
	private static JSONObject send(Map<String, Object> acc, Map<String, Object> t) throws Exception {
		if (t == null || t.get("from") != acc) throw new Refused("7061", "Kode referensi tidak valid");
		if (t.remove("open") == null) throw new Refused("7133", "Transaksi sudah terkonfirmasi");
		long amount = (Long) t.get("amount"), fee = (Long) t.get("fee");
		try {
			Ledger.debit(acc, amount + fee, "Transfer bank " + t.get("bank") + " " + t.get("norek") + " a/n " + t.get("holder"));
		} catch (Refused e) {
			t.put("open", true);
			throw e;
		}
		return new JSONObject().put("rc", "00").put("msg", "Transfer ke " + t.get("bank") + " " + t.get("norek") + " a/n " + t.get("holder")
				+ " sebesar Rp " + amount + " berhasil").put("destAmount", String.valueOf(amount)).put("feeAmount", String.valueOf(fee))
				.put("bankName", t.get("bank")).put("norek", t.get("norek"));
	}
}
