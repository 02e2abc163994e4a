/*
 * Wraps a non-focusable PopupWindow that floats over a SeekBar and shows either a progress text or
 * a tinted circle. The constructor inflates the layout, shows one child according to the type, and
 * creates the popup once. show measures the content and places it centred above a given x; move
 * repositions it with the width measured there, so show is expected to run before move gives a
 * correct position. setValue and setCircleColor act only on whichever child is visible.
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

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class Indicator {
    private SeekBar mSeekBar;

    private PopupWindow mIndicatorPopW;
    private View mIndicatorView;
    private TextView progressText;
    private Context mContext;
    private int mIndicatorType;
    private ImageView progressCircle;
    private int mGap;

    public Indicator(Context context, int indicatorType, SeekBar seekBar) {
        mSeekBar = seekBar;
        this.mContext = context;
        this.mIndicatorType = indicatorType;
        // Vertical gap of 12 dp between the popup's bottom and the bar's content top.
        mGap = Utils.convertDpToPixel(mContext, 12);//圆点y轴和progress向上间隙
        initIndicator();
        iniPop();
    }
    private void initIndicator() {

        mIndicatorView = View.inflate(mContext, R.layout.uispecs_layout_indicator, null);
        progressCircle = (ImageView) mIndicatorView.findViewById(R.id.progressCircle);
        progressText = (TextView) mIndicatorView.findViewById(R.id.progressText);
        // Any other type value leaves both children at the visibility set in the layout.
        if (mIndicatorType == ColorSeekBar.TYPE_CIRCLE) {
            progressText.setVisibility(View.GONE);
            progressCircle.setVisibility(View.VISIBLE);
        } else if (mIndicatorType == ColorSeekBar.TYPE_ROUND_REC) {
            progressText.setVisibility(View.VISIBLE);
            progressCircle.setVisibility(View.GONE);
        }


    }

    private int getWindowWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getWidth();
        }
        return 0;
    }

    /**
     * Creates the popup at most once; passing false keeps it non-focusable so touches stay with
     * the seek bar.
     */
    void iniPop() {
        if (mIndicatorPopW != null) {
            return;
        }

        if (mIndicatorView != null) {
            mIndicatorPopW = new PopupWindow(mIndicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
    }


    /**
     * Example: touchX 200 and content width 80 give x = 160; bar height 60, popup height 40, top
     * padding 10 and gap 24 give y = -(60 + 40 - 10 + 24) = -114, lifting the popup above the
     * bar's bottom edge.
     */
    void show(float touchX) {
        if (mIndicatorPopW != null && !mIndicatorPopW.isShowing()) {
            mIndicatorPopW.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mIndicatorPopW.showAsDropDown(mSeekBar,
                    (int) (touchX - mIndicatorPopW.getContentView().getMeasuredWidth() / 2f),
                    -(mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight() - mSeekBar.getPaddingTop() + mGap)
                    );
        }
    }

    public void setCircleColor(int color) {
        // Tinting applies only in circle mode; in text mode the call does nothing.
        if (progressCircle.getVisibility() == View.VISIBLE) {
            progressCircle.setColorFilter(color);
        }
    }

    public void setValue(String value) {
        if (progressText.getVisibility() == View.VISIBLE) {
            progressText.setText(value);
        }
    }

    /**
     * Uses the width and height measured in show, with integer halving of the width; the -1
     * arguments keep the popup's current size.
     */
    public void move(float touchX) {

        if (mIndicatorPopW != null) {
            mIndicatorPopW.update(mSeekBar,
                    (int) (touchX - mIndicatorPopW.getContentView().getMeasuredWidth() / 2),
                    -(mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight() - mSeekBar.getPaddingTop() + mGap),
                    -1, -1);
        }
    }

    public void dismiss() {
        mIndicatorPopW.dismiss();
    }
}
