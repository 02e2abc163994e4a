/*
 * Queries a camera's cloud storage subscription state and, for one recorded day, its recorded time
 * ranges, turning server replies into integer service codes. Every request goes through one lazily
 * created CameraCloudBusiness, runs on a new thread and, except the time-range stage, is observed
 * on the Android main thread. Results go to every registered listener, except the devId overload
 * of queryCloudServiceStatus, which answers a single callback. getLastDayTimeRange chains four
 * steps: storage state, per-day counts, time ranges for the chosen day, then a fresh encrypt key
 * fetch. The state saved in the first step picks the final code. Encrypt keys are cached per
 * device.
 */
package com.tuya.smart.ipc.cloud.panel;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CameraCloudServiceImp extends AbsCameraCloudService {

    /**
     * Created on first use by getCameraBusiness, which also runs its one-time initRxJavaHander
     * setup, so code should reach it through that accessor.
     */
    private CameraCloudBusiness mCameraBusiness;
    /**
     * Listeners that get every state and time-range outcome; registration skips one already
     * present, so each is notified once per event.
     */
    private List<CameraCloudServiceListener> mListeners = new ArrayList<>();
    private static final String TAG = "CameraCloudServiceImp";

    /**
     * Returns "" for null input and "unServed" for an empty JSON object; otherwise the
     * servedStatus field, which is null when the key is absent.
     */
    private String parseCloudServiceStatus(Object o) {
        String servedStatus = "";
        L.d(TAG, " o " + o);
        if (o == null) return servedStatus;
        JSONObject jsonObject = (JSONObject) o;
        if (jsonObject.size() == 0) {
            servedStatus = "unServed";
        } else {
            servedStatus = jsonObject.getString("servedStatus");
        }
        return servedStatus;
    }

    /**
     * True only when the mesh id names a device found in the local SDK cache whose product
     * category is "nvr" or "dvr"; a null mesh id or an unknown parent gives false.
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        String nvrDevId;
        if (null == deviceBean.getMeshId())
            return false;
        nvrDevId = deviceBean.getMeshId();
        DeviceBean jzBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nvrDevId);

        if (null == jzBean)
            return false;

        String category = jzBean.getProductBean().getCategory();
        return category.equals("nvr") || category.equals("dvr");
    }

    /**
     * Looks the device up, then its storage state, and reports the state code as text with an
     * available flag that is true only for 10010 (running). A state failure reports "" and false.
     * If the device lookup fails, it only logs and the callback is never invoked.
     */
    public void queryCloudServiceStatus(String devId, final CloudServiceCallback callback) {
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                getCloudStorageState(deviceBean, new CloudServiceResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        if (null != callback) {
                            boolean serviceIsAvailable = data == 10010;
                            callback.callback(String.valueOf(data), serviceIsAvailable);
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        if (null != callback) {
                            callback.callback("", false);
                        }
                    }
                });
            }

            @Override
            public void failed(String error, String errorCode) {
                L.d(TAG, "getDeviceBean failed, msg: " + error + ", code: " + errorCode);
            }
        });
    }

    private CameraCloudBusiness getCameraBusiness() {
        if (null == mCameraBusiness) {
            mCameraBusiness = new CameraCloudBusiness();
            mCameraBusiness.initRxJavaHander();
        }
        return mCameraBusiness;
    }

    /**
     * Internal bridge so the Rx subscriptions can hand a result or an error code back to the
     * public methods.
     */
    private interface CloudServiceResultCallback<T> {
        void onSuccess(T data);
        void onFailed(int code, String errMsg);
    }

    /**
     * Maps device id to its last fetched encrypt key; only non-empty keys are stored, and the
     * synchronized wrapper makes each single get or put atomic.
     */
    private Map<String, String> mEncryptKeyMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Returns "" for an empty devId (after logging) or for a device with no cached key, and never
     * null, since only non-empty keys are put.
     */
    public String getEncryptKeyFromCache(String devId) {
        String encryptKey = "";
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "devId must not be empty");
        } else {
            if (mEncryptKeyMap.containsKey(devId)) {
                encryptKey = mEncryptKeyMap.get(devId);
            }
        }
        return encryptKey;
    }

    @SuppressLint("CheckResult")
    private void getEncryptKey(final String devId, CloudServiceResultCallback<String> callback) {
        if (TextUtils.isEmpty(devId)) {
            callback.onFailed(10006, "devId must not be empty");
            return;
        }

        final String key = getEncryptKeyFromCache(devId);
        if (TextUtils.isEmpty(key)) {
            getCameraBusiness().getCloudSecret(devId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o == null) {
                                callback.onFailed(10006, "empty result");
                            } else {
                                String encryptKey = ((JSONObject) o).getString("encryptKey");
                                if (TextUtils.isEmpty(encryptKey)) {
                                    callback.onFailed(10006, "empty value");
                                } else {
                                    mEncryptKeyMap.put(devId, encryptKey);
                                    callback.onSuccess(encryptKey);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            callback.onFailed(getErrorCode(throwable), throwable.getMessage());
                        }
                    });
        } else {
            // A cache hit calls back at once on the caller's thread, with no thread switch.
            callback.onSuccess(mEncryptKeyMap.get(devId));
        }


    }

    @Override
    public void queryCloudServiceStatus(DeviceBean mDeviceBean) {
        getCloudStorageState(mDeviceBean, new CloudServiceResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                for (CameraCloudServiceListener listener: mListeners) {
                    listener.onGetCloudStorageStateSuc(data);
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                for (CameraCloudServiceListener listener: mListeners) {
                    listener.onGetCloudStorageStateFailed(code, errMsg);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getCloudStorageState(DeviceBean mDeviceBean, final CloudServiceResultCallback<Integer> callback) {
        if (mDeviceBean == null) {
            callback.onFailed(10006, "DeviceBean not found");
            return;
        }
        String devId = mDeviceBean.getUuid();
        String productId = mDeviceBean.getProductId();
        // A camera under an NVR or DVR has its subscription looked up with the parent recorder's
        // uuid and product id instead of its own.
        if (isNvrSubDevice(mDeviceBean)) {
            String nvrDevId = mDeviceBean.getMeshId();
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nvrDevId);
            if (null != parentDeviceBean) {
                devId = parentDeviceBean.getUuid();
                productId = parentDeviceBean.getProductId();
            }
        }
        getCameraBusiness().queryCloudStorageServiced(devId, productId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        // Default 10001 covers a null reply and every status other than the two
                        // matched below.
                        int cloudStatus = 10001;
                        if (jsonObject != null) {
                            String servedStatus = jsonObject.getString("servedStatus");
                            if ("running".equals(servedStatus)) {
                                cloudStatus = 10010;
                            } else if ("expire".equals(servedStatus)) {
                                cloudStatus = 10011;
                            }
                        }
                        callback.onSuccess(cloudStatus);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFailed(getErrorCode(throwable), throwable.getMessage());
                    }
                });
    }

    /**
     * Sends listeners the time ranges of one recorded day, or an error code with a null list. Each
     * stage's error ends the chain, and its message becomes the code through getErrorCode. limit
     * goes to getTimeRange together with a fixed 0.
     */
    public void getLastDayTimeRange(final DeviceBean deviceBean, final int limit) {

        // One-element array so the first stage's callback can save the state for later stages,
        // which read it to pick their codes.
        final int[] cloudState = {10011};
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                getCloudStorageState(deviceBean, new CloudServiceResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        // Only running (10010) or expired (10011) go on. Any other state, e.g.
                        // 10001, becomes an error with message "10001", which getErrorCode maps
                        // back to 10001.
                        if (data == 10010 || data == 10011) {
                            cloudState[0] = data;
                            emitter.onNext(data);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable(String.valueOf(data)));
                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        // The failure code becomes the error message, so any code not in
                        // getErrorCode's list reaches listeners as 10006.
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }
                });
            }
        }).concatMap(new Function<Integer, ObservableSource<CloudDayBean>>() {
            @Override
            public ObservableSource<CloudDayBean> apply(Integer cloudState) throws Exception {
                // Per-day media counts are asked for in the device's default time zone, so day
                // boundaries follow local time.
                return getCameraBusiness()
                        .queryCloudMediaCount(deviceBean.getDevId(), TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID()))
                        .subscribeOn(Schedulers.newThread())
                        .concatMap(new Function<Object, ObservableSource<CloudDayBean>>() {
                            @Override
                            public ObservableSource<CloudDayBean> apply(Object o) throws Exception {
                                // Sorts the days by CloudDayBean's own ordering and keeps only the
                                // last one, whose start and end times bound the range query below.
                                List<CloudDayBean> dayBeanList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                                if (dayBeanList.size() > 0) {
                                    Collections.sort(dayBeanList);
                                    return Observable.just(dayBeanList.get(dayBeanList.size() - 1));
                                } else {
                                    // With no days, stage 0 gives 10002 for a running service and
                                    // 10005 for an expired one.
                                    int code = getCloudServiced(0, cloudState);
                                    return Observable.error(new Throwable(String.valueOf(code)));
                                }
                            }
                        });
            }
        }).concatMap(new Function<CloudDayBean, ObservableSource<List<TimeRangeBean>>>() {
            @Override
            public ObservableSource<List<TimeRangeBean>> apply(final CloudDayBean dayBean) throws Exception {
                // The time-range reply is observed on the io scheduler; only the final subscriber
                // below switches back to the main thread.
                return getCameraBusiness().getTimeRange(deviceBean.getDevId(), String.valueOf(dayBean.getCurrentStartDayTime()),
                        String.valueOf(dayBean.getCurrentDayEndTime()), 0, limit).observeOn(Schedulers.io())
                        .concatMap(new Function<JSONObject, ObservableSource<List<TimeRangeBean>>>() {
                            @Override
                            public ObservableSource<List<TimeRangeBean>> apply(JSONObject o) throws Exception {
                                // With zero ranges, stage 2 gives 10002 when running and 10007
                                // when expired; a non-zero count parses the "datas" array.
                                int totalCount = o.getInteger("totalCount");
                                if (totalCount > 0) {
                                    JSONArray jsonArray = o.getJSONArray("datas");
                                    final List<TimeRangeBean> timeRangeBeans = JSONArray.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);
                                    return Observable.just(timeRangeBeans);
                                } else {
                                    int code = getCloudServiced(2, cloudState[0]);
                                    return Observable.error(new Throwable(String.valueOf(code)));
                                }
                            }
                        });
            }
        }).concatMap(new Function<List<TimeRangeBean>, ObservableSource<List<TimeRangeBean>>>() {
            @Override
            public ObservableSource<List<TimeRangeBean>> apply(final List<TimeRangeBean> timeRangeBeans) throws Exception {
                return Observable.create(new ObservableOnSubscribe<List<TimeRangeBean>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<TimeRangeBean>> emitter) throws Exception {
                        // Dropping the cached key forces getEncryptKey to fetch a fresh one before
                        // the ranges are released. The key itself is not passed on, and a failed
                        // fetch turns the whole result into an error.
                        mEncryptKeyMap.remove(deviceBean.getDevId());
                        getEncryptKey(deviceBean.getDevId(), new CloudServiceResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                emitter.onNext(timeRangeBeans);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code, String errMsg) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }
                        });
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<TimeRangeBean>>() {
            @Override
            public void accept(List<TimeRangeBean> o) throws Exception {
                L.d(TAG, "getLastDayTimeRange finish");
                // Success is stage 1: 10003 for a running service, 10004 for an expired one.
                int cloudServiceCode = getCloudServiced(1, cloudState[0]);
                for (CameraCloudServiceListener listener: mListeners) {
                    listener.onGetTimeRange(cloudServiceCode, o);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, "getLastDayTimeRange error");
                // Codes carried in the message pass through; anything else, such as a network
                // error's text, becomes 10006.
                int errorCode = getErrorCode(throwable);
                for (CameraCloudServiceListener listener: mListeners) {
                    listener.onGetTimeRange(errorCode, null);
                }
            }
        });
    }

    @Override
    public void registerCameraCloudServiceListener(CameraCloudServiceListener listener) {
        // The contains check keeps a listener from being added twice and then notified twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterCameraCloudServiceListener(CameraCloudServiceListener listener) {
        // Removing a listener that was never registered does nothing.
        mListeners.remove(listener);
    }

    // Maps the query stage (data) and the cloud storage state to a service result code
    private int getCloudServiced(int data, int servedStatus) {
        int cloudServiceCode;
        // Running: stage 1 gives 10003, any other stage 10002. Expired: stage 1 gives 10004, stage
        // 2 gives 10007, any other stage 10005. Any other state gives 10001, e.g.
        // getCloudServiced(2, 10001) is 10001.
        if (10010 == servedStatus) {
            if (data == 1) {
                cloudServiceCode = 10003;
            } else {
                cloudServiceCode = 10002;
            }
        } else if (10011 == servedStatus) {
            if (data == 1) {
                cloudServiceCode = 10004;
            } else if (data == 2) {
                cloudServiceCode = 10007;
            } else {
                cloudServiceCode = 10005;
            }
        } else {
            //未开通服务
            cloudServiceCode = 10001;
        }
        return cloudServiceCode;
    }

    /**
     * Reads the code back from the Throwable's message. "100001" and "10001" both give 10001, and
     * the other listed codes pass through unchanged, e.g. "10007" gives 10007. A null message or
     * any other text gives 10006.
     */
    private int getErrorCode(Throwable throwable) {
        int cloudServiceCode = 10006;
        String msg = throwable.getMessage();
        if (msg != null) {
            switch (msg) {
                case "100001":
                case "10001":
                    cloudServiceCode = 10001;
                    break;
                case "10003":
                    cloudServiceCode = 10003;
                    break;
                case "10002":
                    cloudServiceCode = 10002;
                    break;
                case "10004":
                    cloudServiceCode = 10004;
                    break;
                case "10005":
                    cloudServiceCode = 10005;
                    break;
                case "10007":
                    cloudServiceCode = 10007;
                    break;
            }
        }
        return cloudServiceCode;
    }

}
