package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import org.junit.Test;

public class TransferTest extends BackendTest {

    /**
     * BackendStub.balance looks up BUDI and SITI as personal phone numbers and TOKO as a business
     * username.
     */
    private static final String BUDI = "6281234567890", SITI = "6285711112222", TOKO = "tokomaju";

    /** Opens the sidebar's Transfer row, taps the given row of the transfer menu and opens its screen. */
    private static <T extends Activity> T menu(MainActivity home, int position, Class<T> screen) {
        ListView sidebar = (ListView) home.findViewById(R.id.sidebar_list);
        // The fixed index 6 ties this helper to the sidebar's row order. Each row index is passed
        // as both position and id.
        sidebar.performItemClick(row(sidebar, 6), 6, 6);
        MenuTransferActivity menu = follow(home, MenuTransferActivity.class);
        ListView list = (ListView) menu.findViewById(R.id.menutransfer_list);
        list.performItemClick(row(list, position), position, position);
        return follow(menu, screen);
    }

    /**
     * Logs in afresh as BUDI with PIN 123456 on every call, so each transfer starts from a new
     * home screen. The message and PIN are fixed; only the recipient and the amount vary. The
     * returned form lets callers follow to the confirmation or read a refusal dialog.
     */
    private static TransferMCActivity emoney(String to, String amount) {
        TransferMCActivity form = menu(loginPersonal(BUDI, "123456"), 0, TransferMCActivity.class);
        type(form, R.id.txtTelepon, to);
        type(form, R.id.txtAmount, amount);
        type(form, R.id.txtBerita, "Arisan");
        type(form, R.id.txtPin, "123456");
        click(form, R.id.btnTransferMc);
        return form;
    }

    /** Sends a bank transfer inquiry from the given row of the transfer menu (personal 1, business 0). */
    private static TransferBankActivity bank(MainActivity home, int row, String norek, String amount) {
        // The home screen is passed in so that the same form filling serves both the personal and
        // the business menu. The destination phone and the message are fixed.
        TransferBankActivity form = menu(home, row, TransferBankActivity.class);
        type(form, R.id.txtNoRek, norek);
        type(form, R.id.txtNoHpTujuan, "081200001111");
        type(form, R.id.txtAmount, amount);
        type(form, R.id.txtBerita, "Bayar");
        click(form, R.id.btnTransBank);
        return form;
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the string; a
     * partial match does not count. The instanceof test in the loop condition guards the cast, so
     * plain views skip the loop.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void emoneyTransferMovesAmountAndFee() {
        // The confirmation shows a 1000 fee, so sending 25000 must debit the sender 26000 while
        // the recipient gains exactly 25000.
        long budi = BackendStub.balance(BUDI), siti = BackendStub.balance(SITI);
        TransferMCKonfActivity konf = follow(emoney(SITI, "25000"), TransferMCKonfActivity.class);
        assertEquals("1000", text(konf, R.id.txtFeeAdm));
        click(konf, R.id.btnTransferMc);
        assertTrue(dialogMessage(), dialogMessage().contains("berhasil"));
        assertEquals(budi - 26000, BackendStub.balance(BUDI));
        assertEquals(siti + 25000, BackendStub.balance(SITI));

        // After the result dialog is answered negatively, the last history entry's form data is
        // fed to a new form, to check that repeating the transfer pre-fills the recipient phone.
        answer(AlertDialog.BUTTON_NEGATIVE);
        TransferMCActivity again = open(TransferMCActivity.class, new Intent(konf, TransferMCActivity.class)
                .putExtra("formData", lastHistory().getFormData()));
        assertEquals(SITI, text(again, R.id.txtTelepon));
    }

    @Test
    public void personalBankTransferDebitsSenderAndEndsInInvoice() {
        // A debit of 46500 for a 40000 transfer means the test expects 6500 in charges on top of
        // the amount. Account 1234567890 must resolve to the name shown on both the confirmation
        // and the invoice.
        long budi = BackendStub.balance(BUDI);
        TransferBankKonfActivity konf = follow(bank(loginPersonal(BUDI, "123456"), 1, "1234567890", "40000"),
                TransferBankKonfActivity.class);
        assertEquals("Agus Salim", text(konf, R.id.txtRecipientName));
        assertEquals("081200001111", text(konf, R.id.txtDestPhone));
        click(konf, R.id.btnTransBankKonf);
        InvoiceActivity invoice = follow(konf, InvoiceActivity.class);
        assertTrue(shows(invoice.getWindow().getDecorView(), "Agus Salim"));
        assertEquals(budi - 46500, BackendStub.balance(BUDI));

        // The invoice's log_data extra is reused as formData, so the repeat form must get back
        // both the account number and the destination phone.
        TransferBankActivity again = open(TransferBankActivity.class, new Intent(konf, TransferBankActivity.class)
                .putExtra("formData", invoice.getIntent().getStringExtra("log_data")));
        assertEquals("1234567890", text(again, R.id.txtNoRek));
        assertEquals("081200001111", text(again, R.id.txtNoHpTujuan));
    }

    @Test
    public void businessBankTransferDebitsSenderAndEndsInInvoice() {
        // On the business menu, bank transfer is row 0, against row 1 for personal. The 66500
        // debit for 60000 again expects 6500 on top of the amount.
        long toko = BackendStub.balance(TOKO);
        TransferBankKonfActivity konf = follow(bank(loginBusiness(), 0, "1234567891", "60000"),
                TransferBankKonfActivity.class);
        assertEquals("Sri Wahyuni", text(konf, R.id.txtRecipientName));
        click(konf, R.id.btnTransBankKonf);
        InvoiceActivity invoice = follow(konf, InvoiceActivity.class);
        assertTrue(shows(invoice.getWindow().getDecorView(), "Sri Wahyuni"));
        assertEquals(toko - 66500, BackendStub.balance(TOKO));
    }

    @Test
    public void cashInCreditsCustomerAndDebitsMerchant() {
        // Cash-in is row 1 of the business menu. The merchant pays the 50000 plus 1000, a total of
        // 51000, while the customer gains exactly 50000.
        long toko = BackendStub.balance(TOKO), siti = BackendStub.balance(SITI);
        IsiSaldoActivity form = menu(loginBusiness(), 1, IsiSaldoActivity.class);
        type(form, R.id.txtPhTujuan, SITI);
        type(form, R.id.txtAmount, "50000");
        click(form, R.id.btnIsiSaldo);
        IsiSaldoActivityConf konf = follow(form, IsiSaldoActivityConf.class);
        assertEquals("Siti Rahayu", text(konf, R.id.txtNamaTujuanCashin));
        click(konf, R.id.btnIsiSaldoKonf);
        InvoiceActivity invoice = follow(konf, InvoiceActivity.class);
        assertTrue(shows(invoice.getWindow().getDecorView(), "Siti Rahayu"));
        assertEquals(toko - 51000, BackendStub.balance(TOKO));
        assertEquals(siti + 50000, BackendStub.balance(SITI));
    }

    @Test
    public void unknownRecipientIsRefused() {
        // Both refusals must leave BUDI's balance unchanged. The dialog texts are compared
        // exactly, including the number typed, so an unknown phone and the short account 999 each
        // need their own message.
        long budi = BackendStub.balance(BUDI);
        emoney("6289900000000", "10000");
        assertEquals("Nomor tujuan 6289900000000 tidak terdaftar", dialogMessage());
        bank(loginPersonal(BUDI, "123456"), 1, "999", "10000");
        assertEquals("Nomor rekening 999 tidak dikenal", dialogMessage());
        assertEquals(budi, BackendStub.balance(BUDI));
    }
}
