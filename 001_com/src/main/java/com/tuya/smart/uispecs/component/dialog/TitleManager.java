/*
 * Builds a dialog header holding just a title, inflated and styled once in the constructor and
 * handed over through ITitleManager.getContentView. The bold flag picks a 16dp primary-colour
 * fake-bold title or a 14dp secondary-colour regular one. The context is held weakly and released
 * by onDestroy.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class TitleManager implements ITitleManager {

    /**
     * Weak so the context is not kept alive; it is dereferenced only during construction.
     */
    private WeakReference<Context> activityWeakReference;
    private TextView mTvTitle;

    private View mContentView;

    private String title;
    private boolean bold;

    public TitleManager(Context activity, String title, boolean bold) {
        activityWeakReference = new WeakReference<>(activity);
        this.title = title;
        this.bold = bold;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_title, null);

        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);

        // A null or empty title leaves the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        // The weakly held context must still be reachable here to read colours.
        Context mContext = activityWeakReference.get().getApplicationContext();
        TextPaint tp = mTvTitle.getPaint();
        if (bold) {//粗体
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            tp.setFakeBoldText(true);

        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            tp.setFakeBoldText(false);
        }
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once.
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
