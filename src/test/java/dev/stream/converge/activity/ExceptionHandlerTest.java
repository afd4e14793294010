/*
 * Crashes a background thread after MainActivity has installed the default handler, then checks
 * the whole path. The test confirms the process was killed, that CatcherActivity was asked to
 * start with NEW_TASK, and that the crash screen shows a trace that starts with the exception's
 * text and names this test's frame.
 */
package dev.stream.converge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import dev.stream.converge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void uncaughtExceptionOpensCrashScreenAndEndsProcess() throws Exception {
        MainActivity main = MainActivityTest.start();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // The handler runs on the crashing thread, so join ensures it has finished before the
        // checks.
        crashing.join();

        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent crash = shadowOf(main).getNextStartedActivity();
        assertEquals(CatcherActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue((crash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The crash screen is built from the very intent the handler sent, so the "error" extra
        // reaches it.
        CatcherActivity catcher = Robolectric.buildActivity(CatcherActivity.class, crash).setup().get();
        String shown = ((TextView) catcher.findViewById(R.id.error)).getText().toString();
        assertTrue(shown.startsWith("java.lang.IllegalStateException: boom"));
        // The lambda's frame is named after this test class, which shows the real trace was passed
        // along.
        assertTrue(shown.contains("at " + ExceptionHandlerTest.class.getName()));
    }
}
