/*
 * Builds a system date picker dialog from the fragment's arguments and reports the chosen date to
 * the listener set before the dialog is created.
 */
package com.tuya.smart.jsbridge.uikit.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

/**
 * 日期选择弹窗，参数 year / month / day，缺省为今天
 */
public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Not saved with the fragment, so after the system recreates it this stays null until set
     * again.
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        mOnDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int year = args.getInt("year", calendar.get(Calendar.YEAR));
        // Month is 0-based as in Calendar, so 0 is January.
        int month = args.getInt("month", calendar.get(Calendar.MONTH));
        int day = args.getInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        return new DatePickerDialog(getActivity(), mOnDateSetListener, year, month, day);
    }
}
