/*
 * Contract for getting the app's SharedPreferences store from a Context.
 */
package dev.stream.converge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public interface KenInf {

    public SharedPreferences getSecurePreferences(Context context);

}
