/*
 * Maps a response code string to an Indonesian message; the switch holds codes in the 7000 range
 * alongside host-to-host codes below 100, and unknown codes return null. The low codes repeat the
 * texts of Bit39TelkomMapping, except that 68, 82 and 96 have no case here and 13 has different
 * wording.
 */
package com.calbevel.lotte.properties;

public class RCMapping {

	/* DAFTAR RC TRANSAKSI */
	public static String getResult(String rc) {
		// Leading zeros are ignored by the parse, and non-numeric or null input throws
		// NumberFormatException.
		int rcm = Integer.parseInt(rc);
		String s = null;

		switch (rcm) {
		/* CALBEVEL INVALID */
		case 7000:
			s = "Sistem Sedang Dalam Perbaikan";
			break;

		case 7004:
			s = "Koneksi Terputus";
			break;

		case 7011:
			s = "Akun Pengirim Belum Teregister";
			break;

		case 7012:
			s = "Format Salah";
			break;

		/* FORCE CLOSE H2H SWITCHING */
		case 6:
			s = "Transaksi ditolak karena terjadi error di H2H";
			break;

		case 12:
			s = "Transaksi ditolak karena flow transaksi tidak valid";
			break;

		// This wording for 13 differs from the one Bit39TelkomMapping returns for the same code.
		case 13:
			s = "Transaction berisi 0 atau tidak sama dengan jumlah tunggakan";
			break;

		case 14:
			s = "Transaksi ditolak karena nomor telepon/ nomor billing tidak terdaftar";
			break;

		case 76:
			s = "Transaksi ditolak karena nama pelanggan tidak sama dalam dua bill dengan nomor telepon yang sama.";
			break;

		case 77:
			s = "Transaksi ditolak karena nomor telepon yang dimaksud telah melampaui batas maksimum jumlah bill (maksimum 3 bill)";
			break;

		case 78:
			s = "Transaksi ditolak karena terdapat dua bill dalam satu bulan yang sama";
			break;

		case 79:
			s = "Transaksi ditolak karena nomor telepon khusus, misalnya nomor ABRI/Pemerintah";
			break;

		case 80:
			s = "Transaksi ditolak karena nomor referensi bill tidak terdaftar";
			break;

		case 81:
			s = "Transaksi ditolak karena masih ada tunggakan yang harus dibayar";
			break;

		case 88:
			s = "Tagihan Sudah Terbayar";
			break;

		case 89:
			s = "Transaksi ditolak karena settlement date tidak sama";
			break;

		case 90:
			s = "Transaksi ditolak karena sistem sedang dalam proses cutoff";
			break;

		case 91:
			s = "komunikasi ke host terputus";
			break;

		case 92:
			s = "Transaksi ditolak karena nomor prefix telepon tidak";
			break;

		/* FORCE CLOSE - TRANSAKSI GAGAL */

		case 7014:
			s = "Transaksi Tidak Valid";
			break;

		// 7014 and 7016 return identical text, so the message alone cannot tell them apart.
		case 7016:
			s = "Transaksi Tidak Valid";
			break;

		case 7017:
			s = "Nomor/Akun Pengirim Tidak Dikenali";
			break;

		case 7020:
			s = "Akun Tidak Valid";
			break;

		case 7026:
			s = "Format Tidak Valid";
			break;

		case 7045:
			s = "Kode Referensi Tidak Valid";
			break;

		case 7050:
			s = "Amount Tidak Valid";
			break;

		case 7060:
			s = "Type Transaksi Tidak Valid";
			break;

		// Same text as 7045.
		case 7061:
			s = "Kode Referensi Tidak Valid";
			break;

		case 7062:
			s = "Input Salah";
			break;

		case 7063:
			s = "Salah Data Input";
			break;

		case 7064:
			s = "Denom Tersebut Habis";
			break;

		case 7065:
			s = "Akun Sementara Tidak Dapat Melakukan Transaksi";
			break;

		case 7066:
			s = "Hubungi Helpdesk untuk Memastikan Status Transaksi";
			break;

		case 7067:
			s = "Bank Tujuan Tidak Merespon";
			break;

		case 7101:
			s = "Saldo Tidak Mencukupi";
			break;

		case 7102:
			s = "Mencapai Limit Transfer";
			break;

		case 7105:
			s = "Kode bank Tidak Dikenal";
			break;

		case 7106:
			s = "Nomor Rekening Tidak Dikenal";
			break;

		case 7107:
			s = "Kode Produk Salah";
			break;

		case 7126:
			s = "Username Salah";
			break;

		case 7127:
			s = "Signature Salah";
			break;

		case 7133:
			s = "Transaksi Sudah Terkonfirmasi Sukses";
			break;

		case 7134:
			s = "Transaksi Belum Terkonfirmasi";
			break;

		case 7136:
			s = "ID Transaksi tidak Sesuai";
			break;

		case 7138:
			s = "Kode Voucher Tidak Dikenali";
			break;

		// No match leaves s null, which is what the method returns.
		default:
			break;
		}

		return s;
	}
}
