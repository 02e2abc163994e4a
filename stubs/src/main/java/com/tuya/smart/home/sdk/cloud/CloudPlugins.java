// Stand-in for the cloud SDK's device, group, user, MQTT and mesh plugins: all answer from the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.IGroupCacheManager;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaPersonalCenterPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance serves as every plugin, group cache and group model; device, group and mesh
 * handles are made anew for each id, and each result goes to the main thread through result, which
 * drops it when the callback is null.
 */
public class CloudPlugins implements ITuyaDevicePlugin, ITuyaGroupPlugin, ITuyaUserPlugin, ITuyaMqttPlugin,
        ITuyaBlueMeshPlugin, ITuyaPersonalCenterPlugin, IGroupCacheManager, ITuyaGroupModel {
    public static final CloudPlugins INSTANCE = new CloudPlugins();
    private final InMemoryCloud cloud = InMemoryCloud.get();

    @Override
    public ITuyaHomeDataManager getDataInstance() {
        return CloudHomeData.INSTANCE;
    }

    @Override
    public ITuyaDevice newDeviceInstance(String devId) {
        return new CloudDevice(devId);
    }

    @Override
    public IGroupCacheManager getGroupCacheInstance() {
        return this;
    }

    @Override
    public ITuyaGroupModel newGroupModelInstance() {
        return this;
    }

    @Override
    public ITuyaGroup newGroupInstance(long groupId) {
        return new CloudGroup(groupId);
    }

    @Override
    public ITuyaUser getUserInstance() {
        return CloudUser.INSTANCE;
    }

    @Override
    public ITuyaMqttChannel getMqttChannelInstance() {
        return CloudMqttChannel.INSTANCE;
    }

    @Override
    public ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new CloudBlueMeshDevice(meshId);
    }

    // ---- group cache

    @Override
    public GroupBean getGroupBean(long groupId) {
        return cloud.group(groupId);
    }

    @Override
    public GroupRespBean getGroupRespBean(long groupId) {
        GroupBean g = cloud.group(groupId);
        if (g == null) {
            return null;
        }
        GroupRespBean r = new GroupRespBean();
        r.setId(g.getId());
        r.setName(g.getName());
        r.setProductId(g.getProductId());
        r.setDisplayOrder(g.getDisplayOrder());
        return r;
    }

    /** Groups made elsewhere are already in the store; a group unknown to it is ignored. */
    @Override
    public void addGroup(GroupRespBean bean) {
    }

    // ---- group model

    static <T> void result(T value, String error, ITuyaResultCallback<T> callback) {
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (error == null) {
                    callback.onSuccess(value);
                } else {
                    callback.onError(error, InMemoryCloud.message(error));
                }
            });
        }
    }

    @Override
    public void createNewGroup(long homeId, String productId, String name, List<String> devIds,
                               ITuyaResultCallback<Long> callback) {
        GroupBean g = cloud.createGroup(homeId, name, productId, devIds);
        result(g == null ? null : g.getId(), g == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void createZigbeeEmptyGroup(String productId, long homeId, String parentDevId, int parentType, String name,
                                       ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        GroupBean g = cloud.createGroup(homeId, name, productId, null);
        CloudZigbeeGroupCreateBean bean = null;
        if (g != null) {
            bean = new CloudZigbeeGroupCreateBean();
            bean.setGroupId(g.getId());
            // The local id is just the low 16 bits of the group id in hex, e.g. id 70000 (0x11170)
            // gives 1170; parentDevId and parentType play no part here.
            bean.setLocalId(Long.toHexString(g.getId() & 0xffff));
        }
        result(bean, g == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    /** The home's devices of the group's product (or category), each marked when already in the group. */
    List<GroupDeviceBean> candidates(long homeId, long groupId, String productId, String category) {
        GroupBean g = cloud.group(groupId);
        List<GroupDeviceBean> out = new ArrayList<>();
        for (DeviceBean d : cloud.homeDevices(homeId)) {
            boolean fits = (productId != null && productId.equals(d.getProductId()))
                    || (category != null && category.equals(d.getCategory()))
                    || (g != null && g.getDevIds().contains(d.getDevId()));
            if (fits) {
                GroupDeviceBean b = new GroupDeviceBean();
                b.setDeviceBean(d);
                b.setProductId(d.getProductId());
                b.setChecked(g != null && g.getDevIds().contains(d.getDevId()));
                out.add(b);
            }
        }
        return out;
    }

    @Override
    public void getGroupDeviceList(long homeId, long groupId, String categoryCode,
                                   ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        HomeBean h = cloud.home(homeId);
        result(h == null ? null : candidates(homeId, groupId, null, categoryCode),
                h == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void getZigbeeGroupDeviceList(long homeId, long groupId, String productId, String parentDevId,
                                         ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        HomeBean h = cloud.home(homeId);
        result(h == null ? null : candidates(homeId, groupId, productId, null),
                h == null ? InMemoryCloud.ERR_NOT_FOUND : null, callback);
    }

    @Override
    public void onDestroy() {
    }
}
