/*
 * Lets the user choose which week days a period repeats on and returns the choice as a
 * seven-character string of '0' and '1'. The string from the "extra_choose_day_mode" extra is
 * turned into checkBoolean and shown by MultiCheckAdapter against localized day names from Sunday
 * to Saturday. Each tap updates checkBoolean and rebuilds mItemOption. Back returns RESULT_OK with
 * mItemOption under EXTRA_CHOOSE_DAY, so there is no separate confirm step.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.nodisturb.MultiCheckAdapter;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public class NoDisturbTimerOptionActivity extends BaseActivity {
    private static final String TAG = NoDisturbTimerOptionActivity.class.getSimpleName();
    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";
    private RecyclerView mLv_choose_clock_day;
    private TextView mTv_tip;
    MultiCheckAdapter adapter;
    /**
     * Index 0 is Sunday through index 6 Saturday, the same positions as the characters of the
     * option string.
     */
    private static final int[] sWeekDay = new int[]{
            R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
    private String mItemOption = "1111111";
    private Context context;
    /**
     * The same array is handed to the adapter in initViews and written by onItemClickListener.
     */
    boolean[] checkBoolean = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_nodisturb_timer_option);
        context = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.repeat);
        initData();
        initViews();
    }

    private void initData() {
        mItemOption = getIntent().getStringExtra("extra_choose_day_mode");
        getWeekDays();
    }


    private String[] getWeekDays() {
        String[] weekDays = new String[sWeekDay.length];
        for (int i = 0; i < sWeekDay.length; i++) {
            weekDays[i] = getString(sWeekDay[i]);
        }
        return weekDays;
    }

    /**
     * Expects at most seven characters; '1' sets a day and any other character clears it, so
     * "0111110" checks Monday to Friday.
     */
    private boolean[] itemStringToBoolean(String itemOption) {
        for (int i = 0; i < itemOption.length(); i++) {
            if (itemOption.charAt(i) == '1') {
                checkBoolean[i] = true;
            } else {
                checkBoolean[i] = false;
            }

        }
        return checkBoolean;
    }

    private String booleanArrayToString(boolean[] mBean) {
        // Rebuilds the string from scratch; for example, Sunday and Saturday checked gives
        // "1000001".
        mItemOption = "";
        for (int i = 0; i < mBean.length; i++) {
            if (mBean[i]) {
                mItemOption = mItemOption + "1";
            } else {
                mItemOption = mItemOption + "0";
            }
        }
        return mItemOption;
    }

    private void initViews() {
        mLv_choose_clock_day = (RecyclerView) findViewById(R.id.lv_choose_clock_day);
        mTv_tip = (TextView) findViewById(R.id.tv_tip);
        // multi-select list of week days
        adapter = new MultiCheckAdapter(getWeekDays(), itemStringToBoolean(mItemOption), context);
        mLv_choose_clock_day.setAdapter(adapter);
        mLv_choose_clock_day.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnOnlyOneItemClickListener(oneCheckListener);
    }

    MultiCheckAdapter.OnOnlyOneCheckListener oneCheckListener = new MultiCheckAdapter.OnOnlyOneCheckListener() {
        @Override
        public void onOnlyOneClick(int position, boolean checkState) {
            // The toast is the only reaction to the adapter's only-one callback; checkBoolean is
            // not changed here.
            ToastUtil.shortToast(context,R.string.scene_no_repeat_selected);
        }
    };
    MultiCheckAdapter.OnItemClickListener onItemClickListener = new MultiCheckAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, boolean isCheck) {
            // The position is the day index, and the string is rebuilt right away so back always
            // returns the current choice.
            checkBoolean[position] = isCheck;
            booleanArrayToString(checkBoolean);
        }
    };

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // A result is returned even when nothing was changed, in which case it carries the
        // incoming string.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_CHOOSE_DAY, mItemOption);
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }
}
