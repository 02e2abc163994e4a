/*
 * RecyclerView view holder that keeps the panel button item view it was built with, so an adapter
 * can reach the button directly.
 */
package com.tuya.smart.panel.i18n;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.androiddefaultpanel.base.view.item.TuyaDefaultPanelItemButton;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    public TuyaDefaultPanelItemButton button;

    public ButtonViewHolder(@NonNull TuyaDefaultPanelItemButton itemView) {
        super(itemView);
        button = itemView;
    }
}
