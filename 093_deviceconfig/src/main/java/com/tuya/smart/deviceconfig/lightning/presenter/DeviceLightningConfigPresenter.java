/*
 * Drives the lightning scan screen: it starts and stops the model, receives each found device on
 * the handler and places it at a random spot that overlaps no earlier one. Activator results are
 * sorted into success or limit lists, while any search result sets hasLightningWifi. startScan
 * also posts a check that shows failure if nothing has arrived after CONFIG_TIME_OUT seconds.
 * openFindDevicePage then picks the next page from the result count and hasLightningWifi.
 */
package com.tuya.smart.deviceconfig.lightning.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.deviceconfig.auto.activity.LightningDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.lightning.model.DeviceLightningConfigModel;
import com.tuya.smart.deviceconfig.lightning.view.ILightningConfig;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceLightningConfigPresenter extends BasePresenter implements ILightningConfig.Presenter {

    private Context mContext;
    private ILightningConfig.View mView;
    private DeviceLightningConfigModel mModel;

    /**
     * All four sizes are in dp and pass through dp2px. Tops are drawn below 300 - 86 = 214 dp, so
     * each 86 dp tall cell ends within the 300 dp display band.
     */
    private final static int DEVICE_DISPLAY_RANGE = 300;
    private final static int DEVICE_DISPLAY_WIDTH = 60;
    private final static int DEVICE_DISPLAY_HEIGHT = 86;
    /**
     * Once mDeviceRects holds 8 entries, null ones included, buildRect always returns null. Later
     * devices still reach the view, with a null rect.
     */
    private final static int MAX_SHOW_DEVICE = 8;
    private final static int MAX_RECT_ATTEMPTS = 100;

    private List<Rect> mDeviceRects;
    private List<DeviceScanConfigBean> mScanConfigBeans;
    private List<DeviceBean> successBeans;
    private List<TyDeviceActiveLimitBean> limitBeans;

    private boolean hasLightningWifi;

    public DeviceLightningConfigPresenter(Context context, ILightningConfig.View view) {
        mContext = context;
        mView = view;
        mModel = new DeviceLightningConfigModel(context, mHandler);
        mDeviceRects = new ArrayList<>();
        mScanConfigBeans = new ArrayList<>();
        successBeans = new ArrayList<>();
        limitBeans = new ArrayList<>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DeviceLightningConfigModel.WHAT_ADD_DEVICE_SUCCESS) {
            Result result = (Result) msg.obj;
            DeviceScanConfigBean resbean = (DeviceScanConfigBean) result.getObj();
            if (resbean != null) {
                mScanConfigBeans.add(resbean);
                showScanResult(resbean);
                // Type 9 only raises the flag. Type 8 goes to successBeans when it has a
                // DeviceBean, otherwise to limitBeans when it has a limit bean.
                if (resbean.getDeviceType() == 9) {
                    hasLightningWifi = true;
                }else if(resbean.getDeviceType() == 8){
                    if(resbean.getDeviceBean() != null){
                        successBeans.add(resbean.getDeviceBean());
                    }else if(resbean.getErrorRespBean() != null){
                        limitBeans.add(resbean.getErrorRespBean());
                    }
                }
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * A null rect is still stored, so the size passed to the view counts every result shown,
     * placed or not.
     */
    private void showScanResult(DeviceScanConfigBean bean) {
        Rect rect = buildAvailableRect();
        mDeviceRects.add(rect);
        mView.showScanResult(bean, rect, mDeviceRects.size());
    }

    /**
     * When Rect.intersect returns true, it also shrinks rec to the overlap. The caller then
     * discards rec, so the change is never seen. Rects that only share an edge do not count as
     * overlapping.
     */
    private boolean intersect(Rect rec) {
        for (Rect rect : mDeviceRects) {
            if (rect != null && rec.intersect(rect)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws random positions until one overlaps nothing placed. It stops early when buildRect
     * returns null, and gives up with null after MAX_RECT_ATTEMPTS tries.
     */
    private Rect buildAvailableRect() {
        // attempts counts draws made. The draw that sets it to 100 is the last, because then 100 <
        // 100 fails and null is returned. That means at most 100 random positions in all.
        Rect rect = buildRect();
        int attempts = 1;
        while (rect != null) {
            if (!intersect(rect)) {
                break;
            }
            rect = attempts++ < MAX_RECT_ATTEMPTS ? buildRect() : null;
        }
        return rect;
    }

    private Rect buildRect() {
        Rect rect = null;
        // Screen width can only be read from an Activity, so with any other Context no rect is
        // built.
        if (mContext instanceof Activity && mDeviceRects.size() < MAX_SHOW_DEVICE) {
            // For example, if dp2px(60) were 180 on a 1080-pixel-wide screen, left would fall in
            // 0..899 and right would be at most 1079.
            int left = new Random().nextInt(WidgetUtils.getScreenWidth((Activity) mContext) - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH));
            int top = new Random().nextInt(CacheUtil.dp2px(mContext, DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT));
            int right = left + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH);
            int bottom = top + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT);
            rect = new Rect(left, top, right, bottom);
        }
        return rect;
    }

    public void openFindDevicePage() {
        // With no results, nothing happens. With search results, more than one opens the
        // find-device page and finishes this screen, and exactly one opens the bind page and keeps
        // this screen. Without any search result, the success view is shown.
        if(mScanConfigBeans.size() > 1){
            if(hasLightningWifi){
                ScanConfigFindDeviceActivity.openScanFindAction(mContext,mScanConfigBeans);
                mView.finishActivity();
            }else {
                showSuccessResult();
            }
        }else if(mScanConfigBeans.size() == 1){
            if(hasLightningWifi){
                LightningDeviceBindActivity.openLightningBindAction(mContext, mScanConfigBeans);
            }else {
                showSuccessResult();
            }
        }

    }

    /**
     * Hands both lists to the BindDeviceManager singleton before the view switches, so the success
     * view can read them from there.
     */
    private void showSuccessResult(){
        BindDeviceManager.getInstance().setDeviceList(successBeans);
        BindDeviceManager.getInstance().setFailureList(limitBeans);
        mView.showSuccessView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model's own guard makes this a no-op if stopScan already ran.
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void startScan(String gwId) {
        mModel.startScanConfig(gwId);

        // 120 * 1000 = 120000 ms. A single result of any type before then keeps the failure view
        // hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 超过120秒未扫描到新的设备
                if (mScanConfigBeans != null && mScanConfigBeans.isEmpty()) {
                    mView.showScanFailure();
                }
            }
        }, DeviceLightningConfigModel.CONFIG_TIME_OUT * 1000);
    }

    @Override
    public void stopScan() {
        mModel.stopScanConfig();
    }

    @Override
    public void cancelScanned() {
        mModel.cancelScannedDevices();
    }

    public void openWebHelpPage() {
        // Opens the help page at the method URL from the common config. A null config does
        // nothing, and an error shows its message as a toast.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            public void onSuccess(CommonConfigBean commonConfigBean) {
                if (commonConfigBean != null) {
                    String helpUrl = commonConfigBean.getMethod_url();
                    UrlUtil.gotoHelpUrl(mContext, helpUrl, "");
                }
            }

            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }
        });
    }
}
