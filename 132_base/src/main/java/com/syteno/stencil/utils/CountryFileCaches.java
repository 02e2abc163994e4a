/*
 * Stores and reads text files by name in the app's cache directory. The read and write methods are
 * static synchronized, so they lock on the class and one cannot run while the other does;
 * fileExist takes no lock.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CountryFileCaches {
    public static final String TAG = "CountryFileCaches";

    public static synchronized void writeFile(Context context, String fileName, String writestr) throws IOException {
        L.i(TAG, "writeFile writeFile start");
        String path = context.getCacheDir() + "/" + fileName;
        File file = new File(path);
        if (!file.exists()) {
            L.i(TAG, "writeFile file not exist");
            file.createNewFile();
        }
        // A FileOutputStream opened without append mode truncates old content, so each write
        // replaces the whole file; the writer uses the platform default charset.
        FileOutputStream fout = new FileOutputStream(file);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fout);
        try {
            outputStreamWriter.write(writestr);
            outputStreamWriter.close();
        } finally {
            fout.close();
        }
        L.i(TAG, "writeFile finish");
    }

    public static synchronized String readFile(Context context, String fileName) throws IOException {
        L.i(TAG, "writeFile readFile start");
        String contents = "";
        File file = new File(context.getCacheDir() + "/" + fileName);
        // A missing file reads as an empty string, which callers treat as no cache.
        if (!file.exists())
            return contents;
        BufferedReader br = new BufferedReader(new FileReader(file));
        int c;
        try {
            while ((c = br.read()) != -1) {
                contents = contents + (char) c;
            }
        } finally {
            br.close();
        }
        L.i(TAG, "readFile finish");
        return contents;
    }

    public static boolean fileExist(Context context, String fileName) {
        File file = new File(context.getCacheDir() + "/" + fileName);
        return file.exists();

    }


}
