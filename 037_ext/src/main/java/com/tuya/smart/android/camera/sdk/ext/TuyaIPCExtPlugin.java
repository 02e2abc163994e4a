/*
 * Registers as the component service for ITuyaIPCExtPlugin and hands out one shared
 * MessageAttachmentDownloader; init and dependencies do nothing.
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.app.Application;

import androidx.annotation.Keep;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCExtPlugin;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.components.annotation.TuyaComponentsService;

@TuyaComponentsService(ITuyaIPCExtPlugin.class)
@Keep
public class TuyaIPCExtPlugin extends AbstractComponentService implements ITuyaIPCExtPlugin {

    private static volatile ITuyaIPCMsg tuyaIPC;

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the second null check under the lock stops two threads from each creating one.
     */
    public ITuyaIPCMsg getIPCMsgInstance() {
        if (tuyaIPC == null) {
            synchronized (ITuyaIPCMsg.class) {
                if (tuyaIPC == null) {
                    tuyaIPC = new MessageAttachmentDownloader();
                }
            }
        }
        return tuyaIPC;
    }
}
