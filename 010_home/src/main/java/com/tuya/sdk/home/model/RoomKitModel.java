/*
 * Runs edits on one room, fixed at construction, against the server: renaming, deleting, and
 * attaching, detaching, moving or reordering devices and groups. Each operation sends its request
 * through one of two business objects. Only the success listener patches the local state, meaning
 * the room cache, the home relation cache and the device and group plugin caches, and it does so
 * before notifying the caller. On failure the caches are left untouched and the server's error
 * code and message are passed on. Callbacks may be null; every listener checks before calling
 * them.
 */
package com.tuya.sdk.home.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.RoomDeviceResponseBean;
import com.tuya.sdk.home.business.HomeLibRelationBusiness;
import com.tuya.sdk.home.business.RoomKitBusiness;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.sdk.home.cache.TuyaRoomCache;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.UniversalBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class RoomKitModel extends BaseModel implements IRoomKitModel {
    private final RoomKitBusiness mRoomBusiness;
    /**
     * Every request and every cache update in this class targets this room id; it cannot change
     * after construction.
     */
    private final long mRoomId;
    /**
     * Sends the device-to-room and group-to-room relation requests. mRoomBusiness handles only the
     * room record itself (rename and delete).
     */
    private final HomeLibRelationBusiness mRelationBusiness;

    public RoomKitModel(long roomId) {
        super(TuyaSdk.getApplication());
        mRoomId = roomId;
        mRoomBusiness = new RoomKitBusiness();
        mRelationBusiness = new HomeLibRelationBusiness();
    }

    @Override
    public void createRoom(String name, long homeId, final ITuyaRoomResultCallback callback) {
    }

    @Override
    public void updateRoom(final String name, final IResultCallback callback) {
        // The rename goes to the server first; the cached name is not touched until the server
        // confirms.
        mRoomBusiness.updateRoom(
                mRoomId,
                name,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        if (null != callback) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        // The new name is written into the cached RoomBean only in onSuccess, so a
                        // failed rename leaves the cached name as it was.
                        RoomBean roomBean = TuyaRoomCache.getInstance().getRoom(mRoomId);
                        roomBean.setName(name);
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void removeRoom(final IResultCallback callback) {
        mRoomBusiness.removeRoom(mRoomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The room is dropped from the relation cache only after the server has deleted
                // it.
                TuyaHomeRelationCacheManager.getInstance().removeRoom(mRoomId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDevice(final String devId, final IResultCallback callback) {
        // Links the device to this room on the server, with the device as the DEVICE child and
        // this room as the ROOM parent.
        mRelationBusiness.updateRelation(devId, BizParentTypeEnum.DEVICE, mRoomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Before the add, the device is taken out of the room the device plugin currently
                // reports for it, so the cache does not list it under both rooms. If the plugin is
                // unavailable or reports no room, this step is skipped and only the add below
                // runs.
                ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if (iTuyaDevicePlugin != null) {
                    RoomBean roomBean = iTuyaDevicePlugin.getDataInstance().getDeviceRoomBean(devId);
                    if (roomBean != null) {
                        TuyaHomeRelationCacheManager.getInstance().removeDevFromRoom(roomBean.getRoomId(), devId);
                    }
                }
                TuyaHomeRelationCacheManager.getInstance().addDevToRoom(mRoomId, devId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addGroup(final Long groupId, final IResultCallback callback) {
        // Follows the same pattern as addDevice, but for a group id.
        mRelationBusiness.updateRelation(groupId, BizParentTypeEnum.GROUP, mRoomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The group's previous room comes from the relation cache itself rather than from
                // a plugin. If none is found, the group is only added.
                RoomBean roomBean = TuyaHomeRelationCacheManager.getInstance().getRoomBeanByGroup(groupId);
                if (null != roomBean) {
                    TuyaHomeRelationCacheManager.getInstance().removeGroupFromRoom(roomBean.getRoomId(), groupId);
                }
                TuyaHomeRelationCacheManager.getInstance().addGroupToRoom(mRoomId, groupId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // The model owns both business objects, so it passes destroy on to each.
        mRoomBusiness.onDestroy();
        mRelationBusiness.onDestroy();
    }

    @Override
    public void removeDevice(final String devId, final IResultCallback callback) {
        // Deletes the device's link to this room on the server.
        mRelationBusiness.deleteRelation(devId, BizParentTypeEnum.DEVICE, mRoomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Only this room's cached entry is cleared; the device is not placed in any other
                // room in the cache.
                TuyaHomeRelationCacheManager.getInstance().removeDevFromRoom(mRoomId, devId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeGroup(final Long groupId, final IResultCallback callback) {
        mRelationBusiness.deleteRelation(groupId, BizParentTypeEnum.GROUP, mRoomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                TuyaHomeRelationCacheManager.getInstance().removeGroupFromRoom(mRoomId, groupId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDeviceList(final List<String> devIds, final IResultCallback callback) {
        // Sends the whole id list in one request. On success all ids are added to this room's
        // cache entry in one call. No previous-room lookup is done here, unlike addDevice.
        mRelationBusiness.updateRelationList(devIds, BizParentTypeEnum.DEVICE, mRoomId, BizParentTypeEnum.ROOM,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        if (null != callback) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        TuyaHomeRelationCacheManager.getInstance().addDevListToRoom(mRoomId, devIds);
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void addGroupList(final List<Long> groupIds, final IResultCallback callback) {
        // Works like addDeviceList, with group ids sent as a single GROUP-typed request.
        mRelationBusiness.updateRelationList(groupIds, BizParentTypeEnum.GROUP, mRoomId, BizParentTypeEnum.ROOM,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        if (null != callback) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                        TuyaHomeRelationCacheManager.getInstance().addGroupListToRoom(mRoomId, groupIds);
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void moveDevGroupListFromRoom(final List<DeviceAndGroupInRoomBean> bizs, final IResultCallback callback) {
        // Sends a mixed list of devices and groups for this room in one request. The reply lists
        // each item's id, type and new display order.
        mRelationBusiness.moveRelationList(mRoomId, BizParentTypeEnum.ROOM, bizs, true,
                new Business.ResultListener<ArrayList<UniversalBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<UniversalBean> bizResult, String apiName) {
                        if (null != callback) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<UniversalBean> bizResult, String apiName) {
                        // The room's cached contents are replaced with bizs first. Then each
                        // returned item's display order is copied into the matching plugin cache.
                        TuyaHomeRelationCacheManager.getInstance().replaceDevGroupToRoom(bizs, mRoomId);
                        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                        ITuyaGroupPlugin iTuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
                        for (UniversalBean universalBean : bizResult) {
                            // Here the type codes come from HomeDataType. An item is skipped when
                            // its plugin is unavailable or its type matches neither DEVICE nor
                            // GROUP. Group ids are converted with Long.valueOf before the group
                            // cache lookup.
                            if (iTuyaDevicePlugin != null && universalBean.getType() == TuyaHomeRelationCacheManager.HomeDataType.DEVICE.getType()) {
                                iTuyaDevicePlugin.getDataInstance().getDevRespBean(universalBean.getId()).setDisplayOrder(universalBean.getDisplayOrder());
                            } else if (iTuyaGroupPlugin != null && universalBean.getType() == TuyaHomeRelationCacheManager.HomeDataType.GROUP.getType()) {
                                iTuyaGroupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(universalBean.getId())).setDisplayOrder(universalBean.getDisplayOrder());
                            }
                        }
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void sortDevInRoom(Object bizs, final IResultCallback callback) {
        // bizs is passed to the business layer as an untyped Object. The reply carries each item's
        // id, type and display order.
        mRelationBusiness.sortDevInRoom(bizs, mRoomId, BizParentTypeEnum.ROOM, new Business.ResultListener<ArrayList<RoomDeviceResponseBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomDeviceResponseBean> bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomDeviceResponseBean> bizResult, String apiName) {
                // The new order reaches the plugin caches before the caller hears of success, so a
                // caller that rereads the caches in onSuccess sees the sorted order.
                updateDevInRoomOrder(bizResult);
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Walks a sort reply and writes each entry's display order into the group or device plugin
     * cache. It compares types against BizParentTypeEnum codes, not HomeDataType. For example, a
     * GROUP entry with id 12 and order 3 sets the cached GroupBean for 12L to order 3. A DEVICE
     * entry sets its DeviceRespBean instead. Entries whose plugin is unavailable, or whose type is
     * neither code, are ignored. An empty list changes nothing.
     */
    public void updateDevInRoomOrder(ArrayList<RoomDeviceResponseBean> bizResult) {
        // Both plugins are resolved once per call and reused for every entry.
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        ITuyaGroupPlugin iTuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        for (RoomDeviceResponseBean responseBean : bizResult) {
            if (iTuyaGroupPlugin != null && responseBean.getType() == BizParentTypeEnum.GROUP.getType()) {
                GroupBean groupBean = iTuyaGroupPlugin.getGroupCacheInstance().getGroupBean(Long.valueOf(responseBean.getId()));
                groupBean.setDisplayOrder(responseBean.getDisplayOrder());
            } else if (iTuyaDevicePlugin != null && responseBean.getType() == BizParentTypeEnum.DEVICE.getType()) {
                DeviceRespBean deviceRespBean = iTuyaDevicePlugin.getDataInstance().getDevRespBean(responseBean.getId());
                deviceRespBean.setDisplayOrder(responseBean.getDisplayOrder());
            }
        }
    }
}
