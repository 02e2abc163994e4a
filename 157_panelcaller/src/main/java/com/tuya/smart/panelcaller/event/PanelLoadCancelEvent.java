/*
 * Callback contract with one method that receives a PanelLoadCancelEventModel.
 */
package com.tuya.smart.panelcaller.event;

import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;

public interface PanelLoadCancelEvent {

    void onEventMainThread(PanelLoadCancelEventModel bean);
}
