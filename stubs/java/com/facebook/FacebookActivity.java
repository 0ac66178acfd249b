// Stand-in for the Facebook SDK's com.facebook.FacebookActivity: the plain screen that the login
// and share stand-ins open with startActivityForResult. It shows what is asked and two buttons.
// The first answers RESULT_OK with the request's extras (for a login, the permissions asked, now
// granted), a new id (for a share, the post id) and the device's Facebook user (one id per
// install, kept in preferences); "Cancel", like the back key, RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_OK = "ok";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_USER = "user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TEXT));
        layout.addView(text);
        layout.addView(button(getIntent().getStringExtra(EXTRA_OK), RESULT_OK));
        layout.addView(button("Cancel", RESULT_CANCELED));
        setContentView(layout);
    }

    private Button button(String label, int resultCode) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> {
            SharedPreferences sp = getSharedPreferences("facebook_user", MODE_PRIVATE);
            if (!sp.contains(EXTRA_USER)) sp.edit().putString(EXTRA_USER, UUID.randomUUID().toString()).commit();
            Intent result = new Intent().putExtras(getIntent()).putExtra(EXTRA_ID, UUID.randomUUID().toString())
                    .putExtra(EXTRA_USER, sp.getString(EXTRA_USER, null));
            setResult(resultCode, resultCode == RESULT_OK ? result : null);
            finish();
        });
        return button;
    }
}
