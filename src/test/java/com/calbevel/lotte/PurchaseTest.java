/*
 * Exercises the purchase screens end to end against the backend stub: pulsa top-up, game vouchers,
 * PLN tokens, fee settings and invoices. Helpers fill a form by spinner positions and typed
 * fields. Each test clicks the submit button and checks the resulting dialog or InvoiceActivity
 * together with the exact change in the BackendStub balance. Personal logins here type a PIN and
 * get a result dialog, while the business logins send without one and land on an invoice.
 * Favorites link the halves of two tests: a stored favorite's formData is passed back to a fresh
 * form, whose spinners must return to the saved positions.
 */
package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.properties.RCMapping;

import java.io.File;

import org.junit.Test;

public class PurchaseTest extends BackendTest {

    /**
     * The personal account, written in the 62 form the backend keys by; its PIN in these tests is
     * 654321.
     */
    static final String SITI = "6285711112222";

    static void pick(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // setSelection delivers its selection callback through the main looper, so idling here
        // lets the screen react to the choice before the next pick or assertion.
        idle();
    }

    /** Fills the top-up form: XL (last operator), denomination 10000 (second row); a null PIN stays as the screen set it. */
    static TopUpPulsaActivity topUp(TopUpPulsaActivity t, String notel, String pin) {
        pick(t, R.id.listOperator, 11);
        pick(t, R.id.listDenom, 1);
        type(t, R.id.txtNotel, notel);
        // Skipping the PIN lets business forms be sent without typing one.
        if (pin != null) {
            type(t, R.id.txtPin, pin);
        }
        return t;
    }

    /** The voucher form with its first dealer and denomination (Angellove 10000); a null PIN stays as the screen set it. */
    static VoucherGameActivity voucher(String notel, String pin) {
        VoucherGameActivity v = open(VoucherGameActivity.class);
        type(v, R.id.txtNotel, notel);
        if (pin != null) {
            type(v, R.id.txtPin, pin);
        }
        return v;
    }

    /**
     * Looks through one invoice section for the child whose row_label text equals label and
     * returns that child's row_value text. Children without a row_label are passed over, and null
     * means no row matched.
     */
    static String invoiceRow(InvoiceActivity inv, int section, String label) {
        LinearLayout s = (LinearLayout) inv.findViewById(section);
        for (int i = 0; i < s.getChildCount(); i++) {
            if (s.getChildAt(i).findViewById(R.id.row_label) != null
                    && label.equals(((TextView) s.getChildAt(i).findViewById(R.id.row_label)).getText().toString())) {
                return ((TextView) s.getChildAt(i).findViewById(R.id.row_value)).getText().toString();
            }
        }
        return null;
    }

    /** Opens the form again with the form data of the newest favorite. */
    static <T extends Activity> T fromFavorite(Activity from, Class<T> form) {
        DatabaseHelper db = new DatabaseHelper(from);
        // An empty favorites list makes get(0) throw, which fails the test before the form opens.
        String formData = db.getAllFavorite().get(0).getFormData();
        db.close();
        T again = open(form, new Intent(from, form).putExtra("formData", formData));
        // Idling lets the reopened form apply formData to its spinners before callers read their
        // positions.
        idle();
        return again;
    }

    @Test
    public void personalTopUpFromMenu() {
        loginPersonal(SITI, "654321");
        MenuPembelianActivity menu = open(MenuPembelianActivity.class);
        ListView list = (ListView) menu.findViewById(R.id.menupembelian_list);
        // Row 0 of the purchase menu opens TopUpPulsaActivity.
        list.performItemClick(row(list, 0), 0, 0);
        TopUpPulsaActivity t = topUp(follow(menu, TopUpPulsaActivity.class), "081234567890", "654321");
        // XL 10000 sells for 11000 here, and the balance must fall by exactly that price.
        assertEquals("11000", text(t, R.id.txtHargaJual));
        long before = BackendStub.balance(SITI);
        click(t, R.id.btnTopUpPulsa);
        // dialogMessage() is passed as the assertion message so that a failure prints the actual
        // text.
        assertTrue(dialogMessage(), dialogMessage().contains("Pulsa XL 10000 ke 081234567890 berhasil"));
        assertEquals(before - 11000, BackendStub.balance(SITI));
    }

    @Test
    public void businessTopUpEndsInInvoiceAndFavoriteReopensIt() {
        loginBusiness();
        TopUpPulsaActivity t = topUp(open(TopUpPulsaActivity.class), "081298765432", null);
        long before = BackendStub.balance("tokomaju");
        click(t, R.id.btnTopUpPulsa);
        InvoiceActivity inv = follow(t, InvoiceActivity.class);
        assertEquals(before - 11000, BackendStub.balance("tokomaju"));
        assertEquals("081298765432", invoiceRow(inv, R.id.layout_section_detail, "Nomor Tujuan"));
        // The invoice formats the same 11000 with thousands separators and two decimals.
        assertEquals("11,000.00", invoiceRow(inv, R.id.layout_section_amount, "Harga"));

        // The favorite saved from the invoice is reopened, and the number, operator position 11
        // and denomination position 1 must all come back.
        click(inv, R.id.button_favorite);
        TopUpPulsaActivity again = fromFavorite(inv, TopUpPulsaActivity.class);
        assertEquals("081298765432", text(again, R.id.txtNotel));
        assertEquals(11, ((Spinner) again.findViewById(R.id.listOperator)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.listDenom)).getSelectedItemPosition());
    }

    @Test
    public void refusalsShowTheServerMessage() {
        loginBusiness();
        long before = BackendStub.balance("tokomaju");
        String refused = "Transaksi ditolak karena nomor telepon/ nomor billing tidak terdaftar";
        TopUpPulsaActivity t = open(TopUpPulsaActivity.class);
        // The backend refuses number 12 for both products. The top-up dialog puts a fixed prefix
        // with a double space before the server text, while the voucher dialog starts with the
        // server text, and neither purchase takes money.
        type(t, R.id.txtNotel, "12");
        click(t, R.id.btnTopUpPulsa);
        assertTrue(dialogMessage(), dialogMessage().startsWith("Pembelian Pulsa AS Gagal.  - " + refused));
        click(voucher("12", null), R.id.btnVoucherGame);
        assertTrue(dialogMessage(), dialogMessage().startsWith(refused));
        assertEquals(before, BackendStub.balance("tokomaju"));

        loginPersonal(SITI, "654321");
        before = BackendStub.balance(SITI);
        // A wrong PIN on a personal account gives an invalid-account message followed by the offer
        // to save a favorite, and it leaves the balance untouched.
        click(topUp(open(TopUpPulsaActivity.class), "081234567890", "111111"), R.id.btnTopUpPulsa);
        assertEquals("Akun Tidak Valid\n\nIngin simpan ke Favorite ?", dialogMessage());
        assertEquals(before, BackendStub.balance(SITI));
        // Checks RCMapping's text for one further response code directly, without making a
        // purchase.
        assertEquals("Denom Tersebut Habis", RCMapping.getResult("7064"));
    }

    @Test
    public void personalVoucherGameAndItsFavorite() {
        loginPersonal(SITI, "654321");
        VoucherGameActivity v = voucher("081234567890", "654321");
        // Dealer position 2 with denomination position 1 is Lyto 20000, sold at 21500.
        pick(v, R.id.listDealer, 2);
        pick(v, R.id.listDenom, 1);
        assertEquals("21500", text(v, R.id.txtSetFeeGame));
        long before = BackendStub.balance(SITI);
        click(v, R.id.btnVoucherGame);
        assertTrue(dialogMessage(), dialogMessage().contains("Voucher Lyto 20000 ke 081234567890 berhasil"));
        // A successful voucher also carries its code in the dialog.
        assertTrue(dialogMessage().contains("Kode voucher: "));
        assertEquals(before - 21500, BackendStub.balance(SITI));

        // Answering the success dialog positively stores the favorite that fromFavorite then reads
        // back.
        answer(AlertDialog.BUTTON_POSITIVE);
        VoucherGameActivity again = fromFavorite(v, VoucherGameActivity.class);
        assertEquals(2, ((Spinner) again.findViewById(R.id.listDealer)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.listDenom)).getSelectedItemPosition());
    }

    @Test
    public void plnTokenThroughConfirmation() {
        loginPersonal(SITI, "654321");
        PLNPraActivity pln = open(PLNPraActivity.class);
        // PLN prepaid takes two screens: the customer id and PIN lead to a confirmation that shows
        // the customer's name, and only confirming there buys the token.
        type(pln, R.id.txtIdPel, "123456789012");
        type(pln, R.id.txtPin, "654321");
        click(pln, R.id.btnPLNPra);
        PLNPraKonfActivity konf = follow(pln, PLNPraKonfActivity.class);
        assertTrue(text(konf, R.id.txtMsg).contains("Nama: Ahmad Fauzi"));
        long before = BackendStub.balance(SITI);
        click(konf, R.id.btnPlnPraKonf);
        // (?s) lets .* cross line breaks. The token must be five groups of four digits joined by
        // dashes and followed by a comma, and the balance falls by 22500.
        assertTrue(dialogMessage(), dialogMessage().matches("(?s)Pembelian token PLN berhasil.*Token: \\d{4}(-\\d{4}){4},.*"));
        assertEquals(before - 22500, BackendStub.balance(SITI));
    }

    @Test
    public void feeSetInSettingsIsTheTopUpPrice() {
        loginPersonal(SITI, "654321");
        SettingFeeMenu menu = open(SettingFeeMenu.class);
        ListView list = (ListView) menu.findViewById(R.id.settingfee_list);
        // Row 0 of the fee menu opens SettingFeeActivity, which uses the same operator and
        // denomination positions as topUp.
        list.performItemClick(row(list, 0), 0, 0);
        SettingFeeActivity s = follow(menu, SettingFeeActivity.class);
        pick(s, R.id.listOperatorSet, 11);
        pick(s, R.id.listDenomSet, 1);
        // The current fee for XL 10000 is 11000, matching the top-up price in
        // personalTopUpFromMenu.
        assertEquals("11000", text(s, R.id.txtSetFee));
        type(s, R.id.txtSetFee, "12500");
        click(s, R.id.btnSetFee);
        assertEquals("Update Fee Berhasil", dialogMessage());
        // The top-up form is filled with an empty number only to read its price, which must now be
        // the new fee.
        assertEquals("12500", text(topUp(open(TopUpPulsaActivity.class), "", null), R.id.txtHargaJual));
        DatabaseHelper db = new DatabaseHelper(s);
        // Another fee row still reads 0, so the update touched only the chosen operator and
        // denomination.
        assertEquals("0", db.getSettingFee("777000", "5000").getValues());
        db.close();
    }

    @Test
    public void invoiceSaveWritesJpegAndNotifies() {
        loginBusiness();
        long before = BackendStub.balance("tokomaju");
        // The voucher form's defaults (Angellove 10000) cost a business account 11500.
        VoucherGameActivity v = voucher("081298765432", null);
        click(v, R.id.btnVoucherGame);
        InvoiceActivity inv = follow(v, InvoiceActivity.class);
        assertEquals(before - 11500, BackendStub.balance("tokomaju"));
        assertEquals("11,500.00", invoiceRow(inv, R.id.layout_section_amount, "Harga"));
        click(inv, R.id.button_save);
        // Saving writes exactly one non-empty JPEG under delima/invoice on external storage. If
        // that folder is missing, listFiles returns null and the test fails at saved.length.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "delima/invoice").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg") && saved[0].length() > 0);
        NotificationManager nm = (NotificationManager) inv.getSystemService(Context.NOTIFICATION_SERVICE);
        // The save also posts a notification, and the first one posted must carry the
        // saved-invoice title.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Invoice Saved", shadowOf(n).getContentTitle().toString());
    }
}
