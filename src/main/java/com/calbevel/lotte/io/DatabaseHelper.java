/*
 * Keeps the app's local SQLite store: a key/value table of preference strings, history and
 * favorite tables of saved form data, and a fee table keyed by operator and denom. The first time
 * the database is opened, SQLiteOpenHelper runs onCreate, which builds all four tables, seeds each
 * preference key with an empty string and seeds each fee row with "0". onUpgrade drops all four
 * tables and runs onCreate again, so a version change clears stored data. Preferences are read and
 * written through fixed key strings that must match the seeded rows, because updatePreferences
 * only updates existing rows. Fee rows are looked up and changed by the operator and denom pair.
 */
package com.calbevel.lotte.io;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbevel.lotte.properties.PropertyType;
import com.calbevel.lotte.properties.PropertyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";
    /**
     * Used by initSettingFee to reach the app resources during onCreate. If it is null, the
     * resulting exception is caught there and the fee table is left empty.
     */
    Context context;
    // Database Version
    private static final int DATABASE_VERSION = 10;
    // Database Name
    private static final String DATABASE_NAME = "delimaeMoney";
    /**
     * The four table names; onUpgrade drops every one of them, so a new table also needs a drop
     * line there.
     */
    private static final String TABLE_PREF = "data_collector";
    private static final String TABLE_HISTORY = "history_table";
    private static final String TABLE_FAVORITE = "favorite_table";
    private static final String TABLE_SETTINGFEE = "settingfee_table";
    //======preference table column names =============//
    private static final String KEY = "key";
    /**
     * The VALUE column is the same text as the literal "value" column in the fee table, but the
     * fee methods use the literal rather than this constant.
     */
    private static final String VALUE = "value";
    //======preference table column names =============//
    //======history table column names  =============//
    private static final String PAGE_ID = "id";
    private static final String PAGE_LABEL = "jenisTransaksi";
    private static final String TANGGAL_HIST = "tanggalTansaksi";
    private static final String STATUS = "status";
    private static final String MESSAGE = "message";
    private static final String CLASS_NAME = "biji";
    private static final String SELISIH = "selisih";
    private static final String FORM_DATA = "formData";
    //======history table column names  =============//

    // Table Create Statements
    private final String CREATE_PREF_TABLE = "CREATE TABLE " + TABLE_PREF
            + " (" + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)";
    /**
     * The INTEGER PRIMARY KEY id is filled in by SQLite when addHistory leaves it out. The column
     * order here is the order getAllHistory reads by index 0 to 7 from SELECT *, so columns must
     * not be reordered without changing that read.
     */
    private final String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_HISTORY
            + " (" + PAGE_ID + " INTEGER PRIMARY KEY, " + PAGE_LABEL + " TEXT, " + TANGGAL_HIST + " TEXT, "
            + STATUS + " INTEGER, " + MESSAGE + " TEXT, " + CLASS_NAME + " TEXT, " + SELISIH + " TEXT, "
            + FORM_DATA + " TEXT )";

    /**
     * Column order gives getAllFavorite its indexes: 0 is id, 1 is label, 2 is class name and 3 is
     * form data.
     */
    private final String CREATE_FAVORITE_TABLE = "CREATE TABLE " + TABLE_FAVORITE
            + " (" + PAGE_ID + " INTEGER PRIMARY KEY, " + PAGE_LABEL + " TEXT, "
            + CLASS_NAME + " TEXT, " + FORM_DATA + " TEXT )";
    
    /**
     * Has no key or unique constraint, so an operator and denom pair can appear more than once. In
     * that case getSettingFee reads only the first match and updateSettingFee changes every match.
     * Reads by position rely on the order operator, denom, value.
     */
    private final String CREATE_SETTINGFEE_TABLE = "CREATE TABLE " + TABLE_SETTINGFEE
            + " (operator TEXT, denom TEXT, value TEXT)";

    /**
     * Nothing is opened here. The first getWritableDatabase or getReadableDatabase call triggers
     * onCreate or onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_PREF_TABLE);
        // Must follow CREATE_PREF_TABLE, because initPreferences inserts into that table using the
        // db handed in by onCreate.
        initPreferences(db);
        db.execSQL(CREATE_HISTORY_TABLE);
        db.execSQL(CREATE_FAVORITE_TABLE);
        db.execSQL(CREATE_SETTINGFEE_TABLE);
        // Runs last, after the fee table exists. It catches its own exceptions, so onCreate still
        // finishes when property loading fails, possibly with only part of the fee rows inserted.
        initSettingFee(db);
        
    }

    /**
     * oldVersion and newVersion are not checked, so any upgrade drops all four tables and reseeds
     * them from empty. Stored preferences, history, favorites and fee values are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //	drop old table and create new one if upgrade version
        db.execSQL("Drop table if EXISTS " + TABLE_PREF);
        db.execSQL("Drop table if EXISTS " + TABLE_HISTORY);
        db.execSQL("Drop table if EXISTS " + TABLE_FAVORITE);
        db.execSQL("Drop table if EXISTS " + TABLE_SETTINGFEE);
        //	create new one
        onCreate(db);
    }

    /**
     * Walks every preference row and matches the key in column 0 against 16 fixed strings, calling
     * the matching setter with the value in column 1. For example, the row ("saldo", "1500") leads
     * to setSaldoSimpan("1500"). Rows with other keys are ignored. A key with no row leaves that
     * field as new Preferences() set it. An empty table gives an untouched Preferences object.
     */
    public Preferences getPreferences() {
        String selectQuery = "SELECT  * FROM " + TABLE_PREF;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Preferences pref = new Preferences();
        if (cursor.moveToFirst()) {
            do {
                String Kolom = cursor.getString(0);
                String Isi = cursor.getString(1);
                if (Kolom.equals("no_hape")) {
                    pref.setPhoneNumber(Isi);
                } else if (Kolom.equals("session_id")) {
                    pref.setSessionId(Isi);
                } else if (Kolom.equals("key_sms")) {
                    pref.setSmsKey(Isi);
                } else if (Kolom.equals("session_date")) {
                    pref.setSessionDate(Isi);
                } else if (Kolom.equals("saldo")) {
                    pref.setSaldoSimpan(Isi);
                } else if (Kolom.equals("nomor_tujuan")) {
                    pref.setNomorTujuan(Isi);
                } else if (Kolom.equals("nomor_rekening")) {
                    pref.setNomorRekening(Isi);
                } else if (Kolom.equals("pin")) {
                    pref.setPinSimpan(Isi);
                } else if (Kolom.equals("name")) {
                    pref.setName(Isi);
                } else if (Kolom.equals("id_eva")) {
                    pref.setIdEva(Isi);
                } else if (Kolom.equals("type_eva")) {
                    pref.setTypeEva(Isi);
                } else if (Kolom.equals("uname")) {
                    pref.setUname(Isi);
                } else if (Kolom.equals("password")) {
                    pref.setPassword(Isi);
                } else if (Kolom.equals("mercode")) {
                    pref.setMercode(Isi);
                } else if (Kolom.equals("mernumber")) {
                    pref.setMernumber(Isi);
                } else if (Kolom.equals("image_path")) {
                    pref.setImgPath(Isi);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning. The database itself stays open and is held by the
        // helper.
        cursor.close();
        return pref;
    }

    /**
     * Issues one UPDATE per key for the same 16 keys that getPreferences reads. There is no
     * transaction, so each update takes effect on its own. An update only changes an existing row,
     * so a key that initPreferences did not seed is never stored. A null getter result is stored
     * as SQL NULL.
     */
    public void updatePreferences(Preferences pref) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(VALUE, pref.getPhoneNumber());
        // Each key string here must match the one in initPreferences and getPreferences exactly; a
        // mismatch updates zero rows without any error.
        db.update(TABLE_PREF, values, KEY + " =? ", new String[]{
                    "no_hape"});
        ContentValues values2 = new ContentValues();
        values2.put(VALUE, pref.getSessionId());
        db.update(TABLE_PREF, values2, KEY + " =? ", new String[]{
                    "session_id"});
        ContentValues values3 = new ContentValues();
        values3.put(VALUE, pref.getSmsKey());
        db.update(TABLE_PREF, values3, KEY + " =? ", new String[]{
                    "key_sms"});

        ContentValues values4 = new ContentValues();
        values4.put(VALUE, pref.getSessionDate());
        db.update(TABLE_PREF, values4, KEY + " =? ", new String[]{
                    "session_date"});

        ContentValues values5 = new ContentValues();
        values5.put(VALUE, pref.getSaldoSimpan());
        db.update(TABLE_PREF, values5, KEY + " =? ", new String[]{
                    "saldo"});

        ContentValues values6 = new ContentValues();
        values6.put(VALUE, pref.getNomorTujuan());
        db.update(TABLE_PREF, values6, KEY + " =? ", new String[]{
                    "nomor_tujuan"});

        ContentValues values7 = new ContentValues();
        values7.put(VALUE, pref.getNomorRekening());
        db.update(TABLE_PREF, values7, KEY + " =? ", new String[]{
                    "nomor_rekening"});

        ContentValues values8 = new ContentValues();
        values8.put(VALUE, pref.getPinSimpan());
        db.update(TABLE_PREF, values8, KEY + " =? ", new String[]{
                    "pin"});

        ContentValues values9 = new ContentValues();
        values9.put(VALUE, pref.getName());
        db.update(TABLE_PREF, values9, KEY + " =? ", new String[]{
                    "name"});

        ContentValues values10 = new ContentValues();
        values10.put(VALUE, pref.getIdEva());
        db.update(TABLE_PREF, values10, KEY + " =? ", new String[]{
                    "id_eva"});

        ContentValues values11 = new ContentValues();
        values11.put(VALUE, pref.getTypeEva());
        db.update(TABLE_PREF, values11, KEY + " =? ", new String[]{
                    "type_eva"});

        ContentValues values12 = new ContentValues();
        values12.put(VALUE, pref.getUname());
        db.update(TABLE_PREF, values12, KEY + " =? ", new String[]{
                    "uname"});

        ContentValues values13 = new ContentValues();
        values13.put(VALUE, pref.getPassword());
        db.update(TABLE_PREF, values13, KEY + " =? ", new String[]{
                    "password"});

        ContentValues values14 = new ContentValues();
        values14.put(VALUE, pref.getMercode());
        db.update(TABLE_PREF, values14, KEY + " =? ", new String[]{
                    "mercode"});

        ContentValues values15 = new ContentValues();
        values15.put(VALUE, pref.getMernumber());
        db.update(TABLE_PREF, values15, KEY + " =? ", new String[]{
                    "mernumber"});

        ContentValues values16 = new ContentValues();
        values16.put(VALUE, pref.getImgPath());
        db.update(TABLE_PREF, values16, KEY + " =? ", new String[]{
                    "image_path"});

    }

    /**
     * Inserts one row with an empty value for each of the same 16 keys, so updatePreferences has
     * rows to update. KEY is the primary key, so a second insert of the same key fails, and insert
     * reports that by returning -1 rather than throwing.
     */
    private void initPreferences(SQLiteDatabase db) {
        //	mencakup semua field variabel yang ada ambil dari class preferences
        ContentValues phone = new ContentValues();
        phone.put(KEY, "no_hape");
        phone.put(VALUE, "");
        db.insert(TABLE_PREF, null, phone);

        ContentValues sessionId = new ContentValues();
        sessionId.put(KEY, "session_id");
        sessionId.put(VALUE, "");
        db.insert(TABLE_PREF, null, sessionId);

        ContentValues smsKey = new ContentValues();
        smsKey.put(KEY, "key_sms");
        smsKey.put(VALUE, "");
        db.insert(TABLE_PREF, null, smsKey);

        ContentValues sessionDate = new ContentValues();
        sessionDate.put(KEY, "session_date");
        sessionDate.put(VALUE, "");
        db.insert(TABLE_PREF, null, sessionDate);

        ContentValues saldo = new ContentValues();
        saldo.put(KEY, "saldo");
        saldo.put(VALUE, "");
        db.insert(TABLE_PREF, null, saldo);

        ContentValues nomorTujuan = new ContentValues();
        nomorTujuan.put(KEY, "nomor_tujuan");
        nomorTujuan.put(VALUE, "");
        db.insert(TABLE_PREF, null, nomorTujuan);

        ContentValues nomorRekening = new ContentValues();
        nomorRekening.put(KEY, "nomor_rekening");
        nomorRekening.put(VALUE, "");
        db.insert(TABLE_PREF, null, nomorRekening);

        ContentValues pin = new ContentValues();
        pin.put(KEY, "pin");
        pin.put(VALUE, "");
        db.insert(TABLE_PREF, null, pin);

        ContentValues name = new ContentValues();
        name.put(KEY, "name");
        name.put(VALUE, "");
        db.insert(TABLE_PREF, null, name);

        ContentValues idEva = new ContentValues();
        idEva.put(KEY, "id_eva");
        idEva.put(VALUE, "");
        db.insert(TABLE_PREF, null, idEva);

        ContentValues typeEva = new ContentValues();
        typeEva.put(KEY, "type_eva");
        typeEva.put(VALUE, "");
        db.insert(TABLE_PREF, null, typeEva);

        ContentValues uname = new ContentValues();
        uname.put(KEY, "uname");
        uname.put(VALUE, "");
        db.insert(TABLE_PREF, null, uname);

        ContentValues passwd = new ContentValues();
        passwd.put(KEY, "password");
        passwd.put(VALUE, "");
        db.insert(TABLE_PREF, null, passwd);

        ContentValues mercode = new ContentValues();
        mercode.put(KEY, "mercode");
        mercode.put(VALUE, "");
        db.insert(TABLE_PREF, null, mercode);

        ContentValues mernumber = new ContentValues();
        mernumber.put(KEY, "mernumber");
        mernumber.put(VALUE, "");
        db.insert(TABLE_PREF, null, mernumber);


        ContentValues imgpath = new ContentValues();
        imgpath.put(KEY, "image_path");
        imgpath.put(VALUE, "");
        db.insert(TABLE_PREF, null, imgpath);

    }

    /**
     * The id column is left out, so SQLite assigns a new one and any page id already set on the
     * History is not stored. The new id is not returned, so the caller only learns it by reading
     * the rows back.
     */
    public void addHistory(History history) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(PAGE_LABEL, history.getPageLabel());
        contentValues.put(TANGGAL_HIST, history.getTanggalTransaksi());
        contentValues.put(STATUS, history.getStatus());
        contentValues.put(MESSAGE, history.getMessage());
        contentValues.put(CLASS_NAME, history.getClassName());
        contentValues.put(SELISIH, history.getSelisihTrx());
        contentValues.put(FORM_DATA, history.getFormData());

        db.insert(TABLE_HISTORY, null, contentValues);
    }

    /**
     * Expects a row with this id to exist. The columns are requested in table order, and the
     * History is built from them by position.
     */
    public History getHistory(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_HISTORY, new String[]{PAGE_ID, PAGE_LABEL, TANGGAL_HIST, STATUS, MESSAGE, CLASS_NAME, SELISIH, FORM_DATA},
                PAGE_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Every column is read as a string: the id is parsed back to int and the INTEGER status is
        // passed on as text.
        History history = new History(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
        cursor.close();
        return history;
    }

    /**
     * Returns rows sorted by the date column in descending order, and an empty table gives an
     * empty list. The column is TEXT, so the order is string order: "9" sorts above "10". Values
     * only sort by time if their format is fixed-width with the largest unit first.
     */
    public List<History> getAllHistory() {
        List<History> historyList = new ArrayList<History>();
        String selectQuery = "SELECT * FROM " + TABLE_HISTORY + " ORDER BY " + TANGGAL_HIST + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                History history = new History();
                // Positions 0 to 7 follow the column order of CREATE_HISTORY_TABLE, because SELECT
                // * returns the columns in that order.
                history.setPageId(Integer.parseInt(cursor.getString(0)));
                history.setPageLabel(cursor.getString(1));
                history.setTanggalTransaksi(cursor.getString(2));
                history.setStatus(cursor.getString(3));
                history.setMessage(cursor.getString(4));
                history.setClassName(cursor.getString(5));
                history.setSelisihTrx(cursor.getString(6));
                history.setFormData(cursor.getString(7));
                historyList.add(history);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return historyList;
    }

    /**
     * Matches on the page id alone and ignores the other fields. An id with no row deletes
     * nothing.
     */
    public void deleteHistory(History history) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HISTORY, PAGE_ID + " = ?", new String[]{String.valueOf(history.getPageId())});
    }

    //======= Table Favorit ===============//
    public Favorites getFavorite(int id) {
        // Follows the same pattern as getHistory for the favorite table and likewise expects the
        // id to exist.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_FAVORITE,
                new String[]{PAGE_ID, PAGE_LABEL, CLASS_NAME, FORM_DATA},
                PAGE_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Positions 0 to 3 follow the requested column array: id, label, class name, form data.
        Favorites favorites = new Favorites(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1),
                cursor.getString(2), cursor.getString(3));
        cursor.close();
        return favorites;

    }

    /**
     * SQLite assigns the id. Nothing checks for an existing favorite, so saving the same label and
     * form twice gives two rows.
     */
    public void addFavorite(Favorites fav) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(PAGE_LABEL, fav.getPageLabel());
        contentValues.put(CLASS_NAME, fav.getClassName());
        contentValues.put(FORM_DATA, fav.getFormData());

        db.insert(TABLE_FAVORITE, null, contentValues);
    }

    /**
     * Only the page id of the given object is used, so it must come from a stored row, for example
     * one returned by getAllFavorite.
     */
    public void deleteFavorite(Favorites favorites) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVORITE, PAGE_ID + " = ?", new String[]{String.valueOf(favorites.getPageId())});
    }

    /**
     * Sorts by highest id first. Without AUTOINCREMENT, SQLite gives a new row an id one above the
     * current largest, so recent inserts usually come first.
     */
    public List<Favorites> getAllFavorite() {
        List<Favorites> favoriteList = new ArrayList<Favorites>();
        String selectQuery = "SELECT * FROM " + TABLE_FAVORITE + " ORDER BY " + PAGE_ID + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Favorites favorites = new Favorites();
                favorites.setPageId(Integer.parseInt(cursor.getString(0)));
                favorites.setPageLabel(cursor.getString(1));
                favorites.setClassName(cursor.getString(2));
                favorites.setFormData(cursor.getString(3));
                favoriteList.add(favorites);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteList;
    }
    
    
    
    /**
     * Handles 19 property types, each with its own fixed operator code. For each type it loads a
     * list of entries from the resources through PropertyUtils and inserts one row per entry: the
     * code, the entry key as text for denom, and "0" as value. For example, a type that yields two
     * entries under code "777090" adds two rows, both with operator "777090" and value "0".
     * Callers of getSettingFee and updateSettingFee must pass these same code strings.
     */
    @SuppressWarnings({ "unchecked" })
    private void initSettingFee(SQLiteDatabase db) {
        try {
        	// Entries are raw Map.Entry objects; only the key is used, turned into text with
        	// toString, and the entry value is ignored.
        	List<Map.Entry> OprList= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellAs);
        	for(Map.Entry entry : OprList){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777090");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList2= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellAxis);
        	for(Map.Entry entry : OprList2){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777093");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList3= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellEsia);
        	for(Map.Entry entry : OprList3){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777040");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList4= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellFlexi);
        	for(Map.Entry entry : OprList4){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777030");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList5= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellFren);
        	for(Map.Entry entry : OprList5){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777094");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList6= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellHepi);
        	for(Map.Entry entry : OprList6){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777092");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList7= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellIm3);
        	for(Map.Entry entry : OprList7){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777020");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList8= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellMentari);
        	for(Map.Entry entry : OprList8){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777010");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList9= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellSimpati);
        	for(Map.Entry entry : OprList9){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777080");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList10= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellSmart);
        	for(Map.Entry entry : OprList10){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777050");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList11= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellStarone);
        	for(Map.Entry entry : OprList11){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777019");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList12= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellThree);
        	for(Map.Entry entry : OprList12){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777091");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	List<Map.Entry> OprList13= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomCellXl);
        	for(Map.Entry entry : OprList13){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "777060");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}
        	
        	// The game property types start here; they follow the same row pattern as the cell
        	// types above.
        	List<Map.Entry> OprList14= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomGameNusol);
        	for(Map.Entry entry : OprList14){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "778068");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}        	
        	
        	List<Map.Entry> OprList15= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomGameMegaxus);
        	for(Map.Entry entry : OprList15){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "778066");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}  
        	
        	List<Map.Entry> OprList16= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomGameLyto);
        	for(Map.Entry entry : OprList16){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "778065");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}  
        	
        	List<Map.Entry> OprList17= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomGameAngellove);
        	for(Map.Entry entry : OprList17){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "778064");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}  
        	
        	List<Map.Entry> OprList18= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomGameZynga);
        	for(Map.Entry entry : OprList18){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "778063");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}  
        	
        	List<Map.Entry> OprList19= PropertyUtils.generateProperties(context.getResources(), PropertyType.DenomGameKreon);
        	for(Map.Entry entry : OprList19){
        		ContentValues Operator = new ContentValues();
        		Operator.put("operator", "778067");
        		Operator.put("denom", entry.getKey().toString());
        		Operator.put("value", "0");
        		db.insert(TABLE_SETTINGFEE, null, Operator);
        	}  
        } catch (Exception ex) {
            // All 19 loops share a single try block, so an exception in any of them skips the
            // remaining types while keeping the rows already inserted. The exception is logged
            // with no message, and the method returns normally so onCreate can finish.
            Logger.getLogger(DatabaseHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Looks up the fee for an operator and denom pair with bound parameters and returns the first
     * matching row, or a "0" fee when none exists. String.valueOf turns a null argument into the
     * text "null", which matches no seeded row, so a null operator or denom also gets the "0" fee.
     * The query and the values found are printed to standard output.
     */
    public FeeSetting getSettingFee(String operator,String denom) {
        String selectQuery = "SELECT  * FROM " + TABLE_SETTINGFEE + " WHERE operator=? AND denom =?";
        System.out.println("sql ===============>" + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(operator), String.valueOf(denom)});
        
        // A pair with no row has no fee set yet, as a stored "0" says
        if (!cursor.moveToFirst()) {
            cursor.close();
            return new FeeSetting(operator, denom, "0");
        }

        FeeSetting fee = new FeeSetting();
        // Positions 0 to 2 follow the operator, denom, value column order of
        // CREATE_SETTINGFEE_TABLE.
        fee.setOperator(cursor.getString(0));
        fee.setDenom(cursor.getString(1));
        fee.setValues(cursor.getString(2));
        System.out.println("opr ===============>" + cursor.getString(0));
        System.out.println("denom ===============>" + cursor.getString(1));
        System.out.println("value ===============>" + cursor.getString(2));
        cursor.close();
        return fee;

    }
    
    /**
     * Returns the number of rows changed. A result of 0 means the pair was never seeded; nothing
     * is inserted in that case, so getSettingFee keeps returning "0" for it. A result above 1
     * means duplicate pair rows were all set to the same fee.
     */
    public int updateSettingFee(String fee,String operator,String denom) {
    	 SQLiteDatabase db = this.getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put("value", fee);
         int update = db.update(TABLE_SETTINGFEE, values, "operator=? AND denom =?",
                 new String[]{String.valueOf(operator), String.valueOf(denom)});
         return update;
    }
}
