/*
 * Logs the user in and holds two helpers that other screens reuse. onClick checks that both fields
 * are filled and posts the trimmed name and the untrimmed password. In the reply, user_status "1"
 * saves the profile through saveUser and opens FirstPage; any other status opens BlockedUser
 * without saving anything. In both cases the login screen then finishes. allFilled is the
 * blank-field check shared with EditProfile. saveUser is the one place that copies a server user
 * into Shared and into the preferences under Shared.dataKey.
 */
package com.pelratia.floorandwalls;

import android.content.Context;
import android.content.Intent;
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
 * Login screen: posts the name and password to Shared.logIn; an active user's profile is saved
 * under Shared.dataKey and FirstPage opens, any other status opens BlockedUser.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    EditText txt_name , txt_password ;
    Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txt_name = (EditText) findViewById(R.id.txt_name);
        txt_password = (EditText) findViewById(R.id.txt_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    /**
     * Sets an error on the first empty field and returns false; true when every field is filled.
     */
    public static boolean allFilled(EditText... fields){
        // Fields are checked in the order passed, and the loop returns at the first blank one. For
        // example, with name "  " and an empty password, only the name gets the error and the
        // password is not looked at.
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError("الرجاء تعبئة هذا الحقل .");
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the user the server answered with under the keys SplashScreen and FirstPage read, and
     * copies it into Shared.
     */
    public static void saveUser(Context context , JSONObject user , String password) throws JSONException {
        // Each getString throws JSONException when its key is absent. That happens before the
        // editor is opened, so nothing is written to the preferences, but any Shared fields
        // already assigned above keep their new values.
        Shared.uemail = user.getString("email");
        Shared.uname = user.getString("name");
        Shared.uid = user.getString("uid");
        Shared.uphone = user.getString("mobile");
        // The password comes from the caller, not from the reply, because the reply is only read
        // for email, name, uid and mobile.
        Shared.upassword = password;
        SharedPreferences.Editor editor = context.getSharedPreferences(Shared.dataKey, MODE_PRIVATE).edit();
        editor.putString("email", Shared.uemail);
        editor.putString("name", Shared.uname);
        editor.putString("uid", Shared.uid);
        editor.putString("mobile", Shared.uphone);
        editor.putString("password", password);
        // commit writes synchronously, unlike apply. The next screen's read of the preferences
        // therefore already sees the new profile.
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        if (!allFilled(txt_name, txt_password)) {
            return;
        }
        // The name is trimmed, but the password is not, so leading or trailing spaces stay part of
        // the password.
        final String name = txt_name.getText().toString().trim();
        final String password = txt_password.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Shared.logIn,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // The status is trimmed and compared to "1". A reply without
                            // user_status throws here, which gives the error toast and keeps the
                            // login screen open.
                            String userStatus = object.getString("user_status").trim();
                            // Only status "1" calls saveUser. Any other value, such as "0", leaves
                            // the preferences untouched and routes to BlockedUser.
                            if (userStatus.equalsIgnoreCase("1")) {
                                saveUser(MainActivity.this, object, password);
                                startActivity(new Intent(getApplicationContext(), FirstPage.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), BlockedUser.class));
                            }
                            // Finishing after either start removes the login screen from the back
                            // stack.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, e.getMessage() + " : Error .", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The server answers 401 for an unknown name or a wrong password.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            // A 401 is reported as a wrong name or password. Other failures,
                            // including those with no network response at all, show the generic
                            // server error below.
                            Toast.makeText(MainActivity.this, "اسم المستخدم او كلمة المرور غير صحيحة .", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "Server Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Every failure is logged, the 401 included.
                        Log.e("Error", "Server Error : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("passwd", password);
                return params;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
}
