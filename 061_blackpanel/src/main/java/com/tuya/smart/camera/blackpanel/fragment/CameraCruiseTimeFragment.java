/*
 * Lets the user choose whether a device's memory-point cruise runs all day or on a start/end
 * schedule, and sends that choice to the device. The device id is placed in the arguments by
 * getInstance. In onActivityCreated that id is read back and a presenter is built with this dialog
 * as its view. Row taps and the time picker update the shared fields chooseMode, startTime and
 * endTime. Confirm reads those fields and calls the presenter, then shows a loading indicator. The
 * view callbacks setCruiseTimeMode and setCruiseCustomTime update the same fields and widgets, and
 * setSuccess or setFailed end the loading state.
 */
package com.tuya.smart.camera.blackpanel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.bean.CameraCruiseTimeBean;
import com.tuya.smart.camera.blackpanel.presenter.CameraCruiseTimePresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraCruiseTimeView;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.uiview.dialog.BaseDialog;
import com.tuya.smart.camera.uiview.dialog.ViewHolder;
import com.tuya.smart.camera.uiview.view.SETimerPicker;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.Calendar;

public class CameraCruiseTimeFragment extends BaseDialog implements ICameraCruiseTimeView {

    private RelativeLayout cruiseModelAll;
    private RelativeLayout cruiseModelPre;

    private ImageView cruiseModelAllSel;
    private ImageView cruiseModelPreSel;

    private SETimerPicker seTimerPicker;

    private TextView cancelTxt;
    private TextView confirmTxt;

    private String deviceId;

    /**
     * Stays null until a row is tapped or setCruiseTimeMode runs. Confirm treats every value other
     * than ALL_DAY, null included, as the schedule path.
     */
    private MemoryTimeCruiseMode chooseMode;
    /**
     * Written by the picker listener and by setCruiseCustomTime, and read on confirm to build the
     * schedule bean.
     */
    private String startTime;
    private String endTime;

    private CameraCruiseTimePresenter cameraCruisePresenter;

    /**
     * The id is stored under "deviceId", which is the key initData reads, so it survives fragment
     * recreation along with the arguments.
     */
    public static CameraCruiseTimeFragment getInstance(String devId) {
        CameraCruiseTimeFragment cruiseTimeFragment = new CameraCruiseTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", devId);
        cruiseTimeFragment.setArguments(bundle);
        return cruiseTimeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id has to be set before the base class inflates the view, so this call comes
        // first.
        setLayoutId(R.layout.camera_fragment_cruise_time);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {
        baseDialog.getDialog().setCanceledOnTouchOutside(true);
        cruiseModelAll = (RelativeLayout) viewHolder.getView(R.id.cruise_model_all);
        cruiseModelPre = (RelativeLayout) viewHolder.getView(R.id.cruise_model_pre);

        cruiseModelAllSel = (ImageView) viewHolder.getView(R.id.cruise_model_all_select);
        cruiseModelPreSel = (ImageView) viewHolder.getView(R.id.cruise_model_pre_select);

        seTimerPicker = (SETimerPicker) viewHolder.getView(R.id.timepicker);
        // INVISIBLE rather than GONE keeps the picker's space in the layout, so the dialog does
        // not change size when the schedule row is chosen.
        seTimerPicker.setVisibility(View.INVISIBLE);

        cancelTxt = (TextView) viewHolder.getView(R.id.cancel);
        confirmTxt = (TextView) viewHolder.getView(R.id.confirm);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so the widgets assigned in convertView are non-null when
        // initListener attaches handlers to them.
        initData();
        initListener();
    }

    private void initData() {
        // Without arguments there is no device id, and no presenter is created.
        if (null == getArguments()) {
            return;
        }
        deviceId = getArguments().getString("deviceId");
        cameraCruisePresenter = new CameraCruiseTimePresenter(getActivity(), deviceId, this);
    }

    private void initListener() {
        cruiseModelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all day hides the schedule tick and the picker. Any start/end time
                // already picked stays in the fields but is not sent.
                chooseMode = MemoryTimeCruiseMode.ALL_DAY;
                cruiseModelAllSel.setVisibility(View.VISIBLE);
                cruiseModelPreSel.setVisibility(View.GONE);
                seTimerPicker.setVisibility(View.INVISIBLE);
            }
        });

        cruiseModelPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = MemoryTimeCruiseMode.SCHEDULE;
                cruiseModelAllSel.setVisibility(View.GONE);
                cruiseModelPreSel.setVisibility(View.VISIBLE);
                seTimerPicker.setVisibility(View.VISIBLE);
            }
        });

        // Keeps the latest pair from the picker, so confirm sends whatever was last shown.
        seTimerPicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String mStartTime, String mEndTime) {
                startTime = mStartTime;
                endTime = mEndTime;
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All day only sends the mode. Otherwise the schedule is serialised with fastjson
                // and sent as a single string.
                if (chooseMode == MemoryTimeCruiseMode.ALL_DAY) {
                    cameraCruisePresenter.setCruiseTimeMode(MemoryTimeCruiseMode.ALL_DAY);
                } else {
                    CameraCruiseTimeBean cruiseTimeBean = new CameraCruiseTimeBean();
                    cruiseTimeBean.setTimeStart(startTime);
                    cruiseTimeBean.setTimeEnd(endTime);
                    String time = JSON.toJSON(cruiseTimeBean).toString();
                    cameraCruisePresenter.setCruiseCustomTime(time);
                }
                // Loading is shown only while attached. It is hidden again in setSuccess or
                // setFailed.
                if (null != CameraCruiseTimeFragment.this.getActivity()) {
                    ProgressUtil.showLoading(getActivity(), R.string.loading);
                }
            }
        });
    }

    /**
     * Mirrors the row click handlers so the ticks and picker match the reported mode. A null mode
     * falls into the schedule branch.
     */
    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode mode) {
        chooseMode = mode;
        if (mode == MemoryTimeCruiseMode.ALL_DAY) {
            cruiseModelAllSel.setVisibility(View.VISIBLE);
            cruiseModelPreSel.setVisibility(View.GONE);
            seTimerPicker.setVisibility(View.INVISIBLE);
        } else {
            cruiseModelAllSel.setVisibility(View.GONE);
            cruiseModelPreSel.setVisibility(View.VISIBLE);
            seTimerPicker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCruiseCustomTime(String timeStr) {
        try {
            // Returns early when detached, because is24hoursModel below needs the activity as a
            // context.
            if (null == getActivity()) {
                return;
            }
            CameraCruiseTimeBean timeBean = JSON.parseObject(timeStr, CameraCruiseTimeBean.class);
            if (null == timeBean) {
                // No stored schedule: default both ends to the current time
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // Pads each part to two digits, so 9:05 becomes "09:05" and 14:30 stays
                    // "14:30". The end is set equal to the start.
                    this.startTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
                    this.endTime = this.startTime;
                }
                // The first argument is true when the phone uses a 12-hour clock.
                seTimerPicker.setStartEndTime(!DateUtils.is24hoursModel(getActivity()), startTime, endTime);
                return;
            }
            // A stored schedule overrides anything picked in the dialog so far.
            this.startTime = timeBean.getTimeStart();
            this.endTime = timeBean.getTimeEnd();
            seTimerPicker.setStartEndTime(!DateUtils.is24hoursModel(getActivity()), startTime, endTime);
        } catch (JSONException e) {
            // On a parse error the picker and fields are left unchanged.
            L.e("JSONException--", "Json parse error" + e);
        }
    }

    @Override
    public void setSuccess() {
        if(ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        // Closes the dialog only after the device reports success.
        dismiss();
    }

    @Override
    public void setFailed() {
        // On failure the dialog stays open with the user's choice intact so it can be confirmed
        // again.
        if(ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        if (null != getActivity()) {
            ToastUtil.showToast(getActivity(), R.string.fail);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base class tears the dialog down.
        cameraCruisePresenter.onDestroy();
        super.onDestroy();
    }
}
