/*
 * The app's entry screen. onCreate opens the "secure_prefs" store into the static sp, installs the
 * crash handler, and initializes JxApplication with this activity. It also publishes itself
 * through MaterialStyles.mainActivity and shows the button layout. Each of the three open methods
 * takes a View, so a layout click can call it, and each starts one screen. restart relaunches the
 * app's task from this activity's own component.
 */
package dev.stream.converge.activity;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import dev.stream.converge.JxApplication;
import dev.stream.converge.R;
import dev.stream.converge.utils.SharedPrefsInf;
import dev.stream.converge.view.styles.MaterialStyles;

public class MainActivity extends AppCompatActivity {
    public static SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.zph");
        super.onCreate(savedInstanceState);
        // before JxApplication loads: it copies sp then
        sp = new SharedPrefsInf().getSecurePreferences(this);
        // The handler keeps this activity, so the crash screen is started from it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        new JxApplication().initialize(this);
        MaterialStyles.mainActivity = this;
        setContentView(R.layout.activity_main);
    }

    public void openAccount(View view) {
        startActivity(new Intent(this, AccountDialog.class));
    }

    public void openImport(View view) {
        startActivity(new Intent(this, FileSelectActivity.class));
    }

    public void openPanel(View view) {
        startActivity(new Intent(this, WebPanel.class));
    }

    public void restart() {
        // makeRestartActivityTask sets NEW_TASK and CLEAR_TASK, so the old task is cleared and a
        // fresh MainActivity takes its place.
        startActivity(Intent.makeRestartActivityTask(getComponentName()));
    }
}
