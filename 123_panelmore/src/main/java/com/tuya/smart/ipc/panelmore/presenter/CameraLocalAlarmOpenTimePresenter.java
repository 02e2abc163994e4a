/*
 * Edits a device's local alarm time window. Construction first shows the all-day switch, but only
 * if the model supports both dp114 and dp135. It then fills the view with a start and end time
 * split from the model's "start|end" string. Saving parses both times as HH:mm, then either writes
 * "start|end" back to the model or shows an error dialog. Results return through the handler: 1203
 * refreshes the all-day switch, and the set-time success and failure codes close the screen or
 * toast a failure.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.model.CameraLocalAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.model.ICameraAlarmOpenTimeModel;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

import java.util.Date;

/**
 * 本地报警时间段设置控制器
 */
public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {

    private Context mContext;
    private ICameraAlarmOpenTimeModel mModel;
    private ILocalAlarmOpenTimeView mView;

    public CameraLocalAlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraLocalAlarmOpenTimeModel(context, devId, mHandler);

        //显示全天监控开关状态
        panelShow();
        //获取监测时间片段的PIECE值
        getMotionMonitorTimePieceValue();

    }

    private void getMotionMonitorTimePieceValue() {
        if (null != mModel) {
            String alarmTime = mModel.getMotionMonitorTimePieceValue();
            if (!TextUtils.isEmpty(alarmTime)) {
                // The -1 limit keeps empty trailing fields, so "08:00|" splits into ["08:00", ""]
                // instead of a single element.
                String[] times = alarmTime.split("\\|", -1);
                // A missing start or end shows as 00:00, e.g. "|18:30" becomes ["00:00", "18:30"].
                if (TextUtils.isEmpty(times[0])) {
                    times[0] = "00:00";
                }

                if (TextUtils.isEmpty(times[1])) {
                    times[1] = "00:00";
                }
                mView.setMitionTimePiece(times);
            } else {
                // With no stored value both ends default to 00:00.
                String[] times = new String[]{"00:00", "00:00"};
                mView.setMitionTimePiece(times);
            }
        }

    }

    public void panelShow() {
        // The all-day switch is shown only when both dp114 and dp135 are supported; otherwise the
        // view is left as it is.
        if (null != mModel && mModel.isSupportDp114() && mModel.isSupportDp135()) {
            mView.showAllPanelView(mModel.isMotionAllTimeOpen());
        }
    }

    /**
     * 设置是否开启全天监控
     *
     * @param isAll 是否开启
     */
    public void setMotionAlarmModelAll(boolean isAll) {
        if (null != mModel) {
            mModel.setMotionAlarmModelAll(isAll);
        }
    }

    public void setMotionMonitorTimePiece(String starTime, String endTime) {
        if (null != mModel) {
            Date data1 = DateUtils.parse(starTime, "HH:mm");
            Date endDate = DateUtils.parse(endTime, "HH:mm");
            // Only a false result from compareDaies is saved; a true result shows the error dialog
            // and nothing is written.
            boolean compare = DateUtils.compareDaies(data1, endDate);
            if (!compare) {
                // Stored as start and end joined by a pipe, e.g. "08:00|18:00", the same form that
                // getMotionMonitorTimePieceValue splits.
                mModel.setMotionMonitorTimePieceValue(starTime + "|" + endTime);
            } else {
                mView.showErrorDialog();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1203 re-checks support and redraws the all-day switch.
            case 1203:
                panelShow();
                break;
            case CameraLocalAlarmOpenTimeModel.MSG_SET_TIME_PIECE_SUC:
                // A successful save closes the screen; a failure leaves it open with a toast.
                mView.finishActivity();
                break;
            case CameraLocalAlarmOpenTimeModel.MSG_SET_TIME_PIECE_FAIL:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The model is destroyed through a BaseModel cast before the base presenter's own teardown.
     */
    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        super.onDestroy();
    }
}
