/*
 * A pager tab view that inflates a layout holding a title, an icon-font text, an image icon and a
 * dot, and lets callers fill and style them. Both constructors run initView first, so every view
 * field is set before any setter runs. The two icon setters reveal the rv container only for
 * non-null input. updateStyle applies one color to the title, the icon text and the image.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

public class PagerTabView extends RelativeLayout {
    private Context mContext;
    private TextView mTitle;
    private TextView mIconfont;
    private Typeface mFont;
    private ImageView mDot;
    private ImageView mIcon;
    private RelativeLayout rv;

    public PagerTabView(Context context) {
        super(context);
        initView(context);
    }

    public PagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below find them.
        View v = LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_pagertab_imagetabview, this);
        mTitle = (TextView) v.findViewById(R.id.title);
        mIconfont = (TextView) v.findViewById(R.id.iconfont);
        mDot = (ImageView) v.findViewById(R.id.dot);
        mIcon = (ImageView) v.findViewById(R.id.icon);
        rv = (RelativeLayout) v.findViewById(R.id.rv);

        mFont = Typeface.DEFAULT;
        mIconfont.setTypeface(mFont);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIconfont(Spanned icon) {
        if(icon != null) {
            rv.setVisibility(VISIBLE);
            mIconfont.setText(icon);
        }
    }

    public void setIconImage(Uri icon) {
        if(icon != null) {
            rv.setVisibility(VISIBLE);
            mIcon.setImageURI(icon);
        }
    }

    public void showDot() {
        mDot.setVisibility(VISIBLE);
    }

    public void hideDot() {
        // INVISIBLE keeps the dot's space, so toggling it does not shift the tab's layout.
        mDot.setVisibility(INVISIBLE);
    }

    public void updateStyle(float textSize, int textColor, int styleId) {
        // The size is raw pixels, not sp: 42f gives 42 px whatever the font scale.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitle.setTextColor(textColor);
        // styleId is a Typeface style constant such as Typeface.BOLD.
        mTitle.setTypeface(Typeface.defaultFromStyle(styleId));

        mIconfont.setTextColor(textColor);

        // Tints the image in the same color as the text, using the default SRC_ATOP mode.
        mIcon.setColorFilter(textColor);
    }
}
