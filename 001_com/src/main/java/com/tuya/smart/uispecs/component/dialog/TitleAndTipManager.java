/*
 * Builds the header view of a dialog, with a title and a tip line inflated from one layout, and
 * hands it over through ITitleManager.getContentView. All text, alignment and title styling are
 * applied once, in the constructor, through initView. The bold flag chooses between two title
 * sizes and colours. The context is held only weakly, and onDestroy releases it.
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
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

import java.lang.ref.WeakReference;

public class TitleAndTipManager implements ITitleManager {

    /**
     * Weak so this manager does not keep the context alive; it is dereferenced only while the
     * constructor runs.
     */
    private WeakReference<Context> activityWeakReference;
    private TextView mTvTitle;
    private TextView mTvTip;

    private View mContentView;

    private String title;
    private String tip;
    private boolean bold;
    private boolean isOnLeft = true;

    public TitleAndTipManager(Context activity, String title, String tip, boolean bold) {
        // Shortcut that sets isOnLeft to true.
        this(activity, title, tip, bold, true);
    }

    public TitleAndTipManager(Context activity, String title, String tip, boolean bold, boolean isOnleft) {
        activityWeakReference = new WeakReference<>(activity);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft = isOnleft;

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_title_and_tip, null);

        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);

        // A null or empty title or tip keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(tip)) {
            // Alignment is applied only when the layout's tip view is an AlignTextVIew; a plain
            // TextView just shows the text.
            if (mTvTip instanceof AlignTextVIew){
                ((AlignTextVIew)mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        }

        // Colours are read through the application context of the weakly held one, which must
        // still be reachable at this point.
        Context mContext = activityWeakReference.get().getApplicationContext();
        TextPaint tp = mTvTitle.getPaint();
        // Bold gives 16dp text with the primary title colour and fake bold; otherwise 14dp with
        // the secondary colour and no fake bold.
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
        // The null check makes repeated onDestroy calls harmless.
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
