// Stand-in for appcompat's AppCompatDelegate, which no registry here serves.
package android.support.v7.app;

public class AppCompatDelegate {
    // vector drawables load from resources natively on every SDK this app runs on
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
