/*
 * Shows a splash layout, then waits five seconds on a background thread and decides which screen
 * opens next. If saved preferences hold a uid, the stored user fields are copied into Shared, and
 * the saved name and password are posted to the login endpoint. A user_status of "1" leads to
 * FirstPage, and any other status leads to BlockedUser. A parse failure or network error also
 * falls back to FirstPage. Without a stored uid, MainActivity opens instead. Every branch finishes
 * the splash, so pressing back does not return to it.
 */
package com.pelratia.floorandwalls;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // The action bar is null when the theme has none. The exception is swallowed so the
            // layout still loads.
            getSupportActionBar().hide();
        }catch (NullPointerException e){

        }

        setContentView(R.layout.activity_splash_screen);
        try {
            // Sleeping on a separate thread keeps the UI thread free during the five-second delay.
            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(5000);
                        // Only the presence of the uid key decides whether a stored login is
                        // retried. The other fields default to empty strings when missing.
                        SharedPreferences sharedPreferences = getSharedPreferences(Shared.dataKey, MODE_PRIVATE);
                        if (sharedPreferences.contains("uid")) {
                            // These values are copied into Shared so that later screens can read
                            // the same user details.
                            Shared.uemail = sharedPreferences.getString("email", "");
                            Shared.uname = sharedPreferences.getString("name", "");
                            Shared.uid = sharedPreferences.getString("uid", "");
                            Shared.uphone = sharedPreferences.getString("mobile", "");
                            Shared.upassword = sharedPreferences.getString("password", "");
                            // Volley delivers both listener callbacks on the main thread, so
                            // starting activities and showing toasts from them is done on the UI
                            // thread.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, Shared.logIn,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                // getString throws JSONException when user_status is
                                                // absent, which falls into the catch below and opens
                                                // FirstPage.
                                                String userStatus = object.getString("user_status").trim();
                                                // For example, "1" or " 1 " (after trimming) opens
                                                // FirstPage, while "0" or any other text opens
                                                // BlockedUser.
                                                if(userStatus.equalsIgnoreCase("1")){
                                                    Intent i = new Intent(getApplicationContext(), FirstPage.class);
                                                    startActivity(i);
                                                    finish();
                                                } else {
                                                    Intent i = new Intent(getApplicationContext(), BlockedUser.class);
                                                    startActivity(i);
                                                    finish();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Intent i = new Intent(getApplicationContext(), FirstPage.class);
                                                startActivity(i);
                                                finish();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // On a network or HTTP failure the user sees the error
                                            // message, yet navigation still proceeds to FirstPage.
                                            Toast.makeText(SplashScreen.this, "Server Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                                            Log.e("Error", "Server Error : " + error.getMessage());
                                            Intent i = new Intent(getApplicationContext(), FirstPage.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("name", Shared.uname);
                                    params.put("passwd", Shared.upassword);
                                    return params;
                                }
                            };
                            // A new request queue is created for this single login call.
                            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
                            requestQueue.add(stringRequest);
                        } else {
                            // With no stored uid, MainActivity opens. This runs on the background
                            // thread rather than in a Volley callback.
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finish();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            // This catch covers only creating and starting the thread. Exceptions thrown inside
            // run are not caught here.
            Log.e("Error", e.getMessage());
        }

    }
}
