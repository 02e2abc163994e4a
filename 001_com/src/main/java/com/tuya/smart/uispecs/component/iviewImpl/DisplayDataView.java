/*
 * A compound view that shows one value in a bold condensed font between a left tap area and a
 * right tap area. setCurrentValue passes the value through the optional formatter before showing
 * it, and getFormatString returns the text as shown. Taps on either area go to OnLRClickListener,
 * which is looked up at click time.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

public class DisplayDataView extends LinearLayout implements IDisplayView{
    private Context mContext;
    private TextView mTv_display;
    private OnLRClickListener mListener;
    private UIFormatter mFormatter;
    public DisplayDataView(Context context) {
        super(context);
        initView(context, null);
    }

    public DisplayDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_display_data,this);
        mTv_display = (TextView) findViewById(R.id.tv_display);
        View rl_left = findViewById(R.id.rl_left);
        View rl_right = findViewById(R.id.rl_right);

        // The listener is read at click time, so it can be set after construction.
        rl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.onLeftClick();
                }
            }
        });
        rl_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener){
                    mListener.onRightClick();
                }
            }
        });
        // The typeface is loaded from the asset file each time a view is constructed.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_display.setTypeface(typeface);
    }

    /**
     * The formatter applies only to values set after it; text already shown is not reformatted.
     */
    public void setCurrentValue(String value){
        if(null != mFormatter){
           value = mFormatter.format(value);
        }
        mTv_display.setText(value);
    }

    public void setFormatter(UIFormatter formmatter){
        mFormatter = formmatter;
    }

    public void setOnLRClickListener(OnLRClickListener listener){
        this.mListener = listener;
    }

    @Override
    public String getFormatString() {
        return mTv_display.getText().toString();
    }
}
