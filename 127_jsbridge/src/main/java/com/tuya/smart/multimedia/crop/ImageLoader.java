/*
 * Reads the EXIF orientation tag of an image behind a content URI and turns the plain rotation
 * cases into degrees, which CropActivity rotates by.
 */
package com.tuya.smart.multimedia.crop;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

public class ImageLoader {

    /**
     * Rotation in degrees recorded in the image's EXIF data, 0 when none can be read.
     */
    public static int getMetadataRotation(Context context, Uri uri) {
        // The stream is opened just for this read and closed on return.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            // Mirrored and transposed orientations fall into the default 0, as does a missing tag.
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
