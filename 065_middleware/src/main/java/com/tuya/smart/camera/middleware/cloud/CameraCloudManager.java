/*
 * Fetches and caches a camera's cloud-storage state by chaining the CameraCloudApi Observables,
 * and pushes the results to an ICloudCacheManagerCallback. The cached state is the served status,
 * a sorted day list, the encryption key, the authority JSON, the timeline pieces and the motion
 * time ranges. The day, piece and range lists are static, so every instance shares them. The key,
 * status and code are fields of whichever instance runs the query, normally the one from
 * getInstance. getEncryptKey, getAuthorityJson and getLastCloudDay return useful values only after
 * initCameraCloud or queryCloudMediaCount has finished. Of the Rx chains, only initCameraCloud
 * delivers its callbacks on the Android main thread.
 */
package com.tuya.smart.camera.middleware.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class CameraCloudManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public volatile static CameraCloudManager cacheManager;
    public CameraCloudApi mCameraBusiness;

    /**
     * These strings are the error messages CameraCloudApi emits. The error consumers compare them
     * with getMessage() to pick a CloudUtils code.
     */
    public static final String ERROR_NO_SERVES = "100001";

    public static final String ERROR_QUERY = "100006";

    /**
     * Each query first clears this static list, then replaces it with a new list from parseArray.
     * A reference obtained earlier from getDayBeanList is therefore emptied, not updated.
     */
    public static List<CloudDayBean> mDayBeanList = new ArrayList<>();

    public static List<TimeRangeBean> mTimeRangeList = new ArrayList<>();

    public static List<TimePieceBean> mTimePieceList = new ArrayList<>();

    /**
     * Starts empty. It is overwritten by the encryptKey of the secret response, and fastjson's
     * getString returns null when that field is absent.
     */
    public String mEncryptKey = "";

    /**
     * Set from the served response, or to "unServed" when that response is empty. getCloudServiced
     * compares it against the CloudUtils status strings.
     */
    public String servedStatus;

    /**
     * Holds the last status or error code. initCameraCloud resets it, and both the zip function
     * and the subscribers overwrite it.
     */
    public int code;

    /**
     * Rebuilt on each getTimeLineInfo call from the prefixes of the current time pieces.
     */
    public List<Integer> mPrefixs = new ArrayList<>();

    public String mAuthorityJson;
    public static final String TAG = "CameraCloudCacheManager";

    public CameraCloudManager() {
        mCameraBusiness = new CameraCloudApi();
    }

    /**
     * Uses double-checked locking for the instance. It also installs the process-wide RxJava error
     * handler on every call, replacing any handler that was set before.
     */
    public static CameraCloudManager getInstance() {
        if (cacheManager == null) {
            synchronized (CameraCloudManager.class) {
                if (cacheManager == null) {
                    cacheManager = new CameraCloudManager();
                }
            }
        }
        // ignore IO and interrupt errors, hand programming errors to the uncaught exception handler
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // RxJava wraps errors it cannot deliver, such as a failure after the subscriber is
                // gone, in UndeliverableException. Unwrapping it lets the checks below classify
                // the real cause.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                if (e instanceof IOException) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                // NullPointerException, IllegalArgumentException and IllegalStateException go to
                // the thread's uncaught exception handler. Any type not matched here falls through
                // and is dropped.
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
     * Get cloud detail according to hasdata
     */
    private int getCloudServiced(int hasData) {
        // Examples: servedStatus "running" with DATA gives SERVES_DATA (10003), and "expire" with
        // NO_DATA gives EXPIRED_SERVES_NO_CLOUD_DATA (10005). Any other status gives NO_SERVES,
        // including null, "unServed", "create" and "release". Calling equals on the constant keeps
        // a null status from throwing.
        if (CloudUtils.CLOUD_RUNNING.equals(servedStatus)) {
            return hasData == CloudUtils.DATA ? CloudUtils.SERVES_DATA : CloudUtils.SERVES_NO_CLOUD_DATA;
        } else if (CloudUtils.CLOUD_EXPIRE.equals(servedStatus)) {
            return hasData == CloudUtils.DATA ? CloudUtils.EXPIRED_SERVES_DATA : CloudUtils.EXPIRED_SERVES_NO_CLOUD_DATA;
        } else {
            return CloudUtils.NO_SERVES;
        }
    }

    /**
     * Get The last cloud day
     */
    public CloudDayBean getLastCloudDay() {
        // The list is sorted after each query, so this is the greatest day by CloudDayBean's
        // natural order. Returns null when the list is empty.
        if (mDayBeanList.size() <= 0) {
            return null;
        } else {
            return mDayBeanList.get(mDayBeanList.size() - 1);
        }
    }

    /**
     * init for cloud request
     */
    @SuppressLint("CheckResult")
    public void initCameraCloud(final DeviceBean device, final ICloudCacheManagerCallback callback) {
        // A null device returns without calling the callback.
        if (device == null) {
            return;
        }
        // Preset so that an error whose message matches neither known string still reports a query
        // error, unless the zip function sets a more specific code first.
        code = CloudUtils.ERROR_QUERY_CODE;
        // zip subscribes to all four queries and waits for one item from each before calling the
        // function once. If any query fails, the whole zip fails and the error consumer runs.
        Observable.zip(mCameraBusiness.queryCloudStorageServiced(device.getUuid(), device.getProductId()), mCameraBusiness.queryCloudMediaCount(device.getDevId(), TimeZone.getDefault().getID()),
                mCameraBusiness.getCloudSecret(device.getDevId()), mCameraBusiness.getAuthorityGet(device.getDevId()), new Function4<Object, Object, Object, Object, Object>() {
                    @Override
                    public Object apply(Object o, Object o2, Object o3, Object o4) {
                        L.d(TAG, " o " + o);
                        // In RxJava 2 a zipper that returns null ends the stream with a
                        // NullPointerException. Each "return null" below therefore reaches the
                        // error consumer, which passes on the code set just before it.
                        if (o == null) {
                            code = CloudUtils.NO_SERVES;
                            return null;
                        } else {
                            JSONObject servedObject = (JSONObject) o;
                            // An empty served object means no service. The status is recorded as
                            // "unServed" so later getCloudServiced calls also return NO_SERVES.
                            if (servedObject.size() == 0) {
                                servedStatus = "unServed";
                                code = CloudUtils.NO_SERVES;
                                return null;
                            } else {
                                servedStatus = servedObject.getString("servedStatus");
                            }
                        }

                        if (o2 == null) {
                            // With a status but no days this gives SERVES_NO_CLOUD_DATA,
                            // EXPIRED_SERVES_NO_CLOUD_DATA or NO_SERVES, depending on
                            // servedStatus.
                            code = getCloudServiced(CloudUtils.NO_DATA);
                            return null;
                        }
                        mDayBeanList.clear();
                        mDayBeanList = JSONArray.parseArray(((JSONArray) o2).toJSONString(), CloudDayBean.class);
                        if (mDayBeanList == null || mDayBeanList.size() <= 0) {
                            code = getCloudServiced(CloudUtils.NO_DATA);
                            return null;
                        } else {
                            // Sorting here keeps getLastCloudDay pointing at the last day in
                            // CloudDayBean's order.
                            Collections.sort(mDayBeanList);
                            if (o3 == null) {
                                code = CloudUtils.ERROR_QUERY_SECRET_CODE;
                                return null;
                            } else {
                                mEncryptKey = ((JSONObject) o3).getString("encryptKey");
                                // A missing or empty key stops the chain with
                                // ERROR_QUERY_SECRET_CODE (10100), even though the day list is
                                // already cached.
                                if (TextUtils.isEmpty(mEncryptKey)) {
                                    code = CloudUtils.ERROR_QUERY_SECRET_CODE;
                                    return null;
                                }

                                if (o4 == null) {
                                    code = CloudUtils.ERROR_QUERY_AUTH_CODE;
                                    return null;
                                }
                                mAuthorityJson = ((JSONObject) o4).toJSONString();
                                // Returns a non-null value so that only this path reaches the
                                // success consumer.
                                return "";
                            }
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                L.d(TAG, " o " + o);
                // Reached only when all four steps succeeded, so the code is recomputed with DATA.
                // "running" reports SERVES_DATA and "expire" reports EXPIRED_SERVES_DATA.
                code = getCloudServiced(CloudUtils.DATA);
                callback.getCloudStatusSuccess(code);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, " o " + throwable.getMessage());
                // Only the two known messages change the code. Every other error keeps the code
                // set earlier, such as the zip function's specific code.
                if (ERROR_QUERY.equals(throwable.getMessage())) {
                    code = CloudUtils.ERROR_QUERY_CODE;
                } else if (ERROR_NO_SERVES.equals(throwable.getMessage())) {
                    code = CloudUtils.NO_SERVES;
                }
                callback.onError(code);
            }
        });
    }

    /**
     * Cloud Media Count
     */
    @SuppressLint("CheckResult")
    public void queryCloudMediaCount(final String devId, String timeZoneId, final ICloudCacheManagerCallback callback) {
        // concatMap runs the steps one after another, so callbacks arrive in order: day list, then
        // secret, then authority. An empty day list ends the chain there, with no callback.
        mCameraBusiness.queryCloudMediaCount(devId, TimeZoneUtils.getTimezoneGCMById(timeZoneId)).subscribeOn(Schedulers.newThread()).concatMap(new Function() {
            @Override
            public Object apply(Object o) {
                // Once the days are parsed, sorted and handed to the callback, the returned secret
                // Observable feeds the next concatMap.
                mDayBeanList.clear();
                mDayBeanList = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                if (mDayBeanList != null && mDayBeanList.size() > 0) {
                    Collections.sort(mDayBeanList);
                    callback.getCloudDayList(mDayBeanList);
                    return mCameraBusiness.getCloudSecret(devId);
                }
                return Observable.empty();
            }
        }).concatMap(new Function() {
            @Override
            public Object apply(Object o) {
                L.d(TAG, "o  flatMap +++++" + o);
                // Unlike initCameraCloud, this step has no empty check, so a null or empty key is
                // cached and passed to the callback as it is.
                mEncryptKey = ((JSONObject) o).getString("encryptKey");
                callback.getCloudSecret(mEncryptKey);
                return mCameraBusiness.getAuthorityGet(devId);
            }
        }).onErrorReturn(new Function() {
            // Any upstream error is replaced by a single "Error Return" item followed by
            // completion, rather than an error signal.
            @Override
            public Object apply(Object o) {
                L.d(TAG, "o  onErrorReturn +++++" + o);
                return "Error Return";
            }
        }).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) {
                L.d(TAG, "o  +++++" + jsonObject);
                mAuthorityJson = jsonObject.toJSONString();
                callback.getAuthorityGet(mAuthorityJson);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.d(TAG, "  Throwable   ++ ++++" + throwable);
                // Reports ERROR_GET_CLOUD_DAY_COUNT (10010) for any error that reaches this
                // consumer.
                callback.onError(CloudUtils.ERROR_GET_CLOUD_DAY_COUNT);
            }
        });
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        // Returns the shared static list itself, not a copy.
        return mTimeRangeList;
    }

    /**
     * Releases the Business resources, empties the three shared lists and drops the singleton, so
     * the next getInstance builds a fresh instance with an empty key and status.
     */
    public void onDestroy() {
        mCameraBusiness.onDestroy();
        mDayBeanList.clear();
        mTimeRangeList.clear();
        mTimePieceList.clear();
        cacheManager = null;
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

    public void getTimeLineInfo(final String devId, String timeGT,
                                String timeLT, final ICloudCacheManagerCallback callback) {
        // observeOn(Schedulers.io()) runs the parsing, the prefix request chaining and both
        // consumers on an io thread, not the main thread.
        mCameraBusiness.getCloudTimeLine(devId, timeGT, timeLT).observeOn(Schedulers.io()).concatMap(new Function() {
            @Override
            public Object apply(Object o) {
                mTimePieceList.clear();
                mTimePieceList = JSONArray.parseArray(((JSONArray) o).toJSONString(), TimePieceBean.class);
                // The callback gets the parsed pieces before the emptiness check, so it may
                // receive an empty or null list.
                callback.getTimePieceInfoByTimeSlice(mTimePieceList);
                L.d(TAG, "o  getTimeLineInfo +++++ " + o);
                if (mTimePieceList != null && mTimePieceList.size() > 0) {
                    mPrefixs.clear();
                    for (int i = 0; i < mTimePieceList.size(); i++) {
                        // Prefixes are collected in timeline order. Pieces with prefixes 3 and 7
                        // are sent as "[3,7]".
                        mPrefixs.add(mTimePieceList.get(i).getPrefix());
                    }
                    return mCameraBusiness.getMediaPrefixs(devId, JSON.toJSONString(mPrefixs));
                } else {
                    // With no pieces the chain completes without calling getCloudConfigDataTags.
                    return Observable.empty();
                }
            }

        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                L.d(TAG, "o  configCloudDataTags +++++ " + s);
                callback.getCloudConfigDataTags(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A failure in either request, or in parsing, reports ERROR_GET_MEDIA_PREFIXS
                // (10011).
                callback.onError(CloudUtils.ERROR_GET_MEDIA_PREFIXS);
            }
        });
    }

    public void getMotionDetectionByTimeSlice(String devId, String timeGT,
                                              String timeLT, int offset, int limit, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.getTimeRange(devId, timeGT, timeLT, offset, limit).observeOn(Schedulers.io()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) {
                L.d(TAG, "o  getTimeRange +++++ " + jsonObject);
                // When totalCount is 0, the callback receives an empty list.
                if (jsonObject.getInteger("totalCount") > 0) {
                    // For example, totalCount 3 parses the "datas" array into three TimeRangeBean
                    // entries, which replace the shared list.
                    mTimeRangeList.clear();
                    mTimeRangeList = JSONArray.parseArray(jsonObject.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                    callback.getMotionDetectionByTimeSlice(mTimeRangeList);
                } else {
                    // A new empty list is assigned rather than clearing the old one, so references
                    // taken earlier keep their old entries.
                    mTimeRangeList = new ArrayList<>();
                    callback.getMotionDetectionByTimeSlice(mTimeRangeList);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(CloudUtils.ERROR_QUERY_CODE);
            }
        });
    }

    public void getCloudStorageUrl(Context context, final DeviceBean device, final String homeId, final ICloudManagerCallback callback) {
        // Failures report -1, not a CloudUtils code.
        mCameraBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                L.e("CameraCloudManager", "getCloudStorageUrl error -" + s);
                if (callback != null) callback.onError(-1);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                if (cloudUrlBeans != null) {
                    for (CloudUrlBean bean : cloudUrlBeans) {
                        if ("ipc".equals(bean.getKey())) {
                            String url = "https://";
                            String domainUrl = bean.getAppDomain();
                            url = url + domainUrl;
                            // The device is checked only after a matching entry is found. A null
                            // device ends onSuccess with no callback.
                            if (device == null) {
                                L.e("CameraCloudManager", "DeviceBean is null");
                                return;
                            }
                            String params = "?instanceId=" + device.getUuid();
                            params += "&deviceId=" + device.getUuid();
                            params += "&lang=" + Locale.getDefault().getLanguage();
                            params += "&serveType=cloud_storage";
                            params += "&homeId=" + homeId;
                            // The callback fires once for each matching entry, so several "ipc"
                            // entries give several calls.
                            if (callback != null) {
                                callback.onSuccess(url + params);
                            }
                        }
                    }
                }
            }
        });
    }
}
