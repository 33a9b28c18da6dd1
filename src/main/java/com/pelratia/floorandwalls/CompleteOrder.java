/*
 * Lists the items gathered in Shared.itemRequestData and, when the send button is tapped, posts
 * them to Shared.sendDataTo as one JSON array. onCreate reads the "date" extra from the starting
 * intent and binds the shared list through CustomAdapterOrder. sendData turns each item into a
 * Code/itemQuantity object, swaps the form for a progress view and queues a single Volley POST.
 * Either response finishes the activity with a result for the caller. The options menu offers
 * logout, which clears the stored login keys and returns to SplashScreen, plus links to profile
 * editing and the order list.
 */
package com.pelratia.floorandwalls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteOrder extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the field belongs to the class rather than one activity instance; each onCreate
     * that finds items replaces it.
     */
    private static CustomAdapterOrder adapter;
    ListView listView;
    Button btn_send;
    LinearLayout linerdata;
    ProgressBar progressBar2;
    TextView textView7;

    Intent intent;
    String txt_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        listView = (ListView)findViewById(R.id.list_completeOrder);
        btn_send = (Button)findViewById(R.id.btn_send);
        linerdata = (LinearLayout)findViewById(R.id.LinerData);
        progressBar2 = (ProgressBar)findViewById(R.id.progressBar2);
        textView7 = (TextView)findViewById(R.id.textView7);
        btn_send.setOnClickListener(this);
        intent = getIntent();
        // Kept for getParams, which sends it as the "date" field; it is null when the starting
        // intent has no such extra.
        txt_date = intent.getStringExtra("date");
        // With an empty list no adapter is set, so the list stays blank and only the toast shows;
        // the send button still works and would post the array text "[]".
        if (Shared.itemRequestData.size()>0)
        {
            adapter = new CustomAdapterOrder(Shared.itemRequestData,getApplicationContext());
            listView.setAdapter(adapter);
        }
        else
        {
            Toast.makeText(getApplicationContext(),"لا يوجد اي طلبات .",Toast.LENGTH_SHORT).show();
        }
    }
    public void sendData()
    {

        Log.e("Array Size : ", Shared.itemRequestData.size()+"");
        // Declared final because the anonymous request's getParams reads it later, when Volley
        // builds the body.
        final JSONArray sendData = new JSONArray();
        Log.e("Message",sendData.toString());
        // Each item becomes one object with its code under "Code" and its quantity under
        // "itemQuantity", appended in list order.
        for (int i = 0; i <Shared.itemRequestData.size() ; i++)
        {
            final JSONObject object = new JSONObject();
            try {
                object.put("Code",Shared.itemRequestData.get(i).getItemCode());
                object.put("itemQuantity",Shared.itemRequestData.get(i).getItemQuantity());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendData.put(object);
        }
        Log.e("After Loooop : ",sendData.toString());
        // Hiding the button and list while showing the progress views keeps the order from being
        // sent again while the request is pending.
        btn_send.setVisibility(View.INVISIBLE);
        linerdata.setVisibility(View.INVISIBLE);
        progressBar2.setVisibility(View.VISIBLE);
        textView7.setVisibility(View.VISIBLE);
        // A new queue is made for each send; Volley runs the request off the main thread and calls
        // the listeners back on it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Success ends the screen with RESULT_OK and "result" = "1"; an error ends it with
        // RESULT_CANCELED, so the caller keeps its rows.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Shared.sendDataTo,
        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Complete the order","completed "+response);
                Intent intent = new Intent();
                intent.putExtra("result","1");
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Error Request Data : ",""+error.getMessage());
                Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("result","1");
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("title", Shared.uname+" - "+ Shared.uemail);
                params.put("uid", Shared.uid);
                params.put("data", sendData.toString());
                params.put("date", txt_date);

                return params;
            }
        };
        // 5000 ms timeout with 0 retries sends the POST only once, so a slow server cannot get the
        // same order twice. The default multiplier (1) has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuLogout:
                logout();
                return true;
            case R.id.editprofile:
                startActivity(new Intent(getApplicationContext(),EditProfile.class));
                return true;
            case R.id.menu_view_all_order:
                startActivity(new Intent(getApplicationContext(),RequestData.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void logout() {
        // Removes only the four login keys from the Shared.dataKey preferences; other keys in that
        // file stay. commit writes synchronously before the splash screen starts.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(Shared.dataKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("email");
        editor.remove("name");
        editor.remove("mobile");
        editor.remove("uid");
        editor.commit();
        startActivity(new Intent(getApplicationContext(), SplashScreen.class));
        // Finishing removes this screen, so Back does not return to it after logout.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the send button is registered with this listener; any other id falls through with
        // no action.
        switch (view.getId())
        {
            case R.id.btn_send:
                sendData();
                break;
        }
    }
}
