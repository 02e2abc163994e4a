/*
 * Device version of the wait-for-data helper. isDataExist looks up the DeviceBean for the id
 * through the home SDK data instance and stores the result, and goPanel passes that stored bean to
 * the panel caller service.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

public class WaitForDevDataManager extends AbsWaitForDataManager<String, DeviceBean>{

    private AbsPanelCallerService mService;

    public WaitForDevDataManager(String id, AbsPanelCallerService service) {
        super(id);
        mService = service;
    }

    @Override
    public boolean isDataExist() {
        mDesData = TuyaHomeSdk.getDataInstance().getDeviceBean(mId);
        return mDesData == null ? false :true;
    }

    @Override
    public void goPanel(Activity activity) {
        // Uses the bean from the last isDataExist call, which is null if that call was never made.
        mService.goPanel(activity, mDesData);
    }

}
