/*
 * Holds the repeat flags as a seven-character string. initOption may seed it, updateAdapter shows
 * it, and onItemClick edits one character at a time. The adapter receives the day list built from
 * CommonUtil.DAY_NAMES together with the flags, so a row's position is also its flag's index.
 * goBack ends the screen with RESULT_OK and the current flags, whether or not anything changed.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.alarm.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.utils.CommonUtil;

import java.util.ArrayList;

/**
 * Picks the days a timer repeats on: one flag per day, Sunday first ("0000000" once); a tap flips a day and back
 * returns the flags as "extra_choose_day".
 */
public class ChooseDayPresenter extends AlarmOptionPresenter {
    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";

    private final Activity mActivity;
    private final ArrayList<Integer> mDays = new ArrayList<>();
    private AlarmOptionAdapter mAdapter;
    /**
     * Every path that writes this field keeps it at seven 0/1 characters.
     */
    private String mLoops = "0000000";

    public ChooseDayPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
        for (int day : CommonUtil.DAY_NAMES) {
            mDays.add(day);
        }
    }

    @Override
    public void goBack() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CHOOSE_DAY, mLoops);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOptionList(mDays, mLoops);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initTitle(Toolbar toolbarTopView) {
        toolbarTopView.setTitle(R.string.repeat);
    }

    /** Keeps the flags when they are seven 0/1 characters, else starts from "once". */
    @Override
    public void initOption(String optionString) {
        if (optionString != null && optionString.matches("[01]{7}")) {
            mLoops = optionString;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        char[] days = mLoops.toCharArray();
        // Flips one flag: tapping position 1 on "0000000" gives "0100000", and a second tap
        // restores it.
        days[position] = days[position] == '1' ? '0' : '1';
        mLoops = new String(days);
        // Before updateAdapter has been called, the flags change but nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.setOptionList(mDays, mLoops);
            mAdapter.notifyDataSetChanged();
        }
    }
}
