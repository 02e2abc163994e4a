/*
 * Builds and positions a non-focusable PopupWindow that floats above a SeekBar, showing either a
 * tintable circle or a value text depending on the type given to the constructor. The constructor
 * inflates the view and creates the popup once. show measures the content and places it centred on
 * a given x, move re-places it with the same offset rules while the value changes, and dismiss
 * hides it. The setters only act on the child view that the type made visible.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.seekbar.R;

public class Indicator {
    private SeekBar mSeekBar;

    private Context mContext;
    private PopupWindow mIndicatorPopW;

    private View mIndicatorView;

    private ImageView progressCircle;
    private TextView progressText;
    private int mIndicatorType;

    /**
     * Extra vertical space, 12 dp converted to pixels, kept between the popup and the seek bar.
     */
    private int mGap;

    public Indicator(Context context, int indicatorType, SeekBar seekBar) {
        this.mSeekBar = seekBar;
        this.mContext = context;
        this.mIndicatorType = indicatorType;
        mGap = Utils.convertDpToPixel(mContext, 12);
        initIndicator();
        iniPop();
    }

    private void initIndicator() {

        mIndicatorView = View.inflate(mContext, R.layout.uispecs_layout_indicator, null);
        progressCircle = mIndicatorView.findViewById(R.id.iv_progressCircle);
        progressText = mIndicatorView.findViewById(R.id.tv_progressText);

        // The type decides which child is visible; neither branch runs for any other type value.
        if (mIndicatorType == ColorSeekBar.TYPE_CIRCLE) {
            progressText.setVisibility(View.GONE);
            progressCircle.setVisibility(View.VISIBLE);
        } else if (mIndicatorType == ColorSeekBar.TYPE_ROUND_REC) {
            progressText.setVisibility(View.VISIBLE);
            progressCircle.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    private int getWindowWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getWidth();
        }

        return 0;
    }

    void iniPop() {
        // This guard keeps a single popup per Indicator even if the method is called again.
        if (mIndicatorPopW != null) {
            return;
        }
        if (mIndicatorView != null) {
            mIndicatorPopW = new PopupWindow(mIndicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }

    }

    void show(float clickX) {
        if (mIndicatorPopW != null && !mIndicatorPopW.isShowing()) {
            // Measuring with 0 specs, which are unspecified, yields the wrap-content size needed
            // for the offsets below.
            mIndicatorPopW.getContentView().measure(0, 0);
            // Centres the popup on clickX: for clickX 200 and a measured width of 80, offX is 160.
            float offX = clickX - (mIndicatorPopW.getContentView().getMeasuredWidth() / 2f);
            // showAsDropDown places the popup below the anchor, so this negative offset lifts it
            // by the bar's height, its own height and the gap, less the top padding: bar height
            // 60, popup 40, padding 10 and gap 36 give -126.
            float offY = -(mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight() - mSeekBar.getPaddingTop() + mGap);
            mIndicatorPopW.showAsDropDown(mSeekBar, (int) offX, (int) offY);
        }
    }

    public void setCircleColor(int color) {
        if (progressCircle.getVisibility() == View.VISIBLE) progressCircle.setColorFilter(color);
    }

    public void setValue(String val) {
        // Only the rounded-rectangle type shows the text, so values are ignored for the circle
        // type.
        if (progressText.getVisibility() == View.VISIBLE) progressText.setText(val);
    }

    public void move(float clickX) {
        if (mIndicatorPopW != null) {
            // Reuses the width measured in show; integer division here drops the half pixel that
            // show keeps.
            int x = (int) (clickX - (mIndicatorPopW.getContentView().getMeasuredWidth() / 2));
            int y = -(mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight() - mSeekBar.getPaddingTop() + mGap);
            // Width and height of -1 keep the current popup size, and PopupWindow ignores update
            // while not showing, so progress changes outside a drag do not move it.
            mIndicatorPopW.update(mSeekBar, x, y, -1, -1);
        }
    }

    public void dismiss() {
        mIndicatorPopW.dismiss();
    }
}
