/*
 * Runs the order-entry screen. On start it copies the stored user profile into Shared, fetches the
 * full item catalogue to drive name completion, and shows the form once that list arrives. The
 * user picks a pickup date and adds rows to the container one at a time; each add asks the server
 * for that item's balance and inserts the row only when the quantity fits. Send checks every row
 * against the server again, in parallel, collecting accepted items in Shared.itemRequestData and
 * counting down numOfItems; at zero, CompleteOrder opens with the date, and a RESULT_OK return
 * clears the rows. The options menu leads to profile editing, the order list and logout.
 */
package com.pelratia.floorandwalls;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPage extends AppCompatActivity implements  View.OnClickListener{

    /**
     * Pickup date as d/M/yyyy text, filled only by the picker because init blocks typing;
     * checkAllRows validates it and moveActivity passes it on.
     */
    EditText txt_date;
    DatePickerDialog picker;
    Intent intentReturned;
    /**
     * Set to false by a row whose item code is not found on the server; reset to true at the start
     * of each send in checkAllRows.
     */
    boolean allfound = true ;
    /**
     * Cleared when a row's quantity exceeds the server balance, and reset together with allfound
     * at the start of checkAllRows.
     */
    boolean allQuantityValid = true ;
    int index = 0 ;
    /**
     * Rows still waiting for acceptance during a send: set to the row count in checkAllRows,
     * decremented for each accepted answer, and read by moveActivity, which proceeds only at zero.
     */
    int numOfItems  = 0  ;
    /**
     * txt_auto is the item-name entry above the rows; textOuts points at the name field of the row
     * that checkAllRows visited most recently.
     */
    AutoCompleteTextView txt_auto , textOuts ;
    EditText  quantitys ;
    /**
     * Name text of the row checkAllRows visited last; afterwards it is only logged.
     */
    String textCodes;
    ProgressBar progressBar;
    TextView txtweat;
    LinearLayout firstpageliner;
    ImageView callus;
    ImageButton btn_q_p1 ,   btn_q_m1 ;
    LinearLayout container;
    ArrayAdapter adapter;
    /**
     * Catalogue built from fillData's response in server order; both the add button and
     * checkAllRows search it by name.
     */
    ArrayList<ItemData> itemData;
    ItemData itemDataClass;
    /**
     * Quantity for the next row to add; it goes back to 1 after each successful add.
     */
    EditText txt_q1;

    Button send , buttonAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);

        // Replaces the default title with the custom action bar layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        // init must run first, since popupDate, fillData and the setText below all use the views
        // it looks up.
        init();
        // Fills Shared.uid and the other profile fields, which RequestData later uses to build its
        // request.
        getUserInformationFromDevice();

        popupDate();
        fillData();
        // Default quantity shown for the first row.
        txt_q1.setText("1");

    }


    // Get result From Complete Order :
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When Request is OK
        if (resultCode == RESULT_OK) {
            // Display Toast to user
            Toast.makeText(FirstPage.this, "تم ارسال الطلب بنجاج.", Toast.LENGTH_SHORT).show();
            // Remove All Items
            LinearLayout layout = (LinearLayout) this.findViewById(R.id.container);
            // requestCode is not checked, so any RESULT_OK return clears every row;
            // Shared.itemRequestData stays as it is until the next send clears it.
            layout.removeAllViews();
        }
    }

    /**
     * Empties the row container, the same clearing onActivityResult does after a successful order.
     */
    public void removeAllRows(){
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.container);
        layout.removeAllViews();
    }

    // Fill Data Function :
    public void fillData(){

        // Fetches the whole catalogue once. The form stays hidden behind the progress bar until
        // this answers, and on error the handler only logs, so the bar keeps showing.
        JsonArrayRequest jsonArrayRequest =  new JsonArrayRequest(Request.Method.GET, Shared.getAllItem, null , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                // Reveals the form and hides the waiting text and progress bar that init left
                // showing.
                firstpageliner.setVisibility(View.VISIBLE);
                txtweat.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                // Rebuilt from scratch; each entry keeps the display name and the item number.
                itemData = new ArrayList<>();
                try {

                    for (int x = 0 ; x < response.length() ; x++){

                        JSONObject jsonObject = response.getJSONObject(x);
                        itemDataClass = new ItemData();
                        itemDataClass.setStrSmArb(jsonObject.getString("strSmArb"));
                        itemDataClass.setStrSmItemNo(jsonObject.getString("strSmItemNo"));
                        itemData.add(itemDataClass);
                    }

                    // ArrayAdapter shows each ItemData through toString, which returns the name,
                    // so users complete by name after typing one character.
                    adapter = new ArrayAdapter<ItemData>(getApplicationContext(), R.layout.spinner_text_color, itemData);
                    txt_auto.setAdapter(adapter);
                    //Number of characters to complete auto completion
                    txt_auto.setThreshold(1) ;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error" , ""+error.getMessage());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Waits up to 60000 ms per attempt, then uses Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000 ,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Creates a new request queue for this call instead of sharing one.
        Volley.newRequestQueue(this).add(jsonArrayRequest);


        // Registered right away, while the catalogue request is still pending; the handler
        // searches itemData, which only the response fills.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String itemCode = "";
                boolean itemFound = false ;

                // Compares trimmed names without regard to case; when names repeat, the last
                // entry's item number is used.
                for(int x = 0 ; x < itemData.size() ; x++){

                    if (itemData.get(x).getStrSmArb().trim().equalsIgnoreCase(txt_auto.getText().toString().trim())){
                        itemCode = itemData.get(x).getStrSmItemNo().trim() ;
                        itemFound = true ;
                    }
                }

                // if item length > 1 and itemCode was found :
                if (txt_auto.getText().length()> 1 && itemFound ){

                    // Asks for the current record of that item; a row is added only if the
                    // quantity fits the returned balance. Text of one character is rejected even
                    // when it matches a name.
                    String urls = Shared.getitemCode + "?ItemCode=" + itemCode;
                    JsonArrayRequest jsonArrayRequest =  new JsonArrayRequest(Request.Method.GET, urls, null , new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray responses) {

                            try {
                                // Check there are data or not :
                                if(responses.length() > 0 ){

                                    // The quantity is read when the answer arrives, not when Add
                                    // was pressed, so any edit made in between counts.
                                    String quantity = txt_q1.getText().toString().trim() ;
                                    JSONObject jsonObject = responses.getJSONObject(0);
                                    // getInt truncates a fractional balance, so 4.5 allows at most
                                    // 4. Quantity 3 against balance 5 adds the row; quantity 7
                                    // shows an error naming 5 as the maximum.
                                    int balance = jsonObject.getInt("dblBalnce");
                                    // A non-numeric quantity throws NumberFormatException, which
                                    // the catch below turns into a toast.
                                    int quantityInt = Integer.parseInt(quantity);
                                    String arbName = jsonObject.getString("strSmArb");
                                    // ======================================================================

                                    // Check the balance :
                                    if (quantityInt <= balance){
                                        // Add a row to the container :


                                        LayoutInflater vi;
                                        vi = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        // Each row is inflated without a parent and attached at
                                        // the end through container.addView.
                                        final View addView = vi.inflate(R.layout.row, null);

                                        final AutoCompleteTextView textOut =  (AutoCompleteTextView) addView.findViewById(R.id.textout);
                                        final EditText quantityField =  (EditText) addView.findViewById(R.id.txt_q2);
                                        // The row's name field shares the catalogue adapter, so it
                                        // can be edited with the same completion.
                                        textOut.setAdapter(adapter);
                                        textOut.setThreshold(1);
                                        // Copies the name and quantity before the entry fields are
                                        // reset below; reversing the order would copy empty text
                                        // and 1.
                                        textOut.setText(txt_auto.getText().toString());
                                        quantityField.setText(txt_q1.getText().toString());

                                        ImageButton imageButtonAdd =  (ImageButton) addView.findViewById(R.id.btn_add2);
                                        ImageButton imageButtonRemove =  (ImageButton) addView.findViewById(R.id.btn_rm2);

                                        // Remove Data from previous Text View :
                                        txt_auto.setText("");
                                        // Clears the entry fields for the next item, with the
                                        // quantity back at 1.
                                        txt_q1.setText("1");

                                        imageButtonAdd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Finds the quantity field through addView, so each
                                                // row's buttons change only that row; empty or
                                                // non-numeric text becomes 1.
                                                EditText text = (EditText) addView.findViewById(R.id.txt_q2);

                                                try {
                                                    int valueToBeIncreased = Integer.parseInt(text.getText().toString()) + 1;
                                                    text.setText("" + valueToBeIncreased);
                                                } catch (Exception e) {
                                                    text.setText("1");
                                                }
                                            }
                                        });

                                        imageButtonRemove.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                EditText text = (EditText) addView.findViewById(R.id.txt_q2);

                                                try {
                                                    // Decrements down to 1 at the lowest: 3 becomes 2,
                                                    // while at 1 the value stays and an error is shown
                                                    // instead.
                                                    int valueToBeDecreased = Integer.parseInt(text.getText().toString());
                                                    if (valueToBeDecreased > 1) {
                                                        valueToBeDecreased = valueToBeDecreased - 1;
                                                        text.setText("" + valueToBeDecreased);
                                                    } else {
                                                        txt_q1.setError("اقل قيمه يجب ادخالها ( 1 )");
                                                    }
                                                } catch (Exception e) {
                                                    text.setText("1");
                                                }

                                            }
                                        });

                                        // Remove button deletes this row :

                                        Button remove = (Button) addView.findViewById(R.id.remove);

                                        // Removes only this row; checkAllRows counts whatever rows
                                        // are left at send time.
                                        remove.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                ((LinearLayout) addView.getParent()).removeView(addView);
                                            }
                                        });

                                        // Rows are appended in the order they were added, which is
                                        // the order checkAllRows later walks.
                                        container.addView(addView);


                                    // Else for check item balance
                                    }else {
                                        // Rejected: no row is added, and the error shows the
                                        // server's balance as the maximum.
                                        txt_q1.setError("Item Balance Not Correct max order ( " + balance + " )");
                                        allQuantityValid = false ;
                                    }
                                // else for data length  :
                                }else{
                                    // An empty answer means the server has no record for the code,
                                    // so no row is added.
                                    txt_q1.setError("Item Code Not Correct");
                                    allfound = false ;
                                }
                                Log.d("+++++++" , "" + allfound);

                            } catch (JSONException | NumberFormatException e) {

                                e.printStackTrace();
                                // A non-numeric quantity or a missing key ends up here; the toast
                                // text comes from the exception.
                                Toast.makeText(FirstPage.this, e.getMessage() + " : Error .", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure adds nothing and leaves the entry fields as they
                            // were.
                            Toast.makeText(FirstPage.this,"Network Error" , Toast.LENGTH_LONG).show();
                        }
                    })
                    {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/json");
                            return headers;
                        }
                    };

                    Volley.newRequestQueue(getApplicationContext()).add(jsonArrayRequest);

                }else{
                    txt_auto.setError("ادخل رقم الصنف الصحيح");
                }

            }
        });


    }

    //Get User Information from device
    public  void getUserInformationFromDevice(){

        // Each key falls back to an empty string when absent, for example after logout removed it;
        // the values overwrite Shared's static fields.
        SharedPreferences pref = getSharedPreferences(Shared.dataKey, Context.MODE_PRIVATE);
        Shared.uemail = pref.getString("email","");
        Shared.uname = pref.getString("name", "") ;
        Shared.uid = pref.getString("uid","");
        Shared.uphone = pref.getString("mobile" , "");

    }
    // Initilizition :
    public void init(){

        txt_date = (EditText) findViewById(R.id.txt_date);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only come from
        // popupDate's picker.
        txt_date.setInputType(InputType.TYPE_NULL);
        txt_auto = (AutoCompleteTextView) findViewById(R.id.txt_auto1);
        firstpageliner = (LinearLayout) findViewById(R.id.firstpageliner);
        // The form starts hidden with the progress bar showing; fillData's response reverses both.
        firstpageliner.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        txtweat = (TextView) findViewById(R.id.txtweat);
        send =  (Button) findViewById(R.id.btn_send);
        callus =(ImageView) findViewById(R.id.img_footer);
        // The activity handles these four clicks itself in onClick; the add button gets its own
        // listener in fillData.
        callus.setOnClickListener(this);
        send.setOnClickListener(this);
        buttonAdd = (Button)findViewById(R.id.add);
        container = (LinearLayout) findViewById(R.id.container);

        txt_q1 = (EditText) findViewById(R.id.txt_q1);
        btn_q_p1 = (ImageButton) findViewById(R.id.btn_add1);
        btn_q_m1 = (ImageButton) findViewById(R.id.btn_rm1);
        btn_q_p1.setOnClickListener(this);
        btn_q_m1.setOnClickListener(this);

    }

    // For Date Picker :
    public void popupDate() {

        // Each tap builds a new dialog that opens at today's date.
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                picker = new DatePickerDialog(FirstPage.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                                // DatePicker months are 0-based, hence +1. The text is d/M/yyyy
                                // without zero padding, e.g. day 5 with month index 2 gives 5/3/
                                // and then the year, which isTodayOrLater's dd/MM/yyyy still
                                // parses.
                                txt_date.setText(pickedDay + "/" + (pickedMonth + 1) + "/" + pickedYear);

                            }
                        }, year, month, day);
                picker.show();
            }
        });

    }


    // Get All Child From Linear Layout in This Code .
    private void listAllAddView() {

        // Reads each row's name and quantity fields by view id, in the same child order
        // checkAllRows uses; the values stay local to the loop.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = container.getChildAt(i);


            final AutoCompleteTextView textOutt =  (AutoCompleteTextView) v.findViewById(R.id.textout);
            final EditText quantityFieldd =  (EditText) v.findViewById(R.id.txt_q2);

            String text = textOutt.getText().toString();



        }

    }



    // Menu Code Here :
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returns true for the three handled ids; any other item goes to the superclass.
        switch (id){
            // inspection Update Data :
            case R.id.editprofile: {
                Intent call = new Intent(getApplicationContext() , EditProfile.class);
                startActivity(call);
                return true;
            }
            case R.id.menuLogout :{
                logout();
                return true;
            }
            case R.id.menu_view_all_order: {
                // Opens the list of submitted orders.
                Intent call = new Intent(getApplicationContext() , RequestData.class);
                startActivity(call);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void logout(){

        // Removes the four keys that getUserInformationFromDevice reads; commit writes
        // synchronously before the next screen starts.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(Shared.dataKey, MODE_PRIVATE).edit();
        editor.remove("email");
        editor.remove("name") ;
        editor.remove("mobile");
        editor.remove("uid");
        editor.commit();

        // finish removes this screen, so Back does not return to the order form.
        Intent intent = new Intent(getApplicationContext() ,MainActivity.class );
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }





//    End of Menu .

    // this function will increase value to txt_q1
    public void addQuantity(){

        try {
            // Parses the text, adds one and writes it back, so 4 becomes 5; empty or non-numeric
            // text throws and resets the field to 1.
            int valueToBeIncreased = Integer.parseInt(txt_q1.getText().toString()) + 1;
            txt_q1.setText("" + valueToBeIncreased);
        } catch (Exception e) {
            txt_q1.setText("1");
        }

    }
    // this function will decrease value to txt_q1
    public void removeQuantity(){

        try {
            // Lowest value is 1: 3 becomes 2, but at 1 the value stays and an error is shown
            // instead of going to 0.
            int valueToBeDecreased = Integer.parseInt(txt_q1.getText().toString());
            if (valueToBeDecreased > 1) {
                valueToBeDecreased = valueToBeDecreased - 1;
                txt_q1.setText("" + valueToBeDecreased);
            } else {
                txt_q1.setError("اقل قيمه يجب ادخالها ( 1 )");
            }
        } catch (Exception e) {
            txt_q1.setText("1");
        }


    }


    /**
     * Called after every parsed row answer in sendRequest; only the call that sees numOfItems at
     * zero proceeds. With 3 rows all accepted, the count goes 3, 2, 1, 0 and the third answer
     * opens CompleteOrder; a rejected or failed row never decrements, so that send stops short.
     */
    public void moveActivity(){

        // All items were checked and accepted :
        if (numOfItems == 0 ) {
            Intent intent = new Intent(getApplicationContext(), CompleteOrder.class);
            intent.putExtra("date",txt_date.getText().toString());
            // Request code 1; onActivityResult clears the rows when this returns RESULT_OK.
            // Accepted items are carried by Shared.itemRequestData, not by the intent.
            startActivityForResult(intent,1);
        }

    }

    /**
     * Checks one row against the server: a found name gets a balance check, and an unknown one is
     * marked at once without a request. itemCode is sent only when itemFound is true.
     */
    public void sendRequest(final String itemCode , final String itemQuantity , final boolean itemFound ){

        // This row's name field: the textOuts field has moved on to the last row before any
        // answer arrives.
        final AutoCompleteTextView textOuts = this.textOuts;

        if (itemFound){

            String url = Shared.getitemCode + "?ItemCode=" + itemCode;
            JsonArrayRequest jsonArrayRequest =  new JsonArrayRequest(Request.Method.GET, url, null , new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    try {
                        Log.d("*****" , "" +allfound);

                        // Check there are data or not :
                        if(response.length() > 0 ){

                            String quantity = itemQuantity.trim();

                            JSONObject jsonObject = response.getJSONObject(0);
                            int balance = jsonObject.getInt("dblBalnce");
                            // Checks the quantity that was passed in, which was read from the row
                            // when Send was pressed.
                            int quantityInt = Integer.parseInt(quantity);
                            String arbName = jsonObject.getString("strSmArb");


                            // Check the balance :
                            if (quantityInt <= balance ){
                                Log.e("Error : -----" , textCodes + " *** " + quantity);
                                // Stores the server's name together with the quantity passed in,
                                // the one checked above.
                                Shared.itemRequestData.add(new ItemRequestData(arbName , itemQuantity));
                                // One fewer row still waiting; moveActivity below reads the new
                                // count.
                                numOfItems--;
                            // Else for check item balance
                            }else {
                                // The error goes on this row's name field through the local
                                // captured above.
                                textOuts.setError("Item Balance Not Correct max order ( " +balance+ " )");
                                allQuantityValid = false ;
                            }
                            // else for data length  :
                        }else{
                            textOuts.setError("Item Code Not Correct");
                            allfound = false ;
                        }
                        Log.d("+++++++" , "" + allfound);


                    } catch (JSONException | NumberFormatException e) {

                        e.printStackTrace();
                        Toast.makeText(FirstPage.this, e.getMessage() + " : Error .", Toast.LENGTH_SHORT).show();
                    }

                    // Runs after every answer that reaches this handler, accepted or not; the
                    // error listener does not call it, so a network failure leaves numOfItems
                    // above zero.
                    moveActivity();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(FirstPage.this,"Network Error" , Toast.LENGTH_LONG).show();
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            Volley.newRequestQueue(this).add(jsonArrayRequest);
        }else{
            // No request and no decrement, so an unknown name stops the move to CompleteOrder.
            textOuts.setError("Item Code Not Correct");
            allfound = false ;
        }

    }

    /**
     * Starts a fresh send: it clears earlier accepted items and both flags, validates the date,
     * then sends one request per row.
     */
    public void checkAllRows(){

        Shared.itemRequestData.clear();
        allfound = true ;
        allQuantityValid = true ;
        // An unparseable or empty date passes isTodayOrLater, so the length check below is what
        // rejects an empty field.
        if (isTodayOrLater(txt_date.getText().toString())){

            if (txt_date.getText().length() > 1){
                LinearLayout layout = (LinearLayout) this.findViewById(R.id.container);
                int count = layout.getChildCount();



                if (count > 0 ){
                    // Every row must be accepted before moveActivity proceeds.
                    numOfItems = count ;
                    for(index = 0 ; index < count ; index++){
                        View v = layout.getChildAt(index);

                        // Updates the textOuts field so that sendRequest can capture this row's
                        // name field.
                        textOuts =  (AutoCompleteTextView) v.findViewById(R.id.textout);
                        textCodes = textOuts.getText().toString();
                        quantitys =  (EditText) v.findViewById(R.id.txt_q2);

                        boolean itemFound = false ;
                        // pos stays 0 when nothing matches; entry 0's number is then passed with
                        // itemFound false and is not sent.
                        int pos = 0 ;

                        for(int x = 0 ; x < itemData.size() ; x++){

                            // Compares against the trimmed row text, case-insensitively; the
                            // last match wins.
                            if (itemData.get(x).toString().trim().equalsIgnoreCase(textCodes.trim())){
                                pos = x ;
                                itemFound = true ;
                            }
                        }

                        // Requests go out from the loop without waiting for each other, and their
                        // answers arrive later in any order.
                        sendRequest(itemData.get(pos).getStrSmItemNo() , quantitys.getText().toString() , itemFound);


                    }
                    // Logged before any answer arrives, so it shows the value that was just reset
                    // above.
                    Log.d("@@@@@" , "" + allfound);
                }else {
                    Toast.makeText(FirstPage.this , "الرجاء اضافة عناصر ليتم ارسالها ." , Toast.LENGTH_LONG).show();
                }
            }else{
                txt_date.setError("الرجاء تحديد موعد الاستلام .");
            }

        }else {
            txt_date.setError("لا يمكن اختيار تاريخ قديم .");
        }

    }

    // Button On Click Action :
    @Override
    public void onClick(View view) {

        // Handles the four views that init registered; the add button has its own listener.
        switch (view.getId()){

            case R.id.btn_rm1 :

                removeQuantity();
                break ;

            case R.id.btn_add1 :{

                addQuantity();
                break ;
            }

            case R.id.btn_send : {

                checkAllRows();
                break ;
            }

            case R.id.img_footer:

                // ACTION_DIAL fills the dialer with Shared.phoneNumber, and the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ Shared.phoneNumber));
                startActivity(intent);
                break ;

        }

    }

    // Check that this date is today or later (true also when it can't be parsed) :

    public boolean isTodayOrLater(String myDate){

        // Starts true, so a ParseException leaves it true.
        boolean result = true;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat nowDate = new SimpleDateFormat("dd/MM/yyyy");
            // Formatting now and parsing it back drops the time of day, so both dates sit at
            // midnight and picking today does not count as before.
            String currentTime = nowDate.format(new Date());
            Date startDate = sdf.parse(myDate);
            Date d = sdf.parse(currentTime);

            // A picked day before today gives false; today and any later day give true.
            boolean flag = !startDate.before(d);

            if (startDate.equals(d))
                result = true  ;
            else
                result =flag ;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  result ;

    }



}
