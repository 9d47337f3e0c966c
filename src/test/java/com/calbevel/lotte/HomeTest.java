/*
 * Logs in against BackendStub and walks the home screen. It opens each sidebar row, checks the
 * tabs after a stored transaction, and covers the profile, PIN change and logout. Sidebar rows are
 * clicked by position: 1 purchases, 2 payments, 3 online history, 4 settings, 5 logout and 6
 * transfer. The helpers click a row and read the intent it started from Robolectric's queue, which
 * removes that intent. post() sends a request straight through HttpAsyncTask. BackendTest runs
 * that task inline, so the following idle() has handled the reply.
 */
package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calbevel.lotte.data.AbstractRequest;
import com.calbevel.lotte.data.CekSaldoRequest;
import com.calbevel.lotte.data.TopUpPulsaRequest;
import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.HttpAsyncTask;
import com.calbevel.lotte.io.Preferences;
import com.calbevel.lotte.io.ResponseListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home screen: sidebar and menus, local and online history, profile, PIN change, logout, info. */
public class HomeTest extends BackendTest {

    // 6285600004444 is changed by the PIN test only; the other tests use 6285600004445.
    private static final String PHONE = "6285600004445", PIN = "445544";

    @Test
    public void sidebarOpensMenusAndMenuRowsOpenTheirScreens() {
        MainActivity main = loginPersonal(PHONE, PIN);
        AnimationLayout layout = (AnimationLayout) main.findViewById(R.id.animation_layout);
        // The left-menu handler opens the sliding layout, and back closes it again.
        main.onClickMenuLeft(null);
        assertTrue(layout.isOpening());
        main.onBackPressed();
        assertFalse(layout.isOpening());

        // Row 3 starts HistoryActivity directly rather than a menu.
        assertEquals(HistoryActivity.class.getName(), started(main, 3).getComponent().getClassName());
        assertMenu(main, 1, MenuPembelianActivity.class, R.id.menupembelian_list, TopUpPulsaActivity.class,
                VoucherGameActivity.class, PLNPraActivity.class);
        assertMenu(main, 2, MenuPembayaranActivity.class, R.id.menupembayaran_list, TelkomGroupActivity.class,
                SelularPascaBayarActivity.class, PayTvActivity.class);
        // The settings menu is kept so that its row 2 can be clicked again below.
        Activity settings = assertMenu(main, 4, MenuPengaturanActivity.class, R.id.menupengaturan_list,
                GantiPinActivity.class, ProfileActivity.class, SettingFeeMenu.class);
        assertMenu(main, 6, MenuTransferActivity.class, R.id.menutransfer_list, TransferMCActivity.class,
                TransferBankActivity.class);
        ListView settingRows = (ListView) settings.findViewById(R.id.menupengaturan_list);
        // Row 2 opens SettingFeeMenu, whose two rows are then checked.
        settingRows.performItemClick(row(settingRows, 2), 2, 2);
        assertRows(follow(settings, SettingFeeMenu.class), R.id.settingfee_list, SettingFeeActivity.class,
                SettingGameActivity.class);
    }

    @Test
    public void storedTransactionShowsInTabsAndFavoriteReopensFormWithoutPins() {
        MainActivity main = loginPersonal(PHONE, PIN);
        GantiPinActivity form = openGantiPin(main);
        // "999999" is not this account's PIN, so the change fails. The positive answer to the
        // favorite question stores it as a favorite too.
        changePin(form, "999999", "121212");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // Lets the home screen fill its tabs from the stored data.
        main.onWindowFocusChanged(true);

        ExpandableListView history = (ExpandableListView) main.findViewById(R.id.listHistorie);
        ExpandableListAdapter stored = history.getExpandableListAdapter();
        assertEquals(1, stored.getGroupCount());
        String details = label(stored.getChildView(0, 0, true, null, history), R.id.lblListItem);
        // The details end with the status line and the server message.
        assertTrue(details, details.endsWith("Gagal\nPIN lama Anda salah"));

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(((ToggleButton) main.findViewById(R.id.btnTabFavorite)).isChecked());
        ListView favorites = (ListView) main.findViewById(R.id.listFavorites);
        assertEquals("Ganti PIN", label(row(favorites, 0), R.id.lblListFavorite));
        row(favorites, 0).performClick();
        GantiPinActivity reopened = follow(main, GantiPinActivity.class);
        // The reopened form is empty because the stored form data is "{}", as the next lines
        // check.
        assertEquals("", text(reopened, R.id.txtPinLama));
        DatabaseHelper db = new DatabaseHelper(main);
        assertEquals("{}", db.getAllHistory().get(0).getFormData());
        assertEquals("{}", db.getAllFavorite().get(0).getFormData());
        db.close();

        row(favorites, 0).findViewById(R.id.btnDeleteFavorite).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // With the last favorite deleted, the tab ends with no adapter at all.
        assertNull(favorites.getAdapter());
        stored.getChildView(0, 0, true, null, history).findViewById(R.id.btnDeleteHistory).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting the only History row leaves the expandable list with no adapter as well.
        assertNull(history.getExpandableListAdapter());
    }

    @Test
    public void tabsComeBackWhenTheHomeScreenIsRecreated() {
        loginPersonal(PHONE, PIN);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreation the History tab's list must again be an ExpandableListView.
        home.recreate();
        assertTrue(home.get().findViewById(R.id.listHistorie) instanceof ExpandableListView);
    }

    @Test
    public void onlineHistoryShowsLoggedTransactionsNewestFirst() {
        MainActivity main = loginPersonal(PHONE, PIN);
        TopUpPulsaRequest topUp = new TopUpPulsaRequest();
        topUp.setPhone(PHONE);
        topUp.setPin(PIN);
        // The request reuses the session stored at login.
        topUp.setSessionid(prefs().getSessionId());
        topUp.setOpr("777080");
        topUp.setDenom("5000");
        topUp.setNotel("081299990044");
        topUp.setUrl("https://api.payment.example/json/pulsapros.php");
        // The top-up is sent outside the screens, so that the online history has a logged
        // transaction.
        assertEquals("00", post(topUp).optString("rc"));

        HistoryActivity history = follow(sidebar(main, 3), HistoryActivity.class);
        idle();
        // The newest line shows the top-up. A 5000 denomination appears as -6000.
        assertTrue(text(history, R.id.data1).endsWith("Pulsa Simpati 5000 ke 081299990044 -6000"));
    }

    @Test
    public void profileShowsTheLoggedInAccount() {
        MainActivity main = loginPersonal(PHONE, PIN);
        main.findViewById(R.id.txtName).performClick();
        ProfileActivity profile = follow(main, ProfileActivity.class);
        assertEquals("Sari Wulandari", text(profile, R.id.txtName));
        assertEquals("EVA000045", text(profile, R.id.txtIdEva));
        assertEquals(PHONE, text(profile, R.id.txtPhoneNum));
    }

    @Test
    public void pinChangeRefusesWrongOldPinAndNewPinLogsIn() {
        // This account is the one whose PIN this test changes.
        MainActivity main = loginPersonal("6285600004444", "444444");
        GantiPinActivity form = openGantiPin(main);
        changePin(form, "111111", "454545");
        // The favorite question is appended to the server message after two newlines.
        assertEquals("PIN lama Anda salah\n\nIngin simpan ke Favorite ?", dialogMessage());

        changePin(form, "444444", "454545");
        assertEquals("PIN berhasil diganti\n\nIngin simpan ke Favorite ?", dialogMessage());
        // Declining the favorite still leaves a History row, stored as "Sukses".
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Sukses", lastHistory().getStatus());
        // Fails if MainActivity does not start, so the new PIN must log in.
        loginPersonal("6285600004444", "454545");
    }

    @Test
    public void logoutReturnsToLoginAndOldSessionIsRefused() {
        MainActivity main = loginPersonal(PHONE, PIN);
        String oldSession = prefs().getSessionId();
        sidebar(main, 5);
        assertEquals("Anda yakin ingin Keluar ?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        follow(main, LoginActivityPra.class);
        // Logout clears the stored session id to "".
        assertEquals("", prefs().getSessionId());

        loginPersonal(PHONE, PIN);
        CekSaldoRequest old = new CekSaldoRequest();
        old.setPhone(PHONE);
        old.setSessionid(oldSession);
        old.setUrl("https://api.payment.example/json/checksaldo.php");
        // After the new login, the old session is answered with "7004".
        assertEquals("7004", post(old).optString("rc"));

        MainActivity fc = loginBusiness();
        // The business sidebar's row 6 also starts MenuTransferActivity.
        assertEquals(MenuTransferActivity.class.getName(), started(fc, 6).getComponent().getClassName());
        sidebar(fc, 5);
        answer(DialogInterface.BUTTON_POSITIVE);
        follow(fc, LoginActivityBisnis.class);
        // A business logout returns to LoginActivityBisnis and clears the stored session date.
        assertEquals("", prefs().getSessionDate());
    }

    @Test
    public void infoShowsItsMessage() {
        Intent info = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("msg", "Transaksi diproses");
        assertEquals("Transaksi diproses", text(open(InfoActivity.class, info), R.id.txtMsg));
    }

    /** Opens the menu of the given sidebar row and checks the screen each menu row opens. */
    private static Activity assertMenu(Activity from, int sidebarRow, Class<? extends Activity> menu, int listId,
            Class<?>... screens) {
        // Clicks the sidebar row, checks that the menu started, then checks its rows.
        Activity opened = follow(sidebar(from, sidebarRow), menu);
        assertRows(opened, listId, screens);
        return opened;
    }

    private static void assertRows(Activity menu, int listId, Class<?>... screens) {
        ListView list = (ListView) menu.findViewById(listId);
        for (int i = 0; i < screens.length; i++) {
            // The started intent is read right after each click, with no idle(), and reading it
            // takes it off the queue before the next row.
            list.performItemClick(row(list, i), i, i);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static Activity sidebar(Activity from, int sidebarRow) {
        ListView sidebar = (ListView) from.findViewById(R.id.sidebar_list);
        // Idles so that a dialog or request started by the row is handled before returning.
        sidebar.performItemClick(row(sidebar, sidebarRow), sidebarRow, sidebarRow);
        idle();
        return from;
    }

    private static Intent started(Activity from, int sidebarRow) {
        return shadowOf(sidebar(from, sidebarRow)).getNextStartedActivity();
    }

    private static GantiPinActivity openGantiPin(MainActivity main) {
        MenuPengaturanActivity settings = follow(sidebar(main, 4), MenuPengaturanActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.menupengaturan_list);
        list.performItemClick(row(list, 0), 0, 0);
        return follow(settings, GantiPinActivity.class);
    }

    private static void changePin(GantiPinActivity form, String oldPin, String newPin) {
        type(form, R.id.txtPinLama, oldPin);
        type(form, R.id.txtPinBaru, newPin);
        type(form, R.id.txtPinBaru2, newPin);
        click(form, R.id.btnChangePin);
        idle();
    }

    private static String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Preferences prefs() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Preferences pref = db.getPreferences();
        db.close();
        return pref;
    }

    /** Sends a request through the app's HttpAsyncTask and answers the reply. */
    private static JSONObject post(AbstractRequest request) {
        // A one-element array lets the anonymous listener hand the reply back. It stays null if
        // responseError is called instead.
        final JSONObject[] reply = new JSONObject[1];
        new HttpAsyncTask(new ResponseListener() {
            public void responseReceived(JSONObject respon) {
                reply[0] = respon;
            }

            public void responseError(int errorCode) {
            }
        }).execute(request);
        // Runs the posted reply, so reply[0] is set by the time it is read.
        idle();
        return reply[0];
    }
}
