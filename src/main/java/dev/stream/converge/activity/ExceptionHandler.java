/*
 * Turns an uncaught exception into a crash screen. Once this handler is installed as the default,
 * it writes the throwable's full stack trace to text and starts CatcherActivity with that text
 * under the "error" extra. It then kills its own process, so the thread that failed never carries
 * on.
 */
package dev.stream.converge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public ExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // printStackTrace includes the exception's toString line and every frame and cause, so the
        // crash screen gets the same text a log would.
        exception.printStackTrace(new PrintWriter(stackTrace));
        Intent intent = new Intent(activity, CatcherActivity.class);
        intent.putExtra("error", stackTrace.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The kill comes only after startActivity has handed off the crash screen's intent, and no
        // line after this one runs.
        Process.killProcess(Process.myPid());
    }
}
