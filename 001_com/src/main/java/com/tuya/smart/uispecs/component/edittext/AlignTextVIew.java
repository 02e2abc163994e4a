package com.tuya.smart.uispecs.component.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tip text that is centred, or aligned to the start when set on the left.
 */
public class AlignTextVIew extends AppCompatTextView {

    public AlignTextVIew(Context context) {
        super(context);
    }

    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsOnLeft(boolean isOnLeft) {
        setGravity(isOnLeft ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }
}
