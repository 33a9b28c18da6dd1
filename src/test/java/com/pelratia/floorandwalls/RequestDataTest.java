/*
 * Runs the RequestData activity under Robolectric and checks what it shows. With a logged-in user,
 * the list rows carry the expected texts and footer colours. With Shared.uid set to "2", a toast
 * with the expected text appears.
 */
package com.pelratia.floorandwalls;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RequestDataTest extends AppTest {

    @Test
    public void listsTheUsersOrdersWithTheirStatusColours() {
        logIn();
        RequestData requestData = Robolectric.buildActivity(RequestData.class).setup().get();
        ListView list = requestData.findViewById(R.id.ListViewData);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());

        // Passing null as the convert view makes the adapter build a fresh row for position 1,
        // which is the second order.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("ورق جدران", text(row, R.id.txt_data_code));
        assertEquals("تم التسليم", text(row, R.id.txt_data_status));
        assertEquals("3", text(row, R.id.txt_data_quantity));
        assertEquals("20/10/2026", text(row, R.id.txt_data_date));
        assertEquals("2026-10-12", text(row, R.id.txt_data_date_created));

        // There is one expected footer colour per row, in adapter order, and the four entries
        // match the count asserted above. If a footer background is not a ColorDrawable, the cast
        // throws instead of the assertion failing.
        String[] colours = {"#aa8b4f", "#007b00", "#9e2118", "#808080"};
        for (int i = 0; i < colours.length; i++) {
            View footer = list.getAdapter().getView(i, null, list).findViewById(R.id.footer_layout);
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) footer.getBackground()).getColor());
        }
    }

    @Test
    public void aUserWithNoOrdersGetsTheToast() {
        Shared.uid = "2";
        Robolectric.buildActivity(RequestData.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("لا يوجد اي طلبات .", ShadowToast.getTextOfLatestToast());
    }
}
