/*
 * Writes a byte array to a file path in one call, creating missing parent directories first, and
 * reports the outcome as a boolean instead of throwing.
 */
package com.tuya.smart.panel.i18n;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ByteFileWriter {

    public static boolean writeBytes(byte[] data, String file) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dstFile = new File(file);
            if (!dstFile.exists()) {
                // Directories are created only when the target file is absent; if creating them
                // fails, opening the stream below throws and the method returns false.
                dstFile.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(dstFile);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
