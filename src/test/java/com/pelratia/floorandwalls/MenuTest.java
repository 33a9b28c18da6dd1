/*
 * Drives the options menu that FirstPage, CompleteOrder and RequestData share, using
 * AppTest.clickMenu. It checks that editing the profile reaches the server, Shared and the saved
 * preferences. It also checks that each screen's menu opens EditProfile and RequestData, and that
 * logging out removes the saved uid. The target of the logout differs by screen: FirstPage starts
 * MainActivity, while the other two start SplashScreen.
 */
package com.pelratia.floorandwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

    @Test
    public void editProfileReachesTheServerAndTheSavedProfile() {
        clickMenu(logIn(), R.id.editprofile);
        EditProfile editProfile = next(EditProfile.class);
        EditText name = editProfile.findViewById(R.id.txt_name), email = editProfile.findViewById(R.id.txt_email),
                mobile = editProfile.findViewById(R.id.txt_mobile), password = editProfile.findViewById(R.id.txt_password);
        // EditProfile shows exactly what the login saved.
        assertEquals("ahmad", name.getText().toString());
        assertEquals("ahmad@example.com", email.getText().toString());
        assertEquals("0790000001", mobile.getText().toString());
        assertEquals("ahmad123", password.getText().toString());

        // A blank mobile stops at allFilled. No request is made, so no toast appears.
        mobile.setText("");
        editProfile.findViewById(R.id.btn_save).performClick();
        assertEquals("الرجاء تعبئة هذا الحقل .", mobile.getError());
        assertNull(ShadowToast.getLatestToast());

        mobile.setText("0791111111");
        name.setText("ahmad2");
        password.setText("new123");
        editProfile.findViewById(R.id.btn_save).performClick();
        // The screen finishes only once the reply has been parsed and saved, so waiting on
        // isFinishing covers the whole round trip.
        waitFor(editProfile::isFinishing);
        assertEquals("تم حفظ البيانات .", ShadowToast.getTextOfLatestToast());
        // Shared.uname is "ahmad2" because the server echoed the new name back, and saveUser takes
        // its values from that reply.
        assertEquals("ahmad2", Shared.uname);
        assertEquals("0791111111", saved().getString("mobile", ""));
        assertEquals("new123", saved().getString("password", ""));

        // The next start logs in with the new name and password: no "Server Error" toast.
        Robolectric.buildActivity(SplashScreen.class).setup();
        next(FirstPage.class);
        // The latest toast is still the save toast. The splash's login with the new password
        // raised no new toast.
        assertEquals("تم حفظ البيانات .", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyMenuOpensEditProfileAndAllOrders() {
        FirstPage firstPage = logIn();
        // All three screens are built while logged in, so each one's menu has a saved user behind
        // it.
        Activity[] screens = {firstPage, Robolectric.buildActivity(CompleteOrder.class).setup().get(),
                Robolectric.buildActivity(RequestData.class).setup().get()};
        for (Activity screen : screens) {
            clickMenu(screen, R.id.editprofile);
            next(EditProfile.class);
            // The same screen's menu is used twice in a row, so picking an item does not take the
            // menu away.
            clickMenu(screen, R.id.menu_view_all_order);
            next(RequestData.class);
        }
    }

    @Test
    public void logOutClearsTheSavedUser() {
        // Logging out from FirstPage starts MainActivity directly.
        clickMenu(logIn(), R.id.menuLogout);
        assertFalse(saved().contains("uid"));
        assertEquals(MainActivity.class.getName(), nextStarted(10000).getComponent().getClassName());

        logIn();
        clickMenu(Robolectric.buildActivity(RequestData.class).setup().get(), R.id.menuLogout);
        assertFalse(saved().contains("uid"));
        // From RequestData, logout starts SplashScreen instead. Its class is checked without
        // launching it.
        assertEquals(SplashScreen.class.getName(), nextStarted(10000).getComponent().getClassName());

        logIn();
        clickMenu(Robolectric.buildActivity(CompleteOrder.class).setup().get(), R.id.menuLogout);
        assertFalse(saved().contains("uid"));
        // The SplashScreen it starts finds no saved user and shows the login screen.
        next(SplashScreen.class);
        // CompleteOrder's logout also goes through SplashScreen, which with the uid removed opens
        // the login screen.
        next(MainActivity.class);
    }
}
