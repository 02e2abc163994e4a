package com.tuya.smart.litho.mist.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Resolves "@type/name" references of templates to resources, and asset paths to drawables.
 */
public class RUtils {

    /**
     * Returns 0 when the reference names no resource of the app.
     */
    public static int getResource(Context context, String reference) {
        int slash = reference.indexOf('/');
        if (!reference.startsWith("@") || slash < 0) {
            return 0;
        }
        return context.getResources().getIdentifier(reference.substring(slash + 1),
                reference.substring(1, slash), context.getPackageName());
    }

    /**
     * Returns null when the asset is missing or no image.
     */
    public static Drawable getAssetsDrawable(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (Exception e) {
            KbdLog.e("error occur while read asset drawable: " + path, e);
            return null;
        }
    }
}
