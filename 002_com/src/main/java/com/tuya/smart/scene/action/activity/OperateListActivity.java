package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.OperateAdapter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.activity.InternalActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;
import com.tuya.smart.scene.base.utils.PercentUtils;
import unnamed.SceneEvents;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

/**
 * 执行动作列表
 */
public class OperateListActivity extends BaseActivity implements IOperateListView {

    public OperateAdapter adapter;
    public OperateListPresenter presenter;
    /**
     * startValue, endValue and step come from setTimeValues. Picker index i stands for startValue
     * + i * step. step must be non-zero, because it is used as an integer divisor.
     */
    public int startValue = 0;
    public int endValue = 0;
    public int step = 0;
    public int pickerMax;

    public LinearLayout timeLayout;

    public RecyclerView recyclerView;
    public NumberPicker integerPicker;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker secondPicker;

    public View numberPickerLayout;
    public TextView tipView;

    public static void setViewGone(View view) {
        InternalActivity.setViewGone(view);
    }

    public static void setViewVisible(View view) {
        InternalActivity.setViewVisible(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound in initViews before initPresenter, so every field is assigned if the
        // presenter, which gets this activity as its view, calls back during refreshDisplay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate_list);
        initToolbar();
        setupHomeAsUp();
        initViews();
        initPresenter();
    }

    public void setupHomeAsUp() {
        setDisplayHomeAsUpEnabled();
    }

    public void initPresenter() {
        presenter = new OperateListPresenter(this, this);
        // Existing values are loaded into the list or pickers only when isNewTask is false; a new
        // task skips this.
        if (!presenter.isNewTask()) {
            presenter.refreshDisplay();
        }
    }

    public void initViews() {
        numberPickerLayout = findViewById(R.id.rl_number_picker);
        recyclerView = findViewById(R.id.rv_func_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        List<OperateBean> list = new ArrayList<>();
        adapter = new OperateAdapter(this, list);
        recyclerView.setAdapter(adapter);

        integerPicker = findViewById(R.id.np_integer_choose);
        integerPicker.disableInput();
        timeLayout = findViewById(R.id.ll_nps_time);
        hourPicker = findViewById(R.id.np_hour);
        hourPicker.disableInput();
        minutePicker = findViewById(R.id.np_minute);
        minutePicker.disableInput();
        secondPicker = findViewById(R.id.np_second);
        secondPicker.disableInput();

        adapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean bean) {
                presenter.onSelect(bean);
            }
        });
        tipView = findViewById(R.id.tv_humidity_tip);
    }

    public String getPageName() {
        return "OperateListActivity";
    }

    @Override
    public void showOperates(List<OperateBean> items) {
        // List mode shows the options and hides the pickers; setTimeValues does the opposite.
        recyclerView.setVisibility(View.VISIBLE);
        adapter.replaceItems(items);
        numberPickerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNames(List<String> names) {

    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * Maps a picker index to the shown value, capped at endValue. With start 100, step 5, decimals
     * 1 (pow 10) and index 4: (100 + 20) / 10 = 12.0.
     */
    public double toRealValue(double numberPickerValue, double pow) {
        // 不超过最大值
        double REAL_VALUE = (startValue + numberPickerValue * step) / pow;
        if (REAL_VALUE > endValue) {
            REAL_VALUE = endValue;
        }
        return REAL_VALUE;
    }

    @Override
    public void setOperateType(int operateType) {

    }

    @Override
    public void setTimeValues(int EndValue, int StartValue, int Step, final int decimals) {
        numberPickerLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        startValue = StartValue;
        endValue = EndValue;
        step = Step;
        // Percent modes show 0..100, or 1..100 in the alternate mode, labelled "%". PercentUtils
        // converts between that percentage and the device range on read and on write.
        if (presenter.isPercent()) {
            pickerMax = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };

            integerPicker.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            integerPicker.setFormatter(formatter);
            integerPicker.setMinValue(0);
            integerPicker.setMaxValue(pickerMax);
        } else if (presenter.isPercentAlt()) {
            pickerMax = 100;
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };

            integerPicker.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            integerPicker.setFormatter(formatter);
            integerPicker.setMinValue(1);
            integerPicker.setMaxValue(pickerMax);
        } else if (presenter.isSecondToHour()) {
            pickerMax = (EndValue - StartValue) / step;

            //设置最小值，最大值
            final int[] secondsEnd = TimeTransferUtils.sToHms(EndValue);
            final int[] secondsStart = TimeTransferUtils.sToHms(StartValue);

            final int[] maxLimitTime = new int[]{24, 59, 59};
            final int[] minLimitTime = new int[]{0, 0, 0};

            NumberPicker.Formatter hourFormate = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "";
                }
            };

            NumberPicker.Formatter minuteFormate = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "";
                }
            };

            NumberPicker.Formatter secondFormate = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "";
                }
            };
            integerPicker.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            hourPicker.setFormatter(hourFormate);
            hourPicker.setMinValue(secondsStart[0]);
            hourPicker.setMaxValue(secondsEnd[0]);

            minutePicker.setFormatter(minuteFormate);
            final int pickerZero = 0;
            if (secondsEnd[pickerZero] == 0) {
                minutePicker.setMaxValue(secondsEnd[1]);
                minutePicker.setMinValue(secondsStart[1]);
            } else {
                minutePicker.setMinValue(minLimitTime[1]);
                minutePicker.setMaxValue(maxLimitTime[1]);
            }

            secondPicker.setFormatter(secondFormate);
            if (secondsEnd[0] == 0 && secondsEnd[1] == 0) {
                secondPicker.setMaxValue(secondsEnd[2]);
                secondPicker.setMinValue(secondsStart[2]);
            } else {
                secondPicker.setMinValue(minLimitTime[2]);
                secondPicker.setMaxValue(maxLimitTime[2]);
            }

            // At the end or start hour, the minute picker is narrowed to the boundary minute so
            // the combined time stays in range; any other hour allows 0..59.
            hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal == secondsEnd[0]) {
                        getMinutePicker().setMaxValue(secondsEnd[1]);
                    } else {
                        getMinutePicker().setMaxValue(maxLimitTime[1]);
                    }

                    if (newVal == secondsStart[0]) {
                        getMinutePicker().setMinValue(secondsStart[1]);
                    } else {
                        getMinutePicker().setMinValue(minLimitTime[1]);
                    }
                }
            });


            // Seconds are narrowed only when both the hour and the minute sit on a boundary.
            minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    if (getHourPicker().getValue() == secondsEnd[0] && newVal == secondsEnd[1]) {
                        getSecondPicker().setMaxValue(secondsEnd[2]);
                    } else {
                        getSecondPicker().setMaxValue(maxLimitTime[2]);
                    }


                    if (getHourPicker().getValue() == secondsStart[0] && newVal == secondsStart[1]) {
                        getSecondPicker().setMinValue(secondsStart[2]);
                    } else {
                        getSecondPicker().setMinValue(minLimitTime[1]);
                    }
                }
            });


        } else {
            // This is integer division. Start 0, end 10 and step 3 give pickerMax 3, so the
            // highest value that can be picked is 9. A step of 0 throws.
            pickerMax = (endValue - startValue) / step;
            final double pow = Math.pow(10, decimals);
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // With no decimals the value is printed as an int. Otherwise String.format
                    // uses the default locale: decimals 2 gives "%.2f", so 12.5 prints as "12.50",
                    // or with a comma in some locales.
                    if (pow == 1) {
                        return ((int) toRealValue(value, pow)) + presenter.getUnit();
                    } else {
                        return String.format("%." + decimals + "f", toRealValue(value, pow)) + presenter.getUnit();
                    }
                }
            };
            integerPicker.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            integerPicker.setFormatter(formatter);
            integerPicker.setMinValue(0);
            integerPicker.setMaxValue(pickerMax);
        }

    }

    @Override
    public void setSelectedIndex(int value) {
        // Values below startValue leave the pickers unchanged.
        if (value >= startValue) {
            if (presenter.isPercent()) {
                int perCent = PercentUtils.valueToPercent(value, startValue, endValue);
                integerPicker.setValue(perCent);
            } else if (presenter.isPercentAlt()) {
                int perCent = PercentUtils.valueToPercentFromOne(value, startValue, endValue);
                integerPicker.setValue(perCent);
            } else if (presenter.isSecondToHour()) {
                // The stored time is divided by step before being split into hour, minute and
                // second. createOperateParam multiplies back by step, so the two must stay
                // inverse.
                int[] time = TimeTransferUtils.sToHms(value / step);
                hourPicker.setValue(time[0]);
                minutePicker.setValue(time[1]);
                secondPicker.setValue(time[2]);
            } else {
                // This rounds down to a whole step: start 10, step 5 and value 27 give index 3,
                // which reads back as 25.
                int index = (value - startValue) / step;
                integerPicker.setValue(index);
            }
        }
    }

    @Override
    public int getOperateCount() {
        return 0;
    }

    @Override
    public Object createOperateParam(boolean isValueMode) {
        // Value mode returns a number built from the pickers. Otherwise it returns the chosen list
        // key, or null when nothing is chosen.
        if (isValueMode) {
            if (presenter.isPercent()) {
                int perCent = integerPicker.getValue();
                return PercentUtils.percentToValue(perCent, startValue, endValue);
            } else if (presenter.isPercentAlt()) {
                int perCent = integerPicker.getValue();
                return PercentUtils.percentToValueFromOne(perCent, startValue, endValue);
            } else if (presenter.isSecondToHour()) {
                int[] seconds = new int[]{hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue()};
                return TimeTransferUtils.hmsToS(seconds) * step;
            } else {
                int value = integerPicker.getValue();
                // This is the inverse of setSelectedIndex: index 3 with start 10 and step 5 gives
                // 25.
                return startValue + value * step;
            }
        } else {
            return getSelectedKey();
        }
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void showPlace(PlaceFacadeBean bean) {

    }

    @Override
    public void dismissDialog() {
        getToolBar().getMenu().clear();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void showDeviceName(String deviceName) {
    }

    @Override
    public void showEmpty() {
        // Confirming goes through onBackPressed, so the save path in handleBack runs as well.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.scene_dp_not_exist), "", new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void showEditMode() {
        adapter.notifyDataSetChanged();
    }

    public Object getSelectedKey() {
        OperateBean type = adapter.updateSelectedBean();
        if (type == null) {
            return null;
        } else {
            return type.getKey();
        }
    }

    @Override
    public void onBackPressed() {
        // Saving runs after super.onBackPressed has begun finishing the activity.
        super.onBackPressed();
        handleBack();
    }

    public void handleBack() {
        // The condition subclass leaves without saving here.
        if (!(this instanceof ConditionOperateListActivity))
            saveOperation();
    }

    public void saveOperation() {
        Object object = createOperateParam(presenter.isValueMode());
        // In list mode with no chosen item, nothing is confirmed and no event is posted.
        if (object != null) {
            presenter.confirm();
            SceneEvents.postDefaultEvent();
        }
    }

    public boolean hasSelection() {
        return adapter.hasChosenItem();
    }

    @Override
    public void finishView() {

    }

    @Override
    public void finishActivity() {
        // This bypasses the overridden onBackPressed, so nothing is saved on this path.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void refreshList() {
        tipView.setVisibility(View.VISIBLE);
    }

    NumberPicker getMinutePicker() {
        return minutePicker;
    }

    NumberPicker getHourPicker() {
        return hourPicker;
    }

    NumberPicker getSecondPicker() {
        return secondPicker;
    }
}
