/*
 * Shows one value as text in an inflated layout with a bold font loaded from the app assets, and
 * passes taps on its left and right areas to an optional OnLRClickListener. A value goes through
 * the UIFormatter, when one is set, before it reaches the text view. The displayed text and
 * getFormatString therefore hold the formatted form, not the raw input.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.valueview.R;

/**
 * 用于展示数据
 */

public class DisplayDataView extends LinearLayout implements IDisplayView {
    private TextView mTv_display;
    private Context mContext;
    private UIFormatter mFormatter;
    private OnLRClickListener mListener;

    public DisplayDataView(Context context) {
        super(context);
        initView(context, null);
    }

    public DisplayDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_display_data, this);
        mTv_display = (TextView) findViewById(R.id.tv_display);
        View rl_left = findViewById(R.id.rl_left);
        View rl_right = findViewById(R.id.rl_right);
        // Both click handlers read mListener at tap time, so a listener set after construction
        // still works, and taps before one is set are ignored.
        rl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onLeftClick();
                }
            }
        });
        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onRightClick();
                }
            }
        });

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_display.setTypeface(typeface);

    }


    @Override
    public void setCurrentValue(String value) {
        // The formatter is applied only here, so setFormatter must come before setCurrentValue;
        // changing it later does not redraw text already shown. Example: with no formatter, "25"
        // is shown as "25".
        String formatter;
        if (null != mFormatter) {
            formatter = mFormatter.format(value);
        } else {
            formatter = value;
        }
        mTv_display.setText(formatter);
    }

    @Override
    public void setFormatter(UIFormatter formmatter) {
        mFormatter = formmatter;
    }

    @Override
    public void setOnLRClickListener(OnLRClickListener listener) {
        mListener = listener;
    }

    @Override
    public String getFormatString() {
        // Reads back the text view's content, which is the formatted result of the last
        // setCurrentValue call rather than the raw value passed in.
        return mTv_display.getText().toString();
    }
}
