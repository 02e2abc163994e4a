package com.tuya.smart.uispecs.component;

import android.widget.CompoundButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check box of choice lists; it can fade its mark in when it becomes checked.
 */
public class CheckBoxWithAnim extends AppCompatCheckBox {

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean supportAnimate = true;

    /** Off: setChecked(checked, true) changes the mark at once. */
    public void setSupportAnimate(boolean supportAnimate) {
        this.supportAnimate = supportAnimate;
    }

    /**
     * With animate, a box that becomes checked fades its mark in.
     */
    public void setChecked(boolean checked, boolean animate) {
        boolean changed = checked != isChecked();
        setChecked(checked);
        if (animate && supportAnimate && changed && checked && isAttachedToWindow()) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(150).start();
        }
    }

    /**
     * A change listener that gets this box itself.
     */
    public interface OnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {
        void onCheckedChanged(CheckBoxWithAnim checkBox, boolean isChecked);

        @Override
        default void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onCheckedChanged((CheckBoxWithAnim) buttonView, isChecked);
        }
    }
}
