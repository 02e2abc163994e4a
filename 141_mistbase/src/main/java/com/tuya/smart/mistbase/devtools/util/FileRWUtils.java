/*
 * Writes and reads whole text files by path as UTF-8. Streams are closed in finally blocks; a
 * close failure is logged, not thrown.
 */
package com.tuya.smart.mistbase.devtools.util;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileRWUtils {
    /**
     * FileOutputStream creates the file or truncates an existing one. Open and write failures
     * reach the caller as IOException.
     */
    public static void writeFile(String tplContent, String dstTemplateHtmlName) throws IOException {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dstTemplateHtmlName), "utf-8"));
            writer.write(tplContent);
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    L.e(FileRWUtils.class.getName(), e.getMessage());
                }
            }
        }
    }


    /**
     * Sizes the buffer from File.length() at call time and decodes it as UTF-8. For a missing file
     * the length is 0 and opening the stream throws FileNotFoundException.
     */
    public static String readFile(String srcPathName) throws IOException {
        FileInputStream reader = null;
        try {
            File file = new File(srcPathName);
            Long length = file.length();
            byte[] buffer = new byte[length.intValue()];
            reader = new FileInputStream(srcPathName);
            reader.read(buffer);
            return new String(buffer, "utf-8");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                L.e(FileRWUtils.class.getName(), e.getMessage());
            }
        }
    }
}
