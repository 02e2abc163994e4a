/*
 * Group version of the wait-for-data helper. isDataExist fetches the GroupBean for the id from the
 * home SDK data instance and keeps it, and goPanel opens it through the service with the admin
 * flag set in the constructor.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.GroupBean;

public class WaitForGroupDataManager extends AbsWaitForDataManager<Long, GroupBean>{

    private AbsPanelCallerService mService;
    private boolean mIsAdmin;

    public WaitForGroupDataManager(long id, AbsPanelCallerService service, boolean isAdmin) {
        // The primitive long id is boxed to Long to fit the generic base field.
        super(id);
        mService = service;
        mIsAdmin = isAdmin;
    }

    @Override
    public boolean isDataExist() {
        mDesData = TuyaHomeSdk.getDataInstance().getGroupBean(mId);
        return mDesData == null ? false :true;
    }

    @Override
    public void goPanel(Activity activity) {
        mService.goPanel(activity, mDesData, mIsAdmin);
    }

}
