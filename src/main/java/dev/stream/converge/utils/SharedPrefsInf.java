/*
 * Opens the app-private preferences file "secure_prefs" through plain
 * Context.getSharedPreferences; MainActivity keeps the result as MainActivity.sp.
 */
package dev.stream.converge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsInf implements KenInf {
    @Override
    public SharedPreferences getSecurePreferences(Context context) {
        return context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
    }
}
