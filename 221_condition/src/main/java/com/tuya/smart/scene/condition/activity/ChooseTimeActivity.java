/*
 * Lets the user pick a duration on hour, minute and second pickers, and optionally a comparison
 * operator. onCreate builds the views, then creates a ChooseTimePresenter with this activity as
 * its view. The presenter calls back into one of the show methods, which caps the pickers by a
 * maximum duration and prefills them with the stored window, and into showOperators and showTitle.
 * The toolbar button converts the picker values to seconds and hands them to the presenter's
 * saveData. The presenter can read the chosen operator index through getChooseOperator.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.adapter.ChooseTimeAdapter;
import com.tuya.smart.scene.condition.presenter.ChooseTimePresenter;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Scene choose time activity
 */
public class ChooseTimeActivity extends BaseActivity implements IChooseTimeView {

    public final static int CHOOSE_TIME_RESULT_CODE = 20001;
    public final static String CHOOSE_TIME_DATA = "timeWindow";

    private View llOperators;
    private RecyclerView rvOperator;
    private RelativeLayout rlHour;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private RelativeLayout rlSecond;
    private NumberPicker npSecond;
    private ChooseTimePresenter mPresenter;

    private ChooseTimeAdapter chooseTimeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_time);
        initToolbar();
        initView();
        // initView runs first so the picker fields exist before the presenter, which calls back
        // into the show methods, is created.
        initData();
    }

    private void initData() {
        mPresenter = new ChooseTimePresenter(this, this);
        mPresenter.getData();
    }

    private void initView() {
        llOperators = findViewById(R.id.ll_operators);
        rvOperator = findViewById(R.id.rv_operator);
        rvOperator.setLayoutManager(new LinearLayoutManager(this));

        rlHour = findViewById(R.id.rl_hour);
        npHour = findViewById(R.id.np_hour);

        npMinute = findViewById(R.id.np_minute);

        rlSecond = findViewById(R.id.rl_second);
        npSecond = findViewById(R.id.np_second);

        // Default ranges of 0 to 59. The show methods lower these maxima when the maximum duration
        // requires it.
        npMinute.setMaxValue(59);
        npSecond.setMaxValue(59);

        setDisplayHomeAsUpEnabled();
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            public void onClick(View v) {
                saveTime();
            }
        });
        // The right toolbar button is relabelled with the "next" string, and its click runs
        // saveTime.
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.shortToast(this, tip);
        // The subclass shows its own short toast and still runs the base class's showToast.
        super.showToast(tip);
    }

    private void saveTime() {
        int hour = npHour.getValue();
        int minute = npMinute.getValue();
        int second = npSecond.getValue();
        // All three pickers are read, including any row that a show method hid. A hidden picker's
        // value is therefore still added to the total.
        long seconds = TimeTransferUtils.hmsToS(new int[]{hour, minute, second});
        mPresenter.saveData(seconds);
    }

    protected String getPageName() {
        return "ChooseTimeActivity";
    }

    @Override
    public void showMSNumberPicker(long maxSeconds, long timeWindow) {
        rlHour.setVisibility(View.GONE);
        // Both durations are cast from long to int before conversion.
        final int[] hms = TimeTransferUtils.sToHms((int) maxSeconds);
        int[] currentHms = TimeTransferUtils.sToHms((int) timeWindow);

        npMinute.setMaxValue(hms[1]);
        // The second picker is capped only when the stored window sits at the maximum minute. The cap is
        // applied once at the next layout, and then the listener removes itself.
        if (hms[1] == currentHms[1]) {
            npSecond.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    npSecond.setMaxValue(hms[2]);
                    npSecond.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            npSecond.setMaxValue(59);
        }

        npMinute.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npSecond.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        // These values are set while the second picker's maximum may still be 59, since the
        // tighter cap is only applied at the next layout.
        npMinute.setValue(currentHms[1]);
        npSecond.setValue(currentHms[2]);

        // For example, with hms {0, 5, 30}, moving the minute to 5 caps the seconds at 30, and
        // moving it to 4 restores 59.
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == hms[1]) {
                    npSecond.setMaxValue(hms[2]);
                } else {
                    npSecond.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void showHMNumberPicker(long maxSeconds, long timeWindow) {
        rlSecond.setVisibility(View.GONE);
        final int[] hms = TimeTransferUtils.sToHms((int) maxSeconds);
        int[] currentHms = TimeTransferUtils.sToHms((int) timeWindow);

        npHour.setMaxValue(hms[0]);
        // As in the minute/second mode, the minute cap is deferred to the next layout and the
        // listener removes itself after one pass.
        if (hms[0] == currentHms[0]) {
            npMinute.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    npMinute.setMaxValue(hms[1]);
                    npMinute.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            npMinute.setMaxValue(59);
        }

        npHour.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npMinute.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npSecond.setFormatter(new NumberPicker.Formatter() {
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npHour.setValue(currentHms[0]);
        npMinute.setValue(currentHms[1]);

        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // For example, with hms {3, 20, 0}, choosing hour 3 limits minutes to 20, and any
                // other hour allows 59.
                if (newVal == hms[0]) {
                    npMinute.setMaxValue(hms[1]);
                } else {
                    npMinute.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void showHMSNumberPicker(long maxSeconds, long timeWindow) {
        final int[] hms = TimeTransferUtils.sToHms((int) maxSeconds);
        int[] currentHms = TimeTransferUtils.sToHms((int) timeWindow);

        npHour.setMaxValue(hms[0]);
        if (hms[0] == currentHms[0]) {
            npMinute.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    npMinute.setMaxValue(hms[1]);
                    // The second cap is applied here only if the minute already equals the maximum
                    // minute when the deferred layout runs.
                    if (npMinute.getValue() == hms[1]) {
                        npSecond.setMaxValue(hms[2]);
                    }
                    npMinute.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            // When the stored hour is below the maximum, both lower pickers are reset to the full
            // 0 to 59 range.
            npMinute.setMaxValue(59);
            npSecond.setMaxValue(59);
        }

        npHour.setValue(currentHms[0]);
        npMinute.setValue(currentHms[1]);
        npSecond.setValue(currentHms[2]);

        // Moving the hour onto its maximum re-caps the minutes, and the seconds too if the minute
        // is already at its maximum. Moving it off the maximum relaxes both.
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == hms[0]) {
                    npMinute.setMaxValue(hms[1]);
                    if (npMinute.getValue() == hms[1]) {
                        npSecond.setMaxValue(hms[2]);
                    }
                } else {
                    npMinute.setMaxValue(59);
                    npSecond.setMaxValue(59);
                }
            }
        });

        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both conditions are needed. For example, with hms {2, 10, 5}, hour 2 and minute
                // 10 caps the seconds at 5, while hour 1 and minute 10 leaves 59.
                if (npHour.getValue() == hms[0] && newVal == hms[1]) {
                    npSecond.setMaxValue(hms[2]);
                } else {
                    npSecond.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void showOperators(String choosedOperator, List<String> operators) {
        llOperators.setVisibility(View.VISIBLE);
        int chooseItem = -1;
        if (null != choosedOperator && null != operators) {
            int len = operators.size();
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(operators.get(i), choosedOperator)) {
                    chooseItem = i;
                }
            }
        }
        // A null list becomes an empty one, and SceneUtil maps the operators to the display
        // strings for the adapter.
        String[] items = SceneUtil.getChooseOperatorList(operators == null ? Collections.emptyList() : operators);
        chooseTimeAdapter = new ChooseTimeAdapter(this, items, chooseItem);
        rvOperator.setAdapter(chooseTimeAdapter);
    }

    @Override
    public int getChooseOperator() {
        return chooseTimeAdapter.getCheckItem();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }
}
