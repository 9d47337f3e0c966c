/*
 * Drives each bill payment end to end. It logs in, clicks a row of the payment menu, fills the
 * form and sends the inquiry, then checks the bill on the confirmation screen and pays. Finally it
 * measures how far BackendStub's balance fell. A personal login shows three menu rows and a
 * business login seven, so fromMenu checks the count before clicking. For business payments,
 * reopensFromHistoryAndFavorite must come right after pay, because it reads the invoice intent pay
 * queued and the newest History row. A paid bill is refused a second time, and every test pays a
 * different customer number.
 */
package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendStub;
import backend.Bills;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.History;
import com.calbevel.lotte.properties.Bit39TelkomMapping;
import com.calbevel.lotte.properties.Property;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** Bill payments from the payment menu, personal and business, against the stand-in. */
public class BillPaymentTest extends BackendTest {

    /**
     * PHONE is the personal login. UNAME is the business account that loginBusiness uses, and
     * whose balance is read.
     */
    static final String PHONE = "6281234567890", UNAME = "tokomaju";

    /** Business login with the balance topped up: the business payments together exceed the seed. */
    static void loginRichBusiness() {
        // Adds 1,000,000 to whatever the account holds now, so the balance keeps rising across
        // tests rather than being reset.
        BackendStub.setBalance(UNAME, BackendStub.balance(UNAME) + 1000000);
        loginBusiness();
    }

    /** Opens the payment menu, checks its row count and opens the screen of the given row. */
    static <T extends Activity> T fromMenu(int rows, int row, Class<T> screen) {
        // The menu opens on its own, without the home screen, and shows the rows for whoever
        // logged in last.
        MenuPembayaranActivity menu = open(MenuPembayaranActivity.class);
        ListView list = (ListView) menu.findViewById(R.id.menupembayaran_list);
        // Personal tests pass 3 and business tests 7, matching AdapterPembayaran and
        // AdapterPembayaranFC.
        assertEquals(rows, list.getAdapter().getCount());
        // The row view comes from the adapter's getView, and position and id are both the row
        // index.
        list.performItemClick(row(list, row), row, row);
        return follow(menu, screen);
    }

    /**
     * Products are matched by Property key rather than the shown value, since toString() returns
     * the value.
     */
    static void pick(Activity form, String key) {
        Spinner spinner = (Spinner) form.findViewById(R.id.kodeTipe);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Property) spinner.getItemAtPosition(i)).getKey().equals(key)) {
                spinner.setSelection(i);
                return;
            }
        }
        // Reached only when no spinner entry has the key.
        throw new AssertionError("no product " + key);
    }

    /** Types the customer number, sends the inquiry and opens the confirmation. */
    static <T extends Activity> T inquire(Activity form, int field, String number, int button, Class<T> konf) {
        // click() idles, so the inquiry reply has been handled before follow checks which
        // confirmation screen started.
        type(form, field, number);
        click(form, button);
        return follow(form, konf);
    }

    /** Presses the pay button and returns how much the account's balance dropped. */
    static long pay(Activity konf, int button, String who) {
        // In these tests the drop is the bill plus 2500. For example, 45000 gives 47500. pdam() is
        // the exception, where it is the bill plus 2000.
        long before = BackendStub.balance(who);
        click(konf, button);
        return before - BackendStub.balance(who);
    }

    /** Pays again from a new confirmation with the same extras: nothing is paid, no invoice opens. */
    static String payAgain(Activity konf, int button, String who) {
        // A new instance built from the same intent sends the same confirmation extras again. The
        // refusal leaves the balance unchanged and opens no invoice.
        Activity again = open(konf.getClass(), konf.getIntent());
        assertEquals(0, pay(again, button, who));
        assertNull(shadowOf(again).getNextStartedActivity());
        return dialogMessage();
    }

    /** Opens the home screen and taps the newest row of its Favorite tab, or of its History tab. */
    static <T extends Activity> T fromHome(boolean favorite, Class<T> form) {
        MainActivity main = open(MainActivity.class);
        // The tests call this before reading either tab.
        main.onWindowFocusChanged(true);
        if (favorite) {
            ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
            // Row 0 is the newest entry, as lastHistory also assumes.
            row((ListView) main.findViewById(R.id.listFavorites), 0).performClick();
        } else {
            ExpandableListView history = (ExpandableListView) main.findViewById(R.id.listHistorie);
            // A fresh child view for group 0 carries the click listener that starts the stored
            // screen.
            history.getExpandableListAdapter().getChildView(0, 0, true, null, history).performClick();
        }
        return follow(main, form);
    }

    /**
     * After a business payment: paying the same bill again is refused and stored as failed, and its History row reopens
     * the form with the number; the first payment's invoice, saved as a favorite, reopens it too.
     */
    static <T extends Activity> T reopensFromHistoryAndFavorite(Activity konf, int button, Class<T> form, int field, String number) {
        // Takes the invoice intent that pay queued on konf, before payAgain and fromHome start
        // anything else.
        Intent invoice = shadowOf(konf).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        String refusal = payAgain(konf, button, UNAME);
        // Business refusals start with "88 - ". The personal screens instead show a
        // confirmation-code message.
        assertTrue(refusal, refusal.startsWith("88 - "));
        // The failed History row is read only after the dialog is answered.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Gagal", lastHistory().getStatus());
        // The History row reopens the form with the customer number filled in.
        assertEquals(number, text(fromHome(false, form), field));

        // The invoice is reopened from the saved intent and its favorite button pressed. The new
        // favorite then becomes row 0 of the Favorite tab.
        click(open(InvoiceActivity.class, invoice), R.id.button_favorite);
        T reopened = fromHome(true, form);
        assertEquals(number, text(reopened, field));
        return reopened;
    }

    static String product(Activity form) {
        // The selected Property's key shows which product the reopened form restored.
        return ((Property) ((Spinner) form.findViewById(R.id.kodeTipe)).getSelectedItem()).getKey();
    }

    static void assertBill(Activity konf, String name, String amount) {
        assertEquals(name, text(konf, R.id.txtBillName));
        assertEquals(amount, text(konf, R.id.txtTagihan));
    }

    @Test
    public void telkomPersonal() {
        loginPersonal(PHONE, "123456");
        TelkomGroupActivity form = fromMenu(3, 0, TelkomGroupActivity.class);
        type(form, R.id.txtPIN, "123456");
        TelkomGroupKonfActivity konf = inquire(form, R.id.txtNoTel, "0215550001", R.id.btnTelkomGroup, TelkomGroupKonfActivity.class);
        assertBill(konf, "Andi Wijaya", "45000");
        // The total, 47500, is the 45000 bill plus 2500, and it is also what pay must report.
        assertEquals("47500", text(konf, R.id.txtTotal));

        assertEquals(47500, pay(konf, R.id.btnSelularKonf, PHONE));
        assertTrue(dialogMessage(), dialogMessage().contains("Andi Wijaya") && dialogMessage().contains("berhasil"));
        assertTrue(Bills.paid("001001", "0215550001"));
        // Paying the same confirmation again is refused by the backend. This is the personal form
        // of the refusal.
        assertTrue(payAgain(konf, R.id.btnSelularKonf, PHONE).startsWith("Kode konfirmasi tidak valid atau sudah dipakai"));
    }

    @Test
    public void telkomBusiness() {
        loginRichBusiness();
        TelkomGroupKonfActivity konf = inquire(fromMenu(7, 0, TelkomGroupActivity.class), R.id.txtNoTel, "0215550002",
                R.id.btnTelkomGroup, TelkomGroupKonfActivity.class);
        assertBill(konf, "Rina Marlina", "97500");
        // txtFee shows 3500, while pay below is checked against 100000, the bill plus 2500.
        assertEquals("3500", text(konf, R.id.txtFee));

        assertEquals(100000, pay(konf, R.id.btnSelularKonf, UNAME));
        assertTrue(Bills.paid("001001", "0215550002"));
        assertEquals("001001", product(reopensFromHistoryAndFavorite(konf, R.id.btnSelularKonf, TelkomGroupActivity.class,
                R.id.txtNoTel, "0215550002")));
    }

    @Test
    public void unknownCustomerNumberIsRefused() {
        loginPersonal(PHONE, "123456");
        TelkomGroupActivity form = fromMenu(3, 0, TelkomGroupActivity.class);
        type(form, R.id.txtPIN, "123456");
        type(form, R.id.txtNoTel, "0215559999");
        click(form, R.id.btnTelkomGroup);
        // The personal refusal names the number. The business one below uses the mapped text for
        // code "14", followed by two newlines.
        assertEquals("Nomor pelanggan 0215559999 tidak terdaftar", dialogMessage());

        // Switches to the business account in the same test, with no logout between.
        loginRichBusiness();
        form = fromMenu(7, 0, TelkomGroupActivity.class);
        type(form, R.id.txtNoTel, "0215559999");
        click(form, R.id.btnTelkomGroup);
        assertEquals(Bit39TelkomMapping.getResult("14") + "\n\n", dialogMessage());
    }

    @Test
    public void selularPascaBayarPersonal() {
        loginPersonal(PHONE, "123456");
        SelularPascaBayarActivity form = fromMenu(3, 1, SelularPascaBayarActivity.class);
        type(form, R.id.txtPIN, "123456");
        SelularPascaBayarKonfActivity konf = inquire(form, R.id.txtNoTel, "081211110001", R.id.btnSelular,
                SelularPascaBayarKonfActivity.class);
        assertBill(konf, "Hendra Gunawan", "55000");

        assertEquals(57500, pay(konf, R.id.btnSelularKonf, PHONE));
        // The loading dialog must be closed once the payment reply has been handled.
        assertFalse(konf.loadingdialog.isShowing());
        assertTrue(dialogMessage(), dialogMessage().contains("berhasil"));
        assertTrue(Bills.paid("010001", "081211110001"));
    }

    @Test
    public void selularPascaBayarBusiness() {
        loginRichBusiness();
        SelularPascaBayarKonfActivity konf = inquire(fromMenu(7, 1, SelularPascaBayarActivity.class), R.id.txtNoTel,
                "081211110002", R.id.btnSelular, SelularPascaBayarKonfActivity.class);
        assertBill(konf, "Lina Kusuma", "87000");

        assertEquals(89500, pay(konf, R.id.btnSelularKonf, UNAME));
        assertTrue(Bills.paid("010001", "081211110002"));
        reopensFromHistoryAndFavorite(konf, R.id.btnSelularKonf, SelularPascaBayarActivity.class, R.id.txtNoTel, "081211110002");
    }

    @Test
    public void payTvPersonal() {
        loginPersonal(PHONE, "123456");
        PayTvActivity form = fromMenu(3, 2, PayTvActivity.class);
        pick(form, "007001");
        type(form, R.id.txtPIN, "123456");
        PayTvKonfActivity konf = inquire(form, R.id.txtNoPel, "1000200030", R.id.btnPayTv, PayTvKonfActivity.class);
        assertBill(konf, "Rudi Hartono", "79000");

        assertEquals(81500, pay(konf, R.id.btnPayTvKonf, PHONE));
        // A personal payment opens the invoice directly. The 81500 drop appears there as
        // "81,500.00", with a thousands separator and two decimals.
        InvoiceActivity inv = follow(konf, InvoiceActivity.class);
        assertEquals("81,500.00", ((TextView) inv.findViewById(R.id.layout_row_total).findViewById(R.id.row_value)).getText().toString());
        // The successful payment is stored as "Sukses".
        assertEquals("Sukses", lastHistory().getStatus());
        assertTrue(Bills.paid("007001", "1000200030"));
    }

    @Test
    public void payTvBusiness() {
        loginRichBusiness();
        PayTvActivity form = fromMenu(7, 2, PayTvActivity.class);
        pick(form, "007001");
        PayTvKonfActivity konf = inquire(form, R.id.txtNoPel, "1000200031", R.id.btnPayTv, PayTvKonfActivity.class);
        assertBill(konf, "Maya Sari", "149000");
        assertEquals("1000", text(konf, R.id.txtFeeLoketPayTv));

        assertEquals(151500, pay(konf, R.id.btnPayTvKonf, UNAME));
        assertTrue(Bills.paid("007001", "1000200031"));
        assertEquals("007001", product(reopensFromHistoryAndFavorite(konf, R.id.btnPayTvKonf, PayTvActivity.class, R.id.txtNoPel,
                "1000200031")));
    }

    @Test
    public void pdam() {
        loginRichBusiness();
        PdamActivity form = fromMenu(7, 3, PdamActivity.class);
        pick(form, "001401");
        PayTvKonfActivity konf = inquire(form, R.id.txtNoPel, "140010001", R.id.btnPayTv, PayTvKonfActivity.class);
        assertBill(konf, "Wati Handayani", "54000");
        assertEquals(56000, pay(konf, R.id.btnPayTvKonf, UNAME));
        assertEquals("001401", product(reopensFromHistoryAndFavorite(konf, R.id.btnPayTvKonf, PdamActivity.class, R.id.txtNoPel,
                "140010001")));
        // History rows stored in the same second tie, so the second payment starts from an empty History tab.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Empties the History table so that row 0 of the tab is the second payment.
        for (History old : db.getAllHistory()) {
            db.deleteHistory(old);
        }
        db.close();

        form = fromMenu(7, 3, PdamActivity.class);
        pick(form, "001301");
        // Same form and button, but a second product of the same menu row.
        konf = inquire(form, R.id.txtNoPel, "130010001", R.id.btnPayTv, PayTvKonfActivity.class);
        assertBill(konf, "Slamet Riyadi", "76500");
        assertEquals(78500, pay(konf, R.id.btnPayTvKonf, UNAME));
        assertTrue(Bills.paid("001301", "130010001"));
        reopensFromHistoryAndFavorite(konf, R.id.btnPayTvKonf, PdamActivity.class, R.id.txtNoPel, "130010001");
    }

    @Test
    public void cicilan() {
        loginRichBusiness();
        CicilanActivity form = fromMenu(7, 5, CicilanActivity.class);
        // The first product is only inquired, never paid.
        pick(form, "020003");
        CicilanKonfActivity konf = inquire(form, R.id.txtNoPel, "2000300001", R.id.btnPayTv, CicilanKonfActivity.class);
        assertBill(konf, "Fitri Ramadhani", "640000");
        assertEquals("HONDA VARIO 125", text(konf, R.id.txttypeKend));

        form = fromMenu(7, 5, CicilanActivity.class);
        pick(form, "020013");
        konf = inquire(form, R.id.txtNoPel, "2001300001", R.id.btnPayTv, CicilanKonfActivity.class);
        assertBill(konf, "Yusuf Maulana", "850000");
        // The second product fills police number, instalment, due date, fine and fee, joined here
        // with "|" for one assertion.
        assertEquals("B 1234 XYZ|012|25JAN2020|15000|7000", text(konf, R.id.txtnoPolisi) + "|" + text(konf, R.id.txtnoAngsuran)
                + "|" + text(konf, R.id.txtJatuhTempo) + "|" + text(konf, R.id.txtDenda) + "|" + text(konf, R.id.txtFee));
        // For this product the vehicle-type field is hidden.
        assertEquals(View.GONE, konf.findViewById(R.id.txttypeKend).getVisibility());

        // 855000 is the 850000 bill plus 5000.
        assertEquals(855000, pay(konf, R.id.btnPayTvKonf, UNAME));
        assertTrue(Bills.paid("020013", "2001300001"));
        assertEquals("020013", product(reopensFromHistoryAndFavorite(konf, R.id.btnPayTvKonf, CicilanActivity.class, R.id.txtNoPel,
                "2001300001")));
    }

    @Test
    public void ypt() {
        loginRichBusiness();
        // The menu click and form start run with no active network. The spinner still offers
        // 006001, and the inquiry after it runs with the network restored.
        YptActivity form = offline(() -> fromMenu(7, 6, YptActivity.class));
        pick(form, "006001");
        assertBill(inquire(form, R.id.txtNoPel, "6000100001", R.id.btnPayTv, PayTvKonfActivity.class), "Nadia Putri", "275000");

        form = fromMenu(7, 6, YptActivity.class);
        pick(form, "090001");
        PayTvKonfActivity konf = inquire(form, R.id.txtNoPel, "9000100001", R.id.btnPayTv, PayTvKonfActivity.class);
        assertBill(konf, "Rizky Pratama", "350000");
        assertEquals(352500, pay(konf, R.id.btnPayTvKonf, UNAME));
        assertTrue(Bills.paid("090001", "9000100001"));
        assertEquals("090001", product(reopensFromHistoryAndFavorite(konf, R.id.btnPayTvKonf, YptActivity.class, R.id.txtNoPel,
                "9000100001")));
    }

    @Test
    public void plnPascaBayar() {
        loginPersonal(PHONE, "123456");
        // Opened directly, because the personal payment menu has only three rows.
        PLNPascaActivity form = open(PLNPascaActivity.class);
        type(form, R.id.txtPin, "123456");
        PLNPascaKonfActivity konf = inquire(form, R.id.txtIdPel, "511000000001", R.id.btnPLNPasca, PLNPascaKonfActivity.class);
        assertEquals("Ahmad Fauzi|64500|67000", text(konf, R.id.txtBillPayment) + "|" + text(konf, R.id.txtAmount)
                + "|" + text(konf, R.id.txtTotal));

        assertEquals(67000, pay(konf, R.id.btnPlnPascaKonf, PHONE));
        assertTrue(dialogMessage(), dialogMessage().contains("berhasil"));
        assertTrue(Bills.paid("PLN", "511000000001"));

        // a refused second payment is stored as failed when the dialog is closed
        assertTrue(payAgain(konf, R.id.btnPlnPascaKonf, PHONE).startsWith("Kode konfirmasi"));
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Gagal", lastHistory().getStatus());
    }

    /** WebView whose postUrl is recorded (Robolectric's own WebView stand-in ignores it). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Hold the last url and body given to postUrl, so that the test can read them from the
         * shadow.
         */
        String url;
        byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            this.url = url;
            this.data = data;
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void plnPagePostsTheAccount() throws Exception {
        loginRichBusiness();
        // Row 4 of the business menu opens the page activity, and Shadow.extract returns the
        // recording shadow of its WebView.
        PostingWebView web = Shadow.extract(fromMenu(7, 4, PLNiframeActivity.class).findViewById(R.id.PLNwebview));
        assertEquals("https://www.service.example/jsonapi/plniframe.php", web.url);
        // The body is UTF-8 JSON whose no_va holds the business account's "FC000001".
        assertEquals("FC000001", new JSONObject(new String(web.data, "UTF-8")).getString("no_va"));
    }
}
