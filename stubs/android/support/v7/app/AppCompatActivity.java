// Stand-in for appcompat's AppCompatActivity, which no registry here serves:
// the served support-v4 FragmentActivity does all that the app asks of it.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
