/*
 * Holds one switch row and keeps its view typed as the switch item; the adapter recognises switch
 * rows by this class.
 */
package com.tuya.smart.panel.i18n;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemSwitch;

public class SwitchViewHolder extends RecyclerView.ViewHolder {

    public TuyaDefaultPanelItemSwitch switchItem;

    public SwitchViewHolder(@NonNull TuyaDefaultPanelItemSwitch itemView) {
        super(itemView);
        this.switchItem = itemView;
    }
}
