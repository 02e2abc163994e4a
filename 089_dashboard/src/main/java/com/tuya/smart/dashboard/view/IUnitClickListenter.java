/*
 * Callback for a tapped unit item, giving its position, view and tag.
 */
package com.tuya.smart.dashboard.view;

import android.view.View;

public interface IUnitClickListenter {
    void onItemClick(int position, View itemView, int tag);
}
