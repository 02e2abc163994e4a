/*
 * Declares a cache of records keyed by class and string id. A generic layer stores values per
 * class, and stores parent-child relations as sets of child ids under a parent class and id. Typed
 * methods cover devices, groups, meshes and products, plus memberships of devices in groups and
 * meshes and of groups in meshes. Every lookup is marked @Nullable, mutators report their result
 * as a boolean, and a tag string can be set and read.
 */
package com.tuya.smart.sdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.cache.CacheObj;

import java.util.List;
import java.util.Set;

public interface IDeviceCache {

    <K> boolean put(@NonNull Class<K> clazz, @NonNull String id, @NonNull K info);

    @Nullable
    <K> CacheObj<K> get(@NonNull Class<K> clazz, @NonNull String id);

    @Nullable
    <K> Set<String> getKeys(@NonNull Class<K> clazz);

    <K> boolean remove(@NonNull Class<K> clazz, @NonNull String id);

    <K> boolean clearAll(@NonNull Class<K> clazz);

    <P, C> boolean putRelation(@NonNull Class<P> parentClazz, @NonNull String parentId, @NonNull Class<C> childClazz, String... childIds);

    /**
     * The child ids of one parent come back as a Set inside a CacheObj, or as null.
     */
    @Nullable
    <P, C> CacheObj<Set<String>> getRelation(@NonNull Class<P> parentClazz, @NonNull String parentId, @NonNull Class<C> childClazz);

    @Nullable
    <P, C> Set<String> getRelationKeys(@NonNull Class<P> parentClazz, @NonNull Class<C> childClazz);

    <P, C> boolean removeRelation(@NonNull Class<P> parentClazz, @NonNull String parentId, @NonNull Class<C> childClazz, String... childIds);

    <P, C> boolean clearRelation(@NonNull Class<P> parentClazz, @NonNull Class<C> childClazz);

    void setTag(@NonNull String tag);

    String getTag();

    boolean addDevice(DeviceRespBean... deviceRespBean);

    boolean removeDevice(@NonNull String devId);

    @Nullable
    DeviceRespBean getDevice(@NonNull String devId);

    @Nullable
    List<DeviceRespBean> getAllDevice();


    boolean addGroup(GroupRespBean... groupRespBeans);

    boolean removeGroup(@NonNull String groupId);

    @Nullable
    GroupRespBean getGroup(@NonNull String groupId);


    boolean addMesh(BlueMeshBean... blueMeshBeans);

    boolean removeMesh(@NonNull String meshId);

    @Nullable
    BlueMeshBean getMesh(@NonNull String meshId);


    boolean addProduct(ProductBean... productBeans);

    boolean removeProduct(@NonNull String productId);

    @Nullable
    ProductBean getProduct(@NonNull String productId);


    boolean addDeviceIntoGroup(@NonNull String groupId, String... devids);

    boolean removeDeviceFromGroup(@NonNull String groupId, String... devids);

    /**
     * Returns member ids only, while getDeviceListByGroupId below gives DeviceRespBean objects;
     * either may be null.
     */
    @Nullable
    Set<String> getDeviceIdListByGroupId(@NonNull String groupId);

    @Nullable
    List<DeviceRespBean> getDeviceListByGroupId(@NonNull String groupId);

    boolean addDeviceIntoMesh(@NonNull String meshId, String... devids);

    boolean removeDeviceFromMesh(@NonNull String meshId, String... devids);

    @Nullable
    Set<String> getDeviceIdListByMeshId(@NonNull String meshId);

    @Nullable
    List<DeviceRespBean> getDeviceListByMeshId(@NonNull String meshId);


    /**
     * Links groups to a mesh by id, alongside the device-to-mesh links above.
     */
    boolean addGroupIntoMesh(@NonNull String meshId, String... groupIds);

    boolean removeGroupFromMesh(@NonNull String meshId, String... groupIds);

    @Nullable
    Set<String> getGroupIdListByMeshId(@NonNull String meshId);

    @Nullable
    List<GroupRespBean> getGroupListByMeshId(@NonNull String meshId);
}
