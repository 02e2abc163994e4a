/*
 * Stacks two inflated layouts in a FrameLayout: an icon view first, then a loading indicator.
 * Their layout ids come from the LoadingItemView styleable attributes or fall back to defaults.
 * Every other method finds them by index: child 0 is the icon, which the size, image, color,
 * listener and selection methods cast and change, and child 1 is the indicator. showImageView and
 * showLoading switch between the two by keeping one index visible and hiding all others. The icon
 * can take an original 60 by 28 dp size or one of two square sizes.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class LoadingImageViewButton extends FrameLayout {
    /**
     * These hold layout resource ids, not views. mImageView is also checked against 0 before child
     * 0 is touched.
     */
    private int progressBar;
    private int mImageView;
    private static final int MUTE_IMAGE_ORIGIN_WIDTH = 60;
    private static final int MUTE_IMAGE_ORIGIN_HEIGHT = 28;
    private static final int MUTE_IMAGE_BIG_WIDTH = 40;
    private static final int MUTE_IMAGE_BIG_HEIGHT = 40;
    private static final int MUTE_IMAGE_RULER_IMAGE_WIDTH = 55;
    private static final int MUTE_IMAGE_RULER_IMAGE_HEIGHT = 55;
    /**
     * Converted once when the class loads, while the sizes above are converted on each call.
     */
    private static final int MUTE_IMAGE_RULER_PADDING = DensityUtil.dip2px(10);

    public LoadingImageViewButton(@NonNull Context context) {
        this(context, null);
    }

    public LoadingImageViewButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageViewButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the LoadingItemView styleable, so this class takes the same LVImage and LVloading
        // attributes.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingItemView, 0, 0);
        mImageView = ta.getResourceId(R.styleable.LoadingItemView_LVImage, R.layout.camera_layout_loading_imageview);
        progressBar = ta.getResourceId(R.styleable.LoadingItemView_LVloading, R.layout.camera_item_layout_loading);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The order of these two inflates makes child 0 the icon and child 1 the indicator;
        // swapping them would break every index-based method below.
        inflater.inflate(mImageView, this, true);
        inflater.inflate(progressBar, this, true);
        // Recycled only after both ids have been read.
        ta.recycle();
    }

    private void initView(View inflate) {

    }


    /**
     * true gives a 55 by 55 dp icon on black with 10 dp padding on each side; false gives 40 by 40
     * dp, transparent, with no padding. setLayoutParams then applies the changed size.
     */
    public void showBigIcon(boolean is169Ratio) {
        if (0 != mImageView) {
            ImageView iconImg = (ImageView) getChildAt(0);
            ViewGroup.LayoutParams layoutParams = iconImg.getLayoutParams();
            if (is169Ratio) {
                layoutParams.width = DensityUtil.dip2px(MUTE_IMAGE_RULER_IMAGE_WIDTH);
                layoutParams.height = DensityUtil.dip2px(MUTE_IMAGE_RULER_IMAGE_HEIGHT);
                iconImg.setBackgroundColor(Color.BLACK);
                iconImg.setPadding(MUTE_IMAGE_RULER_PADDING, MUTE_IMAGE_RULER_PADDING, MUTE_IMAGE_RULER_PADDING, MUTE_IMAGE_RULER_PADDING);
            } else {
                layoutParams.width = DensityUtil.dip2px(MUTE_IMAGE_BIG_WIDTH);
                layoutParams.height = DensityUtil.dip2px(MUTE_IMAGE_BIG_HEIGHT);
                iconImg.setBackgroundColor(Color.TRANSPARENT);
                iconImg.setPadding(0, 0, 0, 0);
            }
            iconImg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Treats child 0 as an ImageView, so the LVImage layout root must be one.
     */
    public void setImageRescource(int resID) {
        if (0 != mImageView) {
            ImageView iconImg = (ImageView) getChildAt(0);
            iconImg.setImageResource(resID);
        }
    }

    /**
     * Sets the 60 by 28 dp size and clears any background and padding left by showBigIcon.
     */
    public void showOriginIcon() {
        if (0 != mImageView) {
            ImageView iconImg = (ImageView) getChildAt(0);
            ViewGroup.LayoutParams layoutParams = iconImg.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(MUTE_IMAGE_ORIGIN_WIDTH);
            layoutParams.height = DensityUtil.dip2px(MUTE_IMAGE_ORIGIN_HEIGHT);
            iconImg.setBackgroundColor(Color.TRANSPARENT);
            iconImg.setPadding(0, 0, 0, 0);
            iconImg.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int j = 0 ; j < getChildCount() - 1; j++) {
            getChildAt(j).setVisibility(View.GONE);
        }
    }

    /**
     * Treats child 0 as a TextView, so this only suits an LVImage layout whose root is a TextView.
     * Width and height go straight into the layout params, so they are pixels or
     * ViewGroup.LayoutParams constants, not dp.
     */
    public void setViewTextBackground(int resID, int width, int height) {
        if (0 != mImageView) {
            TextView textView = (TextView) getChildAt(0);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(resID);
        }
    }

    /**
     * Same TextView assumption about child 0 as setViewTextBackground.
     */
    public void setTextViewColor(int color) {
        if (0 != mImageView) {
            TextView textView = (TextView) getChildAt(0);
            textView.setTextColor(color);
        }
    }

    public void setImageViewOnClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, so this cannot remove a listener that is already set.
        if (null != clickListener) {
            getChildAt(0).setOnClickListener(clickListener);
        }
    }

    /**
     * The selected state lets a state-list drawable on the icon, if it has one, show its selected
     * image.
     */
    public void setImageSelected(boolean isSelecte) {
        View iconImg = getChildAt(0);
        iconImg.setSelected(isSelecte);
    }

    /**
     * Example with two children: index 0 becomes visible and index 1 gone. Any extra children are
     * hidden too.
     */
    public void showImageView() {
        for (int j = 0 ; j < getChildCount(); j++) {
            View view = getChildAt(j);
            if (j == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reverse of showImageView: only index 1 stays visible.
     */
    public void showLoading() {
        for (int j = 0 ; j < getChildCount(); j++) {
            View view = getChildAt(j);
            if (j == 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
