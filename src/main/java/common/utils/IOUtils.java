/*
 * Copies one stream into another in fixed chunks and closes streams without throwing, so a finally
 * block can close one that may never have opened.
 */
package common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static void in2out(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Each pass writes only the n bytes just read; a 20000-byte stream is written as up to
        // 8192, 8192 and 3616. Neither stream is closed here; the caller owns both.
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        out.flush();
    }

    public static void close(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
