/*
 * Drives the login screens through Robolectric against the backend stub and checks what the home
 * screen shows afterwards. The personal and business helpers type credentials, tap the login
 * button and return the SplashScreenLogin they start. Each test then follows that splash to
 * MainActivity or inspects the dialog it raises. Balances are read from and changed in BackendStub
 * around the login, so expected texts are computed from the stub instead of being hard-coded. The
 * business path needs the SMS key in the preferences table before LoginActivityBisnis runs, and
 * business() writes it first.
 */
package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import backend.BackendStub;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends BackendTest {

    /**
     * Returns the splash screen rather than MainActivity, so a test can either follow on to the
     * home screen or, for a refused PIN, assert on the splash's own dialog.
     */
    private static SplashScreenLogin personal(String phone, String pin) {
        LoginActivityPersonal login = open(LoginActivityPersonal.class);
        type(login, R.id.txtPhoneNum, phone);
        type(login, R.id.txtPin, pin);
        click(login, R.id.btnLogin);
        return follow(login, SplashScreenLogin.class);
    }

    /** Stores the SMS key as VerificationActivity does after activation, then logs in as tokomaju. */
    private static SplashScreenLogin business() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Preferences pref = db.getPreferences();
        pref.setSmsKey("12-3456");
        db.updatePreferences(pref);
        db.close();
        return businessWithStoredKey();
    }

    /** Logs in as tokomaju from LoginActivityBisnis with the SMS key that the database holds. */
    private static SplashScreenLogin businessWithStoredKey() {
        LoginActivityBisnis login = open(LoginActivityBisnis.class);
        type(login, R.id.txtUsername, "tokomaju");
        type(login, R.id.txtPassword, "maju123");
        click(login, R.id.btnLoginBisnis);
        return follow(login, SplashScreenLogin.class);
    }

    /** The window gets focus, which builds the balance header; then the refresh image is tapped. */
    private static String refreshedBalance(MainActivity home) {
        home.onWindowFocusChanged(true);
        click(home, R.id.refreshSaldo);
        return text(home, R.id.viewSaldoBiji);
    }

    @Test
    public void personalLoginShowsNameAndBalance() {
        // The phone is typed in its 08 form but the stub balance is looked up under the 62 form,
        // so the assertion holds only if login sends the converted number.
        MainActivity home = follow(personal("081234567890", "123456"), MainActivity.class);
        assertEquals("Budi Santoso", text(home, R.id.txtName));
        // Only after window focus is the balance header filled, and here it uses the "Rp. "
        // prefix, unlike the "IDR. ... ,-" form that a refresh writes.
        home.onWindowFocusChanged(true);
        assertEquals("Rp. " + BackendStub.balance("6281234567890"), text(home, R.id.viewSaldoBiji));
    }

    @Test
    public void wrongPinShowsRefusalAndNoHomeScreen() {
        // A wrong PIN still reaches the splash screen; the refusal arrives there as a dialog once
        // the looper is idled.
        SplashScreenLogin splash = personal("081234567890", "999999");
        idle();
        assertEquals("Nomor HP atau PIN Anda salah", dialogMessage());
        // No activity may start before the dialog is answered, and the positive button finishes
        // the splash instead of moving on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void businessLoginReachesHomeScreenAgainAfterNewStart() {
        MainActivity home = follow(business(), MainActivity.class);
        assertEquals("Toko Maju", text(home, R.id.txtName));

        // Opening LoginActivityPra is the new start; the key written by business() must survive
        // it, checked in the database before the second login relies on it.
        open(LoginActivityPra.class);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("12-3456", db.getPreferences().getSmsKey());
        db.close();
        home = follow(businessWithStoredKey(), MainActivity.class);
        assertEquals("Toko Maju", text(home, R.id.txtName));
    }

    @Test
    public void balanceRefreshShowsServerBalance() {
        String phone = "6285711112222";
        // The stub balance changes before login and again after it: from a starting balance B the
        // login sees B+1250 and the refresh must show B+550, so the refresh has to ask the server
        // again.
        BackendStub.setBalance(phone, BackendStub.balance(phone) + 1250);
        MainActivity home = loginPersonal(phone, "654321");
        BackendStub.setBalance(phone, BackendStub.balance(phone) - 700);
        assertEquals("IDR. " + BackendStub.balance(phone) + " ,-", refreshedBalance(home));

        // The business account gets the same check, with a +300 change made after its home screen
        // opened.
        home = follow(business(), MainActivity.class);
        BackendStub.setBalance("tokomaju", BackendStub.balance("tokomaju") + 300);
        assertEquals("IDR. " + BackendStub.balance("tokomaju") + " ,-", refreshedBalance(home));
    }

    @Test
    public void balanceRefreshSeesReconnectAndKeepsBalanceOnRefusal() {
        String phone = "6285711112222";
        MainActivity home = loginPersonal(phone, "654321");
        // The header is built inside offline(), so the following refresh click happens after
        // reconnecting and must show the server balance.
        offline(() -> {
            home.onWindowFocusChanged(true);
            return home;
        });
        click(home, R.id.refreshSaldo);
        String shown = "IDR. " + BackendStub.balance(phone) + " ,-";
        assertEquals(shown, text(home, R.id.viewSaldoBiji));

        // Opened on the activity's context and kept open across the next click so that the stored
        // saldo can be read afterwards.
        DatabaseHelper db = new DatabaseHelper(home);
        Preferences pref = db.getPreferences();
        // The refresh made with this replaced session id is the refusal case: the shown text and
        // the saved saldo must both keep the last good balance.
        pref.setSessionId("0000000000000000");
        db.updatePreferences(pref);
        click(home, R.id.refreshSaldo);
        assertEquals(shown, text(home, R.id.viewSaldoBiji));
        assertEquals(String.valueOf(BackendStub.balance(phone)), db.getPreferences().getSaldoSimpan());
        db.close();
    }

    @Test
    public void oldVersionShowsMessageThenStorePage() {
        // Robolectric's mutable package info sets the installed versionName to 1.4.9, which the
        // splash rejects during login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.calbevel.lotte").versionName = "1.4.9";
        SplashScreenLogin splash = business();
        idle();
        assertEquals("Versi aplikasi Anda sudah tidak berlaku, silakan perbarui aplikasi", dialogMessage());
        // Nothing starts until the dialog is answered; the positive button then opens the app's
        // store page as an ACTION_VIEW intent.
        assertNull(shadowOf(splash).getNextStartedActivity());
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calbevel", store.getDataString());
    }

    @Test
    public void backClosesSidebarThenAsksBeforeLeaving() {
        MainActivity home = loginPersonal("6281234567890", "123456");
        ((ViewGroup) home.findViewById(R.id.animation_layout_content)).getChildAt(0).performClick();
        // The click above on the first child of the content layout opens the sidebar. The first
        // back press must only close it and raise no exit dialog; the second one asks for
        // confirmation.
        AnimationLayout sidebar = (AnimationLayout) home.findViewById(R.id.animation_layout);
        assertTrue(sidebar.isOpening());
        home.onBackPressed();
        assertFalse(sidebar.isOpening());
        assertNotEquals("Anda Yakin Untuk Keluar?", dialogMessage());
        home.onBackPressed();
        assertEquals("Anda Yakin Untuk Keluar?", dialogMessage());
    }
}
