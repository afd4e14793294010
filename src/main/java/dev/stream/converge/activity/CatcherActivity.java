/*
 * Shows the text passed in the launching Intent's "error" extra. It also installs an
 * ExceptionHandler bound to this activity as the process-wide default handler for uncaught
 * exceptions.
 */
package dev.stream.converge.activity;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import dev.stream.converge.R;

public class CatcherActivity extends Activity {

    TextView error;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.zph");
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new
                ExceptionHandler(this));

        setContentView(R.layout.activity_catch);

        error = (TextView) findViewById(R.id.error);

        error.setText(getIntent().getStringExtra("error"));
    }


}
