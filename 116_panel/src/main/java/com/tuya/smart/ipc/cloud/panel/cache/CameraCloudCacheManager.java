/*
 * Caches a camera's cloud-storage state in one process-wide instance: the served status, the
 * sorted days that have cloud media, the encryptKey from the secret query, an authority token
 * JSON, the last page of time ranges and the cloud storage domain. Callers run initCameraCloud or
 * queryCloudMediaCount first; these start RxJava queries through CameraCloudBusiness that fill the
 * fields, which are then read back through getters or pushed through ICloudCacheManagerCallback.
 * Outcomes are integer codes kept in one shared field, mostly chosen by getCloudServiced from the
 * served status. onDestroy empties the lists and drops the instance so the next getInstance starts
 * with fresh instance fields.
 */
package com.tuya.smart.ipc.cloud.panel.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.callback.RequestCallback;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public final class CameraCloudCacheManager {
    private static final String TAG = "CameraCloudCacheManager";


    /**
     * Compared against Throwable messages in the error consumers; a match turns into 10001 here or
     * 10006 for ERROR_QUERY, and any other message leaves code unchanged.
     */
    public static final String ERROR_NO_SERVES = "100001";
    public static final String ERROR_QUERY = "100006";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile CameraCloudCacheManager cacheManager;

    /**
     * Static, so the lists outlive any single instance, including after setCacheManager(null) in
     * onDestroy; they are replaced by reference on each query rather than refilled.
     */
    private static List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();

    /**
     * Starts empty and is overwritten by each secret query, including with an empty value when the
     * response lacks encryptKey.
     */
    private String mEncryptKey = "";
    private String mAuthorityJson;

    /**
     * Set only by initCameraCloud ("unServed" for an empty response, otherwise the server value)
     * and reset to "" by onDestroy; getCloudServiced reads it, so queryCloudMediaCount codes
     * depend on an earlier initCameraCloud.
     */
    private String servedStatus;

    /**
     * One field shared by every request, so overlapping calls can overwrite each other's code
     * before their callbacks read it.
     */
    private int code;

    private CameraCloudBusiness mCameraBusiness = new CameraCloudBusiness();

    /**
     * Created on first use by getCloudStorageUrl and reused afterwards.
     */
    private HBusiness mHBusiness;
    /**
     * Cached domain; once set, getCloudStorageUrl answers from it without a network call.
     */
    private String mIpcUrl;

    private CameraCloudCacheManager() {
    }

    public static CameraCloudCacheManager getInstance() {
        // First check avoids locking once the instance exists; the second, inside the lock, stops
        // two threads that both saw null from each creating one.
        if (cacheManager == null) {
            synchronized (CameraCloudCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudCacheManager();
                }
            }
        }
        // Global RxJava error handler: ignores IO and interruption errors, forwards programming errors
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // The real error is unwrapped first so the type checks below see it; a type that
                // matches none of the checks, such as a plain RuntimeException, is dropped
                // silently.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if ((e instanceof IOException)) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });
        return cacheManager;
    }

    /**
     * Returns the last element of the cached day list as left by the most recent sort, or null
     * when the list is empty.
     */
    public CloudDayBean getLastCloudDay() {
        if (mDayBeanList.size() > 0) {
            return mDayBeanList.get(mDayBeanList.size() - 1);
        }
        return null;
    }

    /**
     * The meshId is looked up as a device id; the device counts as a sub-device only if that
     * lookup finds a device whose product category is exactly "nvr" or "dvr".
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        if (null == deviceBean.getMeshId()) {
            return false;
        }
        DeviceBean jzBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (null == jzBean) {
            return false;
        }
        String category = jzBean.getProductBean().getCategory();
        if (category.equals("nvr") || category.equals("dvr")) {
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public void initCameraCloud(DeviceBean deviceBean, final ICloudCacheManagerCallback callback) {
        if (deviceBean == null) {
            return;
        }
        String uuid = deviceBean.getUuid();
        String pid = deviceBean.getProductId();
        // For a sub-device the service query uses the parent recorder's uuid and productId, while
        // the media count and secret queries below still use the sub-device's own devId.
        if (isNvrSubDevice(deviceBean)) {
            String nvrDevId = deviceBean.getMeshId();
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(nvrDevId);
            if (null != parentDeviceBean) {
                uuid = parentDeviceBean.getUuid();
                pid = parentDeviceBean.getProductId();
            }
        }
        Observable<JSONObject> observable = mCameraBusiness.queryCloudStorageServiced(uuid, pid);
        // The device's default time zone id is turned into the offset form the media count query
        // expects.
        String timeZoneId = TimeZone.getDefault().getID();
        Observable<JSONArray> observable1 = mCameraBusiness.queryCloudMediaCount(deviceBean.getDevId(), TimeZoneUtils.getTimezoneGCMById(timeZoneId));
        Observable<JSONObject> observable2 = mCameraBusiness.getCloudSecret(deviceBean.getDevId());
        // Preset so that an error from any of the three queries, which skips the zip function, or
        // one with an unknown message is reported as 10006.
        code = 10006;
        // zip waits for one result from each query and calls the function once with all three; it
        // checks service, then day list, then secret, and stops at the first gap by setting code
        // and returning null. Example: servedStatus "expire" with an empty day list gives
        // getCloudServiced(0), which is 10005.
        Observable.zip(observable, observable1, observable2, new io.reactivex.functions.Function3() {
            @Override
            public Object apply(Object object, Object object2, Object object3) {
                L.d(TAG, " o " + object);
                if (object == null) {
                    code = 10001;
                    return null;
                } else {
                    JSONObject data = (JSONObject) object;
                    int size = data.size();
                    if (size == 0) {
                        servedStatus = "unServed";
                        code = 10001;
                        return null;
                    } else {
                        servedStatus = data.getString("servedStatus");
                    }
                    if (object2 == null) {
                        code = getCloudServiced(0);
                        return null;
                    } else {
                        // A new list replaces the static field, so any list an earlier
                        // getDayBeanList() caller still holds is left untouched.
                        List<CloudDayBean> dayBeanList = JSONArray.parseArray(((JSONArray) object2).toJSONString(), CloudDayBean.class);
                        // An empty or unparsable list is still stored, so getDayBeanList reflects
                        // it, before the code is chosen.
                        if (dayBeanList == null || dayBeanList.size() <= 0) {
                            mDayBeanList = dayBeanList;
                            code = getCloudServiced(0);
                            return null;
                        } else {
                            Collections.sort(dayBeanList);
                            mDayBeanList = dayBeanList;
                        }
                    }

                    // The secret is checked only after a non-empty day list, so an empty list
                    // never touches mEncryptKey.
                    if (object3 == null) {
                        code = 10006;
                        return null;
                    } else {
                        JSONObject jsonObject = (JSONObject) object3;
                        mEncryptKey = jsonObject.getString("encryptKey");
                        if (TextUtils.isEmpty(mEncryptKey)) {
                            code = 10006;
                            return null;
                        }
                    }
                }

                // Any non-null value marks all checks passed; only this path reaches the success
                // consumer.
                return "";
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                L.d(TAG, " o " + o);
                // The code is recomputed here with data 1, so for example "running" yields 10003
                // and "expire" yields 10004.
                code = getCloudServiced(1);
                callback.onSuccess(code);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, " o " + throwable.getMessage());
                // The two known message strings map to 10006 and 10001. Any other error, including
                // the NullPointerException from a null zip result, leaves code at the value set
                // during this call.
                if (ERROR_QUERY.equals(throwable.getMessage())) {
                    code = 10006;
                } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                    code = 10001;
                }
                callback.onError(code);
            }
        });
    }


    /**
     * Fetches an authority token for the given tags and caches the raw JSON string; a null result
     * is reported as 10006 through onError instead of being stored.
     */
    @SuppressLint("CheckResult")
    public void queryAuthTokenByTags(String devId, String tags, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.getAuthorityGet(devId, tags).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {
                L.d(TAG, " o " + (o == null ? "null" : "received"));
                if (o == null) {
                    code = 10006;
                    callback.onError(code);
                } else {
                    mAuthorityJson = o;
                    callback.getAuthorityGet(mAuthorityJson);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.d(TAG, " o " + throwable.getMessage());
                if (ERROR_QUERY.equals(throwable.getMessage())) {
                    code = 10006;
                } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                    code = 10001;
                }
                callback.onError(code);
            }
        });

    }

    public String getServedStatus() {
        return servedStatus;
    }

    @SuppressLint("CheckResult")
    public void queryCloudMediaCount(final String devId, String timeZone, final ICloudCacheManagerCallback callback) {
        // No observeOn is applied, so callbacks run on whichever thread the upstream emits on, not
        // necessarily the main thread.
        mCameraBusiness.queryCloudMediaCount(devId, TimeZoneUtils.getTimezoneGCMById(timeZone))
                .subscribeOn(Schedulers.newThread())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        List<CloudDayBean> dayBeanList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                        // A non-empty list is sorted, cached and passed to the callback before the
                        // secret query is chained; an empty list ends the stream at once through
                        // Observable.empty, so completion reports getCloudServiced(0).
                        if (dayBeanList != null && dayBeanList.size() > 0) {
                            Collections.sort(dayBeanList);
                            mDayBeanList = dayBeanList;
                            callback.getCloudDayList(mDayBeanList);
                            return mCameraBusiness.getCloudSecret(devId);
                        } else {
                            mDayBeanList = dayBeanList;
                            code = getCloudServiced(0);
                            return Observable.empty();
                        }
                    }
                })
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        L.d(TAG, "o  flatMap +++++");
                        JSONObject jsonObject = (JSONObject) o;
                        // The secret result replaces mEncryptKey before it is checked, so a
                        // missing key leaves an empty cached value.
                        mEncryptKey = jsonObject.getString("encryptKey");
                        if (TextUtils.isEmpty(mEncryptKey)) {
                            code = 10006;
                            return null;
                        } else {
                            // On a valid key code becomes getCloudServiced(1) and the following
                            // empty Observable completes the stream, so onSuccess receives that
                            // code.
                            code = getCloudServiced(1);
                            callback.getCloudSecret(mEncryptKey);
                        }
                        return Observable.empty();
                    }
                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        L.d(TAG, "o  onErrorReturn +++++" + o);
                        return "Error Return";
                    }
                })
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject o) {
                        L.d(TAG, "o  +++++" + o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.d(TAG, "  Throwable   ++ ++++" + throwable);
                        callback.onError(code);
                    }
                }, new Action() {
                    // Completion is reached on both the empty-list path and the key path, and
                    // reports whatever code those stages left.
                    @Override
                    public void run() throws Exception {
                        callback.onSuccess(code);
                    }
                });
    }

    /**
     * Fetches one page of recorded time ranges between the day's start and end times, with offset
     * and limit passed straight through for paging.
     */
    @SuppressLint("CheckResult")
    public void getTimeRange(CloudDayBean cloudDayBean, String devId, int offset, int limit, final ICloudCacheManagerCallback callback) {
        // Results are observed on the io scheduler, so getTimeRange is called off the main thread.
        // A failed request is reported to the callback through onError.
        mCameraBusiness.getTimeRange(devId, String.valueOf(cloudDayBean.getCurrentStartDayTime()),
                String.valueOf(cloudDayBean.getCurrentDayEndTime()), offset, limit).observeOn(Schedulers.io()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject o) {
                L.d(TAG, "o  getTimeRange +++++ " + o);
                // A totalCount of zero or less yields a fresh empty list, so the callback always
                // gets a list rather than skipping the call.
                int totalCount = o.getInteger("totalCount");
                if (totalCount > 0) {
                    JSONArray jsonArray = o.getJSONArray("datas");
                    // The parsed page replaces the cached list wholesale; an earlier page is not
                    // kept or merged.
                    mTimeRangeList = JSONArray.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);
                    callback.getTimeRange(mTimeRangeList);
                } else {
                    mTimeRangeList = new ArrayList<>();
                    callback.getTimeRange(mTimeRangeList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, " o " + throwable.getMessage());
                code = 10006;
                callback.onError(code);
            }
        });
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    public void onDestroy() {
        mCameraBusiness.onDestroy();
        // clear() empties the list objects in place, so a caller still holding a reference from
        // getDayBeanList or getmTimeRangeList sees them empty too.
        mDayBeanList.clear();
        mTimeRangeList.clear();
        // Dropping the instance makes the next getInstance build a new one with default instance
        // fields, while the static lists stay as the emptied objects.
        setCacheManager(null);
        servedStatus = "";
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    public static void setCacheManager(CameraCloudCacheManager cacheManager) {
        CameraCloudCacheManager.cacheManager = cacheManager;
    }

    /**
     * Maps servedStatus and a flag to a code: "running" gives 10003 for data 1 and 10002
     * otherwise, "expire" gives 10004 for data 1 and 10005 otherwise, and any other status,
     * including null or "unServed", gives 10001. Callers pass 1 after a day list and key were
     * obtained and 0 when the day list was missing or empty.
     */
    private int getCloudServiced(int data) {
        int code;
        if ("running".equals(servedStatus)) {
            if (data == 1) {
                code = 10003;
            } else {
                code = 10002;
            }
        } else if ("expire".equals(servedStatus)) {
            if (data == 1) {
                code = 10004;
            } else {
                code = 10005;
            }
        } else {
            code = 10001;
        }
        return code;
    }

    public void deleteSelectCloudData(String devId, long mSelectStartTime, long mSelectEndTime, final RequestCallback callback) {
        // The deletion range is sent along with the device's current time zone offset; results are
        // delivered on the main thread.
        mCameraBusiness.deleteCloudDataByDay(devId, mSelectStartTime, mSelectEndTime
                , TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID())).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject o) {
                        if (null != callback) {
                            callback.onSuccess(o);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (null != callback) {
                            // The failure callback gets an empty code string and only the
                            // Throwable message.
                            callback.onFailure("", throwable.getMessage());
                        }
                    }
                });
    }

    public void getCloudStorageUrl(final ICloudStorageUrlCallback callback) {
        // A cached domain is answered synchronously, before any request is made.
        if (!TextUtils.isEmpty(mIpcUrl)) {
            callback.onSuccess(mIpcUrl);
        } else {
            if (null == mHBusiness) {
                mHBusiness = new HBusiness();
            }
            mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    callback.onFailure(s);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                    if (cloudUrlBeans == null) {
                        callback.onFailure(s);
                    } else {
                        for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                            if ("ipc".equals(cloudUrlBean.getKey())) {
                                mIpcUrl = "https://" + cloudUrlBean.getAppDomain();
                                callback.onSuccess(mIpcUrl);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the result of getCloudStorageUrl: the full https URL or the error text from the
     * request.
     */
    public interface ICloudStorageUrlCallback {
        void onSuccess(String url);

        void onFailure(String error);
    }

    /**
     * Shared by the query methods: getCloudDayList and getCloudSecret come from
     * queryCloudMediaCount, getAuthorityGet from queryAuthTokenByTags, getTimeRange from
     * getTimeRange, and onSuccess or onError carry the codes chosen by getCloudServiced or the
     * preset error values.
     */
    public interface ICloudCacheManagerCallback {
        void getCloudDayList(List<CloudDayBean> cloudDayBeans);

        void getCloudSecret(String encryptKey);

        void getAuthorityGet(String authTokenJson);

        void getTimeRange(List<TimeRangeBean> timeRangeBeans);

        void getCloudServiced(String status);

        void onError(int errorCode);

        void onSuccess(int code);
    }
}
