/*
 * Drives the app from its launcher entry through the splash screen to the login chooser, then
 * checks that the chooser's two rows open the personal and the business login screens. Each
 * activity is built with Robolectric from the intent the screen before it started, so every step
 * depends on the one before succeeding.
 */
package com.calbevel.lotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToPersonalAndBusinessLogin() throws Exception {
        // The intent comes from the package manager, so this checks the manifest's launcher entry
        // rather than naming the splash class directly.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calbevel.lotte");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());

        Intent clear = null;
        // The splash starts the next screen only after a delay, so this polls up to 50 times at
        // 100 ms, about five seconds; if nothing was started, clear stays null and the action
        // check below fails with a NullPointerException.
        for (int i = 0; i < 50 && clear == null; i++) {
            Thread.sleep(100);
            clear = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals("com.calbevel.lotte.CLEARSCREEN", clear.getAction());
        // The next screen is named only by its action, so resolving the intent checks that the
        // manifest maps that action to LoginActivityPra.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(clear, 0);
        assertEquals(LoginActivityPra.class.getName(), target.activityInfo.name);

        LoginActivityPra pra = Robolectric.buildActivity(LoginActivityPra.class, clear).setup().get();
        ListView menu = (ListView) pra.findViewById(R.id.pralogin_list);
        assertEquals(2, menu.getAdapter().getCount());

        // Row 0 must open the personal login and row 1 the business login; each check consumes the
        // next started activity, so clicks and checks must alternate in this order.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertOpens(pra, LoginActivityPersonal.class, R.id.btnLogin);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertOpens(pra, LoginActivityBisnis.class, R.id.btnLoginBisnis);
    }

    private static void assertOpens(Activity from, Class<? extends Activity> screen, int viewId) {
        // Running the pending main-looper tasks first lets a posted click handler start its
        // activity before the queue of started activities is read; a screen passes only if it
        // builds and contains the given view.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        assertNotNull(opened.findViewById(viewId));
    }
}
