package com.tuya.smart.home.sdk.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the phone's camera (a device; there is none here): what it sees is a picture file, the one a test
 * points it at ({@link #look}) or the {@code camera.picture} setting of a run ({@code -Dcamera.picture=<file>}).
 * With neither, it sees nothing.
 */
public final class PhoneCamera {
    private static String picture;

    private PhoneCamera() {
    }

    public static void look(String path) {
        picture = path;
    }

    /** The frame in view, or null when the camera sees nothing. */
    public static Bitmap frame() {
        String path = picture != null ? picture : System.getProperty("camera.picture");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
