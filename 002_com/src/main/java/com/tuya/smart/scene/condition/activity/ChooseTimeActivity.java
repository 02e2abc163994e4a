/*
 * Lets the user pick a time value with hour, minute and second NumberPickers, plus an optional
 * list of operators, driven by a ConditionTimePresenter through the IChooseTimeView callbacks. The
 * three show methods each set up one mode: minute and second, hour and minute, or all three. In
 * every mode the start argument is an upper limit, split into [hour, minute, second] by sToHms,
 * and the end argument is the initial selection. Value-change listeners keep the lower pickers'
 * maxima consistent with that limit as the upper pickers move. The toolbar button reads all three
 * pickers back into a total of seconds and hands it to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;
import java.util.Locale;

import unnamed.ChooseTimeAdapter;
import unnamed.ConditionTimePresenter;
import unnamed.SceneDisplayUtil;

public class ChooseTimeActivity extends BaseActivity implements IChooseTimeView {
    public View operatorsView;
    public ConditionTimePresenter presenter;
    /**
     * Created only in setSelectedItems, and getTimeMode reads it, so that callback must have run
     * before the time mode is asked for.
     */
    public ChooseTimeAdapter adapter;

    public RelativeLayout hourLayout;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public RecyclerView operatorList;
    public RelativeLayout secondLayout;
    public NumberPicker secondPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_time);
        initToolbar();
        // initViews runs before initPresenter so that every picker and list field the view
        // callbacks touch is assigned before the presenter is built with this activity as its view
        // and initData is called.
        initViews();
        initPresenter();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this,msg);
        super.showToast(msg);
    }

    public String getPageName() {
        return "ChooseTimeActivity";
    }

    @Override
    public void showStartEndTime(long start, long end) {
        // Minute and second mode hides the hour row, though saveSelectedTime still reads
        // hourPicker.
        hourLayout.setVisibility(View.GONE);
        final int[] startHms = TimeTransferUtils.sToHms((int) start);
        final int[] endHms = TimeTransferUtils.sToHms((int) end);
        // If start splits into [0, 2, 30], the minute picker tops out at 2; at minute 2 the
        // seconds top out at 30, and at minutes 0 or 1 they run to 59.
        minutePicker.setMaxValue(startHms[1]);
        // When the end opens at the start's minute, the seconds cap is set on the picker's next
        // layout rather than at once. The listener removes itself so it runs only once.
        if (startHms[1] == endHms[1]) {
            secondPicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    secondPicker.setMaxValue(startHms[2]);
                    secondPicker.removeOnLayoutChangeListener(this);
                }
            });

        } else {
            secondPicker.setMaxValue(59);
        }

        // Two-digit zero-padded labels, formatted with Locale.US so the digits do not follow the
        // device locale.
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        // The end time becomes the initial selection, applied after the maxima above.
        minutePicker.setValue(endHms[1]);
        secondPicker.setValue(endHms[2]);

        // Re-caps seconds whenever the minute changes: the limit's own minute allows only up to
        // the limit's second, and any other minute allows 59.
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                if (newValue == startHms[1]) {
                    secondPicker.setMaxValue(startHms[2]);
                } else {
                    secondPicker.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void showEndTime(long start, long end) {
        // Hour and minute mode hides the second row; the second picker's value is not set here.
        secondLayout.setVisibility(View.GONE);

        final int[] endHms = TimeTransferUtils.sToHms((int) end);
        final int[] startHms = TimeTransferUtils.sToHms((int) start);
        // Same capping one level up: a limit of [5, 20, x] caps hours at 5 and, at hour 5, caps
        // minutes at 20.
        hourPicker.setMaxValue(startHms[0]);
        if (startHms[0] == endHms[0]) {
            minutePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    minutePicker.setMaxValue(startHms[1]);
                    minutePicker.removeOnLayoutChangeListener(this);
                }
            });

        } else {
            minutePicker.setMaxValue(59);
        }

        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        hourPicker.setValue(endHms[0]);
        minutePicker.setValue(endHms[1]);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                if (newValue == startHms[0]) {
                    minutePicker.setMaxValue(startHms[1]);
                } else {
                    minutePicker.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void showStartTime(long start, long end) {
        final int[] endHms = TimeTransferUtils.sToHms((int) end);
        final int[] startHms = TimeTransferUtils.sToHms((int) start);
        // Full three-level cap: with a limit of [1, 2, 5], hours stop at 1, minutes stop at 2 when
        // the hour is 1, and seconds stop at 5 only when the hour is 1 and the minute is 2.
        hourPicker.setMaxValue(startHms[0]);
        if (startHms[0] == endHms[0]) {
            minutePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // This runs at layout time, after the setValue calls below have placed the end
                    // minute, so the seconds check sees the initial selection.
                    minutePicker.setMaxValue(startHms[1]);
                    if (minutePicker.getValue() == startHms[1]) {
                        secondPicker.setMaxValue(startHms[2]);
                    }
                    minutePicker.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            minutePicker.setMaxValue(59);
            // A different hour lifts both lower caps.
            secondPicker.setMaxValue(59);
        }
        hourPicker.setValue(endHms[0]);
        minutePicker.setValue(endHms[1]);
        secondPicker.setValue(endHms[2]);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                if (newValue == startHms[0]) {
                    minutePicker.setMaxValue(startHms[1]);
                    if (minutePicker.getValue() == startHms[1]) {
                        secondPicker.setMaxValue(startHms[2]);
                    }
                } else {
                    minutePicker.setMaxValue(59);
                    secondPicker.setMaxValue(59);
                }
            }
        });

        // The hour is checked too, because the limit's minute can also be chosen under other
        // hours; with a limit of [1, 2, 5], minute 2 under hour 0 leaves seconds at 59.
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                if (hourPicker.getValue() == startHms[0] && newValue == startHms[1]) {
                    secondPicker.setMaxValue(startHms[2]);
                } else {
                    secondPicker.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void setSelectedItems(String operator, List<String> selectItems) {
        operatorsView.setVisibility(View.VISIBLE);
        // Stays -1 when the operator or the list is null or when no entry matches; with duplicate
        // entries the loop keeps the last match because it does not break.
        int selectedIndex = -1;
        if (operator != null && selectItems != null) {
            int size = selectItems.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(selectItems.get(i), operator)) {
                    selectedIndex = i;
                }
            }
        }
        // Labels are mapped from the raw entries, so adapter positions line up with selectItems
        // and with the index found above.
        adapter = new ChooseTimeAdapter(this, SceneDisplayUtil.getOperatorLabels(selectItems), selectedIndex);
        operatorList.setAdapter(adapter);
    }

    @Override
    public int getTimeMode() {
        // The result is an index into the operator list, not a time.
        return adapter.getSelectedPosition();
    }

    @Override
    public void setRepeatText(String title) {
        setTitle(title);
    }

    public final void initPresenter() {
        presenter = new ConditionTimePresenter(this, this);
        presenter.initData();
    }

    public final void initViews() {
        operatorsView = findViewById(R.id.ll_operators);
        operatorList = findViewById(R.id.rv_operator);
        operatorList.setLayoutManager(new LinearLayoutManager(this));

        hourLayout = findViewById(R.id.rl_hour);
        hourPicker = findViewById(R.id.np_hour);
        minutePicker = findViewById(R.id.np_minute);
        secondLayout = findViewById(R.id.rl_second);
        secondPicker = findViewById(R.id.np_second);

        // Default 0 to 59 ranges, in place before any mode callback narrows them.
        minutePicker.setMaxValue(59);
        secondPicker.setMaxValue(59);

        setDisplayHomeAsUpEnabled();
        // The toolbar action, labelled with the next string, triggers saveSelectedTime.
        TextView rightRedSave = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedTime();
            }
        });
        rightRedSave.setText(getString(R.string.next));
        rightRedSave.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    public final void saveSelectedTime() {
        int hour = hourPicker.getValue();
        int minute = minutePicker.getValue();
        int second = secondPicker.getValue();
        // Picker values are passed in the order [hour, minute, second], the same order the show
        // methods read from sToHms, and rows hidden in the two-picker modes are read as well.
        long seconds = TimeTransferUtils.hmsToS(new int[]{hour, minute, second});
        presenter.saveSceneCondition(seconds);
    }
}
