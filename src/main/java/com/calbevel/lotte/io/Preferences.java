/*
 * In-memory copy of the app's stored settings. Each field holds one value as a string behind a
 * plain getter and setter. A change reaches storage only when the object goes back through the
 * database helper, as CheckSaldoHandler does with updatePreferences after setting the balance.
 */
package com.calbevel.lotte.io;

public class Preferences {
	
	/**
	 * Sixteen key names, one for each field below. Some differ from their field names, for example
	 * KEY_PHONE for phoneNumber and KEY_SALDO for saldoSimpan.
	 */
	public static final String KEY_ID_EVA = "id_eva";
	public static final String KEY_TYPE_EVA = "type_eva";
	public static final String KEY_MERCODE = "mercode";
	public static final String KEY_MERNUMBER = "mernumber";
	public static final String KEY_UNAME = "uname";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_SMS = "key_sms";
	public static final String KEY_IMGPATH = "image_path";
	public static final String KEY_PHONE = "no_hape";
	public static final String KEY_SESSION_ID = "session_id";
	public static final String KEY_SESSION_DATE = "session_date";
	public static final String KEY_NAME = "name";
	public static final String KEY_NOMOR_REKENING = "nomor_rekening";
	public static final String KEY_PIN = "pin";
	public static final String KEY_NOMOR_TUJUAN = "nomor_tujuan";
	public static final String KEY_SALDO = "saldo";
	
	String idEva;
	/**
	 * typeEva picks the balance request form in CheckSaldoHandler. mercode, mernumber, uname and
	 * password feed the request used when the type is "3".
	 */
	String typeEva;
	String mercode;
	String mernumber;
	String uname;
	String password;
	String smsKey;
	String imgPath;
	
	/**
	 * phoneNumber, sessionId and pinSimpan feed the balance request for every type other than "3".
	 */
	String phoneNumber;
	String sessionId;
	String name;
	String nomorRekening;
	String pinSimpan;
	String nomorTujuan;
	/**
	 * Balance text stored as the reply gives it, with no numeric parsing. It is shown at startup
	 * and replaced after each successful refresh.
	 */
	String saldoSimpan;
	String sessionDate;
	
        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getSmsKey() {
            return smsKey;
        }

        public void setSmsKey(String smsKey) {
            this.smsKey = smsKey;
        }
        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
        
        public String getMernumber() {
            return mernumber;
        }

        public void setMernumber(String mernumber) {
            this.mernumber = mernumber;
        }
        
        public String getMercode() {
            return mercode;
        }

        public void setMercode(String mercode) {
            this.mercode = mercode;
        }
	
        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
        
	public String getTypeEva() {
            return typeEva;
        }

        public void setTypeEva(String typeEva) {
            this.typeEva = typeEva;
        }
        
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionDate() {
		return sessionDate;
	}

	public void setSessionDate(String sessionDate) {
		this.sessionDate = sessionDate;
	}

	public String getSaldoSimpan() {
		return saldoSimpan;
	}

	public void setSaldoSimpan(String saldoSimpan) {
		this.saldoSimpan = saldoSimpan;
	}

	public String getNomorTujuan() {
		return nomorTujuan;
	}

	public void setNomorTujuan(String nomorTujuan) {
		this.nomorTujuan = nomorTujuan;
	}

	public String getNomorRekening() {
		return nomorRekening;
	}

	public void setNomorRekening(String nomorRekening) {
		this.nomorRekening = nomorRekening;
	}

	public String getPinSimpan() {
		return pinSimpan;
	}

	public void setPinSimpan(String pinSimpan) {
		this.pinSimpan = pinSimpan;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
        
        public String getIdEva() {
		return idEva;
	}

	public void setIdEva(String idEva) {
		this.idEva = idEva;
	}
}
