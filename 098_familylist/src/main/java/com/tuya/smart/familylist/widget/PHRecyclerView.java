/*
 * Caps a RecyclerView's height at two thirds of the screen height. The constructors compute this
 * limit once from the display size. Each measure pass then replaces the parent's height spec with
 * an AT_MOST bound of that size.
 */
package com.tuya.smart.familylist.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PHRecyclerView extends RecyclerView {

    private static final float DEFAULT_MAX_HEIGHT = 0;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public PHRecyclerView(Context context) {
        this(context, null);
    }

    public PHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All constructors end here. On a 1920-pixel-high screen the limit is 1280, and the 2.0F
        // literal forces float division.
        mMaxHeight = 2.0F / 3 * getScreenHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height mode and size are discarded entirely.
        heightSpec = MeasureSpec.makeMeasureSpec((int)mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    private int getScreenHeight(Context context) {
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point outSize = new Point();
            wm.getDefaultDisplay().getSize(outSize);
            screenHeight = outSize.y;
        }
        return screenHeight;
    }

}
