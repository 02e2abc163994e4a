/*
 * Builds the rows of a device or group "more" settings menu from the home SDK's cached device,
 * group, room and home data, and filters third-party control entries by device attribute bits. The
 * constructor reads whether the user administers the current home into a static flag.
 * getMenuBeanList first stores the caller's room name in the static position field, then
 * dispatches on a type code to one of nine builders. Most builders read isAdmin and position, so a
 * model must have been constructed and the position set before they run. Each builder fills one or
 * two IMenuBean sections and converts them with MenuUtils into a MenuBean list.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Model behind the panel "more" menu; implements IThirdControlPanelMore through
 * getThirdControlList. Its admin flag and room name are static, so every instance and every static
 * builder share whichever values were written last.
 */
public class PanelMoreModel extends BaseModel implements IThirdControlPanelMore {

    private static final String TAG = PanelMoreModel.class.getSimpleName();

    /**
     * Type codes accepted by getMenuBeanList, one per builder; any other value yields an empty
     * list.
     */
    public final static int TYPE_MENU_DEV_UNSUPPORT_GROUP = 1;

    public final static int TYPE_MENU_DEV_SUPPORT_GROUP = 2;

    public final static int TYPE_MENU_GROUP = 3;

    public final static int TYPE_MENU_SHARE = 4; //被分享的设备

    public final static int TYPE_MENU_GROUP_SHARE = 5; //被分享的群组

    public final static int TYPE_MENU_MESH_SUPPORT_GROUP = 6; //Mesh设备，支持创建群组

    public final static int TYPE_MENU_MESH_GROUP = 7; //Mesh群组

    public final static int TYPE_MENU_MESH_UNSUPPORT_GROUP = 8; //Mesh设备，不支持创建群组

    public final static int TYPE_MENU_SMART_GATEWAY = 9; //智能网关

    /**
     * Scratch list used only by getDevBaseInfo, which clears it on entry; it is reused across
     * calls rather than allocated per call.
     */
    private ArrayList<IMenuBean> menuBeen = new ArrayList<>();

    /**
     * Lowest cadv that a ZigBee sub-device's mesh device must report before the create-group row
     * is offered in getDeviceMenuWithSupportGroup.
     */
    public final static String VERSION_1_0_2 = "1.0.2";

    /**
     * Static and refreshed by every constructor. It is false when no home bean is found.
     */
    private static boolean isAdmin = false;

    /**
     * Room name shown in the position rows of the device and group builders; written only by
     * updatePosition, and never null because updatePosition turns null into "".
     */
    private static String position = "";

    /**
     * The admin lookup runs here, so a new instance always refreshes the shared isAdmin flag
     * before any menu is built.
     */
    public PanelMoreModel(Context ctx) {
        super(ctx);
        getHomeBaseInfo();
    }

    /**
     * Resolves the current home id through the family micro-service and reads that home's admin
     * flag from the SDK data cache.
     */
    private void getHomeBaseInfo() {
        long homeId = 0;
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            // Without the family service the id stays 0 and the lookup below asks the cache for
            // home 0.
            homeId = service.getCurrentHomeId();
        }
        // May return null when the cache has no bean for this id; the code below handles that
        // case.
        HomeBean bean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        // A missing home bean leaves isAdmin false, not the previous instance's value.
        isAdmin = false;
        if (bean != null) {
            isAdmin = bean.isAdmin();
        }
    }

    /**
     * Returns the static flag, so the value reflects the last constructed instance, not
     * necessarily this one.
     */
    public boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     * Normalizes the room name: null and "" both become "", any other string is stored as is.
     */
    private void updatePosition(String deviceRoomBean) {
        if (!TextUtils.isEmpty(deviceRoomBean))
            position = deviceRoomBean;
        else {
            position = "";
        }
    }

    /**
     * 获取菜单列表数据
     */
    public List<MenuBean> getMenuBeanList(Context context, String devId, int type, String panelName, String panelPosition) {
        // Must run before dispatch because the static builders read position directly instead of
        // taking the room name as a parameter.
        updatePosition(panelPosition);
        // TYPE_MENU_DEV_SUPPORT_GROUP ignores panelName and uses the device's own name;
        // TYPE_MENU_GROUP_SHARE, both mesh device types and the gateway type do not use the
        // context.
        switch (type) {
            case TYPE_MENU_DEV_UNSUPPORT_GROUP:
                return getDeviceMenuWithoutSupportGroup(devId, panelName, context);
            case TYPE_MENU_DEV_SUPPORT_GROUP:
                return getDeviceMenuWithSupportGroup(devId, context);
            case TYPE_MENU_GROUP:
                return getGroupMenu(devId, panelName, context);
            case TYPE_MENU_SHARE:
                return getShareDeviceMenuWithoutSupportGroup(devId, panelName, context);
            case TYPE_MENU_GROUP_SHARE:
                return getShareGroupMenu(devId, panelName);
            case TYPE_MENU_MESH_SUPPORT_GROUP:
                return getMeshDeviceMenu(devId, panelName);
            case TYPE_MENU_MESH_GROUP:
                return getMeshGroupMenu(devId, panelName, context);
            case TYPE_MENU_MESH_UNSUPPORT_GROUP:
                return getMeshWithoutSupportGroupMenu(devId, panelName);
            case TYPE_MENU_SMART_GATEWAY:
                return getZigbeeGWDeviceMenuWithoutGroup(devId, panelName);
        }
        // Reached only for a type outside 1 to 9; callers get a fresh empty list, never null.
        return new ArrayList<>();
    }


    /**
     * Rows are built in the instance field menuBeen, which this method clears first. Each call
     * therefore returns only the rows for the given device.
     */
    public ArrayList<MenuBean> getDevBaseInfo(String devId) {
        menuBeen.clear();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The room lookup is independent of the device lookup, so the position row can still
        // appear when the device bean is missing.
        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);

        // When the device bean is absent, neither the image row nor the name row is added, and
        // only the position row remains.
        if (dev != null) {
            //dev img
            if (!TextUtils.isEmpty(dev.getIconUrl())) {
                // The third argument is "1" for home admins and "0" otherwise, matching the
                // pattern used by every builder in this class.
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                        dev.getIconUrl(), (isAdmin) ? "1" : "0", String.valueOf(R.id.action_show_dev_img)));
            }

            //dev name
            if (!TextUtils.isEmpty(dev.getName())) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name), dev.getName(),
                        (isAdmin) ? "1" : "0", String.valueOf(R.id.action_rename)));
            }
        }

        //dev position
        if (deviceRoomBean != null) {
            // A room whose name is empty yields no position row at all, while a missing room
            // yields a row with an empty value, so the two cases differ.
            if (!TextUtils.isEmpty(deviceRoomBean.getName())) {
                menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position),
                        deviceRoomBean.getName(), (isAdmin) ? "1" : "0",
                        String.valueOf(R.id.action_dev_position)));
            }
        } else {
            // With no room bean a position row is still shown, with an empty value, so the row is
            // always present when no room is found.
            menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), "",
                    (isAdmin) ? "1" : "0", String.valueOf(R.id.action_dev_position)));
        }

        // Converts the field list, which holds only the rows added in this call.
        return MenuUtils.IMenuBeansChangeToMenuBeen(menuBeen);
    }

    /**
     * Builds a single section of three group rows: image, name and position. Unlike getGroupMenu,
     * the position here comes from the group's own room, not from the static position field.
     */
    public List<MenuBean> getGroupBaseInfo(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // An unknown group id returns an empty list, so no rows are shown.
        if (groupBean == null) {
            return new ArrayList<>();
        }
        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupBean.getId());
        // Stays "" when the group has no room, so the position row is still present but empty.
        String homKey = "";
        if (deviceRoomBean != null) {
            homKey = deviceRoomBean.getName();
        }
        String panelName = groupBean.getName();
        String iconUrl = groupBean.getIconUrl();
        //基本信息
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        // The order is fixed as image, rename, position; every row carries "1" when isAdmin holds
        // and "0" otherwise.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, (isAdmin) ? "1" : "0",
                String.valueOf(R.id.action_show_group_img)));
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), panelName, (isAdmin) ? "1" : "0",
                String.valueOf(R.id.action_group_rename)));
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), homKey, (isAdmin) ? "1" : "0",
                String.valueOf(R.id.action_group_position)));
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }


    //被分享的群组
    private List<MenuBean> getShareGroupMenu(String devId, String panelName) {
        // Menu for a group shared with the user: optional sync-control row, a "shared from" row
        // carrying panelName, then help and feedback, all in one section. It looks the id up as a
        // device bean, so the sync row appears only if the device cache has an entry for devId.
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        //基本信息
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        //设备支持同步控制时显示 设备同步控制
        if (deviceBean != null && (deviceBean.getAttribute() & 0x1000000000L) != 0L) {
            // Three-argument rows like this one take a title, a "1" and an action id, with no
            // value text.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1",
                    String.valueOf(R.id.action_sync_control)));
        }
        // The "shared from" row always carries "0" and shows panelName as its value.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),
                panelName, "0", String.valueOf(R.id.action_dev_from)));

        // The feedback row passes null as its value and "1" as its flag.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                null, "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Gateway menu: the same name, image and position rows as the other device menus, plus share,
     * device information, scene, feedback, network check and update rows. It has no sync-control,
     * linkage or group rows.
     */
    private List<MenuBean> getZigbeeGWDeviceMenuWithoutGroup(String devId, String panelName) {
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        //基本信息
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Unlike the shared menus, a missing device bean yields an empty list rather than partial
        // rows.
        if (dev == null) {
            return new ArrayList<>();
        }
        String iconUrl = dev.getIconUrl();
        // Both branches add the same three rows; only the flag differs, "1" for admins and "0"
        // otherwise.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));

        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));

        }

        // Only admins get the share row.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1",
                    String.valueOf(R.id.action_share)));
        }

        // The device information row is always added and closes the first section.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();

        // A boolean resource lets a build disable the scene row entirely; when enabled, devices
        // reporting BLE mesh, 433, ZigBee or infrared Wi-Fi are still excluded.
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !dev.isBleMeshWifi() && !dev.is433Wifi() && !dev.isZigBeeWifi() && !dev.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // This row is built with an empty title and the network-check text as its value, unlike
        // the other rows in this section. For gateways it is added without any condition.
        menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));

        // Only admins get the check-update row, which ends the second section.
        if (isAdmin) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        // Two sections are returned in order: basic and management rows, then service rows.
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    //Mesh设备，支持创建群组
    private List<MenuBean> getMeshDeviceMenu(String devId, String panelName) {
        // Mesh device menu with group support. Rows follow this order: name, image, position, sync
        // control, multi-switch link, share, link, create group, device information; then scene,
        // feedback, network check, update.
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        //基本信息
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // After this return, dev is non-null for the rest of the method.
        if (dev == null) {
            return new ArrayList<>();
        }
        String iconUrl = dev.getIconUrl();
        // Position comes from the static field set by getMenuBeanList, not from a room lookup.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));

        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));

        }
        //设备支持同步控制时显示 设备同步控制
        if (dev != null
                && (dev.getAttribute() & 0x1000000000L) != 0L) {
            // Sync control is offered to all users, admin or not, whenever the attribute bit is
            // set.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1",
                    String.valueOf(R.id.action_sync_control)));
        }

        //多开关联动
        if (isAdmin
                && dev != null
                && (dev.getAttribute() & 0x100000000L) != 0L) {
            // Multi-switch linkage needs both admin rights and its own attribute bit.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1",
                    String.valueOf(R.id.action_mutil_switch_link)));
        }

        // The share row is added for every admin, with no sub-device exclusion here.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1",
                    String.valueOf(R.id.action_share)));
        }

        //联动
        if (isAdmin
                && dev != null
                && (dev.getAttribute() & 0x20000000L) != 0L) {
            // The linkage row also requires admin rights together with its own attribute bit.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1",
                    String.valueOf(R.id.action_link)));
        }

        if (isAdmin) {
            // The create-group row is what separates this builder from
            // getMeshWithoutSupportGroupMenu; it is shown to admins only.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1",
                    String.valueOf(R.id.action_add_group)));
        }

        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));


        // The second section holds service rows: scene, feedback, network check and update.
        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();

        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        // Same scene filter as the other device builders, so a BLE-mesh-Wi-Fi device never gets
        // the scene row here.
        if (isSceneNeed && !dev.isBleMeshWifi() && !dev.is433Wifi() && !dev.isZigBeeWifi() && !dev.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // The network check appears only for devices that report both SIG mesh and BLE mesh Wi-Fi.
        if (dev != null && dev.isSigMesh() && dev.isBleMeshWifi()) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (isAdmin) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        // Two sections are returned in order: device settings, then services.
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }


    //Mesh设备，不支持创建群组
    private List<MenuBean> getMeshWithoutSupportGroupMenu(String devId, String panelName) {
        // Mesh device menu without group support. It matches getMeshDeviceMenu row for row except
        // that the create-group row is never added.
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        //基本信息
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing device bean returns an empty list.
        if (devBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = devBean.getIconUrl();
        // The name, image and position rows, with "1" for admins and "0" otherwise.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));

        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));

        }
        //设备支持同步控制时显示 设备同步控制
        if (devBean != null
                && (devBean.getAttribute() & 0x1000000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1",
                    String.valueOf(R.id.action_sync_control)));
        }

        //多开关联动
        if (isAdmin
                && devBean != null
                && (devBean.getAttribute() & 0x100000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1",
                    String.valueOf(R.id.action_mutil_switch_link)));
        }

        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1",
                    String.valueOf(R.id.action_share)));
        }

        //联动
        if (isAdmin
                && devBean != null
                && (devBean.getAttribute() & 0x20000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1",
                    String.valueOf(R.id.action_link)));
        }

        // The device information row is always the last row of the first section.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();

        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !devBean.isBleMeshWifi() && !devBean.is433Wifi() && !devBean.isZigBeeWifi() && !devBean.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // As in the grouped mesh menu, network check requires both SIG mesh and BLE mesh Wi-Fi.
        if (devBean != null && devBean.isSigMesh() && devBean.isBleMeshWifi()) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        if (isAdmin) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }


    /**
     * Ordinary device menu without group support. It differs from the mesh builders in three ways:
     * 433 sub-devices lose the share and update rows, and the network check depends on the device
     * kind and its power class instead of on mesh flags. The context parameter is not used.
     */
    private static List<MenuBean> getDeviceMenuWithoutSupportGroup(String devId, String panelName, Context context) {
        //基本信息
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing device bean returns an empty list, not partial rows.
        if (dev == null) {
            return new ArrayList<>();
        }
        String iconUrl = dev.getIconUrl();
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();

        // Both branches add the same name, image and position rows; only the "1" or "0" flag
        // differs.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));

        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));

        }
        //设备支持同步控制时显示 设备同步控制
        if (dev != null
                && (dev.getAttribute() & 0x1000000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1",
                    String.valueOf(R.id.action_sync_control)));
        }

        //多开关联动
        if (isAdmin
                && dev != null
                && (dev.getAttribute() & 0x100000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1",
                    String.valueOf(R.id.action_mutil_switch_link)));
        }

        //分享，433子设备不能被分享
        if (isAdmin && dev != null && !dev.is433SubDev()) {
            // Admin rights alone are not enough here; the device must also not be a 433
            // sub-device.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1",
                    String.valueOf(R.id.action_share)));
        }

        //联动
        if (isAdmin
                && dev != null
                && (dev.getAttribute() & 0x20000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1",
                    String.valueOf(R.id.action_link)));
        }

        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();

        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !dev.isBleMeshWifi() && !dev.is433Wifi() && !dev.isZigBeeWifi() && !dev.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // ZigBee sub-devices and low-power devices get no network-check row. For example, a device
        // whose product attribute has the low-power bit set skips it even when it is not a ZigBee
        // sub-device.
        if (dev != null && !dev.isZigBeeSubDev() && !isLowPowerDevice(dev)) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        // The update row uses the same admin and 433 sub-device rule as the share row above.
        if (isAdmin && dev != null && !dev.is433SubDev()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    //被分享的设备
    private static List<MenuBean> getShareDeviceMenuWithoutSupportGroup(String devId, String devfrom, Context context) {
        // Menu for a device shared with the user. The devfrom value fills the "shared from" row,
        // and the context is not used.
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();
        //基本信息
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        //设备支持同步控制时显示 设备同步控制
        if (deviceBean != null && (deviceBean.getAttribute() & 0x1000000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1",
                    String.valueOf(R.id.action_sync_control)));
        }
        // This row is always present and always carries "0", whatever the user's rights.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared),
                devfrom, "0", String.valueOf(R.id.action_dev_from)));
        // The feedback row has a null value and ends the single section; a shared device gets no
        // scene, network or update rows.
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                null, "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Ordinary device menu with group support. The name shown comes from the device bean because
     * this builder receives no panelName. The create-group row depends on the kind of device.
     */
    private static List<MenuBean> getDeviceMenuWithSupportGroup(String devId, Context context) {
        //基本信息
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev == null) {
            return new ArrayList<>();
        }
        // For the name row, a device with no name gives a null value.
        String panelName = dev.getName();
        String iconUrl = dev.getIconUrl();
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();

        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "1", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "1", String.valueOf(R.id.action_dev_position)));

        } else {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device),
                    panelName, "0", String.valueOf(R.id.action_rename)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position),
                    position, "0", String.valueOf(R.id.action_dev_position)));

        }
        //设备支持同步控制时显示 设备同步控制
        if (dev != null
                && (dev.getAttribute() & 0x1000000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1",
                    String.valueOf(R.id.action_sync_control)));
        }

        //多开关联动
        if (isAdmin
                && dev != null
                && (dev.getAttribute() & 0x100000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1",
                    String.valueOf(R.id.action_mutil_switch_link)));
        }

        //分享
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1",
                    String.valueOf(R.id.action_share)));

            // Devices that are not ZigBee sub-devices get the create-group row as soon as the user
            // is an admin.
            if (!dev.isZigBeeSubDev()) {
                menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1",
                        String.valueOf(R.id.action_add_group)));
            } else {
                // A ZigBee sub-device qualifies only through the device named by its mesh id; an
                // empty or null mesh id means no create-group row.
                String meshId = dev.getMeshId();
                if (!TextUtils.isEmpty(meshId)) {
                    DeviceBean meshBean = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
                    // The row is added when compareVersion returns zero or more for the mesh
                    // device's cadv against 1.0.2. If that device is missing from the cache, the
                    // row is skipped.
                    if (meshBean != null
                            && TuyaUtil.compareVersion(meshBean.getCadv(), VERSION_1_0_2) >= 0) {
                        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1",
                                String.valueOf(R.id.action_add_group)));
                    }
                }
            }

        }

        //联动
        if (isAdmin
                && dev != null
                && (dev.getAttribute() & 0x20000000L) != 0L) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1",
                    String.valueOf(R.id.action_link)));
        }

        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information),
                "1", String.valueOf(R.id.action_dev_info)));


        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed && !dev.isBleMeshWifi() && !dev.is433Wifi() && !dev.isZigBeeWifi() && !dev.isInfraredWifi()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        // Besides ZigBee sub-devices and low-power devices, virtual devices are also excluded from
        // the network check here.
        if (!dev.isZigBeeSubDev() && !isLowPowerDevice(dev) && !dev.isVirtual()) {
            menuBeen2.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }

        // Update is offered to admins unless the device is a 433 sub-device.
        if (isAdmin && dev != null && !dev.is433SubDev()) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    /**
     * Tests a flag bit in the product bean's attribute mask, not the device bean's own attribute.
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        // A device with no product bean is treated as not low-power, so its network-check row
        // stays eligible.
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            // Any nonzero result of the mask means low power; the other bits are ignored.
            if ((attribute & 0x1000L) != 0L) {
                return true;
            }
        }
        return false;
    }

    private static List<MenuBean> getGroupMenu(String devId, String panelName, Context context) {
        // devId must be a decimal group id here; Long.parseLong throws NumberFormatException for
        // any other text, including null.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));

        if (groupBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = groupBean.getIconUrl();

        //基本信息
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();

        // For admins the rows run image, rename, position. Non-admins get rename and position only
        // when non-empty, followed by the image row, so the two orders differ.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_group_img)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                    panelName, "1", String.valueOf(R.id.action_group_rename)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                    position, "1", String.valueOf(R.id.action_group_position)));

        } else {
            //名称、位置为空时不显示
            if (!TextUtils.isEmpty(panelName)) {
                menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                        panelName, "0", String.valueOf(R.id.action_group_rename)));
            }
            if (!TextUtils.isEmpty(position)) {
                menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                        position, "0", String.valueOf(R.id.action_group_position)));

            }
            // The image row is always shown to non-admins, even when iconUrl is null or empty.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_group_img)));

        }
        // The member count is taken from the group's device list; a null or empty list gives 0.
        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        int deviceSize = 0;
        if (deviceList != null && deviceList.size() > 0) {
            deviceSize = deviceList.size();
        }
        // Only admins see the edit-devices row, whose value is the member count as text; for
        // example, three member devices show "3".
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices),
                    deviceSize + "", "1", String.valueOf(R.id.action_edit_group)));
        }
        // Groups whose getType() returns 2 get no share row, even for admins.
        if (isAdmin && (groupBean == null || groupBean.getType() != 2)) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group),
                    "1", String.valueOf(R.id.action_share)));
        }

        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        // Group menus apply only the resource switch, with no device-kind filter for the scene
        // row.
        if (isSceneNeed) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback),
                "1", String.valueOf(R.id.action_feedback)));
        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }


    private static List<MenuBean> getMeshGroupMenu(String devId, String panelName, Context context) {
        // As in getGroupMenu, devId must parse as a long group id.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));

        if (groupBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = groupBean.getIconUrl();

        //基本信息
        ArrayList<IMenuBean> menuBeen1 = new ArrayList<>();

        // The member count is computed before the rows, and only the admin branch uses it.
        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        int deviceSize = 0;
        if (deviceList != null && deviceList.size() > 0) {
            deviceSize = deviceList.size();
        }

        // The image row here uses action_show_dev_img, unlike getGroupMenu, which uses
        // action_show_group_img.
        if (isAdmin) {
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                    panelName, "1", String.valueOf(R.id.action_group_rename)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                    position, "1", String.valueOf(R.id.action_group_position)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices),
                    deviceSize + "", "1", String.valueOf(R.id.action_edit_group)));

        } else {
            // Non-admins always get all three rows, even when the name or position is empty, and
            // never get the edit-devices row.
            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                    iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                    panelName, "0", String.valueOf(R.id.action_group_rename)));

            menuBeen1.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                    position, "0", String.valueOf(R.id.action_group_position)));

        }


        // The second section holds only the optional scene row and the feedback row; a mesh group
        // has no share row.
        ArrayList<IMenuBean> menuBeen2 = new ArrayList<>();
        boolean isSceneNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support);
        if (isSceneNeed) {
            menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }

        menuBeen2.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));

        ArrayList<ArrayList<IMenuBean>> menus = new ArrayList<>();
        menus.add(menuBeen1);
        menus.add(menuBeen2);
        return MenuUtils.IMenuBeansChangeToMenuBeans(menus);
    }

    public void onDestroy() {

    }

    /**
     * Delegates to getSuppotList; the input list itself is not modified.
     */
    @Override
    public List<ThirdControlBean> getThirdControlList(String devId, ArrayList<ThirdControlBean> list) {
        return getSuppotList(devId, list);
    }

    // 筛选出设备属性支持的第三方控制
    private List<ThirdControlBean> getSuppotList(String devId, ArrayList<ThirdControlBean> platformMenuMap) {
        // Always returns a new list, which is empty when the device is unknown or no entry
        // matches.
        List<ThirdControlBean> list = new ArrayList<>();

        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the cache gives an empty result instead of an error.
        if (dev != null) {
            for (int i = 0; i < platformMenuMap.size(); i++) {
                ThirdControlBean bean = platformMenuMap.get(i);
                // Each entry's attribute sign is a bit index; for example, a sign of 5 gives a
                // mask of 32. Java reduces long shift distances modulo 64, so a sign of 64 would
                // test bit 0.
                long value = 1L << (int) (long) bean.getAttributeSign();
                // Matching entries keep their input order, and duplicate entries pass the test
                // together.
                if ((dev.getAttribute() & value) != 0) {
                    list.add(bean);
                }
            }
        }
        // The result holds the same ThirdControlBean objects as the input list, not copies.
        return list;
    }
}
