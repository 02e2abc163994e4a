/*
 * Static helpers used by the panel checks. updateUi starts a UI bundle download, and
 * needUpdateI18n decides whether a product's language pack must be fetched, reading a per-language
 * preference flag that setLangExsitStatus writes. The goto methods build a launch Bundle for a
 * device and route to the RN, camera RN or H5 panel. Both goto methods first send the panel-open
 * event for the device and group, and a group id of -1 means no group, so extra_group_id is then
 * left out.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.panelcaller.utils.FileUtil;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.util.List;

public final class PanelCallerUtils {

    /**
     * Prefix of the downloaded-once preference key, combined with the product id and language pack
     * time before hashing.
     */
    private static final String I18N_DOWNLOADED_ONCE = "i18n_downloaded_";

    private PanelCallerUtils() {
    }

    public static void updateUi(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
        TuyaUIDownloadManager.getInstance().startDownloader(deviceBean, groupId, 1, uiId, uiVersion);
    }

    /**
     * Starts the server update for the product and language pack time on a fresh model and hands
     * that model back to the caller.
     */
    public static I18nUpdateModel updateI18n(final Activity activity, String productId, long time) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, time);
        return i18nUpdateModel;
    }

    public static boolean needUpdateI18n(final DeviceBean devBean) {
        if(devBean == null || TextUtils.isEmpty(devBean.getProductId())) {
            L.e(PanelCallerUtils.class.getSimpleName(), "--DeviceBean or ProductId is Null!!---devBean: " + devBean);
            return false;
        }

        // Worked cases: time 0 gives false; time 100 with no pack on disk gives true; time 100
        // with the pack present gives true only if the current language is missing from it and no
        // download has been recorded for this product, time and language.
        if (devBean.getI18nTime() > 0 && TYRCTFileUtil.isI18nExists(devBean.getProductId(), devBean.getI18nTime())) {
            //语言包存在时，若缺少当前语言且未记录下载过，则需要更新
            return !existI18nRegions(devBean) && !getLangExsitStatus(devBean);
        } else if (devBean.getI18nTime() > 0) {
            //如果当前没有语言包，应该重新拉取
            return true;
        }
        return false;
    }

    private static boolean getLangExsitStatus(final DeviceBean devBean) {
        //按产品、语言包时间和当前语言记录的下载状态
        final String deviceI18nDownloadKey = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + devBean.getProductId() + devBean.getI18nTime())
                + TuyaUtil.getLang(MicroContext.getApplication());

        return PreferencesGlobalUtil.getBoolean(deviceI18nDownloadKey);
    }

    public static void setLangExsitStatus(final DeviceBean devBean, boolean bExist) {
        //按产品、语言包时间和当前语言记录的下载状态
        final String deviceI18nDownloadKey = MD5Util.md5AsBase64(I18N_DOWNLOADED_ONCE + devBean.getProductId() + devBean.getI18nTime())
                + TuyaUtil.getLang(MicroContext.getApplication());

        // Must build the key exactly as getLangExsitStatus does, or needUpdateI18n will never see
        // the stored flag.
        PreferencesGlobalUtil.set(deviceI18nDownloadKey, bExist);
    }

    public static boolean existI18nRegions(@NonNull final DeviceBean devBean) {
        // Resolves the language pack file for the product and time, then checks whether it holds
        // an entry for the app's current language.
        String filePath = TYRCTFileUtil.getI18nFileName(devBean.getProductId(), devBean.getI18nTime());
        String lang = TuyaUtil.getLang(MicroContext.getApplication());
        return FileUtil.isLangJsonRegionExists(filePath, lang);
    }

    public static void gotoRNActivity(final Activity mActivity, final DeviceBean devBean, long groupId, @NonNull String uiId, 
                                      @NonNull String uiVersion, boolean enableSplit, Bundle extraData) {
        EventSender.notifyPanelOpen(devBean.getDevId(), groupId);

        Bundle bundle = new Bundle();
        // Extras are copied first so the fixed keys written below replace any same-named keys the
        // caller supplied.
        if (extraData != null) {
            bundle.putAll(extraData);
        }

        // Both gwId and devId carry the device id.
        bundle.putString("gwId", devBean.getDevId());
        bundle.putString("devId", devBean.getDevId());
        // The UI path combines the ui id, the ui version and the device's app RN version.
        String jsPath = TYRCTFileUtil.generateRNFileDirName(uiId, uiVersion, devBean.getAppRnVersion());
        bundle.putString("uiPath", jsPath);
        bundle.putBoolean("share", devBean.getIsShare());
        bundle.putBoolean("is_split", enableSplit);
        bundle.putString("uiid", uiId);
        bundle.putString("uiVERSION", uiVersion);
        //存储bleMac地址到bundle中
        if (devBean.isBluetooth()) {
            bundle.putString("ble_address", devBean.getUuid());
        }
        if (-1 != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Without a current home the method returns here, after the panel-open event was already
        // sent but before any route is executed.
        if (absFamilyService.getCurrentHomeId()==0){
            return;
        }
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(absFamilyService.getCurrentHomeId());
        if (tuyaHome.getHomeBean()!=null){
            // Only the first mesh of the current home is passed on, as meshId.
            List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
            if(meshList !=null && !meshList.isEmpty()){
                String meshId = meshList.get(0).getMeshId();
                bundle.putString("meshId", meshId);
            }
        }
        // Camera category devices go to the camera RN route with needCamera set; every other
        // device goes to the plain RN panel route.
        if (isIPC(devBean)) {
            bundle.putBoolean("needCamera", true);
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "rn_camera_panel").putExtras(bundle));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "panel_rn").putExtras(bundle));
        }
    }

    /**
     * check it is ipc product
     */
    private static boolean isIPC(DeviceBean deviceBean) {
        CameraRCTPackageCallerService ipcBundleCallerService = (CameraRCTPackageCallerService) MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        // Reports false when no camera package service is registered.
        return ipcBundleCallerService != null && ipcBundleCallerService.isIPCCategory(deviceBean.devId);
    }

    public static void gotoH5Activity(Activity mActivity, DeviceBean devBean, long groupId) {
        EventSender.notifyPanelOpen(devBean.getDevId(), groupId);
        String devId = devBean.getDevId();

        Bundle bundle = new Bundle();
        bundle.putString("Title", devBean.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar",true);
        bundle.putBoolean("from_pannel",true);
        bundle.putString("gwId", devId);
        bundle.putString("devId", devId);
        bundle.putString("version", devBean.getVerSw());
        bundle.putBoolean("supportGroup", devBean.isSupportGroup());
        bundle.putString("productId", devBean.getProductId());
        bundle.putBoolean("share", devBean.getIsShare());
        String path = "file://" + StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + devBean.getUi() + File.separator + "index.html";
        bundle.putString("Uri", path);

        if (-1 != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "panel_h5").putExtras(bundle));
    }
}
