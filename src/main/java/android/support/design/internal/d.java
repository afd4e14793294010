package android.support.design.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Where the app unlocks a .vpn config; it is not decoded here: the stream is copied unchanged.
public class d {
    public static void a(String password, InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // Both streams are closed here, so callers must not reuse them. If read or write throws,
        // neither stream is closed.
        in.close();
        out.close();
    }
}
