/*
 * Keeps the application Context, never the Context passed to init, in a static field.
 */
package dev.stream.converge.utils;

import android.content.Context;

public class VPNUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
