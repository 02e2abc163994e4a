/*
 * Builds a system time picker dialog from the fragment's arguments, falling back to the current
 * time, and reports the choice to the listener set beforehand.
 */
package com.tuya.smart.jsbridge.uikit.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

/**
 * 时间选择弹窗，参数 hour / minute / is24Hour
 */
public class TimePickerDialogFragment extends DialogFragment {

    /**
     * Held only in memory; a fragment rebuilt by the system has no listener until it is set again.
     */
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int hour = args.getInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
        int minute = args.getInt("minute", calendar.get(Calendar.MINUTE));
        // Defaults to 24-hour display regardless of the device setting.
        boolean is24Hour = args.getBoolean("is24Hour", true);
        return new TimePickerDialog(getActivity(), mOnTimeSetListener, hour, minute, is24Hour);
    }
}
