/*
 * Drives a screen that lists a camera's motion messages for one day. It turns a chosen day, the
 * current time or a calendar month into queries on MoreMotionPanelModel. The model reports back
 * through mHandler, so results arrive in handleMessage and are pushed into IMoreMotionView.
 * selectedDate, timeZone and selectClassify hold the current day and message filter, and each list
 * query reuses them. A select mode kept in the model gates clicks: while its state is positive,
 * messages are collected for deletion instead of opening media or loading more. Deletion shows a
 * loading view, and the delete result hides it and refreshes the list and count.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.video.bean.MediaType;
import com.tuya.smart.timebarview.CalendarUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.activity.BaseCameraMediaActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.model.MoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CameraMoreMotionPresenter extends BasePresenter {
    private IMoreMotionView mView;
    private IMoreMotionPanelModel mModel;
    private Context mContext;

    /**
     * A millisecond timestamp from which the shown day's bounds are derived. It stays 0 until
     * getCameraMotionList(String) or getCameraMotionList() sets it, and getMoreCameraMotionList
     * does nothing while it is 0.
     */
    private long selectedDate;
    private TimeZone timeZone;

    private String devId;

    /**
     * An optional message filter; while it is null, queries pass a null msg code.
     */
    private CameraMessageClassifyBean selectClassify;

    /**
     * Changing the filter reloads the current selectedDate with the new msg code.
     */
    public void setSelectClassify(CameraMessageClassifyBean selectClassify) {
        this.selectClassify = selectClassify;
        getCameraMotionList(this.selectedDate);
    }

    public CameraMoreMotionPresenter(Context context, String devId, IMoreMotionView view) {
        super(context);
        mContext = context;
        // The model receives this presenter's mHandler, which is how its asynchronous results
        // reach handleMessage.
        mModel = new MoreMotionPanelModel(context, devId, mHandler);
        mView = view;
        this.devId = devId;

        mModel.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);

        //query message classify
        initMessageClassify(devId);

        // Resolved once here and reused by getCameraMotionList() and getMoreCameraMotionList() to
        // compute day bounds; the classify query above does not use it.
        timeZone = TimeZoneUtils.getTimeZone(context, devId);
    }

    public void initMessageClassify(String devId) {
        mModel.queryCameraMessageClassify(devId);
    }

    /**
     * Shows cached calendar days when the month already has entries, otherwise asks the model to
     * load the month; the 8000 case in handleMessage calls showCalendar.
     */
    public void queryCalendarData(int year, int month) {
        Map<String, List<String>> dayMap = mModel.getDateMap();
        // The key is the year followed by a two-digit month, so month 7 gives the year plus "07"
        // and month 12 gives the year plus "12".
        String monthKey = String.valueOf(year);
        if (month < 10)
            monthKey += "0" + month;
        else
            monthKey += String.valueOf(month);
        // An empty map and a month with no listed days both trigger a fetch, so a month known to
        // have no days is requested again on each call.
        if (dayMap != null && dayMap.size() != 0) {
            List<String> days = dayMap.get(monthKey);
            if (days != null && days.size() != 0) {
                mView.updateCalendarData(dayMap);
            } else {
                mModel.queryDatesByMonth(year, month);
            }
        } else {
            mModel.queryDatesByMonth(year, month);
        }

    }

    /**
     * Falls back to asking the view to start a calendar query when nothing is cached yet.
     */
    public void showCalendar() {
        Map<String, List<String>> dayMap = mModel.getDateMap();
        if (dayMap != null && dayMap.size() != 0) {
            mView.updateCalendarData(dayMap);
        } else
            mView.queryCalendarData();
    }

    /**
     * Parses a yyyyMMdd day in the device's time zone, so the stored timestamp is that day's
     * midnight there rather than in the phone's zone.
     */
    public void getCameraMotionList(String selectDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            simpleDateFormat.setTimeZone(TimeZoneUtils.getTimeZone(mContext, devId));
            Date date = simpleDateFormat.parse(selectDay);
            assert date != null;
            selectedDate = date.getTime();
            getCameraMotionList(selectedDate);
        } catch (ParseException px) {
            px.printStackTrace();
        }
    }

    /**
     * Shows the day that contains the current time in the device's time zone.
     */
    public void getCameraMotionList() {
        selectedDate = CalendarUtils.getCurrentTimeMillSeconds(timeZone);
        getCameraMotionList(selectedDate);
    }

    public void getMoreCameraMotionList() {
        // No paging while a selection is in progress, so no more messages are loaded while the
        // user is selecting.
        if (getSelectMode().getState() > 0) {
            return;
        }
        if (this.selectedDate > 0) {
            long startTime = CalendarUtils.getTodayStart(this.selectedDate, timeZone);
            // One millisecond is taken off the end bound, and both bounds are divided by 1000 into
            // whole seconds; for example, an end of 86,400,000 ms becomes 86,399,999 ms and then
            // 86,399 s.
            long endTime = CalendarUtils.getTodayEnd(this.selectedDate, timeZone) - 1;
            // Uses queryCameraMessageList, while the day-load path below uses
            // queryOtherDayMessageList with the same bounds and filter.
            mModel.queryCameraMessageList((int) (startTime / 1000), (int) (endTime / 1000), null != selectClassify ? selectClassify.getMsgCode() : null);
        }
    }

    /**
     * Shared by the public overloads. It does not store mCurrentTime, so callers set selectedDate
     * first when later paging should follow the same day.
     */
    private void getCameraMotionList(long mCurrentTime) {
        long startTime = CalendarUtils.getTodayStart(mCurrentTime, timeZone);
        long endTime = CalendarUtils.getTodayEnd(mCurrentTime, timeZone) - 1;
        mModel.queryOtherDayMessageList((int) (startTime / 1000), (int) (endTime / 1000), null != selectClassify ? selectClassify.getMsgCode() : null);
    }

    /**
     * Collects the message for deletion only while the select mode state is positive; otherwise
     * the click is ignored here.
     */
    public void cameraMessageClick(CameraMessageBean messageBean) {
        if (getSelectMode().getState() > 0) { // when in selected mode
            mModel.addDeleteCameraMessage(messageBean);
        }
    }

    public void onCheckVideoClick(CameraMessageBean messageBean) {
        if (getSelectMode().getState() > 0) {
            return;
        }

        if (null == messageBean) {
            return;
        }

        mModel.onCheckVideoClick(messageBean);
    }

    public void onMediaClick(CameraMessageBean messageBean) {


        if (getSelectMode().getState() > 0) {
            return;
        }

        // The code from TypeParseUtil picks which attachment becomes the URL; an unmatched code
        // leaves an empty URL but still opens the media activity.
        int mediaType = TypeParseUtil.INSTANCE.makeMediaType(messageBean);
        // 103 carries no media to open
        if (mediaType != 103) {
            String url = "";
            switch (mediaType) {
                case 100: {
                    // Only the first attached video is opened.
                    url = messageBean.getAttachVideos()[0];
                    break;
                }
                case 101: {
                    url = messageBean.getAttachAudios()[0];
                    break;
                }
                case 102: {
                    url = messageBean.getAttachPics();
                    break;
                }
                default:
                    break;
            }
            onPicClick(url, mediaType, messageBean.getTime(), messageBean.getMsgTitle(), messageBean.getId());
        }
    }

    private void onCloudVideoClick(String mCameraUUID, String playUrl, String encryptKey, int playDuration, CameraMessageBean mSelectedMessageBean) {

        Intent mIntent = new Intent(mContext, CameraVideoActivity.class);
        mIntent.putExtra("extra_camera_uuid", mCameraUUID);
        mIntent.putExtra("playUrl", playUrl);
        mIntent.putExtra("encryptKey", encryptKey);
        mIntent.putExtra("playDuration", playDuration);
        mIntent.putExtra("date", mSelectedMessageBean.getTime());
        mIntent.putExtra("title", mSelectedMessageBean.getMsgTitle());
        mView.gotoActivity(mIntent);

    }

    private MediaType makeMediaType(CameraMessageBean bean) {
        if (bean.getAttachVideos() != null && bean.getAttachVideos().length > 0)
            return MediaType.VIDEO;
        if (bean.getAttachAudios() != null && bean.getAttachAudios().length > 0)
            return MediaType.VIDEO;
        if (bean.getAttachPics() != null && bean.getAttachPics().length() > 0)
            return MediaType.PIC;

        return MediaType.NA;
    }


    /**
     * Always passes the https scheme, false, and the message's title, time and id to the activity
     * factory, then hands the resulting intent to the view.
     */
    private void onPicClick(String url, int type,long date,String title,String id) {
        Intent intent = BaseCameraMediaActivity.getMediaActivity(url, type, "https", mContext, devId,false,title,date,id);
        mView.gotoActivity(intent);
    }

    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum mode) {
        // set mode
        mModel.setSelectMode(mode);

        // ui response
        switch (mode) {
            // EDIT changes only the model's mode; the delete list and the list view stay as they
            // are.
            case EDIT: {
                break;
            }
            case SELECT_ALL: {
                mModel.addAllDeleteMessageList();
                mView.changeMotionRecycleView(true);
                handleWaitingDelete();
                break;
            }
            case SELECT_NONE: {
                mModel.clearDeleteMessageList();
                mView.changeMotionRecycleView(true);
                handleWaitingDelete();
                break;
            }
            // Any other mode, such as UN_EDIT, drops pending deletions and switches the list view
            // back with false.
            default: {
                mModel.clearDeleteMessageList();
                mView.changeMotionRecycleView(false);
                break;
            }
        }
    }

    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return mModel.getSelectMode();
    }

    /**
     * Does nothing when no message is waiting; otherwise the loading view stays up until the
     * delete result reaches handleDeleteModtion.
     */
    public void deleteMessage() {
        if (mModel.getWaitingDeleteMessageCount() > 0) {
            mView.showLoading();
            mModel.deleteCameraMessage();
        }
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 8100: {
                handleClassify();
                break;
            }
            case 8000: {
                showCalendar();
                break;
            }
            case 2081: {
                handleGetMotion(msg);
                break;
            }
            // Both codes refresh the list and the pending-delete count.
            case 2083:
            case 2084: {
                handleUpdateWaitingMotion();
                break;
            }
            case 2085: {
                handleDeleteModtion(msg);
                break;
            }
            case 8001: {
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void handleClassify() {
        mView.updateClassifyData(mModel.getCameraMessageClassify());
    }

    private void handleUpdateWaitingMotion() {
        mView.updateMotionView(mModel.getCameraMessageList());
        handleWaitingDelete();
    }

    private void handleDeleteModtion(Message msg) {
        mView.hideLoading();
        // On a nonzero result only the loading view is hidden; the list and the count are left
        // unchanged.
        if (msg.arg1 == 0) {
            List<CameraMessageBean> list = mModel.getCameraMessageList();
            if (null != list && list.size() > 0) {
                mView.updateMotionView(list);
            } else {
                // A null or empty list after deletion shows the all-deleted view instead of an
                // empty list.
                mView.deleteAllView();
            }
            handleWaitingDelete();
        }
    }

    private void handleWaitingDelete() {
        int count = mModel.getWaitingDeleteMessageCount();
        mView.updateDeleteMessageCount(count);
    }

    private void handleGetMotion(Message msg) {
        // A nonzero arg1 shows a failure toast and keeps the current list.
        if (msg.arg1 == 0) {
            mView.updateMotionView(mModel.getCameraMessageList());
        } else {
            ToastUtil.showToast(mContext, R.string.fail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mModel) {
            mModel.onDestroy();
        }
    }
}
