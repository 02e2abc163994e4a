// Stand-in for the cloud SDK's relation requests (device/group to room, ordering): answered by the in-memory cloud.
package com.tuya.sdk.home.business;

import com.tuya.sdk.home.bean.DeviceSortResponseBean;
import com.tuya.sdk.home.bean.RoomDeviceResponseBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.UniversalBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.interior.enums.BizParentTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class HomeLibRelationBusiness extends Business {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    private void move(Object bizId, long roomId) {
        HomeKitBusiness.check(cloud.moveToRoom(String.valueOf(bizId), roomId));
    }

    /**
     * bizType and parentType are ignored in this stub, where the SDK sends them with the request,
     * so any bizId is moved into room parentId whatever kind it is.
     */
    public void updateRelation(Object bizId, BizParentTypeEnum bizType, long parentId, BizParentTypeEnum parentType,
                               ResultListener<Boolean> listener) {
        answer("tuya.m.relation.update", listener, () -> {
            move(bizId, parentId);
            return true;
        });
    }

    public void updateRelationList(List<?> bizIds, BizParentTypeEnum bizType, long parentId,
                                   BizParentTypeEnum parentType, ResultListener<Boolean> listener) {
        answer("tuya.m.relation.update", listener, () -> {
            for (Object id : bizIds) {
                move(id, parentId);
            }
            return true;
        });
    }

    public void deleteRelation(Object bizId, BizParentTypeEnum bizType, long parentId, BizParentTypeEnum parentType,
                               ResultListener<Boolean> listener) {
        // parentId and both types are ignored in this stub, which moves the item to room 0
        // whichever room it was in.
        answer("tuya.m.relation.delete", listener, () -> {
            move(bizId, 0);
            return true;
        });
    }

    /** Makes the listed devices and groups the parent room's contents; answers them with their new order. */
    public void moveRelationList(long parentId, BizParentTypeEnum parentType, List<DeviceAndGroupInRoomBean> bizs,
                                 boolean replace, ResultListener<ArrayList<UniversalBean>> listener) {
        // replace and parentType are ignored in this stub, which sends neither anywhere; each
        // listed item is moved into parentId in turn.
        answer("tuya.m.relation.move", listener, () -> {
            ArrayList<UniversalBean> out = new ArrayList<>();
            int order = 0;
            for (DeviceAndGroupInRoomBean b : bizs) {
                move(b.getId(), parentId);
                UniversalBean u = new UniversalBean();
                u.setId(b.getId());
                u.setType(b.getType());
                u.setDisplayOrder(order++);
                out.add(u);
            }
            return out;
        });
    }

    @SuppressWarnings("unchecked")
    public void sortDevInRoom(Object bizs, long parentId, BizParentTypeEnum parentType,
                              ResultListener<ArrayList<RoomDeviceResponseBean>> listener) {
        // parentId and parentType are ignored in this stub, and the order is not stored; the items
        // are only numbered from 0 in the order given and returned.
        answer("tuya.m.relation.sort", listener, () -> {
            ArrayList<RoomDeviceResponseBean> out = new ArrayList<>();
            int order = 0;
            for (Object o : (List<Object>) bizs) {
                RoomDeviceResponseBean r = new RoomDeviceResponseBean();
                if (o instanceof DeviceAndGroupInRoomBean) {
                    r.setId(((DeviceAndGroupInRoomBean) o).getId());
                    r.setType(((DeviceAndGroupInRoomBean) o).getType());
                } else {
                    r.setId(String.valueOf(o));
                    r.setType(BizParentTypeEnum.DEVICE.getType());
                }
                r.setDisplayOrder(order++);
                out.add(r);
            }
            return out;
        });
    }

    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> beans,
                              ResultListener<ArrayList<DeviceSortResponseBean>> listener) {
        // The home is checked to exist, but the order is not stored in this stub; the beans are
        // only numbered from 0 in list order and returned.
        answer("tuya.m.relation.sort", listener, () -> {
            if (cloud.home(Long.parseLong(homeId)) == null) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such home");
            }
            ArrayList<DeviceSortResponseBean> out = new ArrayList<>();
            int order = 0;
            for (DeviceAndGroupInHomeBean b : beans) {
                DeviceSortResponseBean r = new DeviceSortResponseBean();
                r.setBizId(b.getBizId());
                r.setBizType(b.getBizType());
                r.setHomeDisplayOrder(order++);
                out.add(r);
            }
            return out;
        });
    }
}
