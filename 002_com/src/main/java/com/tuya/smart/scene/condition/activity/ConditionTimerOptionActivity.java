/*
 * Shows the days a timer condition can repeat on, starting from a repeat pattern passed in the
 * intent. initPresenter must run before initRepeatList, because the adapter is built from
 * repeatCode. Item taps go to the presenter, which gets the clicked view and position. On back,
 * the presenter saves the selection and is cleaned up before the activity closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.RepeatDayPresenter;
import unnamed.WeekdayAdapter;

/**
 * Lets the user choose the repeat days of a timer condition.
 */
public class ConditionTimerOptionActivity extends BaseActivity {

    public static final String TAG = ConditionTimerOptionActivity.class.getSimpleName();

    public ListView dayList;
    public RepeatDayPresenter presenter;

    /**
     * Default pattern, used when the intent has no non-empty "extra_choose_day_mode" extra.
     */
    public String repeatCode = "0000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer_option);

        initToolbar();
        setDisplayHomeAsUpEnabled();
        initDayList();
        initPresenter();
        initRepeatList();
    }

    @Override
    public void onBackPressed() {
        // The save runs before onDestroy and before super closes the screen, so the selection is
        // handed over while the presenter is still live.
        presenter.saveSelection();
        presenter.onDestroy();
        super.onBackPressed();
    }

    public final void initDayList() {
        dayList = (ListView) findViewById(R.id.lv_choose_clock_day);
    }

    public final void initPresenter() {
        presenter = new RepeatDayPresenter(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_choose_day_mode"))) {
            repeatCode = getIntent().getStringExtra("extra_choose_day_mode");
        }
        // Both the presenter and the adapter get the same repeatCode, either the default or the
        // one from the intent.
        presenter.setRepeatMode(repeatCode);
    }

    public final void initRepeatList() {
        setTitle(R.string.repeat);
        WeekdayAdapter adapter = new WeekdayAdapter(this, repeatCode);
        dayList.setAdapter(adapter);
        presenter.refreshAdapter(adapter);
        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onDayClicked(view, position);
            }
        });
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
