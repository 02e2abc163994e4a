/*
 * Supplies the home screen's group items by reading the current home's own and shared groups from
 * the SDK data cache. Each group is mapped onto the shared item fields of the base manager, with
 * group ids encoded into and parsed from item ids through ConfigUtil. Several per-item properties
 * are fixed for groups: always online, never updating, error code 0, not mesh, never BLE-offline,
 * null category and an invisible BLE status. Parse data comes from the device service when it is
 * present and is null otherwise.
 */
package com.tuya.smart.homepage.model.manager;

import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.BleOnlineStatus;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GroupDataManager extends AbsHomeDataManager<GroupBean> {

    private final static String TAG = "GroupDataManager";

    @Override
    public List<GroupBean> getOriginalDataList() {
        // Built fresh on every call, so each lookup below rereads the SDK cache; the list is empty
        // when the current home has no home bean.
        List<GroupBean> mCacheList = new CopyOnWriteArrayList<>();

        HomeBean curHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        if (curHomeBean != null) {
            mCacheList.addAll(curHomeBean.getGroupList());
            mCacheList.addAll(curHomeBean.getSharedGroupList());
        }
        return mCacheList;
    }

    @Override
    public GroupBean getOriginalDataById(Object clientId) {
        long groupId = (long) clientId;
        List<GroupBean> groupBeans = getOriginalDataList();
        GroupBean findGroupBean = null;
        // Below API 24, a linear scan keeps the first group with the id, while the stream branch's
        // merge function keeps the last. With duplicate ids, the two branches can therefore return
        // different groups.
        if (Build.VERSION.SDK_INT < 24) {
            for (GroupBean groupBean : groupBeans) {
                if (groupId == groupBean.getId()) {
                    findGroupBean = groupBean;
                    break;
                }
            }
        } else {
            Map<Long, GroupBean> map = groupBeans.stream().collect(Collectors.toMap(GroupBean::getId, Function.identity(), (key1, key2) -> key2));
            findGroupBean = map.get(groupId);
        }
        return findGroupBean;
    }

    @Override
    public String generateUIBeanID(GroupBean data) {
        return ConfigUtil.generateUIBeanID(data);
    }

    @Override
    public List<String> generateIdList() {
        List<GroupBean> groupBeanList = getOriginalDataList();
        List<String> idList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            idList = groupBeanList.stream().map(e -> generateUIBeanID(e))
                    .collect(Collectors.toList());
        } else {
            idList = new ArrayList<>();
            for (GroupBean groupBean : groupBeanList) {
                idList.add(generateUIBeanID(groupBean));
            }
        }
        return idList;
    }

    @Override
    protected boolean isOnline(GroupBean data) {
        return true;
    }

    @Override
    protected String getIconUrl(GroupBean data) {
        return data.getIconUrl();
    }

    @Override
    protected boolean isUpdating(GroupBean data) {
        return false;
    }

    @Override
    protected int getRoomSortId(GroupBean data) {
        return data != null ? data.getDisplayOrder() : 0;
    }

    @Override
    protected int getAllClientSortId(GroupBean data) {
        // The home display order is narrowed to int.
        return data != null ? (int) data.getHomeDisplayOrder() : 0;
    }

    @Override
    protected boolean isShare(GroupBean data) {
        return data.isShare();
    }

    @Override
    protected String getTitle(GroupBean data) {
        return data.getName();
    }

    @Override
    protected long getActiveTime(GroupBean data) {
        return data.getTime();
    }

    @Override
    public GroupBean getClickOriginalData(String uiBeanId) {
        GroupBean data = null;
        // Ids that are null or are not group ids yield null without reading the group lists.
        if (uiBeanId != null && isThisID(uiBeanId)) {
            long realGroupId = ConfigUtil.parseGroupIdFromUIBeanId(uiBeanId);
            List<GroupBean> groupBeanList = getOriginalDataList();
            if (Build.VERSION.SDK_INT < 24) {
                for (GroupBean groupBean : groupBeanList) {
                    if (realGroupId == groupBean.getId()) {
                        data = groupBean;
                        break;
                    }
                }
            } else {
                Map<Long, GroupBean> map = groupBeanList.stream()
                        .collect(Collectors.toMap(GroupBean::getId, Function.identity(), (key1, key2) -> key2));
                data = map.get(realGroupId);
            }
        }
        return data;
    }


    @Override
    protected long getErrorCode(GroupBean data) {
        return 0;
    }

    @Override
    protected void updateDataRoomBelongs(HomeItemUIBean uiBean, GroupBean data) {
        // The room list is cleared first so that a group moved out of a room does not keep its old
        // room id. With no room, the room name becomes empty.
        uiBean.getRoomBelongList().clear();
        RoomBean groupRoomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(data.getId());
        if (groupRoomBean != null) {
            uiBean.getRoomBelongList().add(groupRoomBean.getRoomId());
            uiBean.setRoomBelong(groupRoomBean.getName());
        } else {
            uiBean.setRoomBelong("");
        }
    }

    @Override
    protected void updateHomeBeanByDpsChange(GroupBean data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        updateHomeItemDpsInfo(deviceOperateBean, uiBean);

        updateHomeItemDisplayDps(deviceOperateBean, uiBean);
    }

    @Override
    protected void updateUIBeanStatusTip(GroupBean data, HomeItemUIBean uiBean) {
        // BLE mesh groups show no status tip; all other groups use the base class's tip.
        if (isBleMeshGroup(data)) {
            uiBean.setStatusTip("");
        } else {
            super.updateUIBeanStatusTip(data, uiBean);
        }
    }

    @Override
    protected BleOnlineStatus bleOnlineStatus(GroupBean data) {
        return BleOnlineStatus.INVISIBLE;
    }

    @Override
    public boolean isThisID(String uiBeanId) {
        return ConfigUtil.isGroup(uiBeanId);
    }

    @Override
    public String getClientId(GroupBean data) {
        return ConfigUtil.getClientId(data);
    }

    @Override
    protected boolean isMeshDevice(GroupBean data) {
        return false;
    }

    @Override
    public Object parseClientId(String uiBeanId) {
        return ConfigUtil.parseGroupIdFromUIBeanId(uiBeanId);
    }

    @Override
    protected IClientParseBean updateDeviceParseBean(GroupBean data) {
        if (mDeviceService != null) {
            return mDeviceService.updateGroupParseData(data);
        }
        return null;
    }

    @Override
    protected boolean isClientBLEAndOffline(GroupBean data) {
        return false;
    }

    @Override
    protected IClientParseBean getDeviceParseBean(GroupBean data) {
        if (mDeviceService != null) {
            return mDeviceService.getDeviceParse(data.getId());
        }
        return null;
    }

    @Override
    protected boolean isDataLegal(GroupBean data) {
        // A group counts as legal when it has a name or an icon URL, which is the same rule
        // FamilyHomeDataManager uses to prune items.
        return data != null && (!TextUtils.isEmpty(data.getName()) || !TextUtils.isEmpty(data.getIconUrl()));
    }

    @Override
    protected String getCategory(GroupBean data) {
        return null;
    }
}
