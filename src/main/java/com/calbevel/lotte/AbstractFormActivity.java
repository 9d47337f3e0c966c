/*
 * Base activity for form screens that report a transaction result: responseHandler shows the
 * result message in a dialog that asks whether to keep the form as a favorite. Either answer
 * records a history entry through simpanHistory and then finishes the activity, and a yes also
 * stores a favorite through simpanFavorite first. Each save opens its own DatabaseHelper and
 * closes it right after writing.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Favorites;
import com.calbevel.lotte.io.History;

import java.text.DateFormat;
import java.util.Date;

public class AbstractFormActivity extends Activity {

    protected void responseHandler(final String responCode, final String message, final String pageLabel, final String namaClass, final String selisihTrx, final String formData) {
        System.out.println(message);
        System.out.println("Respon Code ke Abstract form Activity " + responCode);
        System.out.println("Page Label " + pageLabel);
        System.out.println("Nama Classnya " + namaClass);
        System.out.println("Selisih " + selisihTrx);
        System.out.println("Form Data " + formData);
        // If the dialog is cancelled rather than answered, neither button case runs, so nothing is
        // saved and the activity stays open.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        simpanFavorite(pageLabel, namaClass, formData);
                        simpanHistory(responCode, message, pageLabel, namaClass, selisihTrx, formData);
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        simpanHistory(responCode, message, pageLabel, namaClass, selisihTrx, formData);
                        finish();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this)
                .setTitle("Delima")
                .setMessage(message + "\n\nIngin simpan ke Favorite ?")
                .setPositiveButton("Ya", dialogClickListener)
                .setNegativeButton("Tidak", dialogClickListener).show();
    }

    protected void simpanHistory(String responCode, String message, String pageLabel, String namaClass, String selisihTrx, String formData) {
        DateFormat fd = DateFormat.getDateTimeInstance();
        // The timestamp is the current time in the device's default date-time style, kept as text
        // in the history record.
        String formattedDate = fd.format(new Date());
        System.out.println(formattedDate);

        String status;
        // The status is Sukses only for a response code exactly equal to "00"; "0", "000" or any
        // other value is stored as Gagal.
        if (responCode.equals("00")) {
            status = "Sukses";
        } else {
            status = "Gagal";
        }

        final DatabaseHelper db = new DatabaseHelper(this);
        db.addHistory(new History(pageLabel, formattedDate, status, message, namaClass, selisihTrx, formData));
        db.close();
        System.out.println(status);

    }

    protected void simpanFavorite(String pageLabel, String namaClass, String formData) {
        final DatabaseHelper db = new DatabaseHelper(this);
        db.addFavorite(new Favorites(pageLabel, namaClass, formData));
        db.close();
    }
}
