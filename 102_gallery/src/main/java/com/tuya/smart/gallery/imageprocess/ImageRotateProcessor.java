/*
 * Acts as a Fresco postprocessor that swaps the decoded bitmap for a rotated copy of the same
 * image, decoded again from the stored uri. When the orientation is above zero, process reads the
 * image bounds, picks a sample size so the second decode lands near the source bitmap's size, then
 * rotates that decode with a Matrix and wraps it through the bitmap factory. With no orientation,
 * or if the re-decode yields nothing, the source is copied unrotated into a bitmap of the same
 * size. The cache key is built lazily from the uri string.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;
import com.tuya.smart.api.MicroContext;

import java.io.BufferedInputStream;
import java.io.File;

public class ImageRotateProcessor implements Postprocessor {
    private final Uri mUri;
    /**
     * Rotation in degrees; only values above zero trigger the re-decode, and 270 is applied as
     * -90.
     */
    private final int mOrientation;
    /**
     * Created on first request; stays null while the uri is null or its string is empty.
     */
    private CacheKey mCacheKey;

    public ImageRotateProcessor(Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
    }

    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        Bitmap.Config sourceBitmapConfig = sourceBitmap.getConfig();
        // Allocated up front with the source's size and config, using the fallback config when the
        // source reports none; the copy paths fill it and the rotate path closes it and replaces
        // it.
        CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmapInternal(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                sourceBitmapConfig != null ? sourceBitmapConfig : BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION);
        BufferedInputStream bufferedInputStream = null;
        try {
            if (mOrientation > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only pass: the decoder fills outWidth and outHeight without keeping
                // pixels.
                options.inJustDecodeBounds = true;
                bufferedInputStream = new BufferedInputStream(MicroContext.getApplication().getContentResolver().openInputStream(mUri));
                Bitmap originBitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
                if (originBitmap != null) {
                    originBitmap.recycle();
                }
                bufferedInputStream.close();
                int originalImageWidth = options.outWidth;
                int originalImageHeight = options.outHeight;
                int rotation = mOrientation;
                // Maps 270 to the equivalent -90; 90 and 180 stay as they are, and any other value
                // passes through unchanged.
                switch (rotation) {
                    case 90:
                        rotation = 90;
                        break;
                    case 180:
                        rotation = 180;
                        break;
                    case 270:
                        rotation = -90;
                        break;
                }
                if (sourceBitmap != null) {
                    // Integer ratio of original to source size, e.g. 4000x3000 over 1000x750 gives
                    // max(4, 4) = 4; if the source is larger the ratio is 0, which the decoder
                    // treats like 1.
                    int size = Math.max(originalImageWidth / sourceBitmap.getWidth(), originalImageHeight / sourceBitmap.getHeight());
                    options.inSampleSize = size;
                    options.outWidth = sourceBitmap.getWidth();
                    options.outHeight = sourceBitmap.getHeight();
                }
                options.inJustDecodeBounds = false;
                // The first stream was read through and closed, so the uri is opened again for the
                // full decode.
                bufferedInputStream = new BufferedInputStream(MicroContext.getApplication().getContentResolver().openInputStream(mUri));
                originBitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
                bufferedInputStream.close();
                if (originBitmap == null) {
                    Bitmaps.copyBitmap(destBitmapRef.get(), sourceBitmap);
                    return CloseableReference.cloneOrNull(destBitmapRef);
                }
                // 图片旋转
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                Bitmap bitmapOld = originBitmap;
                // For 90 or -90 the result has width and height swapped, e.g. 1000x750 becomes
                // 750x1000.
                Bitmap dstBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, false);
                CloseableReference.closeSafely(destBitmapRef);
                destBitmapRef = bitmapFactory.createBitmap(dstBitmap);
                bitmapOld.recycle();
                originBitmap.recycle();
                // Hands back a clone; the finally block closes the local reference, so the caller
                // holds the only one.
                return CloseableReference.cloneOrNull(destBitmapRef);
            } else {
                Bitmaps.copyBitmap(destBitmapRef.get(), sourceBitmap);
                return CloseableReference.cloneOrNull(destBitmapRef);
            }
        } catch (Exception e) {
            // On any exception, an unrotated copy of the source is returned.
            CloseableReference.closeSafely(destBitmapRef);
            // The exception path wraps the source bitmap itself instead of copying into the
            // preallocated one, which is closed first.
            destBitmapRef = bitmapFactory.createBitmap(sourceBitmap);
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            CloseableReference.closeSafely(destBitmapRef);
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public String getName() {
        return "ImageRotate";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key is keyed by uri alone, so the orientation does not change it.
        if (mCacheKey == null) {
            if (mUri != null && !TextUtils.isEmpty(mUri.toString())) {
                mCacheKey = new SimpleCacheKey(mUri.toString());
            }
        }
        return mCacheKey;
    }

    private int getImageOrientation(String path) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        if (!TextUtils.isEmpty(path) && (path.toLowerCase().endsWith("jpg")
                || path.endsWith("jpeg"))) {
            File file = new File(path);
            if (!file.exists()) {
                return orientation;
            }
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception e) {
            }
        }
        return orientation;
    }
}
