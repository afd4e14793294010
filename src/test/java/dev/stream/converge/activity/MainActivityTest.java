/*
 * Shared helpers plus a main-screen test. start launches the app through its launcher intent and
 * checks that the manifest resolves it to MainActivity. open clicks a button, checks which screen
 * was requested, and builds that screen. The test checks the static wiring set in onCreate, the
 * three buttons and their labels, and that each button opens its screen.
 */
package dev.stream.converge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import dev.stream.converge.JxApplication;
import dev.stream.converge.R;
import dev.stream.converge.view.styles.MaterialStyles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // launches the app as its manifest declares it, as a user's tap on its icon does
    public static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dev.stream.converge");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs the create, start, resume and visible steps, so onCreate's wiring is in place
        // on return.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    // taps a button and brings up the screen that it started
    public static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each open takes one start
        // request.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void startShowsMainScreenAndEachButtonOpensItsScreen() {
        MainActivity main = start();
        assertSame(main, JxApplication.getContext());
        assertSame(main, MaterialStyles.mainActivity);
        // The very store held in MainActivity.sp is what JxApplication hands out.
        assertSame(MainActivity.sp, JxApplication.getSharedPreferences());

        // The first child of the content frame is the layout's root; each of its children is cast
        // to Button, so all of them must be buttons.
        ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("Screen: " + main.getTitle());
        for (int i = 0; i < screen.getChildCount(); i++) {
            System.out.println("  [" + ((Button) screen.getChildAt(i)).getText() + "]");
        }
        // Exactly three children, one for each open method of MainActivity.
        assertEquals(3, screen.getChildCount());
        assertEquals("Account", ((Button) main.findViewById(R.id.account)).getText().toString());
        assertEquals("Import config", ((Button) main.findViewById(R.id.import_config)).getText().toString());
        assertEquals("Panel", ((Button) main.findViewById(R.id.panel)).getText().toString());

        open(main, R.id.account, AccountDialog.class);
        open(main, R.id.import_config, FileSelectActivity.class);
        open(main, R.id.panel, WebPanel.class);
    }
}
