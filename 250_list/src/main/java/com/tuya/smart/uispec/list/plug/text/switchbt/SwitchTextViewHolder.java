/*
 * Holds a switch row's title and switch, binds the bean's text and on/off state, and lets the
 * delegate attach a change listener to the switch.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.component.SwitchButton;

public class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {
    private final TextView titleView;
    private final SwitchButton sSb;

    public SwitchTextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.menu_list_title);
        sSb = itemView.findViewById(R.id.sb_subtitle);

    }

    /**
     * Called through the delegate's operator with its single shared listener.
     */
    public void updateSwitchListener(CompoundButton.OnCheckedChangeListener switchListener){
        sSb.setOnCheckedChangeListener(switchListener);
    }

    @Override
    public void update(SwitchTextBean dataBean) {
        super.update(dataBean);
        // The tag is set before the switch state is touched, so any change callback caused below
        // already sees this bean and not one from an earlier bind of the reused view.
        sSb.setTag(dataBean);
        titleView.setText(dataBean.getText());
        // only touch the switch when its state differs from the bean
        if(dataBean.isOpen()){
            if (!sSb.isChecked()) {
                sSb.setCheckedImmediately(dataBean.isOpen());
            }
        }else {
            if (sSb.isChecked()) {
                sSb.setCheckedImmediately(dataBean.isOpen());
            }
        }

    }

    /**
     * The getters expose the views for callers that restyle the row.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public SwitchButton getsSb() {
        return sSb;
    }
}
