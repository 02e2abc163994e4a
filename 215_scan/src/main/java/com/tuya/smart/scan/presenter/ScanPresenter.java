/*
 * Decides what to do with each decoded scan string from ScanActivity. The source extra, read once
 * from the launching activity's intent, picks the path. GPRS scans open the GPRS config page with
 * a uuid, and panel and RN scans are handed back through an event or the panel service. Otherwise,
 * app-prefixed links are routed locally by host and any other text goes to ScanModel. ScanModel's
 * answers return through handleMessage and lead to device binding, an error toast, or a link or
 * scan-failed dialog; dialogs hand the camera back with releaseCamera instead of closing.
 */
package com.tuya.smart.scan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.ScanRouter;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.scan.constants.ScanConstant;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.model.ScanModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.ScanEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScanPresenter extends BasePresenter {
    private static final String TAG = "ScanPresenter ggg";
    /**
     * Scheme that SOURCE_URL is rewritten to before a scan is parsed as a Uri.
     */
    private static final String URL_TUYA_SMART = "syteNo://";
    /**
     * Host names that dealScanResult recognises once a scan is rewritten to the app scheme.
     */
    private static final String SCAN_ADD_DEVICE = "addDevice";
    private static final String SCAN_ADD_VIRTUAL_DEV = "addVirtualDev";
    private static final String SCAN_BROWSER = "browser";
    private static final String SCAN_PANELOS = "panelos";
    private static final String SCAN_QRLOGIN = "qrLogin";

    private static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
    private final IScanView mView;
    private final ScanModel mModel;
    /**
     * Must be an Activity: initIntent, the dialogs and the ActivityUtils call all cast it.
     */
    private Context mContext;
    private String mSourceFrom;
    /**
     * Query parameters of the last Uri given to getUrlExtraMap; goToPanelOS reads this field
     * rather than an argument, so that call has to come first.
     */
    private Map<String, String> mUrlExtraMap;
    /**
     * Request code for the QR login page; ScanActivity.onActivityResult matches it to go back.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;
    public ScanPresenter(Context context, IScanView view) {
        mContext = context;
        mView = view;
        // The model is given this presenter's handler, which is how its results reach
        // handleMessage.
        mModel = new ScanModel(context, mHandler);
        initIntent();
    }

    private void initIntent() {
        mSourceFrom = ((Activity) mContext).getIntent().getStringExtra(ScanConstant.EXTRA_SOURCE_FROM);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        // Each case unpacks a Result built by ScanModel: failure shows the error text and closes,
        // success carries a ScanBean for device binding, and parse error carries the raw scanned
        // text.
        switch (msg.what) {
            case ScanModel.WHAT_SCAN_PARSE_FAILURE:
                result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.getError());
                mView.finishActivity();
                break;
            case ScanModel.WHAT_SCAN_PARSE_SUCCESS:
                result = (Result) msg.obj;
                startDeviceConfig((ScanBean) result.getObj());
                break;
            case ScanModel.WHAT_SCAN_PARSE_ERROR:
                result = (Result) msg.obj;
                scanParseError((String) result.getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 开始设备配网
     *
     * @param scanBean
     */
    private void startDeviceConfig(ScanBean scanBean) {
        Bundle bundle = new Bundle();
        // The action data is serialised to JSON text with fastjson so it can travel as a Bundle
        // string next to the action name and the caller's source.
        String actionDataJson = JSONObject.toJSONString(scanBean.getActionData());
        bundle.putString("action_name", scanBean.getActionName());
        bundle.putString("action_data", actionDataJson);
        bundle.putString("source_from", mSourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, ScanRouter.ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND).putExtras(bundle));
    }

    /**
     * 识别不出来相关的逻辑
     *
     * @param scanResult
     */
    private void scanParseError(final String scanResult) {
        //识别到http，则进行url跳转操作。
        if (scanResult.startsWith("http")) {
            // Any text starting with http, https included, asks before opening it with
            // ACTION_VIEW; cancelling hands the camera back via releaseCamera.
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_scanning_skip) + scanResult,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Any exception from parsing or launching is caught and ignored, so
                            // nothing further happens.
                            try {
                                Uri uri = Uri.parse(scanResult);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancelClick() {
                            mView.releaseCamera();
                        }
                    });

        } else {
            // Text that is not a web link only gets a scan-failed tip; confirming hands the camera
            // back via releaseCamera.
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mView.releaseCamera();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }

    }

    public void dealDecodeMsg(String scanResult) {
        L.d(TAG, "dealDecodeMsg: " + scanResult);
        if (TextUtils.equals(mSourceFrom, ScanConstant.SOURCE_FROM_DEVICE_GPRS)) {
            if (!TextUtils.isEmpty(scanResult)) {
                if (scanResult.startsWith(ScanConstant.SOURCE_URL)) {
                    // String.replace swaps every occurrence of the prefix, not just the leading
                    // one.
                    scanResult = scanResult.replace(ScanConstant.SOURCE_URL, URL_TUYA_SMART);
                }
                Uri uri = Uri.parse(scanResult);
                Map<String, String> data = getUrlExtraMap(uri);
                String uuid = data.get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", uuid);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, ScanRouter.ACTIVITY_SCAN_GPRS_DEVICE_CONFIG)
                            .putExtras(bundle));
                }
            }
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, ScanConstant.SOURCE_FROM_PANEL)) {
            EventSender.scanCallBack(scanResult, ScanConstant.SOURCE_FROM_PANEL);
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, ScanConstant.SOURCE_FROM_RN)) {
            ScanEventModel scanEventModel = new ScanEventModel();
            scanEventModel.setResult(scanResult);
            scanEventModel.setSource(mSourceFrom);
            // RN callers get the result through the panel micro-service, looked up by its
            // interface name.
            AbsPanelService absPanelService = (AbsPanelService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            absPanelService.sendScanResult(scanEventModel);
            mView.finishActivity();
        } else {
            // App links are rewritten and routed locally by host; any other text goes to
            // ScanModel, whose answer comes back in handleMessage.
            if (scanResult.startsWith(ScanConstant.SOURCE_URL)) {
                scanResult = scanResult.replace(ScanConstant.SOURCE_URL, URL_TUYA_SMART);
                //统一转换为 syteNo:// 协议后再解析
                Uri uri = Uri.parse(scanResult);
                String moduleName = getUrlHost(uri);
                Map<String, String> data = getUrlExtraMap(uri);
                // A host that dealScanResult does not know, or an empty one, falls back to
                // UrlRouter on the rewritten link and then closes the screen.
                if (!dealScanResult(moduleName, data)) {
                    UrlRouter.execute(mContext, scanResult);
                    mView.finishActivity();
                }
            }else {
                mModel.parseScanResult(scanResult);
            }

        }

    }


    /**
     * 处理扫一扫获得结果
     *
     * @param moduleName
     * @param data
     */
    public boolean dealScanResult(String moduleName, Map<String, String> data) {
        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }

        // True means the host matched one of the five known actions; false tells dealDecodeMsg to
        // fall back to generic routing. For example, host qrLogin with token t opens login_qrlogin
        // under UrlRouter's scheme with that token, expecting a result under REQUEST_QR_AUTH_CODE.
        switch (moduleName) {
            case SCAN_ADD_DEVICE:
                addDevice(data.get("uuid"), data.get("devId"));
                return true;
            case SCAN_QRLOGIN:
                Bundle bundle = new Bundle();
                bundle.putString("token",data.get("token"));
                UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + ACTIVITY_LOGIN_QRLOGIN,
                        bundle,ScanPresenter.REQUEST_QR_AUTH_CODE);
                return true;
            case SCAN_ADD_VIRTUAL_DEV:
                addVirtualDev(data);
                return true;
            case SCAN_BROWSER:
                browser(data);
                return true;
            case SCAN_PANELOS:
                goToPanelOS(data.get("devId"), true);
                return true;
        }

        return false;
    }

    /**
     * 跳转设备面板页面
     */
    private void goToPanelOS(String devId, boolean isPanleOS) {
        DevControlPanelEventModel devControlPanelEventModel = new DevControlPanelEventModel(devId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPanelOS", isPanleOS);
        // Every query parameter of the scanned link is copied into the bundle after isPanelOS, so
        // a parameter with that name would replace the flag.
        for (Map.Entry<String, String> item : mUrlExtraMap.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        devControlPanelEventModel.setExtraInfo(bundle);
        // Posted on the SDK event bus rather than routed directly; the screen then closes.
        TuyaSmartSdk.getEventBus().post(devControlPanelEventModel);
        mView.finishActivity();
    }


    private void browser(Map<String, String> data) {
        final String url = data.get("url");
        // A missing or empty url parameter does nothing and leaves the screen open.
        if (!TextUtils.isEmpty(url)) {
            String scheme = Uri.parse(url).getScheme();
            // Only http and https, compared without case, get the confirm dialog; a link with
            // another scheme, such as tel:, goes to scanParseError and shows the scan-failed tip.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                scanParseError(url);
                return;
            }
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_scanning_skip) + url,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            UrlRouter.execute(mContext, url);
                        }

                        @Override
                        public void onCancelClick() {
                            mView.releaseCamera();
                        }
                    });
        }
    }


    private void addVirtualDev(Map<String, String> data) {
        Bundle bundle = new Bundle();
        boolean isPanleOS = false;
        // Virtual devices get isPanelOS false, followed by every query parameter, which can
        // overwrite it.
        bundle.putBoolean("isPanelOS", isPanleOS);
        for (Map.Entry<String, String> item : data.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, ScanRouter.ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE).putExtras(bundle));
    }
    /**
     * 扫码添加设备
     *
     * @param uuid
     * @param devId
     */
    private void addDevice(String uuid, String devId) {
        Bundle bundle = new Bundle();
        // Either id may be null when the link lacks that parameter; both are passed on as they
        // are.
        bundle.putString("uuid", uuid);
        bundle.putString("devId", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, ScanRouter.ACTIVITY_SCAN_ADD_DEVICE).putExtras(bundle));
    }

    /**
     * 获取Uri Host
     *
     * @param uri
     * @return
     */
    private String getUrlHost(Uri uri) {
        // A null Uri gives an empty host, and a Uri without an authority gives null from getHost;
        // dealScanResult treats both as unknown.
        if (uri == null) {
            return "";
        } else {
            String moduleName = uri.getHost();
            return moduleName;
        }
    }

    /**
     * 获取所有参数列表
     */
    private Map<String, String> getUrlExtraMap(Uri uri) {
        try {
            Set<String> strSet = uri.getQueryParameterNames();
            mUrlExtraMap = new HashMap<>();
            if (strSet == null || strSet.isEmpty()) {
                return mUrlExtraMap;
            }
            for (String key : strSet) {
                mUrlExtraMap.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            return new HashMap<>();
        }

        return mUrlExtraMap;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model's ConfigBusiness after the base cleanup.
        mModel.onDestroy();
    }
}
