/*
 * Drives a device-category picker: it asks a model for top-level categories, turns second-level
 * categories into grid rows, and sends a chosen third-level product to the right pairing screen.
 * Model results come back as handler messages to handleMessage, which updates the view and hides
 * the shared loading spinner. The static routing methods choose a screen from the product's link
 * modes, its sale notice and whether the current home already has a suitable gateway. The chosen
 * product and mode flags are stored in ConfigConstant's static state before a screen is started.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;
import com.tuya.smart.deviceconfig.base.model.NDeviceTypeModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.INDeviceTypeModel;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceTypePresenter extends BasePresenter {

    private Context mContext;
    private IDeviceTypeView mView;
    private INDeviceTypeModel inDeviceTypeModel;

    /**
     * Parallel lists filled by getDefaultShowData from the same top-level beans, so a tab position
     * indexes the name, code and type of one category; queryCategoryLevel2Data reads codes and
     * types by that position.
     */
    private List<String> level1Names = new ArrayList<>();
    private List<String> level1Codes = new ArrayList<>();
    private List<Integer> level1Types = new ArrayList<>();

    /**
     * Position of the top-level tab whose second-level data is on screen, used to skip a request
     * when the same tab is chosen again.
     */
    private int currentLevel1Index;

    public DeviceTypePresenter(Context context, IDeviceTypeView mView) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        // The model is given the inherited mHandler, so each query result it posts is delivered to
        // handleMessage below.
        inDeviceTypeModel = new NDeviceTypeModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every handled case reads its payload from a Result in msg.obj; the failure case shows
        // result.getError() and hides the spinner.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case NDeviceTypeModel.MSG_QUERY_CATEGORY_FAIL:
                mView.getErrMsg(result.getError());
                if (ProgressUtil.isShowLoading()){
                    ProgressUtil.hideLoading();
                }
                break;

            // After top-level data arrives, the first tab's second-level data comes from the
            // model's cache rather than a new request, which matches queryDefaultShowData
            // resetting currentLevel1Index to 0.
            case NDeviceTypeModel.MSG_QUERY_LEVEL_1_CATEGORY_SUCC:
                List<CategoryLevelOneBean> categoryLevelOneBeanList = (List<CategoryLevelOneBean>) result.obj;
                getDefaultShowData(categoryLevelOneBeanList);
                if (categoryLevelOneBeanList.size() > 0) {
                    CategoryLevelOneBean levelOneBean = categoryLevelOneBeanList.get(0);
                    List<CategoryLevelTwoBean> twoBeans = inDeviceTypeModel.getCacheCategoryLevel2Data(levelOneBean.getLevel1Code(),levelOneBean.getType());
                    getCategoryLevel2ShowData(twoBeans);
                }
                break;

            case NDeviceTypeModel.MSG_QUERY_LEVEL_2_CATEGORY_SUCC:
                List<CategoryLevelTwoBean> categoryLevelTwoBeanList = (List<CategoryLevelTwoBean>) result.obj;
                getCategoryLevel2ShowData(categoryLevelTwoBeanList);
                break;

            case NDeviceTypeModel.MSG_QUERY_LEVEL_3_DETAIL_SUCC:
                CategoryLevelThirdBean levelThirdBean = (CategoryLevelThirdBean) result.obj;
                // On a fresh third-level detail, the two gateway beans are read from the model's
                // cache rather than its memory cache; gotoConfigTipsView reads the memory-cache
                // getters.
                CategoryLevelThirdBean cableGateway = inDeviceTypeModel.getCacheCableGatewayBean();
                CategoryLevelThirdBean wifiGateway = inDeviceTypeModel.getCacheWifiGatewayBean();
                gotoTipActivity(mContext, levelThirdBean, cableGateway, wifiGateway, false);
                break;

            case NDeviceTypeModel.MSG_JUDEGE_SHOW_GUIDE_SUCC:
                TyGuideInfoBean tyGuideInfoBean= (TyGuideInfoBean) result.obj;
                mView.showGuideSecond(tyGuideInfoBean);

                break;


            default:
                return super.handleMessage(msg);
        }

        // Returning true marks the message as consumed; unknown message codes go to the base
        // presenter instead.
        return true;
    }


    /**
     * Used both for the first tab's cached data and for later second-level replies, so it is the
     * point where a second-level load ends and the spinner is hidden.
     */
    private void getCategoryLevel2ShowData(List<CategoryLevelTwoBean> categoryLevelTwoBeanList) {
        List<GrideData> gridBoxDataBeanList = parseLevel2Data(categoryLevelTwoBeanList);
        mView.showCategoryLevel2(gridBoxDataBeanList);
        if (ProgressUtil.isShowLoading()){
            ProgressUtil.hideLoading();
        }
    }

    /**
     * Flattens categories into grid rows: a header row (view type 0, span 3) for each category
     * whose tag code is not "undefined", then one item row (view type 1, span 1) for each
     * third-level product. A category with tag "lighting" and two products gives three rows; with
     * tag "undefined" it gives just the two item rows. Categories whose item list is null add
     * nothing, and null or empty input gives an empty list.
     */
    private List<GrideData> parseLevel2Data(List<CategoryLevelTwoBean> categoryLevelTwoBeanList) {
        List<GrideData> gridBoxDataBeanList = new ArrayList<>();
        if(categoryLevelTwoBeanList == null || categoryLevelTwoBeanList.isEmpty()){
            return gridBoxDataBeanList;
        }
        Iterator<CategoryLevelTwoBean> iterator = categoryLevelTwoBeanList.iterator();
        while (iterator.hasNext()) {
            CategoryLevelTwoBean category = iterator.next();
            if (category.getLevel3Items() == null) {
                continue;
            }
            if (!TextUtils.equals(category.getTagCode(), "undefined")){
                GrideData grideData = new GrideData();
                grideData.setTitle(category.getName());
                grideData.setSpanCount(3);
                grideData.setViewType(0);
                gridBoxDataBeanList.add(grideData);
            }

            List<CategoryLevelThirdBean> categoryLevelThirdBeanList = category.getLevel3Items();
            Iterator<CategoryLevelThirdBean> inner = categoryLevelThirdBeanList.iterator();
            while (inner.hasNext()) {
                CategoryLevelThirdBean next = inner.next();

                GrideData grideData = new GrideData();
                grideData.setSpanCount(1);
                grideData.setViewType(1);
                grideData.setCategoryLevelThirdBean(next);
                gridBoxDataBeanList.add(grideData);
            }
        }
        return gridBoxDataBeanList;
    }

    /**
     * Null or empty input returns early, so the previous tab lists and view are left as they were.
     */
    private void getDefaultShowData(List<CategoryLevelOneBean> categoryLevelOneBeanList) {
        if(null == categoryLevelOneBeanList || categoryLevelOneBeanList.isEmpty()){
            return;
        }
        Iterator<CategoryLevelOneBean> iterator = categoryLevelOneBeanList.iterator();
        level1Names.clear();
        level1Codes.clear();
        level1Types.clear();
        while (iterator.hasNext()) {
            CategoryLevelOneBean categoryLevelOneBean = iterator.next();
            level1Names.add(categoryLevelOneBean.getName());
            level1Codes.add(categoryLevelOneBean.getLevel1Code());
            level1Types.add(categoryLevelOneBean.getType());
        }
        mView.showCategoryLevel1(level1Names);
    }

    //category_level_first
    public void queryDefaultShowData() {
        // Shows the spinner, then requests top-level data; the reply is handled as
        // MSG_QUERY_LEVEL_1_CATEGORY_SUCC.
        ProgressUtil.showLoading(mContext, R.string.loading);
        inDeviceTypeModel.requestCategoryLevel1Data();
        currentLevel1Index = 0;
    }

    public void queryCategoryLevel2Data(int position) {
        // Tapping the tab already shown does nothing, so no spinner or request is started.
        if (position == currentLevel1Index) {
            return;
        }
        currentLevel1Index = position;
        ProgressUtil.showLoading(mContext, R.string.loading);
        // Position must be within the lists filled by the last top-level load, otherwise get
        // throws.
        inDeviceTypeModel.requestCategoryLevel2Data(level1Codes.get(position), level1Types.get(position));
    }

    //category_level_third
    public void gotoConfigTipsView(CategoryLevelThirdBean levelThirdBean, int type, String parentCode) {
        // Uses the model's memory cache when the product detail and both gateway beans are all
        // present; if any one is missing it shows the spinner and requests the detail, and routing
        // then happens in the MSG_QUERY_LEVEL_3_DETAIL_SUCC case.
        if (levelThirdBean == null) {
            return;
        }
        CategoryLevelThirdBean thirdBean = inDeviceTypeModel.getMemoryCacheThirdDetailData(type, parentCode);
        CategoryLevelThirdBean cableGateway = inDeviceTypeModel.getMemoryCacheCableGatewayBean();
        CategoryLevelThirdBean wifiGateway = inDeviceTypeModel.getMemoryCacheWifiGatewayBean();
        if (thirdBean == null || cableGateway == null || wifiGateway == null) {
            ProgressUtil.showLoading(mContext,R.string.loading);
            inDeviceTypeModel.requestCategoryLevel3DataDetail(levelThirdBean, type, parentCode);
        } else {
            // The tapped bean itself is updated with the cached display, lead flag and link modes,
            // so the routed bean carries the detail data.
            levelThirdBean.setDisplay(thirdBean.getDisplay());
            levelThirdBean.setEnableLead(thirdBean.isEnableLead());
            levelThirdBean.setLinkModes(thirdBean.getLinkModes());
            gotoTipActivity(mContext, levelThirdBean, cableGateway, wifiGateway, false);
        }
    }

    /**
     * Hides any spinner first, since both the cached path and the handler path end here. A
     * non-empty sale text only shows a one-second notice and stops routing. Routing uses the first
     * link mode as the primary mode. A null bean, an empty mode list, or a first mode that
     * ConfigModeEnum cannot map also stop without opening a screen.
     */
    public static void gotoTipActivity(Context context, CategoryLevelThirdBean levelThirdBean, CategoryLevelThirdBean cableGateway
            , CategoryLevelThirdBean wifiGateway, boolean isFromCloudDeivce) {
        if (ProgressUtil.isShowLoading()){
            ProgressUtil.hideLoading();
        }
        if (levelThirdBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(levelThirdBean.getSale())) {
            showUserNoticeDialog(context, levelThirdBean.getSale(), 1000L);
            return;
        }

        List<Integer> linkModes = levelThirdBean.getLinkModeTypes();
        if (linkModes == null || linkModes.isEmpty()) {
            return;
        }
        // These flags are written before the first mode is checked, so they are set even if
        // routing then stops on an unknown mode.
        ConfigConstant.setLevelThirdBean(levelThirdBean);
        ConfigConstant.setIsFrombleWifiScanPop(false);

        int linkModel = linkModes.get(0);
        ConfigModeEnum type = ConfigModeEnum.getFromType(linkModel);
        if (type == null) {
            return;
        }

        // The default true is overwritten by every branch below. One mode counts only if it is EZ
        // or AP; two modes count only if both are EZ or AP; three or more never count. For example
        // [EZ, AP] opens the Wi-Fi choice screen, while [EZ, ZIGSUB] is false and starts the reset
        // screen with EZ, the first mode.
        ConfigConstant.setJustSupportEzOrApMode(true);
        if (linkModes.size() == 1) {
            if (linkModel == ConfigModeEnum.EZ.getType() || linkModel == ConfigModeEnum.AP.getType()) {
                ConfigConstant.setJustSupportEzOrApMode(true);
            } else {
                ConfigConstant.setJustSupportEzOrApMode(false);
            }
        } else if (linkModes.size() == 2) {
            for (int modelType : linkModes) {
                if (modelType != ConfigModeEnum.EZ.getType() && modelType != ConfigModeEnum.AP.getType()) {
                    ConfigConstant.setJustSupportEzOrApMode(false);
                    break;
                }
            }
        } else {
            ConfigConstant.setJustSupportEzOrApMode(false);
        }

        if (ConfigConstant.isJustSupportEzOrApMode()) {
            WorkWifiChooseActivity.Companion.actionStart(context);
        } else {
            // Zigbee and 433 sub-devices need an existing gateway in the current home: with one,
            // the gateway choice screen opens; without one, the user is asked to set up a gateway.
            // Both branches return early because the helpers handle finishing the caller
            // themselves.
            if (linkModel == ConfigModeEnum.ZIGSUB.getType()) { //zigbee
                if (isHasActivedGateview()) {
                    gotoDeviceGatewayChooseActivity(context,ConfigModeEnum.ZIGSUB.getType(),isFromCloudDeivce);
                }else {
                    remindToConfigGateway(context,cableGateway,wifiGateway,isFromCloudDeivce);
                }
                return;
            }else if (linkModel == ConfigModeEnum.SUB433.getType()){
                if (isHasActived433Gateview()) {
                    gotoDeviceGatewayChooseActivity(context,ConfigModeEnum.SUB433.getType(),isFromCloudDeivce);
                }else {
                    remindToConfigGateway(context,wifiGateway,isFromCloudDeivce);
                }
                return;
            } else if (linkModel == ConfigModeEnum.NB.getType()) {
                // The NB and QR-code screens need context to be an Activity, since it is cast
                // here.
                DeviceMobileScanConfigActivity.actionStart((Activity) context, linkModel);
            } else if (linkModel == ConfigModeEnum.QRCODE.getType()) {
                DeviceQRCodeConfigActivity.actionStart((Activity) context, "");
            } else {
                DeviceResetActivity.Companion.actionStart(context, linkModel);
            }
        }
        // For the cloud-device entry point the calling Activity closes after a screen is started;
        // context must be an Activity.
        if (isFromCloudDeivce){
            ((Activity)context).finish();
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it and closes itself after time
     * milliseconds, unless it has already been dismissed.
     */
    private static void showUserNoticeDialog(Context context, String content, long time) {
        final Dialog noticeDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.config_user_notice_layout, null);
        TextView loading = (TextView) view.findViewById(R.id.tv_user_notice_content);
        if (!TextUtils.isEmpty(content)) {
            loading.setText(content);
        }
        noticeDialog.setContentView(view);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread with
        // one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (noticeDialog.isShowing()) {
                    noticeDialog.dismiss();
                }
            }
        }, time);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the model's memory cache, so a later gotoConfigTipsView on a new presenter will
        // request detail data again.
        inDeviceTypeModel.cleanMemoryCache();
    }

    public static boolean isHasActivedGateview() {
        // Scans all devices of the current home and returns true at the first one reporting
        // hasConfigZigbee; no devices gives false.
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean dev : list) {
            if (dev.hasConfigZigbee()) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("JavaChineseString")
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean wrapper, final boolean isFinish) {
        // Offers only the Wi-Fi gateway path: confirming starts the reset screen in EZ mode. If
        // wrapper is null the dialog still shows but confirming does nothing.
        remindToConfigGateway(context, wrapper, isFinish, false);
    }

    /**
     * The single-gateway confirm dialog. Confirming starts cable setup (WN) when cable is set,
     * else Wi-Fi setup (EZ).
     */
    private static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean wrapper, final boolean isFinish, final boolean cable) {
        // Context is cast to Activity for the dialog and, on cancel with isFinish, for finish.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context,
                context.getString(R.string.no_activated_gateway),
                context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.ty_config),
                context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        if (wrapper != null && cable) {
                            gotoConnectWcGatewayActivity(context, wrapper, isFinish);
                        } else if (wrapper != null){
                            gotoConnectWifiGatewayActivity(context, wrapper, isFinish);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (isFinish) {
                            ((Activity) context).finish();
                        }
                    }
                });
    }

    @SuppressLint("JavaChineseString")
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean cableGatewayTypeBean, final CategoryLevelThirdBean wifiGatewayTypeBean, final boolean isFinish) {
        // With both gateway beans a two-choice dialog is shown; with only one, the single confirm
        // dialog for that kind; with neither, nothing is shown.
        if (wifiGatewayTypeBean != null && cableGatewayTypeBean != null) {
            FamilyDialogUtils.showChooseDialog(context, context.getString(R.string.no_activated_gateway),
                    context.getString(R.string.no_activated_gateway_content), new String[]{context.getString(R.string.ty_activator_config_cable_gateway),
                            context.getString(R.string.ty_activator_config_wifi_gateway)}, false, new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int position) {
                            // Choice 0 is the cable gateway and choice 1 the Wi-Fi gateway,
                            // matching the order of the option strings above.
                            if (position == 0) {
                                gotoConnectWcGatewayActivity(context, cableGatewayTypeBean, isFinish);
                            } else if (position == 1) {
                                gotoConnectWifiGatewayActivity(context, wifiGatewayTypeBean, isFinish);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (isFinish) {
                                ((Activity) context).finish();
                            }
                        }
                    });
        } else if (wifiGatewayTypeBean != null) {
            remindToConfigGateway(context, wifiGatewayTypeBean, isFinish);
        } else if (cableGatewayTypeBean != null) {
            remindToConfigGateway(context, cableGatewayTypeBean, isFinish, true);
        }
    }

    public static void gotoConnectWcGatewayActivity(Context context, CategoryLevelThirdBean wrapper, boolean isFinish) {
        // Stores the gateway bean as the current product, then starts the reset screen in WN mode;
        // the Wi-Fi variant below is the same but uses EZ mode.
        if (wrapper == null) {
            return;
        }
        ConfigConstant.setLevelThirdBean(wrapper);
        DeviceResetActivity.Companion.actionStart(context,ConfigModeEnum.WN.getType());
        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    public static void gotoConnectWifiGatewayActivity(Context context, CategoryLevelThirdBean wrapper, boolean isFinish) {
        if (wrapper == null) {
            return;
        }
        ConfigConstant.setLevelThirdBean(wrapper);
        DeviceResetActivity.Companion.actionStart(context,ConfigModeEnum.EZ.getType());
        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    public static void gotoDeviceGatewayChooseActivity(Context context,int type,boolean isFinish) {
        // The config type is passed under the extra key "extra_device_config_type"; isFinish is
        // handed to ActivityUtils.startActivity.
        Intent intent = new Intent(context, DeviceGatewayChooseActivity.class);
        intent.putExtra("extra_device_config_type", type);
        ActivityUtils.startActivity((Activity) context, intent, 3, isFinish);
    }

    public static boolean isHasActived433Gateview() {
        // Same scan as isHasActivedGateview, but matches devices reporting hasConfigSubpieces,
        // used for 433 sub-devices.
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean dev : list) {
            if (dev.hasConfigSubpieces()) {
                return true;
            }
        }
        return false;
    }


    public void judgeConfigGuideSecond() {
        // Once the "config_guide_step" preference is true the model is not asked again; otherwise
        // its reply arrives as MSG_JUDEGE_SHOW_GUIDE_SUCC and the view shows the second guide.
        boolean isconfigGuideStep = PreferencesGlobalUtil.getBoolean("config_guide_step");
        if(isconfigGuideStep){
            return;
        }else {
            inDeviceTypeModel.judgeConfigGuideSecond();
        }

    }

}
