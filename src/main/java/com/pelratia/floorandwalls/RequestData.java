/*
 * Shows the signed-in user's submitted orders. On creation it requests the list for Shared.uid,
 * turns each JSON entry into a UserData with a status colour, and hands the list to CustomAdapter
 * for the ListView. An empty response and a network error each produce only a toast. The options
 * menu offers the same entries as FirstPage, except that logout leads to SplashScreen.
 */
package com.pelratia.floorandwalls;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestData extends AppCompatActivity {

    ListView listView;
    /**
     * Static, so the reference outlives this activity instance; each successful load replaces it.
     */
    private static CustomAdapter adapter;
    ArrayList<UserData> dataModels ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_data);

        listView=(ListView)findViewById(R.id.ListViewData);

        Random random = new Random();
        // nextInt(100) gives 0 to 99, appended after "?" so the URL usually differs between loads
        // and Volley does not reuse a cached answer; two loads can still draw the same number.
        int cacheBuster = random.nextInt(100);

        // Built from Shared.uid, which FirstPage loads from preferences; an empty uid still sends
        // the request.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, Shared.getUserData + Shared.uid +"?" + cacheBuster, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {


                dataModels = new ArrayList<>();

                if(response.length() > 0){

                    for(int x = 0 ; x < response.length() ; x++){

                        try {
                            JSONObject jsonObject = response.getJSONObject(x);

                            // need to give a color for every status :
                            String status = jsonObject.getString("statusk");

                            String color ;
                            // The first match wins in this order, so a status of "23" gets the "2"
                            // colour. The colour comes from statusk, while the row displays
                            // status.
                            if (status.contains("2")){
                                color = "#007b00";
                            }else if (status.contains("3")){
                                color = "#9e2118";
                            }else if (status.contains("4")){
                                color = "#808080";
                            }else {
                                color = "#aa8b4f" ;
                            }

                            // A missing key throws before the add, so that entry is skipped and
                            // the rest still load.
                            UserData userData = new UserData(jsonObject.getString("code") , jsonObject.getString("quantity") ,
                                    jsonObject.getString("date"), jsonObject.getString("status"),color
                                    , jsonObject.getString("Created"));
                            dataModels.add(userData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // The adapter is set only when the response has entries, so an empty array
                    // leaves the list without one.
                    adapter = new CustomAdapter(dataModels,getApplicationContext());
                    listView.setAdapter(adapter);

                }else{
                    Toast.makeText(RequestData.this , "لا يوجد اي طلبات ." , Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error the list stays empty and a message says why.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RequestData.this , "Network Error" , Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);



    }



    // Menu Code Here :

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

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
                // Starts another instance of this list on top of the current one.
                Intent call = new Intent(getApplicationContext() , RequestData.class);
                startActivity(call);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void logout(){

        // Clears the same four keys as FirstPage.logout, but this one opens SplashScreen.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(Shared.dataKey, MODE_PRIVATE).edit();
        editor.remove("email");
        editor.remove("name") ;
        editor.remove("mobile");
        editor.remove("uid");
        editor.commit();

        Intent intent = new Intent(getApplicationContext() ,SplashScreen.class );
        startActivity(intent);
        finish();
    }

//    End of Menu .
}
