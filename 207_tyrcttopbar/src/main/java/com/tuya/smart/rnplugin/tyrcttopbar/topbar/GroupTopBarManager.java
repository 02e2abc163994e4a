/*
 * Top bar manager for a device group. The title is looked up by group ID in the home SDK data
 * instance and is empty when no group matches. A right-menu tap is forwarded to the listener held
 * by OnClickRightMenuListenerProvider.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListenerProvider;
import com.tuya.smart.rnplugin.tyrcttopbar.PanelConfigOutside;
import com.tuya.smart.sdk.bean.GroupBean;

public class GroupTopBarManager extends TopBarManagerImpl {
    public GroupTopBarManager(PanelConfigOutside config) {
        super(config);
    }

    @Override
    public String getTitle() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mConfig.getGroupID());
        if(groupBean==null){
            return "";
        }
        return groupBean.getName();
    }

    @Override
    public void gotoMoreActivity() {
        OnClickRightMenuListenerProvider.getInstance().getOnClickRightMenuListener().onClickRightMenu();
    }
}
