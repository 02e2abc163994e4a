/*
 * Runs a panel download's progress dialog and statistics logging. startDownload registers this
 * object on the SDK event bus, builds and shows the shared progress dialog, records log fields and
 * a start time, and then hands the actual download to the listener. Download events that the
 * listener accepts drive the dialog: status 2 moves the bar, status 1 sets it to 100 and logs, and
 * status 3 closes the dialog, shows the error and logs it. When the view reports that its
 * animation has finished, the manager closes the dialog and calls loadOverDeal. onCancel undoes
 * the registration and hides the dialog.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.PanelDownloadEvent;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class PanelLoadManager implements PanelDownloadEvent {

    private Map<String, String> mLogParams  = new HashMap<>();

    private OnPanelLoadListener mOnPanelLoadListener;

    private Activity            mActivity;

    private long                mStartTime;

    private String              mUiId       = "";

    private String              mUiPath     = "";

    public PanelLoadManager(@NonNull OnPanelLoadListener listener, @NonNull Activity activity) {
        mOnPanelLoadListener = listener;
        mActivity = activity;
    }

    /**
     * 开始下载，显示弹框
     *
     * @param devBean
     * @param groupId
     * @param uiId
     * @param uiVersion
     */
    public void startDownload(DeviceBean devBean, long groupId, String uiId, String uiVersion) {
        // Registered before the listener starts the download, so progress events sent for it are
        // received. onCancel is the matching unregister.
        TuyaSdk.getEventBus().register(this);
        PanelLoadProgressViewManager.init(mActivity,
                mActivity.getResources().getColor(R.color.primary_button_bg_color),
                Color.BLACK,
                mActivity.getResources().getColor(R.color.loading_bg),
                "",
                mActivity.getResources().getString(R.string.loading),
                mFinishListener);
        PanelLoadProgressViewManager.showDialog(mActivity);

        // Concatenating with an empty string stores the text "null" instead of a null value when
        // uiId or uiVersion is null.
        mLogParams.put("uiId", "" + uiId);
        mLogParams.put("uiVersion", "" + uiVersion);
        mLogParams.put("rnVersion", devBean.getAppRnVersion());
        mLogParams.put("dId", devBean.getDevId());
        mLogParams.put("pId", devBean.getProductId());

        mUiId = uiId;
        boolean isSplit = false;
        // Without product UI info, mUiPath keeps its previous value (initially empty) and
        // isBizPack is logged as false. The preference key is uiId, then the path, then "split".
        if (devBean.getProductBean() != null && devBean.getProductBean().getUiInfo() != null) {
            mUiPath = devBean.getProductBean().getUiInfo().getPhase();
            isSplit = PreferencesGlobalUtil.getBoolean(uiId + mUiPath + "split");
        }
        mLogParams.put("isBizPack", "" + isSplit);

        // Start point for the duration that sendDownloadLog computes.
        mStartTime = System.currentTimeMillis();

        mOnPanelLoadListener.startDownload(devBean, groupId, uiId, uiVersion);
    }

    /**
     * 取消弹框，下载失败，或下载异常
     */
    public void onCancel() {
        TuyaSdk.getEventBus().unregister(this);
        PanelLoadProgressViewManager.hideDialog();
    }

    @Override
    public void onEventMainThread(PanelDownloadEventModel bean) {
        // The listener decides by device id, group id and type whether this event belongs to its
        // load. Events it rejects are ignored.
        if (!mOnPanelLoadListener.needDealWhenLoad(bean.getDownloaderBean().getDevId(), bean.getDownloaderBean().getGroupId(), bean.getDownloaderBean().getType())) {
            return;
        }

        panelDownloadDeal(bean.getDownloaderBean().getFrom(), bean.getStatus(), bean.getProgress(), bean.getError());
    }

    private void panelDownloadDeal(int from, int status, int progress, String error) {
        // Only events whose downloader source is 1 are handled. Other sources and unlisted
        // statuses are ignored.
        if (1 == from) {
            switch (status) {
                // download finished
                case 1:
                    // The finished status alone sets the bar to 100, because in-progress values
                    // are capped below 100. Closing is left to mFinishListener.
                    PanelLoadProgressViewManager.showProgress(mActivity, 100);

                    sendDownloadLog();
                    break;

                // download in progress
                case 2:
                    // Values outside 0 to 99 are dropped, so progress never reaches 100 through
                    // this path.
                    if (progress >= 0 && progress < 100) {
                        PanelLoadProgressViewManager.showProgress(mActivity, progress);
                    }
                    break;

                // download failed
                case 3:
                    // On failure the dialog is closed and the event bus unregistered first. Then
                    // the error text is shown and logged under errorCode.
                    onCancel();
                    ToastUtil.showToast(mActivity, error);

                    mLogParams.put("errorCode", error);
                    sendDownloadLog();
                    break;
            }
        }
    }

    /**
     * The progress view calls this when its animation ends. It closes the dialog and hands control
     * back to the listener.
     */
    private ProgressView.OnAnimationFinishListener mFinishListener = new ProgressView.OnAnimationFinishListener() {
        @Override
        public void OnAnimationFinish() {
            onCancel();

            mOnPanelLoadListener.loadOverDeal();
        }
    };

    private void sendDownloadLog() {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // With no stat service registered, nothing is logged, not even duration or size.
        if (service == null) {
            return;
        }
        // Elapsed seconds as a decimal: 2500 ms since startDownload is logged as 2.5.
        mLogParams.put("duration", "" + (System.currentTimeMillis() - mStartTime) / 1000.0);//单位s

        // Uses the same key pattern as the split flag (uiId, path, then a suffix). The field is
        // omitted when no size is stored.
        String size = PreferencesGlobalUtil.getString(mUiId + mUiPath + "size");
        if (!TextUtils.isEmpty(size)) {
            mLogParams.put("tarFileSize", size);
        }

        service.event("4UpsKDKPIjNZlnoqVNSGx", mLogParams);
    }

    /**
     * Supplied by the caller: it filters events, performs the download, and handles completion.
     */
    public interface OnPanelLoadListener {
        boolean needDealWhenLoad(String devId, Long groupId, int type);

        void startDownload(DeviceBean devBean, long groupId, String uiId, String uiVersion);

        void loadOverDeal();
    }
}
