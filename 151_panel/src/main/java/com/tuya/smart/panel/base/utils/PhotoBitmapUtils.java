package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tuya.smart.jsbridge.utils.ImagePicker;
import com.tuya.smart.multimedia.crop.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo helpers for the device icon taken with the camera.
 */
public final class PhotoBitmapUtils {

    private PhotoBitmapUtils() {
    }

    /**
     * The path of the photo turned upright: a photo the camera saved turned (its EXIF orientation)
     * is rotated into a new file beside it; an upright one keeps its path.
     */
    public static String amendRotatePhoto(String originPath, Uri uri, Context context) {
        int degree = ImageLoader.getMetadataRotation(context, uri);
        if (degree == 0) {
            return originPath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originPath);
        if (bitmap == null) {
            return originPath;
        }
        Bitmap rotated = ImagePicker.rotatingImageView(degree, bitmap);
        File source = new File(originPath);
        File target = new File(source.getParentFile(), "rotated_" + source.getName());
        try (FileOutputStream out = new FileOutputStream(target)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return originPath;
        }
    }
}
