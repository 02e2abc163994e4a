/*
 * Backs the on/off option screen opened by AddAlarmPresenter.gotoRepeatActivity. initOption reads
 * the preselected index from the launch string, and updateAlarmAdapter shows the item list with
 * that index marked. goBack returns the index together with the dp row from the launching intent.
 * Item clicks and the generic updateAdapter hook do nothing here, so mOption keeps the parsed
 * index.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class AlarmOnOffPresenter extends AlarmOptionPresenter {

    public static final String EXTRA_ON_OFF = "extra_on_off";
    public static final String EXTRA_ON_LOCATION = "extra_on_location";

    private final Activity mActivity;
    private AlarmOnOffAdapter mAdapter;
    private int mOption;
    /**
     * Stays empty unless setItemList runs before updateAlarmAdapter.
     */
    private ArrayList<String> mItemList = new ArrayList<>();//条目列表

    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void goBack() {
        Intent data = new Intent();
        // The index is returned with the dp row it was opened for.
        data.putExtra(EXTRA_ON_OFF, mOption);
        data.putExtra(EXTRA_ON_LOCATION, mActivity.getIntent().getIntExtra(EXTRA_ON_LOCATION, 0));
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    public void setItemList(ArrayList<String> itemList) {
        mItemList = itemList;
    }

    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {
    }

    public void updateAlarmAdapter(AlarmOnOffAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOptionList(mItemList, mOption);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void initTitle(Toolbar toolbarTopView) {
        toolbarTopView.setTitle(R.string.device_on_off);
    }

    @Override
    public void initOption(String optionString) {
        // The string must be a decimal int; anything else throws NumberFormatException.
        mOption = Integer.parseInt(optionString);
    }

    @Override
    public void onItemClick(View v, int position) {
    }
}
