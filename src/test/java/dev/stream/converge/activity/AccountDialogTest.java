/*
 * Tests AccountDialog opened from the main screen. The fields are filled from "mUser" and "mPass"
 * in sp, the need-account link opens a browser view intent, and Save writes both fields back and
 * finishes the dialog. The second test checks that the password toggle reacts only to touches on
 * its right-edge icon.
 */
package dev.stream.converge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

import dev.stream.converge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {

    @Test
    public void showsSavesAndLinksTheAccount() {
        MainActivity main = MainActivityTest.start();
        // These are written before the dialog opens, because the dialog reads them when it is
        // created.
        MainActivity.sp.edit().putString("mUser", "alice").putString("mPass", "old").commit();
        AccountDialog account = MainActivityTest.open(main, R.id.account, AccountDialog.class);
        EditText user = (EditText) account.findViewById(R.id.mUsername);
        EditText pass = (EditText) account.findViewById(R.id.mPassword);
        assertEquals("alice", user.getText().toString());
        assertEquals("old", pass.getText().toString());

        account.findViewById(R.id.need_account).performClick();
        // The link click starts an ACTION_VIEW intent for the community page rather than any
        // screen of the app.
        Intent browser = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://community.example/group", browser.getDataString());

        user.setText("bob");
        pass.setText("secret");
        account.findViewById(R.id.save).performClick();
        // Save writes to the same MainActivity.sp store that filled the fields.
        assertEquals("bob", MainActivity.sp.getString("mUser", null));
        assertEquals("secret", MainActivity.sp.getString("mPass", null));
        assertTrue(account.isFinishing());
    }

    @Test
    public void toggleShowsAndHidesThePassword() {
        AccountDialog account = MainActivityTest.open(MainActivityTest.start(), R.id.account, AccountDialog.class);
        EditText pass = (EditText) account.findViewById(R.id.mPassword);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        // A touch in the middle of the field misses the icon, so the text stays masked.
        touch(pass, pass.getWidth() / 2);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        // One pixel inside the plain right padding lies within the wider icon area that
        // onTouchEvent checks, so this touch toggles.
        touch(pass, pass.getWidth() - pass.getPaddingRight() - 1);
        assertNull(pass.getTransformationMethod());
        touch(pass, pass.getWidth() - pass.getPaddingRight() - 1);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Sends a DOWN then an UP at the same x and at y 1; the field only toggles on the UP.
     */
    private static void touch(EditText view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
