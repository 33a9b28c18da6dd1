/*
 * Checks the paths through SplashScreen, MainActivity and BlockedUser against the accounts
 * ShopServer knows: "ahmad" with "ahmad123" is active and has uid "1", while "sami" with "sami123"
 * is refused as blocked. The tests then look at which activity starts, what the preferences hold
 * and which toast shows. They also check that the call-us controls dial out.
 */
package com.pelratia.floorandwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void startWithNoSavedUserOpensLogin() {
        // With nothing saved under Shared.dataKey, the splash hands over to the login screen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(MainActivity.class);
    }

    @Test
    public void logInSavesProfileAndOpensFirstPage() {
        logIn();
        assertEquals("1", Shared.uid);
        assertEquals("ahmad", saved().getString("name", ""));
        assertEquals("ahmad123", saved().getString("password", ""));
        assertEquals("ahmad@example.com", saved().getString("email", ""));
        assertEquals("0790000001", saved().getString("mobile", ""));
        assertEquals("1", saved().getString("uid", ""));
    }

    @Test
    public void logInRefusesBlockedUserWrongPasswordAndEmptyField() {
        tryLogIn("sami", "sami123");
        next(BlockedUser.class);
        // A blocked login skips saveUser, so no uid is stored.
        assertFalse(saved().contains("uid"));

        MainActivity login = tryLogIn("ahmad", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("اسم المستخدم او كلمة المرور غير صحيحة .", ShadowToast.getTextOfLatestToast());
        // The 500 ms window proves that a 401 starts no activity and that the login screen stays
        // open.
        assertNull(nextStarted(500));
        assertFalse(login.isFinishing());

        // A blank password fails allFilled before any request is made. The field error is
        // therefore set synchronously, with no wait needed.
        login = tryLogIn("ahmad", "");
        assertEquals("الرجاء تعبئة هذا الحقل .", ((EditText) login.findViewById(R.id.txt_password)).getError());
        assertNull(nextStarted(500));
    }

    @Test
    public void startWithSavedUserLogsInAgain() {
        logIn();
        // The profile saved by logIn lets the splash go straight to FirstPage, and no toast means
        // the saved login was accepted.
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(FirstPage.class);
        assertNull(ShadowToast.getLatestToast());

        // A user blocked since the profile was saved.
        saved().edit().putString("uid", "2").putString("name", "sami").putString("password", "sami123").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(BlockedUser.class);

        // The server refuses the saved password: a toast, then FirstPage all the same.
        saved().edit().putString("password", "changed").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(FirstPage.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server Error"));
    }

    @Test
    public void callUsOpensDialer() {
        // BlockedUser's call-us text opens the dialer on its own fixed number rather than on
        // Shared.phoneNumber.
        BlockedUser blocked = Robolectric.buildActivity(BlockedUser.class).setup().get();
        blocked.findViewById(R.id.txt_callUs).performClick();
        Intent dial = shadowOf(blocked).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:065550100", dial.getDataString());

        FirstPage firstPage = logIn();
        // On FirstPage, the footer image is the dial control and uses Shared.phoneNumber.
        firstPage.findViewById(R.id.img_footer).performClick();
        dial = shadowOf(firstPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Shared.phoneNumber, dial.getDataString());
    }
}
