/*
 * Builds a dialog's content area from the login_layout_experience_dialog_content layout and shows
 * one title line whose size, color and weight follow the bold flag. The title is returned as the
 * dialog's data.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.uispecs.component.dialog.AbsContentManager;

public class ContentManager extends AbsContentManager {
    private String title;
    private boolean bold;
    private TextView mTvTitle;

    public ContentManager(Context mContext, String str, boolean bold) {
        super(mContext, R.layout.login_layout_experience_dialog_content, null);
        this.title = str;
        this.bold = bold;
        initView();
    }


    private void initView() {
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        // An empty or null title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        TextPaint tp = mTvTitle.getPaint();
        // 字体粗细
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold ? 17 : 14);
        mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(bold ? R.color.dialog_text_color_title : R.color.dialog_text_color_title_second));
        tp.setFakeBoldText(bold);
    }

    @Override
    public Object getData() {
        return title;
    }
}
