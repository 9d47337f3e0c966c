package com.calbevel.lotte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.calbevel.lotte.io.DatabaseHelper;
import com.calbevel.lotte.io.History;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests that talk to the backend stand-in: starts it once per JVM and runs the app's
 * HttpAsyncTask inline, so that the reply to a click is handled at the next idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    @Before
    public void connect() {
        BackendStub.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the given one started last, checking that it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + next);
        }
        return open(screen, next);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the dialog shown last and handles what it starts. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The newest row of the local history. */
    static History lastHistory() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        History last = db.getAllHistory().get(0);
        db.close();
        return last;
    }

    /** Logs in through SplashScreenLogin as LoginActivityPersonal does and opens the home screen. */
    static MainActivity loginPersonal(String phone, String pin) {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), SplashScreenLogin.class)
                .putExtra("nope", phone).putExtra("pin", pin).putExtra("type", "1");
        return follow(open(SplashScreenLogin.class, login), MainActivity.class);
    }

    /** Logs in as the seeded business account tokomaju, as LoginActivityBisnis does with its stored SMS key. */
    static MainActivity loginBusiness() {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), SplashScreenLogin.class)
                .putExtra("userName", "tokomaju").putExtra("password", "maju123").putExtra("keysms", "12-3456")
                .putExtra("type", "3");
        return follow(open(SplashScreenLogin.class, login), MainActivity.class);
    }

    /** Takes the step with no network, then gives the network back. */
    static <T> T offline(Supplier<T> step) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        T result = step.get();
        shadowOf(cm).setActiveNetworkInfo(network);
        return result;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
