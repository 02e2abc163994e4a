/*
 * Builds the row in code with the button row's addRowView: the title at the start and a
 * SwitchCompat at the end. The public methods pass straight through to that switch, so callers
 * never handle the SwitchCompat itself. Title and background attributes are applied, but content
 * attributes are not read here.
 */
package com.tuya.smart.androiddefaultpanel.base.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.panel.i18n.DefaultPanelItemView;

/**
 * A panel row showing a title on the left and an on/off switch on the right.
 */
public class TuyaDefaultPanelItemSwitch extends DefaultPanelItemView {
    private final SwitchCompat mSwitch;

    public TuyaDefaultPanelItemSwitch(Context context) {
        this(context, null);
    }

    public TuyaDefaultPanelItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = TuyaDefaultPanelItemButton.addRowView(this, new AppCompatTextView(context), RelativeLayout.ALIGN_PARENT_START);

        mSwitch = TuyaDefaultPanelItemButton.addRowView(this, new SwitchCompat(context), RelativeLayout.ALIGN_PARENT_END);
        // Gives the switch a fixed id within the row.
        mSwitch.setId(R.id.swItem);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TuyaDefaultPanelItem);
            bindTitleAttrs(a);
            setBackgroundAttrs(a);
            a.recycle();
        }
    }

    public void setChecked(boolean checked) {
        // Like any CompoundButton, changing the state here calls a listener set earlier, so set
        // the state before attaching a listener to avoid a callback.
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setEnable(boolean enable) {
        // Enables or disables only the switch, not the row view.
        mSwitch.setEnabled(enable);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any listener set before; passing null removes it.
        mSwitch.setOnCheckedChangeListener(listener);
    }
}
