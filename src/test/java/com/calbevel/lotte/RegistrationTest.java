/*
 * Covers sign-up of personal accounts and activation of business accounts against the backend
 * stub. Registration sends the form and moves to GantiPinRegisterActivity with a generated PIN; it
 * ends with a login using the changed PIN. Activation sends temporary credentials, after which
 * VerificationActivity waits for the SMS code. The test pulls that SMS from BackendStub and
 * replays it as an SMS_RECEIVED broadcast built by smsReceived, so the code reaches the screen the
 * way a phone would deliver it. The connection-error case stops AsyncTask execution and calls the
 * activity's response callbacks directly.
 */
package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import backend.BackendStub;

import com.android.internal.telephony.GsmAlphabet;
import com.calbevel.lotte.io.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends BackendTest {

    @Test
    public void newNumberRegistersSetsItsPinAndLogsIn() {
        LoginActivityPersonal login = open(LoginActivityPersonal.class);
        click(login, R.id.btnRegisters);
        RegisterActivity register = follow(login, RegisterActivity.class);
        // The identity type defaults to KTP.
        assertEquals("KTP", register.jenisIdentitas.getSelectedItem().toString());
        GantiPinRegisterActivity pin = follow(register("081355550005", register), GantiPinRegisterActivity.class);
        // The generated PIN is prefilled in the old-PIN field as six digits, and it is read here
        // before being overwritten.
        String given = text(pin, R.id.txtPinLama);
        assertTrue(given.matches("\\d{6}"));
        // A wrong old PIN must leave the stored PIN as it was; only the prefilled one lets the
        // change through.
        String stored = storedPin();
        type(pin, R.id.txtPinLama, "0");
        type(pin, R.id.txtPinBaru, "246810");
        type(pin, R.id.txtPinBaru2, "246810");
        click(pin, R.id.btnChangePin);
        assertEquals(stored, storedPin());
        type(pin, R.id.txtPinLama, given);
        type(pin, R.id.txtPinBaru, "246810");
        type(pin, R.id.txtPinBaru2, "246810");
        click(pin, R.id.btnChangePin);

        login = open(LoginActivityPersonal.class);
        // The login screen comes back with the registered number prefilled, so only the new PIN is
        // typed.
        assertEquals("081355550005", text(login, R.id.txtPhoneNum));
        type(login, R.id.txtPin, "246810");
        click(login, R.id.btnLogin);
        MainActivity home = follow(follow(login, SplashScreenLogin.class), MainActivity.class);
        assertEquals("Dewi Anggraini", text(home, R.id.txtName));
    }

    @Test
    public void takenNumberIsRefused() {
        register("081234567890", open(RegisterActivity.class));
        // The refusal quotes the typed 08 number in its 62 form.
        assertEquals("Nomor 6281234567890 sudah terdaftar", dialogMessage());
    }

    @Test
    public void activationWithSmsEndsInBusinessLogin() throws Exception {
        LoginActivityBisnis login = open(LoginActivityBisnis.class);
        click(login, R.id.btnAktivasi);
        VerificationActivity verify = follow(activate(follow(login, AktivasiActivity.class),
                "tokobaru", "sementara1"), VerificationActivity.class);
        // The verification screen shows two digits itself, and the other four must come from the
        // SMS.
        assertTrue(text(verify, R.id.txt2digit).matches("\\d{2}"));

        String sms = BackendStub.lastSms("6281399990002");
        // Replays the backend's SMS as a real broadcast. After idling, the screen has copied the
        // last four characters into txt4digit and enabled the button.
        RuntimeEnvironment.getApplication().sendBroadcast(smsReceived("6281399990002", sms));
        idle();
        assertEquals(sms.substring(sms.length() - 4), text(verify, R.id.txt4digit));
        assertTrue(verify.findViewById(R.id.btnVerifying).isEnabled());
        click(verify, R.id.btnVerifying);
        // The loading dialog must already be closed when the result dialog appears.
        assertFalse(verify.loadingdialog.isShowing());
        assertEquals("Aktivasi akun Anda berhasil, silahkan menggunakan password dan pin baru untuk bertransaksi",
                dialogMessage());
        answer(AlertDialog.BUTTON_POSITIVE);

        // The positive answer returns to business login, where the new password set by activate()
        // works with the new username.
        login = follow(verify, LoginActivityBisnis.class);
        type(login, R.id.txtUsername, "tokobaru");
        type(login, R.id.txtPassword, "baru12345");
        click(login, R.id.btnLoginBisnis);
        MainActivity home = follow(follow(login, SplashScreenLogin.class), MainActivity.class);
        assertEquals("Toko Baru", text(home, R.id.txtName));
    }

    @Test
    public void wrongCredentialsOrCodeShowTheFailure() {
        // A wrong temporary password fails on the activation screen itself.
        activate(open(AktivasiActivity.class), "tokobaru2", "salah");
        assertEquals("Aktivasi gagal", dialogMessage());

        AktivasiActivity aktivasi = activate(open(AktivasiActivity.class), "tokobaru2", "sementara2");
        VerificationActivity verify = follow(aktivasi, VerificationActivity.class);
        // With no SMS sent, the verify button stays disabled until thirty seconds of main-looper
        // time have passed.
        assertFalse(verify.findViewById(R.id.btnVerifying).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(verify.findViewById(R.id.btnVerifying).isEnabled());
        String sms = BackendStub.lastSms("6281399990003");
        int code = Integer.parseInt(sms.substring(sms.length() - 4));
        // The code plus one, wrapped at 10000 and zero-padded, is always a different four-digit
        // code: 9999 gives 0000 and 0042 gives 0043.
        type(verify, R.id.txt4digit, String.format("%04d", (code + 1) % 10000));
        click(verify, R.id.btnVerifying);
        assertEquals("Aktivasi akun Anda gagal, kode verifikasi salah", dialogMessage());
    }

    @Test
    public void connectionErrorSaysKoneksiErrorAndPasswordOnlyReplyLeadsToLogin() throws Exception {
        // A no-op executor keeps the activation request from ever running, so the test drives both
        // callbacks by hand.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        AktivasiActivity aktivasi = activate(open(AktivasiActivity.class), "tokobaru2", "sementara2");
        // A connection error closes the loading dialog and shows a toast.
        aktivasi.responseError(0);
        assertFalse(aktivasi.loadingdialog.isShowing());
        assertEquals("Koneksi error", ShadowToast.getTextOfLatestToast());

        // A reply that holds only an rc still raises a dialog, and its positive button leads to
        // business login.
        aktivasi.responseReceived(new JSONObject().put("rc", "99"));
        answer(AlertDialog.BUTTON_POSITIVE);
        follow(aktivasi, LoginActivityBisnis.class);
    }

    /**
     * Fills and sends the registration form with a fixed name, city and identity number, so only
     * the phone varies; the name is what the home screen later shows.
     */
    private static RegisterActivity register(String phone, RegisterActivity screen) {
        type(screen, R.id.txtNope, phone);
        type(screen, R.id.txtNama, "Dewi Anggraini");
        type(screen, R.id.txtKota, "Bandung");
        type(screen, R.id.txtNoIdentitas, "3273010101900001");
        click(screen, R.id.btnRegister);
        return screen;
    }

    private static AktivasiActivity activate(AktivasiActivity screen, String uname, String pass) {
        type(screen, R.id.txtUsername, uname);
        type(screen, R.id.txtPassSementara, pass);
        // Every activation sets the new password baru12345, which
        // activationWithSmsEndsInBusinessLogin types at login.
        type(screen, R.id.txtPassBaru, "baru12345");
        type(screen, R.id.txtPinSementara, "000000");
        type(screen, R.id.txtPinBaru, "135790");
        click(screen, R.id.btnAktivasi);
        return screen;
    }

    /**
     * Reads the PIN kept in the preferences table, opening and closing its own helper.
     */
    private static String storedPin() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String pin = db.getPreferences().getPinSimpan();
        db.close();
        return pin;
    }

    /** An SMS_RECEIVED broadcast carrying one GSM SMS-DELIVER PDU from the given number. */
    private static Intent smsReceived(String from, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The length byte counts the sender's digits, not its bytes.
        pdu.write(new byte[] {0, 4, (byte) from.length(), (byte) 0x91});
        // The number is packed two digits per byte with each pair swapped, and an odd length is
        // padded with F. For example, 6281399990002 has 13 digits, becomes 6281399990002F, and its
        // first pairs are written as 0x26, 0x18 and 0x93.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(new byte[] {0, 0, 0x42, 0x10, 0x51, 0x01, 0, 0, 0});
        // The message text is appended in GSM 7-bit packed form by GsmAlphabet.
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        // pdus and format are the extras that Telephony.Sms.Intents.getMessagesFromIntent reads to
        // rebuild the message.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }
}
