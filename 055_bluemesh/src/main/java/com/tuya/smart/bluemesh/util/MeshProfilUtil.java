/*
 * Looks up the room of a group through the family service found in the service registry, and opens
 * the panel's more-options screen with the given device details.
 */
package com.tuya.smart.bluemesh.util;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;

public class MeshProfilUtil {

    public static  long getGroupRoomId(long groupId){
        // Stays 0 when the family service is not registered or the current family has no room for
        // the group, so callers get 0 rather than an error.
        long groupRooId = 0;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null){
            RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(groupId);
            if (roomBean != null){
                groupRooId = roomBean.getRoomId();
            }
        }
        return groupRooId;
    }

    public static  void gotoMoreActivity(Activity activity, int type, String devId, String uiid, long roomId){
        PanelMoreActivity.gotPanelMoreActivity(activity,type,devId,uiid,roomId);
    }
}
