/*
 * Builds a receipt screen from intent extras and records the transaction in local history when it
 * is created. The detail section holds the partner name from Preferences, the current time, the
 * type, an optional terminal and item, and any label/value pairs. The amount section lists
 * label/value pairs whose digits are summed into a formatted total. The save button renders the
 * sections layout to a JPEG on external storage, posts a notification that opens it and asks the
 * media scanner to index it. The favorite button stores the log label, class and data. generateRow
 * inflates one label/value row for each entry.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Favorites;
import com.calbevel.lotte.io.History;
import com.calbevel.lotte.io.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Date;

public class InvoiceActivity extends Activity {
    /**
     * String-array extra whose elements each hold "label|value", split on SEPARATOR into a row.
     */
    public static final String KEY_DETAIL_LIST = "detail_list";
    public static final String KEY_AMOUNT_LIST = "amount_list";
    public static final String KEY_DETAIL_TYPE = "type";
    public static final String KEY_DETAIL_ITEM = "item";
    public static final String KEY_DETAIL_TERMINAL = "terminal";

    /**
     * These log extras are not displayed; they fill the History entry written in onCreate and the
     * Favorites entry added by the favorite button.
     */
    public static final String KEY_LOG_RC = "log_rc";
    public static final String KEY_LOG_MESSAGE = "log_message";
    public static final String KEY_LOG_DATA = "log_data";
    public static final String KEY_LOG_DURATION = "log_duration";
    public static final String KEY_LOG_CLASS = "log_class";
    public static final String KEY_LOG_LABEL = "log_label";

    /**
     * The pipe is a regex metacharacter, so every split prefixes it with a backslash to match it
     * literally.
     */
    public static final String SEPARATOR = "|";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, which is the last point at which
        // a window feature can still be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice);

        Intent intent = getIntent();
        final View layout = findViewById(R.id.layout_sections);

        // generate mitra & tanggal
        LinearLayout layoutDetail = (LinearLayout) findViewById(R.id.layout_section_detail);
        TextView titleDetail = (TextView) layoutDetail.findViewById(R.id.section_title);
        titleDetail.setText("Detil");

        DatabaseHelper db = new DatabaseHelper(this);
        final Preferences pref = db.getPreferences();
        db.close();

        generateRow(layoutDetail, "Mitra MPO", pref.getName(), Gravity.LEFT);

        // Captured once so the displayed timestamp and the saved image's file name come from the
        // same instant.
        final Date currentDate = new Date();
        String dateString = DateFormat.format("dd-MM-yyyy kk:mm:ss", currentDate).toString();
        generateRow(layoutDetail, "Tanggal", dateString, Gravity.LEFT);

        // generate detail
        String terminal = intent.getStringExtra(KEY_DETAIL_TERMINAL);
        // Terminal and item rows appear only when their extras exist, while the type row is always
        // added.
        if (terminal != null) {
            generateRow(layoutDetail, "Terminal", terminal, Gravity.LEFT);
        }

        String type = intent.getStringExtra(KEY_DETAIL_TYPE);
        generateRow(layoutDetail, "Tipe", type, Gravity.LEFT);

        String item = intent.getStringExtra(KEY_DETAIL_ITEM);
        if (item != null) {
            generateRow(layoutDetail, "Item", item, Gravity.LEFT);
        }

        // Each element needs at least one pipe, or detail[1] throws. For example "Nama|Budi" gives
        // label Nama and value Budi, and in "a|b|c" only "b" is shown.
        String[] detailList = intent.getStringArrayExtra(KEY_DETAIL_LIST);
        if (detailList != null) {
            for (String details : detailList) {
                String[] detail = details.split("\\" + SEPARATOR);
                generateRow(layoutDetail, detail[0], detail[1], Gravity.LEFT);
            }
        }

        // generate amount
        LinearLayout layoutAmount = (LinearLayout) findViewById(R.id.layout_section_amount);
        TextView titleAmount = (TextView) layoutAmount.findViewById(R.id.section_title);
        titleAmount.setText("Jumlah (Rp.)");

        // Unlike the detail list, this extra has no null check, so callers must always supply it
        // or the loop below throws.
        String[] amountList = intent.getStringArrayExtra(KEY_AMOUNT_LIST);
        // Fixed two decimals with thousands grouping, so 1500000 becomes "1,500,000.00" with the
        // default locale's symbols.
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        int total = 0;
        for (String amounts : amountList) {
            String[] amount = amounts.split("\\" + SEPARATOR);
            // Every non-digit is removed before parsing, so "Rp 1.500.000" becomes 1500000. Any
            // decimal separator goes too, so "12.50" counts as 1250. The digits must fit in an
            // int, or Integer.valueOf throws.
            String sValue = amount[1].replaceAll("[^\\d]", "");
            // A value with no digits counts as 0 but still gets its own row.
            int value = (sValue.length() > 0) ? Integer.valueOf(sValue) : 0;
            generateRow(layoutAmount, amount[0], formatter.format(value), Gravity.RIGHT);
            total += value;
        }

        // generate total
        LinearLayout layoutTotal = (LinearLayout) findViewById(R.id.layout_row_total);
        TextView totalLabel = (TextView) layoutTotal.findViewById(R.id.row_label);
        totalLabel.setText("Total");
        TextView totalValue = (TextView) layoutTotal.findViewById(R.id.row_value);
        totalValue.setGravity(Gravity.RIGHT);
        totalValue.setText(formatter.format(total));

        final String logClass = intent.getStringExtra(KEY_LOG_CLASS);
        final String logLabel = intent.getStringExtra(KEY_LOG_LABEL);
        final String logMessage = intent.getStringExtra(KEY_LOG_MESSAGE);
        final String logData = intent.getStringExtra(KEY_LOG_DATA);

        String rc = intent.getStringExtra(KEY_LOG_RC);
        // The rc extra must be present because equals is called on it directly. "00" is stored as
        // Sukses, and any other code as Gagal.
        String sStatus = rc.equals("00") ? "Sukses" : "Gagal";

        String logDuration = intent.getStringExtra(KEY_LOG_DURATION);

        // The history timestamp uses the locale's default date-time format, not the fixed pattern
        // shown on screen.
        java.text.DateFormat fd = java.text.DateFormat.getDateTimeInstance();
        String formattedDate = fd.format(new Date());

        // One History row is added each time onCreate runs, so a recreated activity records the
        // same transaction again.
        DatabaseHelper db1 = new DatabaseHelper(this);
        db1.addHistory(new History(logLabel, formattedDate, sStatus, logMessage, logClass, logDuration, logData));
        db1.close();

        Button buttonSave = (Button) findViewById(R.id.button_save);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The drawing cache must be on for getDrawingCache to return the rendered sections
                // layout, and it is switched off again after the save attempt.
                layout.setDrawingCacheEnabled(true);
                String store = Environment.getExternalStorageDirectory().toString();
                Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
                // The folder is created with any missing parents. If mkdirs fails, the
                // FileOutputStream constructor throws, and the catch below reports the failure.
                File parentDir = new File(store, "delima" + File.separator + "invoice");
                if (!parentDir.isDirectory()) {
                    parentDir.mkdirs();
                }
                // The name is built from the screen's creation time, so saving the same invoice
                // again overwrites the same file.
                String filename = DateFormat.format("yyMMddkkmmss", currentDate).toString();
                File file = new File(parentDir, filename + ".jpeg");
                String message;
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // The inner finally closes the stream even if compress throws; the outer catch
                    // turns any failure into the "Saving failed." toast.
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }

                    Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                    resultIntent.setDataAndType(Uri.fromFile(file), "image/jpeg");

                    // addParentStack adds the manifest-declared parent chain of MainActivity, so
                    // the image viewer opens over that back stack.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(InvoiceActivity.this);
                    stackBuilder.addParentStack(MainActivity.class);
                    stackBuilder.addNextIntent(resultIntent);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // refreshes it to point at the latest file.
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(InvoiceActivity.this);
                    mBuilder.setSmallIcon(R.drawable.notification_icon);
                    mBuilder.setContentTitle("Invoice Saved");
                    mBuilder.setContentText("Click to view image.");
                    mBuilder.setContentIntent(resultPendingIntent);
                    mBuilder.setAutoCancel(true);

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Fixed notification id 0, so each save replaces the previous "Invoice Saved"
                    // notification.
                    mNotificationManager.notify(0, mBuilder.build());

                    message = "Image saved.";
                } catch (Exception e) {
                    message = "Saving failed.";
                    Log.e("ERROR", e.toString());
                }
                layout.setDrawingCacheEnabled(false);

                // The scan request is broadcast whether or not the write succeeded.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);

                Toast toast = Toast.makeText(InvoiceActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        Button buttonFavorite = (Button) findViewById(R.id.button_favorite);
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap adds another Favorites entry; nothing here checks for an existing one.
                DatabaseHelper db = new DatabaseHelper(InvoiceActivity.this);
                db.addFavorite(new Favorites(logLabel, logClass, logData));
                db.close();

                String message = "Transaction has been added to Favorite";
                Toast toast = Toast.makeText(InvoiceActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private void generateRow(ViewGroup parent, String label, String value, int valueGravity) {
        // Inflated without a parent, so the root's XML layout params are dropped, and addView
        // applies the parent's default params.
        LinearLayout layoutRow = (LinearLayout) getLayoutInflater().inflate(R.layout.invoice_row, null);
        TextView rowLabel = (TextView) layoutRow.findViewById(R.id.row_label);
        rowLabel.setText(label);
        TextView rowValue = (TextView) layoutRow.findViewById(R.id.row_value);
        rowValue.setGravity(valueGravity);
        rowValue.setText(value);

        parent.addView(layoutRow);
    }
}
