/*
 * Declares the callback that receives the warn-update model posted by
 * EventSender.notifyWarnDataUpdate.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;

public interface WarnEvent {
    void onEvent(WarnUpdateEventModel warnEventModel);
}
