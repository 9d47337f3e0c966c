/*
 * Data holder for one transaction history entry. It keeps an integer page id plus label,
 * transaction date, status, message, class name, selisihTrx and form data, all as strings. The two
 * full constructors differ only in whether the page id is given.
 */
package com.calbevel.lotte.io;

public class History {

	/**
	 * Status text for a successful entry, paired with STATUS_FAIL. Nothing in this class checks
	 * that status holds one of the two.
	 */
	public static final String STATUS_OK = "Sukses";
	public static final String STATUS_FAIL = "Gagal";
	private int pageId;
	private String pageLabel;
	private String tanggalTransaksi;
	private String status;
	private String message;
	private String className;
	private String selisihTrx;
	private String formData;

	/**
	 * Leaves every string field null and pageId at 0.
	 */
	public History() {
	}

	public History(int pageId, String pageLabel, String tanggalTransaksi,
			String status, String message, String className, String selisihTrx, String formData) {
		this.pageId = pageId;
		this.pageLabel = pageLabel;
		this.tanggalTransaksi = tanggalTransaksi;
		this.status = status;
		this.message = message;
		this.className = className;
		this.selisihTrx = selisihTrx;
		this.formData = formData;
	}

	/**
	 * Sets the same values as the full constructor except pageId, which stays 0.
	 */
	public History(String pageLabel, String tanggalTransaksi, String status,
			String message, String className, String selisihTrx, String formData) {
		this.pageLabel = pageLabel;
		this.tanggalTransaksi = tanggalTransaksi;
		this.status = status;
		this.message = message;
		this.className = className;
		this.selisihTrx = selisihTrx;
		this.formData = formData;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public String getPageLabel() {
		return pageLabel;
	}

	public void setPageLabel(String pageLabel) {
		this.pageLabel = pageLabel;
	}

	public String getTanggalTransaksi() {
		return tanggalTransaksi;
	}

	public void setTanggalTransaksi(String tanggalTransaksi) {
		this.tanggalTransaksi = tanggalTransaksi;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSelisihTrx() {
		return selisihTrx;
	}

	public void setSelisihTrx(String selisihTrx) {
		this.selisihTrx = selisihTrx;
	}

	public String getFormData() {
		return formData;
	}

	public void setFormData(String formData) {
		this.formData = formData;
	}

}
