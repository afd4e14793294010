package dev.stream.converge.view.styles;

// Where the app hides config text; it holds no plain text here.
public class f {
    public static String c() {
        return "";
    }
}
