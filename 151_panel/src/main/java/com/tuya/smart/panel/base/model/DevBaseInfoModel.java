/*
 * Builds the rows of a device or group basic-info menu from locally cached home data, and fetches
 * a product's icon choices over the network. The constructor reads the current home once and
 * stores the user's admin flag in a static field. Both menu builders then use that flag to tag
 * each row with "1" for admins and "0" otherwise. Rows are made as IMenuBean entries and converted
 * by MenuUtils into the MenuBean form that callers receive. Icon results come back through the
 * BaseModel handler as SUCCESS_GET_ICONS or FAILURE_GET_ICONS, and onDestroy releases the context
 * and the icon business.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ProductImageBean;
import com.tuya.smart.panel.base.business.IconChooseBusiness;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoModel extends BaseModel {

    /**
     * Message codes passed to resultError and resultSuccess by getIconListData, so the handler can
     * tell the two icon outcomes apart.
     */
    public static final int FAILURE_GET_ICONS = 0x01;
    public static final int SUCCESS_GET_ICONS = 0x02;

    /**
     * 在该界面下，当前用户是否拥有管理员权限
     */
    private static boolean isAdmin;

    /**
     * Created in the constructor and released in onDestroy; getIconListData delegates its request
     * to it.
     */
    private IconChooseBusiness iconChooseBusiness;

    /**
     * Runs getHomeBaseInfo first, so isAdmin is set before either menu builder can be called on
     * this instance. Because the flag is static, building another instance overwrites it for every
     * instance.
     */
    public DevBaseInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        getHomeBaseInfo();
        iconChooseBusiness = new IconChooseBusiness();
    }

    /**
     * Clears the inherited context and tears down the icon business; getIconListData depends on
     * that business, so it is not meant to be called after this.
     */
    public void onDestroy() {
        mContext = null;
        iconChooseBusiness.onDestroy();
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    /**
     * Looks up the current home id through the family micro-service, using 0 when that service is
     * not registered, then reads that home from the SDK cache.
     */
    private void getHomeBaseInfo() {
        long homeId = 0;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        isAdmin = false;
        if (homeBean != null) {
            // isAdmin is static and is reset on every lookup. A missing home therefore leaves
            // it false rather than keeping the value left by an earlier instance.
            isAdmin = homeBean.isAdmin();
        }
    }

    /**
     * Returns one section with three rows for a cached group: image (icon URL), name and room
     * name, each tagged with its action id as a string. An unknown group id yields an empty list,
     * and a group with no room gets an empty room name. Example: for an admin all three rows carry
     * "1"; for anyone else they carry "0".
     */
    public List<MenuBean> getGroupBaseInfo(long devId) {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(devId);
        if (bean == null) {
            List<MenuBean> menuBeen = new ArrayList<>();
            return menuBeen;
        }
        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(bean.getId());
        String roomName = "";
        if (deviceRoomBean != null) {
            roomName = deviceRoomBean.getName();
        }
        String iconUrl = bean.getIconUrl();
        String click;
        ArrayList<ArrayList<IMenuBean>> arrays;
        ArrayList<IMenuBean> menuBeen = new ArrayList<>();
        if (isAdmin) {
            click = "1";
        } else {
            click = "0";
        }
        menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                iconUrl, click, String.valueOf(R.id.action_show_group_img)));
        menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename),
                bean.getName(), click, String.valueOf(R.id.action_group_rename)));
        menuBeen.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position),
                roomName, click, String.valueOf(R.id.action_group_position)));
        // The rows are wrapped as a single section inside an outer list, which is the shape
        // IMenuBeansChangeToMenuBeans takes.
        arrays = new ArrayList<>();
        arrays.add(menuBeen);
        List<MenuBean> menuBeans = MenuUtils.IMenuBeansChangeToMenuBeans(arrays);
        return menuBeans;
    }


    /**
     * Builds a flat list of at most three rows for a device, where the image and name rows appear
     * only if the cached device has a non-empty icon URL or name. Example: a non-admin user and a
     * device with a name but no icon and no room give two rows, the name and an empty position,
     * both tagged "0".
     */
    public ArrayList<MenuBean> getDevBaseInfo(String devId) {
        ArrayList<IMenuBean> arrays = new ArrayList<>();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                String imgClick = isAdmin ? "1" : "0";
                arrays.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img),
                        bean.getIconUrl(), imgClick, String.valueOf(R.id.action_show_dev_img)));
            }
            if (!TextUtils.isEmpty(bean.getName())) {
                String devNameClick = isAdmin ? "1" : "0";
                arrays.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name),
                        bean.getName(), devNameClick, String.valueOf(R.id.action_rename)));
            }
        }
        String roomClick = isAdmin ? "1" : "0";
        // A missing room still produces a position row with an empty value, so the user can set
        // one. A room whose name is empty produces no row at all.
        if (deviceRoomBean != null) {
            if (!TextUtils.isEmpty(deviceRoomBean.getName())) {
                arrays.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position),
                        deviceRoomBean.getName(), roomClick, String.valueOf(R.id.action_dev_position)));
            }
        } else {
            arrays.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position),
                    "", roomClick, String.valueOf(R.id.action_dev_position)));
        }
        return MenuUtils.IMenuBeansChangeToMenuBeen(arrays);
    }


    /**
     * Starts the icon request for a product id. Failure becomes FAILURE_GET_ICONS with the
     * response's error code and message, and success becomes SUCCESS_GET_ICONS carrying the
     * product image list.
     */
    public void getIconListData(String productId) {

        Business.ResultListener<ArrayList<ProductImageBean>> listener =
                new Business.ResultListener<ArrayList<ProductImageBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<ProductImageBean> productImageBeans, String errorMessage) {
                        resultError(FAILURE_GET_ICONS, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductImageBean> productImageBeans, String successMessage) {
                        resultSuccess(SUCCESS_GET_ICONS,productImageBeans);
                    }
                };

        iconChooseBusiness.getIconListData(productId,listener);

    }

}
