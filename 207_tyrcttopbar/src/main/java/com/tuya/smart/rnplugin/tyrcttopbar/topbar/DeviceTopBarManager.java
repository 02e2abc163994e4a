/*
 * Top bar manager for a single device. The title is the device's name looked up by device ID in
 * the home SDK data instance, and it is empty when no device is found. A right-menu tap is
 * forwarded to the shared right-menu listener.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListenerProvider;
import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceTopBarManager extends TopBarManagerImpl {
    public DeviceTopBarManager(PanelConfigOutside config) {
        super(config);
    }

    @Override
    public String getTitle() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfig.getDeviceID());
        if(dev==null){
            return "";
        }
        return dev.getName();
    }

    @Override
    public void gotoMoreActivity() {
        OnClickRightMenuListenerProvider.getInstance().getOnClickRightMenuListener().onClickRightMenu();
    }
}
