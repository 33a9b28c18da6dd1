package com.pelratia.floorandwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test against a fresh stand-in server and plays Android's part: the main looper, where
 * Volley hands its answers, and the start of each activity that a screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer();
        Shared.itemRequestData.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until check holds; false when it doesn't within millis. */
    static boolean waitFor(long millis, BooleanSupplier check) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitFor(BooleanSupplier check) {
        if (!waitFor(10000, check)) {
            fail("timed out");
        }
    }

    /** The next activity a screen started within millis, or null. */
    static Intent nextStarted(long millis) {
        Intent[] started = new Intent[1];
        waitFor(millis, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Launches the next activity that a screen started, as Android would, and checks its class. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted(10000);
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity tryLogIn(String name, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_name)).setText(name);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through MainActivity as the active user and waits for FirstPage's item list. */
    static FirstPage logIn() {
        tryLogIn("ahmad", "ahmad123");
        FirstPage firstPage = next(FirstPage.class);
        waitFor(() -> firstPage.adapter != null);
        return firstPage;
    }

    static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Shared.dataKey, Context.MODE_PRIVATE);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks an item of the screen's own main_menu. */
    static void clickMenu(Activity activity, int id) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }
}
