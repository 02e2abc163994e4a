/*
 * Implements the motion-message panel on top of BaseCameraModel, sends requests through
 * CameraMessageBusiness, and reports each outcome to mHandler as a message code rather than a
 * return value. Messages are loaded page by page into mCameraMessageList, and offset grows by the
 * size of each page. queryOtherDayMessageList resets both before starting a new range. Deletion
 * takes two steps: messages are toggled into a waiting list, then deleteCameraMessage sends their
 * ids and removes them from the main list only on success. Days per month are cached under a
 * year-month key, and filter categories are replaced in full on each successful load.
 */
package com.tuya.smart.ipc.messagecenter.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.utils.TimeZoneUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MoreMotionPanelModel extends BaseCameraModel implements IMoreMotionPanelModel {
    private static final String TAG = "MoreMotionPanelModel";
    /**
     * Separator used to join message ids into one string for the remove call.
     */
    private static final String COMMA = ",";

    // 消息列表
    protected List<CameraMessageBean> mCameraMessageList;
    // 指定月月份日期缓存
    protected Map<String, List<String>> mBackDataMonthCache;
    private CameraMessageBusiness mCameraBusiness;
    private IMoreMotionPanelModel.SelectModeEnum selectMode;
    /**
     * Holds only the latest list subscription. It is disposed in onDestroy and before switching to
     * another day.
     */
    private Disposable mDisposable;
    // 偏移量
    private int offset = 0;
    /**
     * Messages marked for deletion. Each one also has its bean's delete flag set, and the two are
     * kept in step.
     */
    private List<CameraMessageBean> mWaitingDeleteCameraMessageList;
    // 筛选项列表
    private List<CameraMessageClassifyBean> cameraMessageClassifyList;

    public MoreMotionPanelModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);

        mCameraBusiness = new CameraMessageBusiness();
        mBackDataMonthCache = new HashMap<>();
        mCameraMessageList = new ArrayList<>();
        mWaitingDeleteCameraMessageList = new ArrayList<>();
        cameraMessageClassifyList = new ArrayList<>();
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryCameraMessageList(int startTime, int endTime, String[] msgCodes) {
        if (mCameraBusiness != null) {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("msgSrcId", getDevId());
            jsonParams.put("startTime", startTime);
            jsonParams.put("endTime", endTime);
            // The page size is fixed at 30. For example, after a first page of 30 messages offset
            // becomes 30, and the next call asks for messages from 30 onward.
            jsonParams.put("msgType", 4);
            jsonParams.put("limit", 30);
            jsonParams.put("keepOrig", true);
            jsonParams.put("offset", offset);
            // When msgCodes is null the key is left out of the request entirely.
            if (null != msgCodes) {
                jsonParams.put("msgCodes", msgCodes);
            }
            L.d(TAG, "getCameraMessageList offset " + offset);
            // There is no observeOn, so the consumers run on the emitting thread. Results reach
            // the UI only through mHandler.
            mDisposable = mCameraBusiness.getMotionMessageList(jsonParams.toJSONString())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject) {
                            L.d(TAG, "getCameraMessageList o" + jsonObject);
                            List<CameraMessageBean> messageList;
                            try {
                                // A missing "datas" key or a parse error both end as a null list,
                                // which is reported as failure instead of being thrown.
                                messageList = JSONArray.parseArray(jsonObject.getString("datas"),
                                        CameraMessageBean.class);
                            } catch (Exception e) {
                                messageList = null;
                            }

                            // 2081: message list result, arg 0 success / 1 fail
                            if (messageList != null) {
                                mCameraMessageList.addAll(messageList);
                                // An empty page still counts as success and leaves offset
                                // unchanged.
                                offset += messageList.size();
                                mHandler.sendMessage(MessageUtil.getMessage(2081, 0));
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(2081, 1));
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A request error is also reported as 2081 with arg 1, so each query
                            // produces one 2081 message whatever the outcome.
                            mHandler.sendMessage(MessageUtil.getMessage(2081, 1));
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDisposable) mDisposable.dispose();
    }

    @Override
    public void queryOtherDayMessageList(int startTime, int endTime, String[] mesCode) {
        // Both resets must happen before the query, because the query reads offset and appends to
        // this list. A page still in flight is dropped first, so it is not added to the new list.
        if (null != mDisposable) mDisposable.dispose();
        mCameraMessageList.clear();
        offset = 0;
        // Runs after the resets so the new query starts at offset 0 with an empty list.
        queryCameraMessageList(startTime, endTime, mesCode);
    }

    @Override
    public void addDeleteCameraMessage(CameraMessageBean messageBean) {
        // Acts as a toggle: calling it again with the same bean removes it. Matching relies on
        // CameraMessageBean equality.
        if (mWaitingDeleteCameraMessageList.contains(messageBean)) {
            messageBean.setDelete(false);
            mWaitingDeleteCameraMessageList.remove(messageBean);
        } else {
            messageBean.setDelete(true);
            mWaitingDeleteCameraMessageList.add(messageBean);
        }

        // Sent on every toggle so the UI can refresh the selected count. The select-all and clear
        // methods do not send it.
        mHandler.sendEmptyMessage(2083);
    }

    @Override
    public void deleteCameraMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the ids with commas, so ids 5, 8 and 9 become "5,8,9". An empty waiting list
        // produces an empty string, which is still sent.
        for (int i = 0; i < mWaitingDeleteCameraMessageList.size(); i++) {
            stringBuilder.append(mWaitingDeleteCameraMessageList.get(i).getId());

            if (i != mWaitingDeleteCameraMessageList.size() - 1)
                stringBuilder.append(COMMA);
        }

        mCameraBusiness.deleteMotionMessageList(stringBuilder.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendMessage(MessageUtil.getMessage(2085, 1));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Both lists change only on success. After a failure the selection stays as it
                // was, so the user can retry.
                mCameraMessageList.removeAll(mWaitingDeleteCameraMessageList);
                mWaitingDeleteCameraMessageList.clear();
                mHandler.sendMessage(MessageUtil.getMessage(2085, 0));
            }
        });
    }

    @Override
    public void queryDatesByMonth(int year, int month) {
        String key = String.valueOf(year);
        // Pads the month to two digits so keys do not collide: month 3 gives the year followed by
        // "03", and month 11 gives it followed by "11".
        if (month < 10) {
            key += "0" + month;
        } else {
            key += String.valueOf(month);
        }
        final String queryMonth = key;
        // 8000: dates available, 8001: query failed
        if (mBackDataMonthCache.containsKey(queryMonth)) {
            mHandler.sendEmptyMessage(8000);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgSrcId", mDeviceBean.getDevId());
            String timezoneId = TimeZone.getDefault().getID();
            jsonObject.put("timeZone", TimeZoneUtils.getTimezoneGCMById(timezoneId));
            // The month is sent without padding, for example the year, "-" and "3", unlike the
            // cache key.
            jsonObject.put("month", year + "-" + month);

            mCameraBusiness.queryMotionDaysByMonth(jsonObject.toJSONString(), new Business.ResultListener<JSONArray>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                    mHandler.sendEmptyMessage(8001);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONArray jsonArray, String s) {
                    // Writes the array back to JSON and parses it as a list of strings to store
                    // under the month key.
                    List<String> date = JSONArray.parseArray(jsonArray.toJSONString(), String.class);
                    mBackDataMonthCache.put(queryMonth, date);
                    mHandler.sendEmptyMessage(8000);
                }
            });
        }
    }

    @Override
    public Map<String, List<String>> getDateMap() {
        return mBackDataMonthCache;
    }

    @Override
    public void queryCameraMessageClassify(String devId) {
        if (mCameraBusiness != null) {
            mCameraBusiness.queryCameraMessageClassify(devId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<CameraMessageClassifyBean> cameraMessageClassifyBeans, String s) {
                    // 8101 reports failure. On success, 8100 is sent only when the list is
                    // non-null.
                    mHandler.sendEmptyMessage(8101);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<CameraMessageClassifyBean> cameraMessageClassifyBeans, String s) {
                    if (cameraMessageClassifyBeans != null && cameraMessageClassifyBeans.size() > 0) {
                        // Preselects the first category so the panel starts with one filter
                        // chosen.
                        cameraMessageClassifyBeans.get(0).setSelected(true);
                    }
                    if (cameraMessageClassifyBeans != null) {
                        cameraMessageClassifyList.clear();
                        cameraMessageClassifyList.addAll(cameraMessageClassifyBeans);
                        mHandler.sendEmptyMessage(8100);
                    }
                }
            });
        }
    }

    @Override
    public List<CameraMessageClassifyBean> getCameraMessageClassify() {
        return cameraMessageClassifyList;
    }

    @Override
    public void onCheckVideoClick(CameraMessageBean messageBean) {
        // Returns silently when the inherited mMQTTCamera is null, so no navigation happens.
        if (null == mMQTTCamera) {
            return;
        }

        // The message time is cast to int before being passed to the router.
        UrlRouterUtils.gotoCameraMessageRouter(mContext, getDevId(), (int) messageBean.getTime(), true);
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return mWaitingDeleteCameraMessageList.size();
    }

    @Override
    public void addAllDeleteMessageList() {
        // Replaces any earlier selection with every loaded message and flags each bean.
        mWaitingDeleteCameraMessageList.clear();
        mWaitingDeleteCameraMessageList.addAll(mCameraMessageList);

        for (CameraMessageBean messageBean : mCameraMessageList)
            messageBean.setDelete(true);
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return mCameraMessageList;
    }

    @Override
    public void clearDeleteMessageList() {
        // Clears the selection and resets the delete flag on every loaded message, including ones
        // that were never selected.
        mWaitingDeleteCameraMessageList.clear();
        for (CameraMessageBean messageBean : mCameraMessageList)
            messageBean.setDelete(false);
    }

    @Override
    public void setSelectMode(SelectModeEnum selectMode) {
        // Only stores the mode. getSelectMode returns null until this has been called.
        this.selectMode = selectMode;
    }

    @Override
    public SelectModeEnum getSelectMode() {
        return this.selectMode;
    }
}
