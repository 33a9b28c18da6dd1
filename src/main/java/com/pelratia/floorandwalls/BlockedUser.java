/*
 * Shows the blocked-user screen under a custom action bar and lets the user tap a text view to
 * open the phone dialer with the number held in Shared.phoneNumber.
 */
package com.pelratia.floorandwalls;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class BlockedUser extends AppCompatActivity {
    TextView txt_callUs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the custom view, so the action bar displays the actionbar layout instead of
        // the title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        setContentView(R.layout.activity_blocked_user);
        txt_callUs = (TextView)findViewById(R.id.txt_callUs);
        txt_callUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the "tel:" number filled in; the user
                // still places the call, so no call permission is needed.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+Shared.phoneNumber));
                startActivity(call);
            }
        });
    }
}
