/*
 * Draws a main image with a small status badge layered over it, both loaded through Fresco
 * SimpleDraweeViews. XML attributes set the initial background style, main image, badge and
 * placeholder. Setters then let a caller such as a scene card restyle, rescale and swap images, or
 * show and hide the badge, whenever the view is reused.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;

public class StatusImageView extends FrameLayout {
    public static final int BACKGROUND_STYLE_NONE = 0;
    public static final int BACKGROUND_STYLE_WHITE = 1;
    public static final int BACKGROUND_STYLE_GREY = 2;
    private View mRootView;
    private SimpleDraweeView mSdvMainImage;
    private SimpleDraweeView mSdvStatusIcon;
    private Drawable mPlaceholderDrawable;
    private int mBackgroundStyle;

    public StatusImageView(@NonNull Context context) {
        this(context, null);
    }

    public StatusImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All styled attributes are read and the TypedArray is recycled before inflating. Without
        // a siv_backgroundStyle attribute, the style defaults to white.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusImageView);
        mBackgroundStyle = ta.getInt(R.styleable.StatusImageView_siv_backgroundStyle, BACKGROUND_STYLE_WHITE);
        Drawable mainImageRes = ta.getDrawable(R.styleable.StatusImageView_siv_mainImageRes);
        Drawable statusIconRes = ta.getDrawable(R.styleable.StatusImageView_siv_statusIconRes);
        mPlaceholderDrawable = ta.getDrawable(R.styleable.StatusImageView_siv_mainImagePlaceholderRes);
        ta.recycle();

        mRootView = LayoutInflater.from(context).inflate(R.layout.scene_widget_view_status_icon, this, true);
        mSdvMainImage = mRootView.findViewById(R.id.sdv_main_image);
        mSdvStatusIcon = mRootView.findViewById(R.id.sdv_status_icon);

        setBackgroundStyle(mBackgroundStyle);
        if (null != statusIconRes) {
            mSdvStatusIcon.setImageDrawable(statusIconRes);
        }

        if (null != mainImageRes) {
            setMainImage(mainImageRes);
        }
        // The placeholder is applied last and may be null when the attribute is absent.
        mSdvMainImage.getHierarchy().setPlaceholderImage(mPlaceholderDrawable);
    }

    /**
     * Values other than the three constants are still stored, but they leave the current
     * background unchanged.
     */
    public void setBackgroundStyle(int backgroundStyle) {
        mBackgroundStyle = backgroundStyle;
        if (backgroundStyle == BACKGROUND_STYLE_NONE) {
            mSdvMainImage.setBackgroundResource(0);
        } else if (backgroundStyle == BACKGROUND_STYLE_WHITE) {
            mSdvMainImage.setBackgroundResource(R.drawable.scene_status_view_white_bg);
        } else if (backgroundStyle == BACKGROUND_STYLE_GREY) {
            mSdvMainImage.setBackgroundResource(R.drawable.scene_status_view_grey_bg);
        }
    }

    /**
     * Sets both the Fresco hierarchy scale type and the matching ImageView scale type. Only the
     * seven types listed are mirrored; any other type reaches the hierarchy alone.
     */
    public void setMainImageScaleType(ScalingUtils.ScaleType scaleType) {
        mSdvMainImage.getHierarchy().setActualImageScaleType(scaleType);
        if (scaleType == ScalingUtils.ScaleType.CENTER) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_CENTER) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleType == ScalingUtils.ScaleType.CENTER_CROP) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (scaleType == ScalingUtils.ScaleType.CENTER_INSIDE) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_XY) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_START) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_START);
        } else if (scaleType == ScalingUtils.ScaleType.FIT_END) {
            mSdvMainImage.setScaleType(ImageView.ScaleType.FIT_END);
        }

    }

    /**
     * An empty or null URL loads an empty URI, so nothing is displayed.
     */
    public void setMainImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mSdvMainImage.setImageURI(Uri.parse(imageUrl));
        } else {
            mSdvMainImage.setImageURI(Uri.parse(""));
        }
    }

    public void setMainImage(int resId) {
        mSdvMainImage.setImageResource(resId);
    }

    public void setMainImage(Drawable drawable) {
        mSdvMainImage.setImageDrawable(drawable);
    }

    /**
     * An empty URL does nothing, so the previous badge image stays in place.
     */
    public void setStatusIcon(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            mSdvStatusIcon.setImageURI(Uri.parse(imageUrl));
        }
    }

    public void setStatusIcon(int resId) {
        mSdvStatusIcon.setImageResource(resId);
    }

    /**
     * A hidden badge is GONE, not INVISIBLE, so it takes up no layout space.
     */
    public void setStatusVisible(boolean visible) {
        mSdvStatusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
