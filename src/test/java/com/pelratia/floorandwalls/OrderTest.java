/*
 * Exercises the order flow against ShopServer's item list and stock. FirstPage loads the items
 * into the drop-down, adds rows only after the server confirms the stock, and sends only when the
 * date is set and not past, at least one row exists and every row is in stock. It then opens
 * CompleteOrder with the date as an extra and the accepted rows in Shared.itemRequestData.
 * CompleteOrder posts those rows and returns RESULT_OK or RESULT_CANCELED to FirstPage.
 * RequestData afterwards lists the sent items among the user's orders. Known stock ceilings in
 * these tests are 40 for MARBLE and 12 for PORCELAIN.
 */
package com.pelratia.floorandwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

    /**
     * Item names exactly as the server's list spells them, since an add is refused unless the
     * typed name matches one of them.
     */
    static final String PORCELAIN = "بورسلان أرضيات", WALL_TILE = "بلاط جدران سيراميك", MARBLE = "بلاط أرضيات رخامي";

    static String tomorrow() {
        // The format pads neither the day nor the month, the same way the date picker fills the
        // field. For example, 5 January 2027 gives "5/1/2027". 86400000 ms is one day, so the date
        // is never in the past when sent.
        return new SimpleDateFormat("d/M/yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    /** Adds a row through the top fields and waits for the stock answer; returns the new row. */
    static View addRow(FirstPage firstPage, String name, String quantity) {
        // The row count is taken before the click, because the row only appears after the stock
        // answer. The new row is the child at the old count.
        int rows = firstPage.container.getChildCount();
        firstPage.txt_auto.setText(name);
        firstPage.txt_q1.setText(quantity);
        firstPage.buttonAdd.performClick();
        waitFor(() -> firstPage.container.getChildCount() > rows);
        return firstPage.container.getChildAt(rows);
    }

    @Test
    public void itemListLoadsIntoTheDropDown() {
        FirstPage firstPage = logIn();
        assertEquals(View.VISIBLE, firstPage.firstpageliner.getVisibility());
        assertEquals(View.INVISIBLE, firstPage.progressBar.getVisibility());
        // The server sends six items, and the adapter keeps the server's order, which puts MARBLE
        // first.
        assertEquals(6, firstPage.txt_auto.getAdapter().getCount());
        assertEquals(MARBLE, firstPage.txt_auto.getAdapter().getItem(0).toString());
    }

    @Test
    public void topQuantityNeverGoesBelowOne() {
        FirstPage firstPage = logIn();
        firstPage.findViewById(R.id.btn_add1).performClick();
        // A plus click raises 1 to 2. The next two minus clicks go 2 to 1, and then stay at 1 with
        // the minimum error instead of reaching 0.
        assertEquals("2", firstPage.txt_q1.getText().toString());
        firstPage.findViewById(R.id.btn_rm1).performClick();
        firstPage.findViewById(R.id.btn_rm1).performClick();
        assertEquals("1", firstPage.txt_q1.getText().toString());
        assertEquals("اقل قيمه يجب ادخالها ( 1 )", firstPage.txt_q1.getError());
    }

    @Test
    public void addItemChecksItsNameAndStock() {
        FirstPage firstPage = logIn();
        View row = addRow(firstPage, PORCELAIN, "3");
        assertEquals(PORCELAIN, text(row, R.id.textout));
        assertEquals("3", text(row, R.id.txt_q2));
        // A successful add clears the name and resets the top quantity to 1, ready for the next
        // row.
        assertEquals("", firstPage.txt_auto.getText().toString());
        assertEquals("1", firstPage.txt_q1.getText().toString());

        firstPage.txt_auto.setText(MARBLE);
        firstPage.txt_q1.setText("41");
        firstPage.buttonAdd.performClick();
        waitFor(() -> firstPage.txt_q1.getError() != null);
        // MARBLE's stock is 40, so 41 is refused by the server's answer, with the error on the
        // quantity field and no new row.
        assertEquals("Item Balance Not Correct max order ( 40 )", firstPage.txt_q1.getError());

        firstPage.txt_auto.setText("بلاط");
        firstPage.buttonAdd.performClick();
        // "بلاط" matches no item exactly, and the error appears without a wait, so the name is
        // checked locally before any stock request.
        assertEquals("ادخل رقم الصنف الصحيح", firstPage.txt_auto.getError());

        // A cleared quantity adds no row.
        firstPage.txt_auto.setText(PORCELAIN);
        firstPage.txt_q1.setText("");
        firstPage.buttonAdd.performClick();
        // The failure shows as a toast ending in " : Error .", and the count below confirms that
        // the first row is still the only one.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" : Error ."));
        assertEquals(1, firstPage.container.getChildCount());
    }

    @Test
    public void rowQuantityButtonsAndRemove() {
        FirstPage firstPage = logIn();
        View row = addRow(firstPage, PORCELAIN, "1");
        // The row's own buttons follow the same rule as the top ones: 1 goes to 2, then back to 1,
        // and never lower.
        row.findViewById(R.id.btn_add2).performClick();
        assertEquals("2", text(row, R.id.txt_q2));
        row.findViewById(R.id.btn_rm2).performClick();
        row.findViewById(R.id.btn_rm2).performClick();
        assertEquals("1", text(row, R.id.txt_q2));
        // Removing the only row leaves the container empty.
        row.findViewById(R.id.remove).performClick();
        assertEquals(0, firstPage.container.getChildCount());
    }

    @Test
    public void datePickerFillsTheDateField() {
        FirstPage firstPage = logIn();
        firstPage.txt_date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January. The field shows it 1-based as "5/1/2027".
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> firstPage.txt_date.length() > 0);
        assertEquals("5/1/2027", firstPage.txt_date.getText().toString());
    }

    @Test
    public void sendRefusesMissingDatePastDateNoRowsAndShortStock() {
        FirstPage firstPage = logIn();
        // Send checks in a fixed order, each step returning before the next: missing date, then
        // past date, then no rows, then stock. That order is why each call here gets a different
        // message.
        firstPage.send.performClick();
        assertEquals("الرجاء تحديد موعد الاستلام .", firstPage.txt_date.getError());

        firstPage.txt_date.setText("1/1/2020");
        firstPage.send.performClick();
        assertEquals("لا يمكن اختيار تاريخ قديم .", firstPage.txt_date.getError());

        firstPage.txt_date.setText(tomorrow());
        firstPage.send.performClick();
        assertEquals("الرجاء اضافة عناصر ليتم ارسالها .", ShadowToast.getTextOfLatestToast());

        // A row raised above the stock after it was added is refused, and the order waits.
        View tooMany = addRow(firstPage, PORCELAIN, "2");
        // A second row within stock shows that only the over-stock row is flagged. The error lands
        // on that row's name field and gives PORCELAIN's ceiling of 12.
        addRow(firstPage, WALL_TILE, "1");
        ((EditText) tooMany.findViewById(R.id.txt_q2)).setText("13");
        firstPage.send.performClick();
        TextView name = tooMany.findViewById(R.id.textout);
        waitFor(() -> name.getError() != null);
        assertEquals("Item Balance Not Correct max order ( 12 )", name.getError());
        assertNull(nextStarted(500));

        ((EditText) tooMany.findViewById(R.id.txt_q2)).setText("");
        firstPage.send.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" : Error ."));
        assertNull(nextStarted(500));
    }

    /** Two rows in stock, one named with a trailing space: CompleteOrder opens with the date and both items. */
    static CompleteOrder sendTwoRows(FirstPage firstPage) {
        // The trailing space is accepted, and the check at 786 shows that Shared.itemRequestData
        // holds the name without it.
        addRow(firstPage, PORCELAIN + " ", "2");
        addRow(firstPage, WALL_TILE, "20");
        firstPage.txt_date.setText(tomorrow());
        firstPage.send.performClick();
        return next(CompleteOrder.class);
    }

    @Test
    public void sendOpensCompleteOrderOnceEveryRowIsAccepted() {
        CompleteOrder completeOrder = sendTwoRows(logIn());
        // The date reaches CompleteOrder as the "date" extra.
        assertEquals(tomorrow(), completeOrder.getIntent().getStringExtra("date"));
        Set<String> items = new HashSet<>();
        for (ItemRequestData item : Shared.itemRequestData) {
            items.add(item.getItemCode() + " x " + item.getItemQuantity());
        }
        // A set is compared because the rows are accepted after separate stock answers, so their
        // order in the list is not fixed.
        assertEquals(Set.of(PORCELAIN + " x 2", WALL_TILE + " x 20"), items);
    }

    @Test
    public void completeOrderSendsTheItemsAndFirstPageClearsItsRows() {
        FirstPage firstPage = logIn();
        CompleteOrder completeOrder = sendTwoRows(firstPage);
        ListView list = completeOrder.findViewById(R.id.list_completeOrder);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // CompleteOrder's list reads Shared.itemRequestData directly: row 0 shows entry 0's code
        // and quantity.
        assertEquals(Shared.itemRequestData.get(0).getItemCode(), text(row, R.id.txt_data_order_item_code));
        assertEquals(Shared.itemRequestData.get(0).getItemQuantity(), text(row, R.id.txt_data_order_quantity));

        completeOrder.findViewById(R.id.btn_send).performClick();
        waitFor(completeOrder::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(completeOrder).getResultCode());
        // Robolectric does not deliver the result on its own, so the test hands CompleteOrder's
        // result to FirstPage. FirstPage then clears its rows and shows the success toast.
        Intent requested = shadowOf(firstPage).getNextStartedActivityForResult().intent;
        shadowOf(firstPage).receiveResult(requested, Activity.RESULT_OK, shadowOf(completeOrder).getResultIntent());
        assertEquals(0, ((LinearLayout) firstPage.findViewById(R.id.container)).getChildCount());
        assertEquals("تم ارسال الطلب بنجاج.", ShadowToast.getTextOfLatestToast());

        RequestData requestData = Robolectric.buildActivity(RequestData.class).setup().get();
        ListView orders = requestData.findViewById(R.id.ListViewData);
        waitFor(() -> orders.getAdapter() != null);
        // The two sent items are the last two of the six orders that RequestData lists, at indices
        // 4 and 5, and each carries tomorrow's date.
        assertEquals(6, orders.getAdapter().getCount());
        Set<String> sent = new HashSet<>();
        for (int i = 4; i < 6; i++) {
            UserData order = (UserData) orders.getAdapter().getItem(i);
            sent.add(order.getCode() + " x " + order.getQuantity() + " on " + order.getDate());
        }
        assertEquals(Set.of(PORCELAIN + " x 2 on " + tomorrow(), WALL_TILE + " x 20 on " + tomorrow()), sent);
    }

    @Test
    public void completeOrderWithNoItemsSaysSoAndAFailedSendIsNoSuccess() {
        // AppTest cleared Shared.itemRequestData, so the screen opens with no items and says so.
        CompleteOrder completeOrder = Robolectric.buildActivity(CompleteOrder.class, new Intent().putExtra("date", tomorrow())).setup().get();
        assertEquals("لا يوجد اي طلبات .", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the send fails but the screen still finishes, returning
        // RESULT_CANCELED so that FirstPage does not clear its rows.
        server.stop();
        completeOrder.findViewById(R.id.btn_send).performClick();
        waitFor(completeOrder::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(completeOrder).getResultCode());
    }
}
