/*
 * Drives the screen for moving a sub-device from its current gateway to another gateway in the
 * current home. The constructor reads the device id, the device name and the retry flag from the
 * launching Intent, plus the earlier target gateway id when retrying. initData then sends two
 * independent requests: one for the gateway ids the device may move to, and one for the service
 * agreement that holds the help link. When some of those ids match gateways in the home, the view
 * shows the button that opens ChooseGatewayActivity. startMigration posts the chosen target and,
 * on success, hands off to MigrationLoadingActivity. The Context must be an Activity, because it
 * is cast for finish and startActivityForResult.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.migration.R;
import com.tuya.smart.migration.activity.ChooseGatewayActivity;
import com.tuya.smart.migration.activity.MigrationLoadingActivity;
import com.tuya.smart.migration.business.MigrationBusiness;
import com.tuya.smart.migration.model.MigrationModel;
import com.tuya.smart.migration.view.ISubDeviceMigrationView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SubDeviceMigrationPresenter extends BasePresenter {
    /**
     * Request code passed to startActivityForResult when opening the gateway chooser, so the
     * calling activity can tell that result apart in onActivityResult.
     */
    public static final int requestCode = 0x110;
    public static final int resultCode = 0x111;
    private static final String TAG = "SubDeviceMigrationPresenter";
    private Context mContext;
    private ISubDeviceMigrationView view;
    private MigrationBusiness business;
    private MigrationModel migrationModel;
    private String devId;
    private String name;
    /**
     * Stays null until the enable-list request succeeds; goChooseDeviceActivity forwards whatever
     * is held at that moment.
     */
    private ArrayList<String> enableIds;
    private List<DeviceBean> enableDeviceBeans;
    /**
     * When true, the screen is reopened after an earlier attempt, and targetGwId carries the
     * gateway tried before.
     */
    private boolean isRetry;
    private String targetGwId;

    /**
     * Static, so it is shared by all instances. It stays null until the service agreement request
     * succeeds, so getHelp does nothing before that.
     */
    private static String helperUrl = null;

    public SubDeviceMigrationPresenter(Context context, Intent intent, ISubDeviceMigrationView iSubDeviceMigrationView) {
        this.mContext = context;
        this.view = iSubDeviceMigrationView;
        this.business = new MigrationBusiness();
        this.migrationModel = new MigrationModel(context);
        // These extra keys must match the ones the launching code puts into the Intent; a missing
        // string extra gives null.
        this.devId = intent.getStringExtra("dev_id");
        this.name = intent.getStringExtra("dev_name");
        this.isRetry = intent.getBooleanExtra("retry", false);
        if (isRetry) {
            this.targetGwId = intent.getStringExtra("target_id");
        }

    }

    public void startMigration(String targetId) {
        // The home id is 0 when no family service is registered, and the request is still sent
        // with that value.
        business.startMigrationGateway(devId, targetId, getHomeId(), new Business.ResultListener<Map<String, Object>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map<String, Object> map, String s) {
                // On failure the dialog has an empty title and shows the server's error message;
                // the user stays on this screen to pick again.
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map<String, Object> map, String s) {
                //跳转到迁移loading页
                Intent intent = new Intent(mContext, MigrationLoadingActivity.class);
                intent.putExtra("dev_id", devId);
                intent.putExtra("dev_name", name);
                // Both gateway ids come from the response map and are cast to String; a missing
                // key passes null to the loading page.
                intent.putExtra("sourceGwId", (String) map.get("sourceGwId"));
                intent.putExtra("targetGwId", (String) map.get("targetGwId"));
                // This activity is finished after the loading page starts, so Back from the
                // loading page does not return to target selection.
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }

    public void initData() {
        // Prefills the target code only on a retry that carried a non-empty gateway id.
        if (isRetry && !TextUtils.isEmpty(this.targetGwId)) {
            view.setTargetCode(this.targetGwId);
        }


        // This request and the agreement request below are not chained, so their callbacks may
        // arrive in either order.
        business.getTransferGatewayEnableList(devId, getHomeId(), new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<String> list, String s) {
                L.d(TAG, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<String> list, String s) {
                // Keeps the raw id list for the chooser before filtering it against local
                // gateways.
                enableIds = list;
                getEnableGatewayList(list);
            }
        });

        business.getServiceAgreement(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.d(TAG, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // Converts the JSON object to a map; when the help key is absent, helperUrl keeps
                // its earlier value, which may come from a previous instance.
                Map<String, String> map = bizResult.toJavaObject(Map.class);
                if (map != null && map.containsKey("migration_help_url")) {
                    helperUrl = map.get("migration_help_url");
                }
            }
        });
    }

    private void getEnableGatewayList(List<String> enableIds) {
        enableDeviceBeans = migrationModel.getGatewayList(getHomeId(), enableIds);
        // A null or empty match list leaves the button as it is; nothing here hides it once it is
        // shown.
        if (enableDeviceBeans != null && enableDeviceBeans.size() > 0) {
            view.showGetDeviceListButton();
        }

    }


    public void goChooseDeviceActivity() {
        Intent intent = new Intent(mContext, ChooseGatewayActivity.class);
        intent.putStringArrayListExtra("enableIds", enableIds);
        // The home name is an empty string when no family service is registered.
        intent.putExtra("homeName", getHomeName());
        ((Activity) mContext).startActivityForResult(intent, SubDeviceMigrationPresenter.requestCode);
    }

    public void getHelp() {
        // Returns silently until the agreement request has supplied a help URL.
        if (TextUtils.isEmpty(helperUrl)) {
            return;
        }
        // Opens the help page through the "tuyaweb" route, with the URL and a localized title
        // passed as route parameters.
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "tuyaweb");
        urlBuilder.putString("Uri", helperUrl);
        urlBuilder.putString("Title", mContext.getResources().getText(R.string.ty_migration_device_helper).toString());
        UrlRouter.execute(urlBuilder);

    }


    /**
     * Falls back to 0 when the family micro-service cannot be found.
     */
    private long getHomeId() {
        long homeId = 0;
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        return homeId;
    }


    private String getHomeName() {
        String name = "";
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            name = familyService.getCurrentHomeName();
        }
        return name;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model and the business object after the base presenter has cleaned up.
        migrationModel.onDestroy();
        business.onDestroy();
    }
}
