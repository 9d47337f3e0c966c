/*
 * Maps a numeric response code, passed as a decimal string, to an Indonesian message, and returns
 * null for codes without a case. Because the string is parsed as an int, leading zeros are
 * ignored, so "06" and "6" give the same text.
 */
package com.calbevel.lotte.properties;

public class Bit39TelkomMapping {

	/* DAFTAR RC TRANSAKSI */
	public static String getResult(String rc) {
		// Non-numeric or null input throws NumberFormatException here before any lookup.
		int rcm = Integer.parseInt(rc);
		String s = null;

		switch (rcm) {

		case 6:
			s = "Transaksi ditolak karena terjadi error di H2H";
			break;

		case 12:
			s = "Transaksi ditolak karena flow transaksi tidak valid";
			break;

		case 13:
			s = "Amount Transaksi berisi 0 atau tidak sama dengan jumlah tunggakan";
			break;

		case 14:
			s = "Transaksi ditolak karena nomor telepon/ nomor billing tidak terdaftar";
			break;

		// Codes 68, 82 and 96 all return the same timeout text.
		case 68:
			s = "Waktu Transaksi Habis";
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

		case 82:
			s = "Waktu Transaksi Habis";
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

		case 96:
			s = "Waktu Transaksi Habis";
			break;

		// Unlisted codes leave s null, so callers receive null rather than a default message.
		default:
			break;
		}

		return s;
	}
}
