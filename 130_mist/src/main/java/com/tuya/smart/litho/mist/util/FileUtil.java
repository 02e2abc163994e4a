/*
 * Reads a stream or an asset file in full as UTF-8 text.
 */
package com.tuya.smart.litho.mist.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads template files as UTF-8 text.
 */
public class FileUtil {

    /**
     * Reads the stream to its end and closes it.
     */
    public static String readInputStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once at the end, so a multi-byte character split across two buffer
            // reads still comes out whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed on success and on failure alike, so callers must not reuse it.
            in.close();
        }
    }

    public static String readAssetFile(Resources resources, String name) throws IOException {
        return readInputStream(resources.getAssets().open(name));
    }
}
