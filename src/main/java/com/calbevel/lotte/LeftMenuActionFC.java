/*
 * Handles clicks on a sidebar menu list: it maps the clicked row position to a target screen, or
 * for row 5 asks for logout confirmation. Every switch runs on the UI thread, closes the sidebar
 * through AnimationLayout, and starts the target with FLAG_ACTIVITY_CLEAR_TOP unless the target is
 * MainActivity. The host activity is then finished unless it is MainActivity. Confirming logout
 * blanks only the stored session date, then switches to LoginActivityBisnis.
 */
package com.calbevel.lotte;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;

public class LeftMenuActionFC implements AdapterView.OnItemClickListener {

    /**
     * The host activity; it gives the context for intents, dialogs and the database, and it is the
     * one finished after a switch.
     */
    private Activity activity;
    private AnimationLayout animLayout;
    String msgLogOut = "Anda yakin ingin Keluar ?";
    // Cons
    public LeftMenuActionFC(Activity activity, AnimationLayout animLayout) {
        this.activity = activity;
        this.animLayout = animLayout;
    }

    // Items has been clicked
    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        // Positions follow the row order of the menu list; any position outside 0 to 6 does
        // nothing.
        switch (position) {
            case 0:
                System.out.println("Home");
                // Home starts nothing; changeActivity only closes the sidebar and finishes a host
                // that is not MainActivity.
                changeActivity(MainActivity.class);
                break;
            case 1:
                System.out.println("Menu Pembelian");
                changeActivity(MenuPembelianActivity.class);
                break;
            case 2:
                System.out.println("Menu Pembayaran");
                changeActivity(MenuPembayaranActivity.class);
                break;
            case 3:
                System.out.println("History Online");
                changeActivity(HistoryActivity.class);
                break;
            case 4:
                System.out.println("Pengaturan");
                changeActivity(MenuPengaturanActivity.class);
                break;
            case 5:
                System.out.println("Ini Log Out");
                // One listener serves both dialog buttons and branches on which button was
                // pressed.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                DatabaseHelper db = new DatabaseHelper(activity);
                                // Only the session date is blanked here, so the stored session id
                                // is kept when the preferences are written back.
                                Preferences pref = db.getPreferences();
                                pref.setSessionDate("");
                                db.updatePreferences(pref);
                                db.close();
                                changeActivity(LoginActivityBisnis.class);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Metro Grosir").setMessage(msgLogOut).setPositiveButton("Ya", dialogClickListener)
                        .setNegativeButton("Tidak", dialogClickListener).show();

                break;
            case 6:
                // Position 6 comes after the logout row in the list order.
                changeActivity(MenuTransferActivity.class);
                break;
            default:
                break;
        }
    }

    // Changes activity
    private void changeActivity(final Class<?> clazz) {
        // Posted to the UI thread, so it can be called from the dialog callback as well as from
        // the list click.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isMainActivity = clazz.equals(MainActivity.class);

                // Hide sidebar
                animLayout.closeSidebar(isMainActivity);

                if (!isMainActivity) {
                    Intent intent = new Intent(activity, clazz);
                    // With CLEAR_TOP, if the target is already in the task, the activities above
                    // it are removed and it is brought forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }

                // Finish activity
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        });
    }
}
