/*
 * Drives the camera's pan-tilt control panel: memory points, cruise settings, focus, motion
 * tracking and the link to the cloud storage purchase page. User actions become requests on a
 * CloudPlatformModel or a CameraCruiseModel. Both models post their results to the shared
 * mHandler, and handleMessage dispatches each message code to a view update. A failure code
 * usually just calls setFailed on the view. Several device, network, sleep and connection messages
 * only switch button clickability. The localRequest flag lets the view tell whether a point add
 * was started from this presenter. onResume refreshes the data and onDestroy releases both models.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.blackpanel.bean.DeleteMemoryPointBean;
import com.tuya.smart.camera.blackpanel.bean.MemoryPointAddRequest;
import com.tuya.smart.camera.blackpanel.bean.MemoryPointBean;
import com.tuya.smart.camera.blackpanel.bean.MemoryPointData;
import com.tuya.smart.camera.blackpanel.model.CameraCruiseModel;
import com.tuya.smart.camera.blackpanel.model.CloudPlatformModel;
import com.tuya.smart.camera.blackpanel.model.ICameraCruiseModel;
import com.tuya.smart.camera.blackpanel.model.ICloudPlatformModel;
import com.tuya.smart.camera.blackpanel.view.ICameraCloudPlatformView;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;

import java.util.List;
import java.util.Locale;

public class CameraCloudPlatformPresenter extends BasePresenter {
    private ICloudPlatformModel cloudPlatformModel;
    private ICameraCruiseModel mCruiseModel;
    private ICameraCloudPlatformView mView;
    private Context mContext;
    /**
     * Set true by addPoint and cleared only through setLocalRequest, so after the first add it
     * stays true until a caller resets it.
     */
    private boolean localRequest;

    public boolean isDeviceShare() {
        return cloudPlatformModel.isShare();
    }

    @SuppressLint("TuyaJavaMethodName")
    public CameraCloudPlatformPresenter(Context context, String devid, ICameraCloudPlatformView view) {
        super();
        mContext = context;
        mView = view;
        // Both models get the same mHandler, so results from either one land in handleMessage;
        // initCruiseSwitch runs last because it reads mCruiseModel.
        cloudPlatformModel = new CloudPlatformModel(context, devid, mHandler);
        mCruiseModel = new CameraCruiseModel(context, devid, mHandler);
        initCruiseSwitch();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 7001 and 7002 both just repaint the list from the model's cached points.
            case 7001:
                mView.notifyPointList(cloudPlatformModel.getMemoryPointList());
                break;
            case 7002:
                mView.notifyPointList(cloudPlatformModel.getMemoryPointList());

                break;
            case 7003:
                if (null == msg.obj) {
                    break;
                }
                // The error comes as JSON text in obj and is parsed with fastjson; a null obj is
                // skipped above.
                String errorResponse = msg.obj.toString();
                CameraCloudPlatformError error = JSON.parseObject(errorResponse, CameraCloudPlatformError.class);
                mView.showResultToast(error);
                break;
            case 2092:
                handleGotoHybrid(msg);
                break;
            case 2087:
                handle(msg);
                break;
            case 7004:
                if (null == msg.obj) {
                    break;
                }
                // obj holds the cruise state as a String, passed through unchanged; a null obj is
                // ignored.
                String state = (String) msg.obj;
                mView.updateCruiseState(state);
                break;
            // For 7011 and 7101 through 7104, arg1 0 means success, and the view is refreshed from
            // the values the cruise model now holds; any other arg1 only calls setFailed.
            case 7011:
                if (msg.arg1 == 0) {
                    mView.setMovingTrack(mCruiseModel.isMotionTracking());
                } else {
                    mView.setFailed();
                }
                break;
            case 7101:
                if (msg.arg1 == 0) {
                    mView.setCameraCruise(mCruiseModel.isCameraCruiseOpen());
                } else {
                    mView.setFailed();
                }
                break;
            case 7102:
                if (msg.arg1 == 0) {
                    updateCruiseMode();
                } else {
                    mView.setFailed();
                }
                break;
            // 7103 and 7104 both end in updateCruiseTime, which reads the time mode and the custom
            // time together.
            case 7103:
                if (msg.arg1 == 0) {
                    updateCruiseTime();
                } else {
                    mView.setFailed();
                }
                break;
            case 7104:
                if (msg.arg1 == 0) {
                    updateCruiseTime();
                } else {
                    mView.setFailed();
                }
                break;
            case 7105:
                // 7105 is the delayed message queued by dismissDelayedExpiredCloudTip.
                handleCloudPlatformTipDisMiss();
                break;
            // Codes 2097, 2095, 2082, 2033 and 2041 only toggle whether the view's buttons are
            // clickable.
            case 2097:
                handleDevice(msg);
                break;
            case 2095:
                handleNetwork(msg);
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 2033:
                handleConnect(msg);
                break;
            case 2041:
                // arg1 0 enables the buttons; any other value disables them.
                mView.btnClickable(msg.arg1 == 0);
                break;
            case 7200:
                handlePTZ(msg);
                break;

        }
        // Every message, handled here or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    private void handlePTZ(Message msg) {
        // A toast appears only for a successful reply whose obj equals the calibrating or the
        // rotate value; any other value shows nothing.
        if (msg.arg1 == 0) {
            String ret = (String) msg.obj;
            if (ret.equals(PTZDirection.CALIBRATING.getDpValue())) {
                ToastUtil.showToast(mContext, R.string.ipc_gambal_toast_calibrating);
            } else if (ret.equals(PTZDirection.ROTATE.getDpValue())) {
                ToastUtil.showToast(mContext, R.string.ipc_gambal_toast_limit);
            }
        }
    }

    private void handleCloudPlatformTipDisMiss() {
        mView.disMissCloudTip();
    }

    public void addPoint(String titleName) {
        MemoryPointAddRequest memoryPointBean = new MemoryPointAddRequest();
        // Builds a type 1 request holding only the new point's name, publishes it, then records
        // that the add started here.
        memoryPointBean.setType(1);
        MemoryPointAddRequest.MemoryPointAdd memoryPointData = new MemoryPointAddRequest.MemoryPointAdd();
        memoryPointData.setName(titleName);
        memoryPointBean.setData(memoryPointData);

        String params = JSON.toJSONString(memoryPointBean);
        cloudPlatformModel.publishMemory(params);
        localRequest = true;
    }

    public void deletePoints(List<MemoryPointData> deletePointDatas) {
        // A null or empty selection returns early, so no delete request is sent; otherwise num
        // equals the list size.
        if (null == deletePointDatas || deletePointDatas.size() == 0) {
            return;
        }

        DeleteMemoryPointBean deleteMemoryPointBean = new DeleteMemoryPointBean();
        deleteMemoryPointBean.setType(2);

        DeleteMemoryPointBean.DeletePointData deletePointData = new DeleteMemoryPointBean.DeletePointData();
        deletePointData.setNum(deletePointDatas.size());
        deletePointData.setSets(deletePointDatas);
        deleteMemoryPointBean.setData(deletePointData);

        String params = JSON.toJSONString(deleteMemoryPointBean);
        cloudPlatformModel.deleteMemoryPoint(params);

    }

    public void clickPoint(CloudPlatformPointsBean cloudPlatformPointsBean) {
        if (null == cloudPlatformPointsBean) {
            return;
        }

        MemoryPointBean memoryPointBean = new MemoryPointBean();
        // Sends a type 3 request whose data carries only the tapped point's mpId; the other
        // MemoryPointData fields stay unset.
        memoryPointBean.setType(3);

        MemoryPointData memoryPointData = new MemoryPointData();
        memoryPointData.setMpId(cloudPlatformPointsBean.getMpId());
        memoryPointBean.setData(memoryPointData);

        String params = JSON.toJSONString(memoryPointBean);
        cloudPlatformModel.publishMemory(params);
    }

    public void dismissDelayedExpiredCloudTip() {
        // Queues 7105 on the same handler after 6000 ms (6 seconds); handleMessage then asks the
        // view to hide the tip.
        mHandler.sendEmptyMessageDelayed(7105, 6000);
    }

    public void modifyPoint(String title, String devId, int position) {
        cloudPlatformModel.requestModifyPointName(title, devId, position);
    }

    public boolean isPTZ() {
        return cloudPlatformModel.isPtz();
    }

    public boolean isShowCollection() {
        return cloudPlatformModel.isShowCollection();
    }

    public boolean isShowCruiseSet() {
        return cloudPlatformModel.isCruiseSet();
    }

    public void setPointDirection(PTZDirection direction) {
        cloudPlatformModel.startPtz(direction);
    }

    public void stopPTZ() {
        cloudPlatformModel.stopPtz();
    }


    public void getPoints() {
        cloudPlatformModel.requestMemoryPointList(cloudPlatformModel.getDevId());
    }

    public void getCruiseState() {
        cloudPlatformModel.requestCruiseStatus();

    }

    public boolean isSupportCruiseState() {
        return cloudPlatformModel.isSupportCruiseStates();
    }


    public void gotoHybridCloudActivity() {
        // The purchase button stays disabled until the 2092 reply, where handleGotoHybrid
        // re-enables it on success and failure alike.
        mView.btnPurchaseClickable(false);
        cloudPlatformModel.getCloudStorageUrl();
    }

    private void handleGotoHybrid(Message msg) {
        mView.btnPurchaseClickable(true);
        if (0 == msg.arg1) {
            String ipcUrl = (String) msg.obj;
            // For example, with UUID abc, language en and home id 12, the suffix is
            // ?instanceId=abc&deviceId=abc&lang=en&serveType=cloud_storage&homeId=12, appended to
            // the URL from obj.
            String params = "?instanceId=" + cloudPlatformModel.getUUID() + "&deviceId=" + cloudPlatformModel.getUUID() + "&lang=" + Locale.getDefault().getLanguage() +
                    "&serveType=cloud_storage&homeId=" + FamilyManagerUtils.getCurrentHomeId();
            UrlRouter.execute(AppUtils.getContext(), ipcUrl + params);
        } else {
            // Any non-zero arg1 shows the no-network string instead of opening the page.
            ToastUtil.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
        }
    }


    public void getCloudServiced() {
        cloudPlatformModel.getCloudServiced();
    }

    private void handle(Message msg) {
        // obj must be an Integer; it is unboxed and passed straight to updateCloudMotionLayout.
        int open = (int) msg.obj;
        mView.updateCloudMotionLayout(open);
        List<TimeRangeBean> timeRangeBeanList = cloudPlatformModel.getTimeRangeBeanList();
        // A null or empty range list leaves the view's motion list as it was.
        if (timeRangeBeanList != null && !timeRangeBeanList.isEmpty()) {
            mView.updateMotionRecycleView(cloudPlatformModel.getTimeRangeBeanList());
        }
    }


    public void onResume() {
        // The cloud service status is refreshed on every resume; cruise state and points are
        // fetched only for a PTZ device the model reports as online.
        getCloudServiced();
        if (isPTZ() && cloudPlatformModel.inOnline()) {
            getCruiseState();
            getPoints();
        }
    }

    @Override
    public void onDestroy() {
        // Business cleanup runs before the model's own onDestroy, then the cruise model is
        // released, and the base presenter goes last.
        cloudPlatformModel.onDestroyBusiness();
        cloudPlatformModel.onDestroy();
        mCruiseModel.onDestroy();
        super.onDestroy();

    }

    // Init Cruise
    private void initCruiseSwitch() {
        // Seeds the view right away from values the cruise model already holds, without waiting
        // for any message.
        mView.setMovingTrack(mCruiseModel.isMotionTracking());
        mView.setCameraCruise(mCruiseModel.isCameraCruiseOpen());
        updateCruiseMode();
        updateCruiseTime();
    }

    private void updateCruiseMode() {
        // With no mode yet, the view keeps whatever mode it shows.
        if (null == mCruiseModel.getCruiseMode()) {
            return;
        }

        String modeObject = mCruiseModel.getCruiseMode().toString();
        // Only an exact match on the memory cruise value selects MEMORY_CURISE; any other value
        // shows FULL_CURISE.
        if (modeObject.equals(MemoryCruiseMode.MEMORY_CURISE.getDpValue())) {
            mView.setCruiseMode(MemoryCruiseMode.MEMORY_CURISE);
        } else {
            mView.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
        }
    }

    private void updateCruiseTime() {
        // String.valueOf turns a null mode into the text "null" instead of throwing, so a missing
        // mode goes through the same comparison.
        String timeObject = String.valueOf(mCruiseModel.getCruiseTimeMode());
        if (timeObject.equals(MemoryTimeCruiseMode.SCHEDULE.getDpValue())) {
            String cruiseCustomTime = mCruiseModel.getCruiseCustomTime();
            mView.setCruiseCustomTime(MemoryTimeCruiseMode.SCHEDULE, cruiseCustomTime);
        } else {
            // Every non-schedule value is shown as ALL_DAY with an empty string as the custom
            // time.
            mView.setCruiseCustomTime(MemoryTimeCruiseMode.ALL_DAY, "");
        }
    }
    // Cruise Control

    public void switchMovingTrack(boolean isOpen) {
        mCruiseModel.enableMotionTracking(isOpen);
    }

    public void switchCameraCruise(boolean isOpen) {
        mCruiseModel.enableCameraCruiseSwitch(isOpen);
    }

    public void setCruiseMode(MemoryCruiseMode mode) {
        mCruiseModel.setCruiseMode(mode);
    }

    public boolean isCruiseOpen() {
        return mCruiseModel.isCameraCruiseOpen();
    }


    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        // obj is a Result whose own obj is a boolean: sleep on disables the buttons, sleep off
        // enables them, and a missing result changes nothing.
        if (result != null && result.obj != null) {
            boolean isSleepOpen = (boolean) result.obj;
            mView.btnClickable(!isSleepOpen);
        }
    }

    private void handleConnect(Message msg) {
        // Every 2033 message disables the buttons, whatever it carries.
        mView.btnClickable(false);
    }

    private void handleNetwork(Message msg) {
        // A non-Boolean payload is ignored; true enables the buttons and false disables them.
        if (msg.obj instanceof Boolean) {
            boolean network = (boolean) msg.obj;
            mView.btnClickable(network);
        }
    }

    private void handleDevice(Message msg) {
        if (msg.obj instanceof Boolean) {
            boolean device = (boolean) msg.obj;
            mView.btnClickable(device);
        }
    }

    public boolean isSupportFocus() {
        // Focus is offered only when the model supports both starting and stopping focus.
        return cloudPlatformModel.isSupportFocus() && cloudPlatformModel.isSupportStopFocus();
    }

    public void setFocus(CameraFocus value) {
        cloudPlatformModel.setFocus(value);
    }

    public void stopFocus() {
        cloudPlatformModel.stopFocus();
    }

    public boolean isSupportMovingTrack() {
        return mCruiseModel.isSupportMotionTracking();
    }

    public boolean isSupportCruise() {
        return mCruiseModel.isSupportCameraCruiseOpen();
    }

    public boolean isShowToast() {
        return cloudPlatformModel.isFont();
    }

    public boolean isLocalRequest() {
        return localRequest;
    }

    public void setLocalRequest(boolean localRequest) {
        this.localRequest = localRequest;
    }

    public boolean isOnline() {
        // Returns false instead of throwing if the model was never set.
        if (null != cloudPlatformModel) {
            return cloudPlatformModel.inOnline();
        } else {
            return false;
        }
    }
}
