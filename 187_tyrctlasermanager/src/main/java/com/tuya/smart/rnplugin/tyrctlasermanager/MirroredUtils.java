package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns and mirrors a map picture so it faces the way the robot's map is drawn.
 */
public class MirroredUtils {

    /** The picture turned clockwise by the degrees (90, 180, 270). */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /** Top and bottom swapped. */
    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix m = new Matrix();
        m.setScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    /** Left and right swapped. */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }
}
