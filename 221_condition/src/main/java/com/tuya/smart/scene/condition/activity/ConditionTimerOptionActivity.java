/*
 * Shows the list of days for the timer's repeat setting. It starts from the day mask in the
 * "extra_choose_day_mode" intent extra, or "0000000" if that extra is missing or empty. The same
 * mask goes to the presenter and to TimerOptionAdapter, and item clicks are passed to the
 * presenter. On back, presenter back runs, then onDestroy, before the default back handling closes
 * the screen.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuya.smart.scene.condition.presenter.ConditionTimerOptionPresenter;
import com.syteno.stencil.base.activity.BaseActivity;

public class ConditionTimerOptionActivity extends BaseActivity {

    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";
    private static final String TAG = ConditionTimerOptionActivity.class.getSimpleName();

    private ListView mLv_choose_clock_day;

    private ConditionTimerOptionPresenter mPresenter;
    // get the value of mode
    private String mItemOption = "0000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer_option);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        initPresenter();
        initData();
    }

    private void initView() {
        mLv_choose_clock_day = (ListView) findViewById(R.id.lv_choose_clock_day);
    }

    private void initPresenter() {
        mPresenter = new ConditionTimerOptionPresenter(this);
        // A missing or empty extra keeps the default mask.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_choose_day_mode"))) {
            mItemOption = getIntent().getStringExtra("extra_choose_day_mode");
        }
        mPresenter.initOption(mItemOption);
    }

    private void initData() {
        setTitle(R.string.repeat);
        // The adapter is built from the same mask given to initOption, so the list and the
        // presenter start in the same state.
        TimerOptionAdapter timerOptionAdapter = new TimerOptionAdapter(this, mItemOption);
        mLv_choose_clock_day.setAdapter(timerOptionAdapter);
        mPresenter.updateAdapter(timerOptionAdapter);
        mLv_choose_clock_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onItemClick(view, position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back and cleanup before super.onBackPressed closes the activity.
        mPresenter.back();
        mPresenter.onDestroy();
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
