package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Device lists that read their devices again when one was renamed, moved or removed elsewhere.
 */
public interface MyDeviceUpdateEvent {
    void onEventMainThread(MyDeviceListUpdateModel model);
}
