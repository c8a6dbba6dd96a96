/*
 * Null-tolerant close helpers: close hands one item to closeQuietly, which logs each close failure
 * at debug level and goes on, so later items still get closed.
 */
package com.welnefen.ads.internals.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Closes each non-null item; a failure to close is only logged.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Log.d("close error.", e);
                }
            }
        }
    }
}
