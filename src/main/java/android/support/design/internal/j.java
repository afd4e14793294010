package android.support.design.internal;

// Where the app hides the .vpn config password; it holds no plain text here.
public class j {
    public static final String password = "";
}
