package com.tuya.smart.family;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Takes a blurred picture of the current screen (execute) and puts it behind the next screen
 * (setBackground), so that screen seems to float over the one it came from.
 */
public class BlurBehind {
    private static final int SCALE = 8;
    private static final BlurBehind INSTANCE = new BlurBehind();

    private Bitmap mBlurred;
    private int mAlpha = 255;

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public void execute(Activity activity, OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() / SCALE;
        int height = decor.getHeight() / SCALE;
        mBlurred = null;
        if (width > 0 && height > 0) {
            // Drawn at 1/8 size and stretched back when shown: a cheap blur.
            Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(1f / SCALE, 1f / SCALE);
            decor.draw(canvas);
            mBlurred = small;
        }
        listener.onBlurComplete();
    }

    public BlurBehind withAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    public void setBackground(Activity activity) {
        if (mBlurred == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), mBlurred);
        drawable.setAlpha(mAlpha);
        activity.getWindow().setBackgroundDrawable(drawable);
    }

    public interface OnBlurCompleteListener {
        void onBlurComplete();
    }
}
