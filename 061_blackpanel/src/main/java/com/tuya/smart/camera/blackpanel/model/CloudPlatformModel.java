/*
 * Panel model for a pan-tilt camera's control screen. It fetches and renames memory points over
 * HTTP through CameraBusiness, sends memory point, cruise, PTZ and focus commands through the
 * inherited mMQTTCamera, and looks up the cloud storage domain through HBusiness. Results never
 * come back as return values: each request or incoming camera event ends in a message posted to
 * mHandler, with a code such as 7001 and 0 for success or 1 for failure. memoryPoints and
 * mCameraTimeRangeList are cached lists that the getters return as is, and mIpcUrl caches the
 * storage URL once found. The constructor registers with the cloud service and onDestroy
 * unregisters.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.blackpanel.business.CameraBusiness;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudPlatformModel extends BaseMqttModel implements ICloudPlatformModel, CameraNotifyEvent, CameraCloudServiceListener {

    private static final String TAG = "CloudPlatformModel";
    /**
     * Created with the model and released in onDestroyBusiness; every memory point HTTP call goes
     * through it.
     */
    private CameraBusiness mCameraBusiness = new CameraBusiness();
    /**
     * Created lazily by the first getCloudStorageUrl call; null means no lookup has been started
     * yet.
     */
    private HBusiness mHBusiness;

    /**
     * Server copy of the memory points, replaced wholesale on each successful list request and
     * renamed in place by requestModifyPointName.
     */
    private List<CloudPlatformPointsBean> memoryPoints = new ArrayList<>();
    /**
     * Filled only by onGetTimeRange; getTimeRangeBeanList returns this same list, so holders of it
     * see later refreshes.
     */
    protected List<TimeRangeBean> mCameraTimeRangeList = new ArrayList<>();
    /**
     * Stays null until a lookup finds the entry keyed "ipc"; once set, getCloudStorageUrl answers
     * from it without a request.
     */
    private String mIpcUrl;

    @SuppressLint("TuyaJavaMethodName")
    public CloudPlatformModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // Starts the storage URL lookup at construction; since mHBusiness is still null this takes
        // the first branch, which only caches the URL and posts nothing.
        getCloudStorageUrl();
        // The service is resolved on each call and may be absent, so every use is null checked;
        // registering lets it call back into this object.
        if (getCameraCloudService() != null) {
            getCameraCloudService().registerCameraCloudServiceListener(this);
        }
    }

    @Override
    public void requestMemoryPointList(String devId) {
        mCameraBusiness.getMemoryPointList(devId, new Business.ResultListener<ArrayList<CloudPlatformPointsBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudPlatformPointsBean> cloudPlatformPointsBeans, String errorMsg) {
                // Failure posts 7001 with 1 and leaves the previous list untouched.
                mHandler.sendMessage(MessageUtil.getMessage(7001, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudPlatformPointsBean> cloudPlatformPointsBeans, String errorMsg) {
                // Clear then addAll keeps the same list object, so references handed out earlier
                // see the new points.
                memoryPoints.clear();
                memoryPoints.addAll(cloudPlatformPointsBeans);
                mHandler.sendMessage(MessageUtil.getMessage(7001, 0));
            }
        });
    }

    @Override
    public List<CloudPlatformPointsBean> getMemoryPointList() {
        if (memoryPoints.size() > 0){
            // Sorts in place by mpId read as an integer, so ids "10" and "2" come out as 2 then 10
            // rather than in text order; an mpId that is not a decimal integer makes parseInt
            // throw NumberFormatException.
            Collections.sort(memoryPoints, new Comparator<CloudPlatformPointsBean>() {
                @Override
                public int compare(CloudPlatformPointsBean t1, CloudPlatformPointsBean t2) {
                    int mpId1 = Integer.parseInt(t1.getMpId());
                    int mpId2 = Integer.parseInt(t2.getMpId());
                    if (mpId1 < mpId2){
                        return -1;
                    }else if (mpId1 == mpId2){
                        return 0;
                    }else {
                        return 1;
                    }
                }
            });
        }
        // Returns the live cached list, not a copy; an empty list is returned without sorting.
        return memoryPoints;
    }

    /**
     * position indexes memoryPoints in the order left by the last getMemoryPointList sort, so the
     * caller must use that order; an index outside the list throws when the success callback runs.
     */
    @Override
    public void requestModifyPointName(final String pointName, String mpId, final int position) {
        mCameraBusiness.renameMemoryPoint(mpId, pointName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(7002, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                // The local name changes only after the server confirms, so a failed rename leaves
                // the cache unchanged.
                memoryPoints.get(position).setName(pointName);
                mHandler.sendMessage(MessageUtil.getMessage(7002, 0));
            }
        });
    }

    @Override
    public void publishMemory(String request) {
        mMQTTCamera.publishMemoryPoint(request);
    }

    /**
     * Sends through the same MQTT call as publishMemory; whether a point is saved or removed
     * depends only on the request string, and the outcome arrives later as a MEMORY_POINT event.
     */
    @Override
    public void deleteMemoryPoint(String request) {
        mMQTTCamera.publishMemoryPoint(request);
    }

    @Override
    public void requestCruiseStatus() {
        mMQTTCamera.requestCruiseStatus();
    }

    @Override
    public boolean isSupportCruiseStates() {
        return mMQTTCamera.isSupportCruiseStates();
    }

    @Override
    public void startPtz(PTZDirection ptzDirection) {
        mMQTTCamera.startPtz(ptzDirection);
    }

    @Override
    public void stopPtz() {
        mMQTTCamera.stopPtz();
    }

    @Override
    public void onDestroyBusiness() {
        // The null check matters for mHBusiness, which exists only after getCloudStorageUrl has
        // run; mCameraBusiness is set at construction.
        if (null != mCameraBusiness)
            mCameraBusiness.onDestroy();
        if (null != mHBusiness)
            mHBusiness.onDestroy();
    }

    @Override
    public boolean isPtz() {
        return mMQTTCamera.isSupportPTZ();
    }

    @Override
    public boolean isShowCollection() {
        return mMQTTCamera.isShowCollection();
    }

    @Override
    public boolean isCruiseSet() {
        return mMQTTCamera.isShowCruiseSet();
    }

    @Override
    public void getCloudStorageUrl() {
        // Cached path: answers at once with 2092, 0 and the URL.
        if (!TextUtils.isEmpty(mIpcUrl)) {
            mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mIpcUrl));
            return;
        }
        // First call: the result is only stored, failure is ignored and nothing is posted, so
        // mIpcUrl may stay null and a later call then goes through the else branch.
        if (null == mHBusiness) {
            mHBusiness = new HBusiness();
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String errorMsg) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String errorMsg) {
                    if (null != cloudUrlBeen) {
                        for (CloudUrlBean urlBean : cloudUrlBeen) {
                            if ("ipc".equals(urlBean.getKey())) {
                                // The domain becomes an https URL; if several entries carry the
                                // key "ipc" the last one wins.
                                mIpcUrl = "https://" + urlBean.getAppDomain();
                            }
                        }
                    }
                }
            });
        } else {
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String errorMsg) {
                    mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeen, String errorMsg) {
                    // A null list counts as failure and posts 2092 with 1.
                    if (cloudUrlBeen == null) {
                        mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                    } else {
                        // One 2092 success message is posted per matching entry; if none has the
                        // key "ipc", nothing at all is posted.
                        for (CloudUrlBean urlBean : cloudUrlBeen) {
                            if ("ipc".equals(urlBean.getKey())) {
                                mIpcUrl = "https://" + urlBean.getAppDomain();
                                mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mIpcUrl));
                            }
                        }
                    }
                }
            });
        }
    }

    private AbsCameraCloudService getCameraCloudService() {
        // Looked up by interface name through MicroServiceManager on every call rather than
        // stored; a missing implementation is logged and null returned.
        AbsCameraCloudService cameraCloudService = (AbsCameraCloudService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudService.class.getName());
        if (cameraCloudService == null) {
            L.e(TAG, "impl of AbsCameraCloudService not found");
        }
        return cameraCloudService;
    }

    @Override
    public void getCloudServiced() {
        if (getCameraCloudService() != null) {
            // The answer is not returned here; the cloud service reports back through the
            // registered listener, and onGetTimeRange stores the ranges.
            getCameraCloudService().getLastDayTimeRange(mDeviceBean, 10);
        }
    }

    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return mCameraTimeRangeList;
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    public void onGetCloudStorageStateSuc(int state) {

    }

    public void onGetCloudStorageStateFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in the constructor so the cloud service no longer calls back
        // into a destroyed model.
        if (getCameraCloudService() != null){
            getCameraCloudService().unregisterCameraCloudServiceListener(this);
        }
    }

    /***************************mqtt回调***************************/

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The superclass handles the event first; this switch only adds handler messages for this
        // panel.
        super.onEventMainThread(event);
        switch (event.getAction()) {
            case CONNECT:
                // Connect results are forwarded only while isFont, inherited from the superclass,
                // is true.
                if (!isFont)
                    break;
                connectEventDeal(event);
                break;
            case SESSION:
                // Any SESSION event is reported as a connect failure, 2033 with 1, carrying the
                // error text.
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(event);
                break;
            case SLEEP:
                sleepEventDeal(event);
                break;
            case MEMORY_POINT:
                // Memory point replies carry the identity hash of the model that sent them; events
                // for other instances are dropped here, so two open panels do not react to each
                // other's operations.
                if (event.getHashCode() != System.identityHashCode(this)) return;
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE) {
                    // Status 1 maps to 0 in message 7003 and any other status to 1, with the event
                    // object passed along in both cases.
                    if (event.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(7003, 0, event.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(7003, 1, event.getObj()));
                    }
                }
                break;
            case PTZ:
                rotateDeal(event);
                break;
        }
    }

    private void rotateDeal(CameraNotifyModel event) {
        // Same identity-hash filter as memory points; statuses other than 1 and 2 post nothing.
        if (event.getHashCode() != System.identityHashCode(this))
            return;
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(7200, 0, event.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(7200, 1, event.getErrorMsg()));
                break;
        }
    }

    private void connectEventDeal(CameraNotifyModel event) {
        // Status 1 posts 2033 with 0, status 2 posts 2033 with 1 and the error text; any other
        // status is ignored.
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, event.getErrorMsg()));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel event) {
        // Only a START sub-action posts 2041; STOP results are read but produce no message.
        if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (event.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    break;
                case 2:
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                    break;
            }
        } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (event.getStatus()) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    }

    private void sleepEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                // On success the current sleep state is read back from mMQTTCamera and reported
                // under 2082 through the inherited helper.
                resultSuccess(2082, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082, event.getErrorCode(), event.getErrorMsg());
                break;
        }
    }

    @Override
    public boolean isSupportFocus() {
        return mMQTTCamera.isSupportCameraFocus();
    }

    @Override
    public void setFocus(CameraFocus value) {
        mMQTTCamera.setCameraFocus(value);
    }

    @Override
    public boolean isSupportStopFocus() {
        return mMQTTCamera.isSupportStopFocus();
    }

    @Override
    public void stopFocus() {
        mMQTTCamera.stopCameraFocus();
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    /**
     * Replaces the cached ranges; a null list empties the cache instead of failing, and 2087
     * carries the type so the receiver can tell which query finished.
     */
    public void onGetTimeRange(int type, List<TimeRangeBean> timeRangeBeans) {
        mCameraTimeRangeList.clear();
        if (timeRangeBeans != null) {
            mCameraTimeRangeList.addAll(timeRangeBeans);
        }
        mHandler.sendMessage(MessageUtil.getMessage(2087, 0, type));

    }
}
