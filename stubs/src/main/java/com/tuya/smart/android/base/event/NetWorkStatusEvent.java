// Stand-in for the cloud SDK's network status event: subscribers hear when the phone's network comes or goes.
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
