/*
 * Callback contract with one method that receives a PaneOpenEventModel.
 */
package com.tuya.smart.panelcaller.event;

import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;

public interface PanelOpenEvent {

    public void onEventMainThread(PaneOpenEventModel bean);
}
