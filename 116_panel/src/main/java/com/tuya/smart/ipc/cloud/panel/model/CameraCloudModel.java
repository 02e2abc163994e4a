/*
 * Runs cloud-storage playback for one camera. It checks the service state, loads the recorded days
 * and decryption key, then a day's motion ranges and timeline. From the timeline it gets data tags
 * and an authority token, and with that token it drives the cloud camera through play, pause,
 * resume and stop, local MP4 recording, snapshots, mute and downloads. Most results are not
 * returned; they are posted as messages to the SafeHandler given at construction. Playback and
 * download need mAuthorityJson and mEncryptKey, so getTimeLineInfo and getCloudStorageDayList must
 * succeed first. Callbacks on several threads write playState, isRecording and isDownloading, and
 * RxJava subscriptions are collected so onDestroy can dispose them.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.timebarview.CalendarUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.panel.api.AbsCameraCloudService;
import com.tuya.smart.ipc.panel.api.CameraCloudServiceListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Also acts as the cloud service listener, so cloud-storage status replies arrive through
 * onGetCloudStorageStateSuc and onGetCloudStorageStateFailed. Frame and session callbacks from the
 * cloud camera arrive through the overrides further down.
 */
public class CameraCloudModel extends BaseCloudModel implements ICameraCloudModel, CameraCloudServiceListener {
    private static final String TAG = "CameraCloudModel";
    /**
     * Passed with offset as the paging arguments of getTimeRange; nothing in this class changes
     * it.
     */
    private static final int LIMIT = -1;
    /**
     * Replaced with a freshly parsed list on every timeline load; its first entry becomes the
     * waiting piece.
     */
    private List<TimePieceBean> mTimePieceList = new ArrayList<>();
    private List<TimeRangeBean> mTimeRangeList = new ArrayList<>();
    /**
     * Prefixes taken from the current time pieces, in list order, and sent as one JSON array to
     * getMediaPrefixs.
     */
    private List<Integer> mPrefixs = new ArrayList<>();
    private CloudDayBean mCurrentDayBean;
    /**
     * Nothing in this class assigns it, so every motion-range request starts at 0.
     */
    private int offset = 0;
    /**
     * Written with the timestamp of every decoded frame and reset to 0 by clearCache.
     */
    private long mCurrentPlayTimestamp;
    /**
     * The piece that playCloudDataWithStartTime uses when called with -1 for both start and end.
     */
    private TimePieceBean mWaitingTimePiece;
    private boolean isRecording;
    private boolean isDownloading;
    /**
     * Last mute value confirmed by the cloud camera. It starts at 1, setMuteValue requests the
     * opposite of it, and setResumeMute restores it after setPauseMute.
     */
    private int muteValue = 1;
    /**
     * Written by every playback step: 1 when a request starts, 3 after a play or resume succeeds,
     * 4 after a pause, 5 after stop or the second play callback, 0 when a day has no pieces or on
     * destroy, and -1 on failure.
     */
    private int playState = 0;
    /**
     * True from the start of getMotionDetectByRange until its success or error consumer runs.
     */
    private boolean isRequestMotionDetect;
    /**
     * Holds the isClick flag of the last pause that succeeded.
     */
    private boolean mIsClick;
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();
    /**
     * Key from getCloudSecret; playback and download pass it on together with the authority token.
     */
    private String mEncryptKey = "";
    /**
     * Token stored by requestAuthToken. Playback and download return early while it is empty.
     */
    private String mAuthorityJson;
    /**
     * Makes initCloudCamera create the cloud device only once. clearCache resets it.
     */
    private boolean isInitCamera;
    /**
     * Created lazily by getCloudStorageUrl and destroyed in onDestroy.
     */
    private HBusiness mHBusiness;
    private String mIpcUrl;
    /**
     * Collects the RxJava subscriptions that can still deliver results, so onDestroy can dispose
     * them together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Registers for status replies before querying, so the answer to getCloudStorageState can
     * reach this object. When no service exists, the failure message is posted at once.
     */
    public CameraCloudModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, devId, handler);
        AbsCameraCloudService cloudService = getCameraCloudService();
        if (cloudService != null) {
            cloudService.registerCameraCloudServiceListener(this);
        }
        getCloudStorageState();
    }

    /**
     * Looks the service up by interface name on every call. It logs and returns null when nothing
     * implements it, and every caller checks for that.
     */
    private AbsCameraCloudService getCameraCloudService() {
        AbsCameraCloudService cameraCloudService =
                MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudService.class.getName());
        if(cameraCloudService == null){
            L.e(TAG, "impl of AbsCameraCloudService not found");
        }
        return cameraCloudService;
    }

    /**
     * With no service, no reply can come, so the error values used on the other failure paths are
     * posted directly as message 2100.
     */
    private void getCloudStorageState(){
        if(getCameraCloudService() != null){
            getCameraCloudService().queryCloudServiceStatus(mDeviceBean);
        } else {
            mHandler.sendMessage(MessageUtil.getMessage(2100, 1, 10006));
        }
    }

    /**
     * Zips the day-count and secret requests, so one message 2072 is posted only when both have
     * answered. Where objects is not null, servedStatus 10010 gives 10003 when there are days and
     * 10002 when there are none. Any other servedStatus gives 10004 or 10005. A null day array
     * keeps the starting 10006. A secret whose encryptKey is empty forces 10006 whatever the days
     * gave.
     */
    @Override
    public void getCloudStorageDayList(final int servedStatus) {
        if (mDeviceBean == null) return;
        // The day counts are grouped by the device's own time zone, passed as its GMT offset
        // string.
        Observable<JSONArray> daysOb = mCameraBusiness.queryCloudMediaCount(mDeviceBean.getDevId(), TimeZoneUtils.getTimezoneGCMById(TimeZoneUtils.getTimeZone(mContext,mDeviceBean.getDevId()).getID()));
        Observable<JSONObject> secretOb = mCameraBusiness.getCloudSecret(mDeviceBean.getDevId());
        // Both sources are observed on the main thread, so the combiner that rewrites mDayBeanList
        // and mEncryptKey runs there.
        Disposable disposable = Observable.zip(daysOb.observeOn(AndroidSchedulers.mainThread()), secretOb.observeOn(AndroidSchedulers.mainThread()), new BiFunction<JSONArray, JSONObject, Integer>() {
            @Override
            public Integer apply(JSONArray objects, JSONObject jsonObject) throws Exception {
                int code = 10006;
                mDayBeanList.clear();
//                1.get cloud days;
                if (objects != null) {
                    mDayBeanList = JSON.parseArray(objects.toJSONString(),CloudDayBean.class);
                    if (mDayBeanList != null && mDayBeanList.size() > 0) {
                        // Sorts with CloudDayBean's own ordering, so the order of the days depends
                        // on that class and not on the server.
                        Collections.sort(mDayBeanList);
                        TimeZone timeZone =  TimeZoneUtils.getTimeZone(mContext,mDeviceBean.getDevId());
                        for(CloudDayBean cloudDayBean : mDayBeanList){
                            // Every day gets the device's time zone, so later day boundaries are
                            // worked out in the camera's zone.
                            cloudDayBean.setTimeZone(timeZone);
                        }
                        code = servedStatus == 10010 ? 10003 : 10004;
                    } else {
                        code = servedStatus == 10010 ? 10002 : 10005;
                    }
                }
//                2.get cloud secret
                if (jsonObject != null) {
                    // A null secret object skips this step, leaving mEncryptKey with its earlier
                    // value.
                    mEncryptKey = jsonObject.getString("encryptKey");
                    L.d(TAG, "mEncryptKey received");
                    if (TextUtils.isEmpty(mEncryptKey)) {
                        code = 10006;
                    }
                }
                return code;
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // On success arg 0 carries the status code worked out above, for example
                        // 10003 for a served device with recorded days.
                        mHandler.sendMessage(MessageUtil.getMessage(2072, 0,integer));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure of either request ends the zip, and the generic 10006 is
                        // reported instead of a partial result.
                        mHandler.sendMessage(MessageUtil.getMessage(2072, 1, 10006));
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public List<CloudDayBean> getCloudStorageDays() {
        return mDayBeanList;
    }


    @Override
    public void initCloudCamera() {
        if (null == mCloudCamera || null == mDeviceBean) return;
        if (!isInitCamera) {
            mCloudCamera.createCloudDevice(AppUtils.getContext().getCacheDir().getPath(), mDeviceBean.getDevId());
            isInitCamera = true;
        }
    }

    @Override
    public void getMotionDetectByRange(String timeGT, String timeLT) {
        if (!isFont) return;
        isRequestMotionDetect = true;
        // Has no observeOn, so the consumers run on an io thread and reach the panel only through
        // the handler.
        Disposable disposable = mCameraBusiness.getTimeRange(mDeviceBean.getDevId(), timeGT, timeLT, offset, LIMIT)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject o) {
                        L.d(TAG, "o  getTimeRange +++++ " + o);
                        int totalCount = o.getInteger("totalCount");
                        if (totalCount > 0) {
                            mTimeRangeList.clear();
                            JSONArray jsonArray = o.getJSONArray("datas");
                            // The ranges are replaced only when totalCount is positive, so an
                            // empty answer leaves the previous ranges in place.
                            mTimeRangeList = JSON.parseArray(jsonArray.toJSONString(), TimeRangeBean.class);
                            mHandler.sendEmptyMessage(2073);
                        } else {
                            mHandler.sendMessage(MessageUtil.getMessage(2073, -1));
                        }
                        isRequestMotionDetect = false;
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mHandler.sendMessage(MessageUtil.getMessage(2073, 1));
                        isRequestMotionDetect = false;
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public List<TimePieceBean> getmTimePieceList() {
        return mTimePieceList;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return mCurrentDayBean;
    }

    @Override
    public void setCurrentCloudBean(CloudDayBean dayBean) {
        mCurrentDayBean = dayBean;

        for (int i = 0; i < getCloudStorageDays().size(); i++) {
            if (dayBean.getUploadDay().equals(getCloudStorageDays().get(i).getUploadDay())) {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.SELECT);
            } else {
                getCloudStorageDays().get(i).setStatus(CloudDayBean.STATUS.UN_SELECT);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void getTimeLineInfo(String timeGT, String timeLT) {
        if (!isFont) return;
        playState = 1;
        Disposable disposable = mCameraBusiness.getCloudTimeLine(mDeviceBean.getDevId(), timeGT, timeLT)
                .observeOn(Schedulers.io())
                .concatMap(new Function() {
                    @Override
                    public Object apply(Object o) {
                        mTimePieceList.clear();
                        // The raw Function receives the JSONArray emitted by getCloudTimeLine,
                        // hence the cast.
                        mTimePieceList = JSON.parseArray(((JSONArray) o).toJSONString(), TimePieceBean.class);
                        L.d(TAG, "o  getTimeLineInfo +++++ " + o);
                        if (mTimePieceList != null && mTimePieceList.size() > 0) {
                            mPrefixs.clear();
                            for (int i = 0; i < mTimePieceList.size(); i++) {
                                mPrefixs.add(mTimePieceList.get(i).getPrefix());
                            }
                            // The first piece becomes the default start point for
                            // playCloudDataWithStartTime.
                            mWaitingTimePiece = mTimePieceList.get(0);
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 0, mTimePieceList.get(0)));
                            // Integer prefixes serialise as a JSON array; prefixes 1001 and 1002
                            // become "[1001,1002]".
                            return mCameraBusiness.getMediaPrefixs(mDeviceBean.getDevId(), JSON.toJSONString(mPrefixs));
                        } else {
                            playState = 0;
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 0, null));
                            return Observable.empty();
                        }
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) {
                        L.d(TAG, "o  configCloudDataTags +++++ " + o);
                        configCloudDataTags(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any failure in the chain uses the same -1 state and 2074 message with 1
                        // as the later tag and token steps, so the panel sees one kind of timeline
                        // error.
                        playState = -1;
                        mHandler.sendMessage(MessageUtil.getMessage(2074, 1));
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Second step after getTimeLineInfo. The string returned by the camera on success is the input
     * to requestAuthToken, so the token always matches the tags just configured.
     */
    private void configCloudDataTags(String configCloudTags) {
        if (mCloudCamera == null) {
            return;
        }
        mCloudCamera.configCloudDataTags(configCloudTags, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState = 1;
                requestAuthToken(mDeviceBean.getDevId(), data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                playState = -1;
                mHandler.sendMessage(MessageUtil.getMessage(2074, 1));
            }
        });
    }

    /**
     * Last step of timeline loading. A non-null token is stored and 2075 is posted; a null token
     * or an error is reported like a timeline failure.
     */
    private void requestAuthToken(String devId, String data) {
        if (null == mCameraBusiness) return;
        Disposable disposable = mCameraBusiness.getAuthorityGet(devId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) {
                        L.d(TAG, " mAuthorityJson received: " + (o != null));
                        if (o != null) {
                            mAuthorityJson = o;
                            mHandler.sendMessage(MessageUtil.getMessage(2075, 0));
                        } else {
                            playState = -1;
                            mHandler.sendMessage(MessageUtil.getMessage(2074, 1));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        playState = -1;
                        mHandler.sendMessage(MessageUtil.getMessage(2074, 1));
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public TimePieceBean getWaitingTimePiece() {
        return mWaitingTimePiece;
    }

    @Override
    public void setWaitingTimePiece(TimePieceBean timePiece) {
        mWaitingTimePiece = timePiece;
    }

    @Override
    public void generateMonitor(Object monitor) {
        if (mCloudCamera == null) {
            return;
        }
        if (monitor instanceof IRegistorIOTCListener) {
            mCloudCamera.generateCloudCameraView((IRegistorIOTCListener) monitor);
        }
    }

    @Override
    public void playCloudDataWithStartTime(int startTime, int endTime, final boolean isEvent) {
        if (!isFont) return;
        if (mWaitingTimePiece == null) {
            playState = -1;
            mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
            return;
        }
        // -1 for both values means start at the waiting piece's start time.
        if (startTime == -1 && endTime == -1) {
            startTime = mWaitingTimePiece.getStartTime();
        }
        // The end is one second before the value getTodayEnd gives for the start in milliseconds,
        // converted back to seconds. For a day end of 86400000 ms this is 86400 - 1 = 86399. The
        // endTime argument is not used for this.
        int tempEndTime = (int) (CalendarUtils.getTodayEnd(startTime * 1000L) / 1000) - 1;
        // Copied into final locals so the anonymous subscriber can read them.
        final int tempStartTime = startTime;
        if (mCloudCamera == null) {
            return;
        }
        if (TextUtils.isEmpty(mAuthorityJson)) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                mCloudCamera
                        .playCloudDataWithStartTime(tempStartTime, tempEndTime, isEvent, mAuthorityJson, mEncryptKey,
                                new OperationCallBack() {
                                    @Override
                                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                        playState = 3;
                                        mHandler.sendMessage(MessageUtil.getMessage(2076, 0));
                                    }

                                    @Override
                                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                        playState = -1;
                                        mHandler.sendMessage(MessageUtil.getMessage(2076, 1));
                                    }
                                }, new OperationCallBack() {
                                    // The second callback sets the same state 5 and message 2079
                                    // that stopPlayCloudVideo posts, whether it reports success or
                                    // failure.
                                    @Override
                                    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                                        playState = 5;
                                        mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                                    }

                                    @Override
                                    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                                        playState = 5;
                                        mHandler.sendMessage(MessageUtil.getMessage(2079, 1));
                                    }
                                });
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void resumePlayCloudVideo() {
        if (mCloudCamera == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                mCloudCamera
                        .resumePlayCloudVideo(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                playState = 3;
                                mHandler.sendEmptyMessageDelayed(2078, 1500);
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                playState = -1;
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void pausePlayCloudVideo(final boolean isClick) {
        if (mCloudCamera == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                mCloudCamera
                        .pausePlayCloudVideo(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                mIsClick = isClick;
                                playState = 4;
                                mHandler.sendMessage(MessageUtil.getMessage(2077, 0, data));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                playState = -1;
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void stopPlayCloudVideo() {
        if (mCloudCamera == null) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) {
                playState = 1;
                mCloudCamera
                        .stopPlayCloudVideo(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                playState = 5;
                                mHandler.sendMessage(MessageUtil.getMessage(2079, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                playState = 5;
                                mHandler.sendMessage(MessageUtil.getMessage(2079, 1));
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public void stopPlayCloudVideoWithoutCall() {
        if (mCloudCamera == null) return;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e){
                playState = 1;
                mCloudCamera
                        .stopPlayCloudVideo(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                playState = 5;
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                playState = 5;
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe();
    }

    @Override
    public String getEncryptKey() {
        return mEncryptKey;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    @Override
    public void startCloudRecordLocalMP4() {
        if (mCloudCamera == null) {
            return;
        }
        mCloudCamera
                .startRecordLocalMp4(IPCCameraUtils.recordPath(getDevId()), String.valueOf(System.currentTimeMillis()),
                        new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                isRecording = true;
                                mHandler.sendEmptyMessage(2019);
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                isRecording = false;
                                mHandler.sendEmptyMessage(2018);
                            }
                        });
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (mCloudCamera == null) {
            return;
        }
        mCloudCamera
                .stopRecordLocalMp4(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isRecording = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                    }
                });
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public boolean isClickPause() {
        return mIsClick;
    }

    @Override
    public void onResume() {
        isFont = true;
        if (null != mCloudCamera) {
            mCloudCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void snapshot() {
        if (mCloudCamera == null) return;
        mCloudCamera
                .snapshot(IPCCameraUtils.recordSnapshotPath(getDevId()), new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                    }
                });
    }

    @Override
    public void setMuteValue() {
        if (mCloudCamera == null) return;
        int mute = muteValue == 1 ? 0 : 1;
        mCloudCamera
                .setCloudMute(mute, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        muteValue = Integer.parseInt(data);
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                    }
                });
    }

    @Override
    public void setPauseMute() {
        if (null != mCloudCamera) {
            mCloudCamera.setCloudMute(1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (null != mCloudCamera) {
            mCloudCamera.setCloudMute(muteValue, null);
        }
    }

    @Override
    public void getMuteValue() {
        if (mCloudCamera == null) {
            return;
        }
        muteValue = mCloudCamera.getCloudMute();
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }

    @Override
    public void onPause() {
        isFont = false;
        if (null != mCloudCamera) {
            mCloudCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbsCameraCloudService cloudService = getCameraCloudService();
        if (cloudService != null) {
            cloudService.unregisterCameraCloudServiceListener(this);
        }
        playState = 0;
        if (null != mCloudCamera) {
            mCloudCamera.deinitCloudCamera();
        }
        if (null != mHBusiness) {
            mHBusiness.onDestroy();
        }
        clearCache();
        mCompositeDisposable.dispose();
    }

    private void clearCache() {
        mDayBeanList.clear();
        mTimePieceList.clear();
        mTimeRangeList.clear();
        mPrefixs.clear();
        mCurrentPlayTimestamp = 0;
        // Resetting the flag lets a later initCloudCamera create the cloud device again.
        isInitCamera = false;
    }

    @Override
    public void getCloudStorageUrl() {
        if (null == mHBusiness) {
            mHBusiness = new HBusiness();
        }

        mHBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> businessResponse2, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                if (cloudUrlBeans != null) {
                    for (CloudUrlBean bean : cloudUrlBeans) {
                        if ("ipc".equals(bean.getKey())) {
                            mIpcUrl = "https://" + bean.getAppDomain();
                            String params = "?instanceId=" + getUUID() + "&deviceId=" + getUUID() + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=cloud_storage&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                            mHandler.sendMessage(MessageUtil.getMessage(2092, 0, mIpcUrl + params));
                            return;
                        }

                    }
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(2092, 1));
                }

            }
        });
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, width, height, nFrameRate, nIsKeyFrame, timestamp, nProgress, nDuration, camera);
        mCurrentPlayTimestamp = timestamp;
    }

    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp,long progress, long duration) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }

    @Override
    public void setCurrentPlayTimestamp(long mCurrentPlayTimestamp) {
        this.mCurrentPlayTimestamp = mCurrentPlayTimestamp;
    }

    @Override
    public long getCurrentPlayTimestamp() {
        return mCurrentPlayTimestamp;
    }

    @Override
    public void startCloudDataDownload(long startTime, long stopTime) {
        if (mCloudCamera == null) return;
        if (TextUtils.isEmpty(mAuthorityJson)) return;
        mCloudCamera.startCloudDataDownload(startTime, stopTime, mAuthorityJson, mEncryptKey, IPCCameraUtils.recordPath(getDevId()), "download_" + System.currentTimeMillis(), new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " startCloudDataDownload onSuccess");
                isDownloading = true;
                mHandler.sendMessage(MessageUtil.getMessage(2200, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " startCloudDataDownload onFailure= " + errCode);
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2200, 1, errCode));
            }
        }, new ProgressCallBack() {
            @Override
            public void onProgress(int sessionId, int requestId, int pos, Object camera) {
                L.e(TAG, " startCloudDataDownload onProgress= " + pos);
                mHandler.sendMessage(MessageUtil.getMessage(2201, 0, pos));
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " startCloudDataDownload Finished onSuccess");
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2202, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " startCloudDataDownload Finished onFailure= " + errCode);
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2202, 1, errCode));
            }
        });
    }

    @Override
    public void stopCloudDataDownload() {
        if (mCloudCamera == null) return;
        mCloudCamera.stopCloudDataDownload(new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, " stopCloudDataDownload Finished onSuccess");
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, " stopCloudDataDownload Finished onFailure= " + errCode);
                isDownloading = false;
                mHandler.sendMessage(MessageUtil.getMessage(2203, 1));
            }
        });
    }

    @Override
    public void deleteSelectCloudData(long mSelectStartTime, long mSelectEndTime) {
        if (null != mCameraBusiness) {
            mCameraBusiness
                    .deleteCloudDataByDay(getDevId(), mSelectStartTime, mSelectEndTime, TimeZoneUtils.getTimezoneGCMById(TimeZone.getDefault().getID()))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject o) {
                            mHandler.removeMessages(2078);
                            mHandler.sendMessage(MessageUtil.getMessage(2210, 0));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            mHandler.sendMessage(MessageUtil.getMessage(2210, 1, throwable.getMessage()));
                        }
                    });
        }
    }

    @Override
    public void onGetTimeRange(int code, List<TimeRangeBean> data) {}

    @Override
    public void onGetCloudStorageStateSuc(int state) {
        mHandler.sendMessage(MessageUtil.getMessage(2100, 0, state));
    }

    @Override
    public void onGetCloudStorageStateFailed(int code, String errMsg) {
        mHandler.sendMessage(MessageUtil.getMessage(2100, 1, code));
    }

    @Override
    public boolean isRequestMotionDetect() {
        return isRequestMotionDetect;
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        super.onSessionStatusChanged(camera, sessionId, sessionStatus);
        if (isRecording) {
            stopCloudRecordLocalMP4();
        }
        if (isDownloading) {
            stopCloudDataDownload();
        }

    }
}
