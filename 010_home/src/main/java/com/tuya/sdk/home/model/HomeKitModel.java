/*
 * Exposes home, room, device-order and group operations for one fixed home id by pairing network
 * business objects with the shared caches. Each remote call takes a result listener. On success it
 * updates a cache (relation cache manager, room cache, or the device and group caches reached
 * through plugins) or posts a home event, then informs the caller; on failure it forwards the
 * response's error code and message. Most callbacks may be null. onDestroy releases all four
 * business objects, the cache model and any group model, and unregisters this home's status
 * listener.
 */
package com.tuya.sdk.home.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.DeviceSortResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.sdk.home.business.HomeKitBusiness;
import com.tuya.sdk.home.business.HomeLibRelationBusiness;
import com.tuya.sdk.home.business.MemberKitBusiness;
import com.tuya.sdk.home.business.RoomKitBusiness;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.sdk.home.cache.TuyaRoomCache;
import com.tuya.sdk.home.event.HomeEventSender;
import com.tuya.sdk.home.presenter.TuyaGetHomeListCallback;
import com.tuya.sdk.home.presenter.TuyaReleationListenerManager;
import com.tuya.sdk.home.util.HomeTransfromMapper;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class HomeKitModel extends BaseModel implements IHomeKitModel {
    private static final String TAG = "HomeKitModel";

    /**
     * Fixed for the model's lifetime; every home-scoped request and cache lookup below uses it,
     * except sortDevInHome, which takes its own id.
     */
    private final long mHomeId;
    private HomeKitBusiness mHomeKitBusiness;
    private RoomKitBusiness mRoomKitBusiness;
    private MemberKitBusiness mMemberKitBusiness;
    private HomeLibRelationBusiness mHomeLibRelationBusiness;
    /**
     * Reads home detail and local home data, and refreshes the home's device list after new
     * devices are bound.
     */
    private HomeCacheModel mModel;

    /**
     * Stays null when no group plugin is registered; the group methods below call it without a
     * check, so they need that plugin present.
     */
    private ITuyaGroupModel groupModel;

    public HomeKitModel(long homeId) {
        super(TuyaSdk.getApplication());
        mHomeId = homeId;
        mHomeKitBusiness = new HomeKitBusiness();
        mRoomKitBusiness = new RoomKitBusiness();
        mMemberKitBusiness = new MemberKitBusiness();
        mHomeLibRelationBusiness = new HomeLibRelationBusiness();
        mModel = new HomeCacheModel(TuyaSdk.getApplication());
        ITuyaGroupPlugin groupServiceInternal = PluginManager.service(ITuyaGroupPlugin.class);
        if (null != groupServiceInternal) {
            groupModel = groupServiceInternal.newGroupModelInstance();
        }
    }

    /**
     * Unregisters this home's listener from the shared listener manager before destroying each
     * owned object.
     */
    public void onDestroy() {
        TuyaReleationListenerManager.getInstance().unRegisterHomeStatusListener(mHomeId);
        mHomeKitBusiness.onDestroy();
        mRoomKitBusiness.onDestroy();
        mMemberKitBusiness.onDestroy();
        mHomeLibRelationBusiness.onDestroy();
        mModel.onDestroy();
        if (null != groupModel) {
            groupModel.onDestroy();
        }
    }

    /**
     * Calls onStart on the listener manager before loading, then adapts the cache model's
     * onFailure to the caller's onError.
     */
    @Override
    public void getHomeDetail(final ITuyaHomeResultCallback callback) {
        TuyaReleationListenerManager.getInstance().onStart();
        mModel.getHomeDetailInfo(mHomeId, new TuyaGetHomeListCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName, final IResultCallback callback) {
        // On success the cached HomeBean is patched in place; if none is cached, the patch lands
        // on a new bean that is stored nowhere, so the cache is left unchanged.
        mHomeKitBusiness.updateHome(mHomeId, name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mHomeId);
                if (homeBean == null) {
                    homeBean = new HomeBean();
                }
                homeBean.setName(name);
                // Zero counts as "not given" for the cache: with lon 0 and lat 31.2, only lat is
                // written locally, although both went to the server.
                if (lon != 0) {
                    homeBean.setLon(lon);
                }
                if (lat != 0) {
                    homeBean.setLat(lat);
                }
                // Name and geoName are always written, even when null.
                homeBean.setGeoName(geoName);
                if (null != callback) {
                    callback.onSuccess();
                }
                // The event fires after the caller's callback and carries the new name as its
                // action.
                HomeEventSender.sendHomeUpdate(mHomeId, name);
            }
        });
    }

    @Override
    public void dismissHome(final IResultCallback callback) {
        // Only posts a delete event on success; no cache is changed here, and the event goes out
        // before the caller is told.
        mHomeKitBusiness.dismissHome(mHomeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                HomeEventSender.sendHomeDelete(mHomeId);
                if (null != callback){
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortHome(List<Long> idList, final IResultCallback callback) {
        // The new order is sent to the server only; no local cache is touched.
        mHomeKitBusiness.sortHome(idList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                if (null != callback){
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                if (null != callback){
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public void addRoom(final String name, final ITuyaRoomResultCallback callback) {
        // The bean is created before the request so the success handler can complete it with the
        // server-assigned id and display order.
        final RoomBean bean = new RoomBean();
        bean.setName(name);
        mRoomKitBusiness.createRoom(bean, mHomeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RoomResponseBean bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RoomResponseBean bizData, String errorMsg) {
                // The cache update sits inside the callback check, so the new room is added to the
                // relation cache only when a callback was given.
                if (callback != null) {
                    bean.setRoomId(bizData.getId());
                    bean.setDisplayOrder(bizData.getDisplayOrder());
                    TuyaHomeRelationCacheManager.getInstance().addRoomToHome(mHomeId, bean);
                    callback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void removeRoom(final long roomId, final IResultCallback callback) {
        mRoomKitBusiness.removeRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                // Drops the room from the relation cache before the caller hears of success.
                TuyaHomeRelationCacheManager.getInstance().removeRoom(roomId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void sortRoom(List<Long> idList, final IResultCallback callback) {
        mRoomKitBusiness.sortRoom(idList, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomResponseBean> bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomResponseBean> bizData, String errorMsg) {
                // The server returns each room's new display order, which is copied into the
                // matching TuyaRoomCache beans; rooms absent from that cache keep their old order.
                TuyaRoomCache.getInstance().updateRoomOrder(bizData);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public void queryRoomList(final ITuyaGetRoomListCallback callback) {
        mRoomKitBusiness.queryRoomList(mHomeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomResponseBean> bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomResponseBean> bizData, String errorMsg) {
                if (null != callback) {
                    // Maps the response to RoomBean objects without writing any cache.
                    callback.onSuccess(HomeTransfromMapper.transformListRoomBean(bizData));
                }
            }
        });
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> deviceBeanList) {
        List<RoomBean> roomBeanList = new ArrayList<>();

        for (DeviceBean deviceBean :
                deviceBeanList) {
            RoomBean roomBean = TuyaHomeRelationCacheManager.getInstance().getRoomBeanBydevice(mHomeId, deviceBean.getDevId());
            if (null != roomBean) {
                roomBeanList.add(roomBean);
            }
        }

        HashSet<RoomBean> roomBeanHashSet = new HashSet<>(roomBeanList);
        roomBeanList.clear();
        roomBeanList.addAll(roomBeanHashSet);

        return roomBeanList;
    }

    /**
     * Returns null when the home is not cached; otherwise sorts the cached bean's own room list in
     * place before returning it, so the cache stays sorted afterwards.
     */
    public HomeBean getHomeBean() {
        HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(mHomeId);
        if (null == homeBean) {
            return null;
        }

        List<RoomBean> roomBeanList = homeBean.getRooms();
        sortRoomList(roomBeanList);

        return homeBean;
    }

    /**
     * 房间列表排序
     *
     * @param roomBeanList
     */
    private void sortRoomList(List<RoomBean> roomBeanList) {
        // Ascending by display order: orders 3 and 1 compare as 3 - 1 = 2, so the room with order
        // 1 comes first.
        Collections.sort(roomBeanList, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean o1, RoomBean o2) {
                return o1.getDisplayOrder() - o2.getDisplayOrder();
            }
        });
    }

    /**
     * 获取本地缓存的家庭数据
     */
    public void getHomeLocalCached(final ITuyaHomeResultCallback callback) {
        // Reads only what the cache model already stores for this home, with no server request
        // here.
        mModel.getHomeDataFromLocal(mHomeId, new TuyaGetHomeListCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public void createNewGroup(final String productId, String name,
                               List<String> list, ITuyaResultCallback<Long> callback) {
        // Delegates with this model's home id; groupModel must be non-null.
        groupModel.createNewGroup(mHomeId, productId, name, list, callback);
    }

    public void createZigbeeEmptyGroup(final String productId, final String deviceId,
                                       final int parentType,
                                       final String name, ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback) {
        // Argument order differs from createNewGroup: productId comes before the home id.
        groupModel.createZigbeeEmptyGroup(productId, mHomeId, deviceId, parentType, name, callback);
    }

    /**
     * Thin delegation scoped to this home id.
     */
    @Override
    public void getGroupDeviceList(long groupId, String categoryCode, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        groupModel.getGroupDeviceList(mHomeId, groupId, categoryCode, callback);
    }

    @Override
    public void getZigbeeGroupDeviceList(long groupId,
                                         String productId,
                                         String parentDevId,
                                         ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        groupModel.getZigbeeGroupDeviceList(mHomeId, groupId, productId, parentDevId, callback);
    }

    @Override
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupBeanList) {
        List<RoomBean> roomBeanList = new ArrayList<>();

        for (GroupBean groupBean :
                groupBeanList) {
            RoomBean roomBean = TuyaHomeRelationCacheManager.getInstance().getRoomBeanByGroup(mHomeId, groupBean.getId());
            if (null != roomBean) {
                roomBeanList.add(roomBean);
            }
        }

        HashSet<RoomBean> roomBeanHashSet = new HashSet<>(roomBeanList);
        roomBeanList.clear();
        roomBeanList.addAll(roomBeanHashSet);

        return roomBeanList;
    }


    @Override
    public void bindNewConfigDevs(List<String> devIdList, final IResultCallback callback) {
        // The bind alone does not complete the call: on success the home's device list is
        // refreshed, and the caller hears success or error only after that refresh ends.
        mHomeKitBusiness.bindNewConfigDevs(mHomeId, devIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bizData, String errorMsg) {
                // The refresh runs only when a callback was given; a refresh failure reaches the
                // caller as an error even though the bind succeeded.
                if (null != callback) {
                    queryDevToDataCache(callback);
                }
            }
        });
    }


    @Override
    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> roomDeviceSortBeans, final IResultCallback callback) {
        // Uses the homeId string passed in, not mHomeId; on success the returned per-item orders
        // are written into the plugin caches before the caller is told.
        mHomeLibRelationBusiness.sortDevInHome(homeId, roomDeviceSortBeans, new Business.ResultListener<ArrayList<DeviceSortResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<DeviceSortResponseBean> bizData, String errorMsg) {
                if (null != callback) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<DeviceSortResponseBean> bizData, String errorMsg) {
                updateDevInHomeOrder(bizData);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 局部更新设备列表
     *
     * @param callback
     */
    private void queryDevToDataCache(final IResultCallback callback) {
        // The Boolean result is ignored; any success becomes a plain onSuccess.
        mModel.reFreshHomeDeviceList(mHomeId, new TuyaGetHomeListCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 更新缓存中的设备顺序号
     *
     * @param bizData
     */
    public void updateDevInHomeOrder(List<DeviceSortResponseBean> bizData) {
        // Each response entry is routed by its biz type: group entries update the group cache,
        // device entries update the device data cache. Entries are skipped when the matching
        // plugin is absent, the type is neither, or the item is not cached, so a group entry with
        // no group plugin fails the group branch and then the device type check too.
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);

        for (DeviceSortResponseBean bean : bizData) {
            if (null != groupPlugin && bean.getBizType() == BizParentTypeEnum.GROUP.getType()) {
                // Group ids are stored as Long keys, so the biz id is converted with Long.valueOf
                // before the lookup.
                GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(bean.getBizId()));
                if (null != groupRespBean) {
                    groupRespBean.setHomeDisplayOrder(bean.getHomeDisplayOrder());
                }

            } else if (null != devicePlugin && bean.getBizType() == BizParentTypeEnum.DEVICE.getType()) {
                DeviceRespBean deviceRespBean = devicePlugin.getDataInstance().getDevRespBean(bean.getBizId());
                if (null != deviceRespBean) {
                    deviceRespBean.setHomeDisplayOrder(bean.getHomeDisplayOrder());
                }
            }
        }
    }
}
