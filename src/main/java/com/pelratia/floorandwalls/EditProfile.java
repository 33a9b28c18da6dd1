/*
 * Shows the saved profile in four fields and sends the edited one back to the server. onCreate
 * fills the fields from the preferences that MainActivity.saveUser writes. onClick checks that no
 * field is blank and posts the fields with the current Shared.uid. When the answer parses as JSON,
 * it goes back through saveUser, so Shared and the preferences change together, and then the
 * screen closes. A reply that does not parse, or a network failure, only shows a toast and leaves
 * the screen open for another try.
 */
package com.pelratia.floorandwalls;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen: shows the saved profile, posts the edited one to Shared.updateProfile and saves
 * what the server answers under the same keys as the login.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener {

    EditText txt_name , txt_email , txt_mobile , txt_password ;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_email = (EditText) findViewById(R.id.txt_email);
        txt_mobile = (EditText) findViewById(R.id.txt_mobile);
        txt_password = (EditText) findViewById(R.id.txt_password);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // A missing key fills its field with "", so a profile that was never saved shows four
        // empty fields, and Save then stops at the first one.
        SharedPreferences pref = getSharedPreferences(Shared.dataKey, MODE_PRIVATE);
        txt_name.setText(pref.getString("name", ""));
        txt_email.setText(pref.getString("email", ""));
        txt_mobile.setText(pref.getString("mobile", ""));
        txt_password.setText(pref.getString("password", ""));
    }

    @Override
    public void onClick(View view) {
        // allFilled trims only for its own check, so a password made only of spaces is refused
        // here even though a non-blank password is sent untrimmed.
        if (!MainActivity.allFilled(txt_name, txt_email, txt_mobile, txt_password)) {
            return;
        }
        // The password is read once, untrimmed, and captured. The same value is posted in
        // getParams and saved in onResponse, and it matches what the login screen sends for the
        // same text.
        final String password = txt_password.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Shared.updateProfile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The server's reply, not the typed fields, becomes the saved profile.
                            // For example, a name changed to "ahmad2" is stored only if the reply
                            // carries "ahmad2".
                            MainActivity.saveUser(EditProfile.this, new JSONObject(response), password);
                            Toast.makeText(EditProfile.this, "تم حفظ البيانات .", Toast.LENGTH_SHORT).show();
                            // The screen finishes only after the reply is saved. If the reply does
                            // not parse, the catch below keeps the edits on screen.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EditProfile.this, e.getMessage() + " : Error .", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(EditProfile.this, "Server Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("Error", "Server Error : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // uid is not a field on this screen. It comes from the last saveUser call, so the
                // update targets the logged-in user.
                params.put("uid", Shared.uid);
                params.put("name", txt_name.getText().toString().trim());
                params.put("email", txt_email.getText().toString().trim());
                params.put("mobile", txt_mobile.getText().toString().trim());
                params.put("passwd", password);
                return params;
            }
        };
        // Volley runs both listeners on the main thread, so they can touch the views and finish().
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}
