/*
 * A horizontal bar holding a left arrow, a title and a right arrow, each inflated from a layout
 * resource that can be overridden through styled attributes. Its methods reach these views by
 * child index 0, 1 and 2, so they rely on that inflation order.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class ToolBarTitleView extends LinearLayout {
    private int mIvleftArrow;
    private int mTvTitle;
    private int mIvRightArrow;
    private static final int VIEW_INDEX = 2;

    public ToolBarTitleView(Context context) {
        this(context, null);
    }

    public ToolBarTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBarTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to a default camera_toolbar layout when not set. The array is
        // recycled only after all three reads.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.ToolBarTitleView, 0, 0);
        mIvleftArrow = a.getResourceId(R.styleable.ToolBarTitleView_IvleftArrow,R.layout.camera_toolbar_left_arrow);
        mTvTitle = a.getResourceId(R.styleable.ToolBarTitleView_TvTitle,R.layout.camera_toolbar_title_view);
        mIvRightArrow = a.getResourceId(R.styleable.ToolBarTitleView_IvRightArrow,R.layout.camera_toolbar_right_arrow);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, each layout is added as a child of this bar, in the order left,
        // title, right.
        layoutInflater.inflate(mIvleftArrow,this,true);
        layoutInflater.inflate(mTvTitle,this,true);
        layoutInflater.inflate(mIvRightArrow,this,true);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < (getChildCount() - 1); i++){
            getChildAt(i).setVisibility(GONE);
        }
    }

    public void setTitleView(String title){
        // Requires the title layout's root to be a TextView, or the cast fails.
        TextView textView = (TextView) getChildAt(1);
        textView.setText(title);
    }

    /**
     * Shows only the title; showAllView shows all three.
     */
    public void showTitleView(){
        getChildAt(0).setVisibility(GONE);
        getChildAt(VIEW_INDEX).setVisibility(GONE);
        getChildAt(1).setVisibility(VISIBLE);
    }

    public void showAllView(){
        getChildAt(0).setVisibility(VISIBLE);
        getChildAt(VIEW_INDEX).setVisibility(VISIBLE);
        getChildAt(1).setVisibility(VISIBLE);
    }

    public void setOnLeftArrowClickListener(View.OnClickListener leftClickListener){
        getChildAt(0).setOnClickListener(leftClickListener);
    }

    public void setOnRightArrowClickListener(View.OnClickListener rightClickListener){
        getChildAt(VIEW_INDEX).setOnClickListener(rightClickListener);
    }

}
