/*
 * Shows a full-screen, untitled screen with a transparent window background where the user edits a
 * username and a password. Both fields are prefilled from the preferences object that MainActivity
 * holds statically. Tapping Save writes them back under the keys mUser and mPass and closes the
 * screen. A separate click handler opens an external web page.
 */
package dev.stream.converge.activity;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import dev.stream.converge.R;
import dev.stream.converge.view.styles.ShowHidePasswordEditText;

public class AccountDialog extends Activity {
    private SharedPreferences sp;
    private Button saveButton;
    private EditText edUser;
    private ShowHidePasswordEditText edPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.zph");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_account);

        saveButton = (Button) findViewById(R.id.save);
        // Reuses MainActivity's static preferences instead of opening its own, so that field must
        // already be non-null here because the getString calls below use it directly.
        sp = MainActivity.sp;
        edUser = (EditText) findViewById(R.id.mUsername);
        edUser.setText(sp.getString("mUser", ""));
        edPass = (ShowHidePasswordEditText) findViewById(R.id.mPassword);
        edPass.setText(sp.getString("mPass", ""));

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String user = edUser.getText().toString();
                String pass = edPass.getText().toString();
                // Each key goes through its own edit and synchronous commit, so both values are on
                // disk before finish() closes the screen.
                sp.edit().putString("mUser", user).commit();
                sp.edit().putString("mPass", pass).commit();
                finish();
            }
        });

    }
    /**
     * Fires an ACTION_VIEW intent for a fixed address, so whichever installed app handles web
     * links opens the page.
     */
    public void needAccount(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://community.example/group"));
        startActivity(browserIntent);
    }
}
