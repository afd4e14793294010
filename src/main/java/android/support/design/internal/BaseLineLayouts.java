package android.support.design.internal;

// Where the app hides its proxy headers and client cert; they are not decoded here:
// each text comes back as it is given.
public class BaseLineLayouts {
    public static String u(String text) {
        return text;
    }

    public static String x(String text) {
        return text;
    }
}
