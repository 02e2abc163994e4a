/*
 * Shows a single-choice list for one alarm setting, in a mode chosen by the EXTRA_MODE extra:
 * picking repeat days, or picking a value from a supplied range. The mode decides which presenter
 * is created, and after that the title, item taps and back navigation are all handled by it
 * through AlarmOptionPresenter. The order in onCreate matters: the list view must exist and the
 * presenter must be created before initData attaches an adapter. initData must also run before
 * initTitle, because it reads the toolbar color that initTitle applies.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOnOffAdapter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmOnOffPresenter;
import com.tuya.smart.panel.alarm.presenter.AlarmOptionPresenter;
import com.tuya.smart.panel.alarm.presenter.ChooseDayPresenter;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class AlarmOptionActivity extends BaseActivity {

    private ListView mChooseClockDayListView;

    public static final String EXTRA_MODE = "mode";

    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    private static final String TAG = "AlarmOptionActivity";

    public static final String MODE_CHOOSE_DAY = "mode_choose_day";

    public static final String MODE_ON_OFF = "mode_on_off";

    /**
     * The key string differs from the constant's name, so callers must use the constant rather
     * than a literal.
     */
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_ITEM_RANGE_VALUE = "extra_range_value";


    private String mItemOption;

    private AlarmOptionPresenter mAlarmOptionPresenter;

    /**
     * 0 means no color was passed, and initTitle then keeps the default toolbar color.
     */
    private int mTitleColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        initView();
        initPresenter();
        initData();
        initToolbar();
        initMenu();
        initOnClick();
        initTitle();
    }

    private String mode;

    /**
     * Only MODE_CHOOSE_DAY and MODE_ON_OFF create a presenter, and the later steps call the
     * presenter without a null check.
     */
    private void initPresenter() {
        mode = getIntent().getStringExtra(EXTRA_MODE);
        if (mode.equals(MODE_CHOOSE_DAY)) {
            mAlarmOptionPresenter = new ChooseDayPresenter(this);
        } else if (mode.equals(MODE_ON_OFF)) {
            mAlarmOptionPresenter = new AlarmOnOffPresenter(this);
        }
    }

    private void initTitle() {
        mAlarmOptionPresenter.initTitle(mToolBar);
        setTitle(R.string.repeat);
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
    }

    private void initView() {
        mChooseClockDayListView = (ListView)findViewById(R.id.lv_choose_clock_day);
        hideTitleBarLine();
    }

    private void initData() {
        mItemOption = getIntent().getStringExtra(EXTRA_ITEM_VALUE);
        // The presenter gets the current value before any adapter is attached, so it holds the
        // starting selection.
        mAlarmOptionPresenter.initOption(mItemOption);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR,0);
        if (mode.equals(MODE_CHOOSE_DAY)) {
            AlarmOptionAdapter alarmOptionAdapter = new AlarmOptionAdapter(this, mItemOption);
            mChooseClockDayListView.setAdapter(alarmOptionAdapter);
            mAlarmOptionPresenter.updateAdapter(alarmOptionAdapter);

        } else if (mode.equals(MODE_ON_OFF)) {
            try {
                // In on/off mode the current value must parse as an int. If it does not, the
                // exception is printed and no adapter is set, so the list stays empty.
                int optionNum = Integer.parseInt(mItemOption);
                AlarmOnOffAdapter alarmOnOffAdapter = new AlarmOnOffAdapter(this, optionNum);
                mChooseClockDayListView.setAdapter(alarmOnOffAdapter);
                if (mAlarmOptionPresenter instanceof AlarmOnOffPresenter) {
                    // The selectable values come from EXTRA_ITEM_RANGE_VALUE and go to the
                    // presenter before it is linked to the adapter.
                    ArrayList<String> optionList = getIntent().getStringArrayListExtra(EXTRA_ITEM_RANGE_VALUE);
                    ((AlarmOnOffPresenter) mAlarmOptionPresenter).setItemList(optionList);
                    ((AlarmOnOffPresenter) mAlarmOptionPresenter).updateAlarmAdapter(alarmOnOffAdapter);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void initOnClick() {
        mChooseClockDayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection handling is left entirely to the presenter for the active mode.
                mAlarmOptionPresenter.onItemClick(view, position);
            }
        });
    }




    private void initMenu() {
        // The toolbar's up arrow goes through the presenter's goBack, just like the hardware back
        // key.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "initToorBar");
                mAlarmOptionPresenter.goBack();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed here so that the presenter decides how the screen closes.
            // Other keys get the default handling.
            case KeyEvent.KEYCODE_BACK: {
                mAlarmOptionPresenter.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    protected String getPageName() {
        return TAG;
    }
}
