/*
 * Builds the dialog's title row from its own layout, sets the text, and styles it by the bold
 * flag. Clicks on the title are forwarded to an optional listener. The context is held through a
 * WeakReference that is read only while the view is built, and onDestroy clears it. setCountryName
 * replaces the title text afterwards.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class TitleManager implements ITitleManager {
    private final WeakReference<Context> activityWeakReference;
    private final View mContentView;
    private View.OnClickListener mListener;
    private TextView mTvTitle;
    private String title;
    private boolean bold;

    public TitleManager(Context activity, String title, boolean bold, View.OnClickListener listener) {
        activityWeakReference = new WeakReference<>(activity);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.login_layout_experience_dialog_title, null);
        this.title = title;
        this.bold = bold;
        this.mListener = listener;
        initView();
    }

    private void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        TextPaint tp = mTvTitle.getPaint();
        // Bold gives 17dp text in the title color and non-bold gives 14dp in the secondary color.
        // DIP units do not follow the user's font scale.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold ? 17 : 14);
        mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(bold ? R.color.dialog_text_color_title : R.color.dialog_text_color_title_second));
        // Boldness is synthesized through the paint rather than by switching typeface.
        tp.setFakeBoldText(bold);
        ViewUtil.preventRepeatedClick(mTvTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes title clicks do nothing.
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    public void setCountryName(String countryName) {
        if (mTvTitle != null) {
            mTvTitle.setText(countryName);
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Only the context reference is cleared, and getContentView still returns the inflated
        // view.
        activityWeakReference.clear();
    }
}
