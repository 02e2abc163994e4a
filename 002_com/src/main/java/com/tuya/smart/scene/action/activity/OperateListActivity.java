package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.OperateAdapter;
import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

/**
 * 执行动作列表
 */
public class OperateListActivity extends BaseActivity implements IOperateListView {

    protected OperateAdapter mAdapter;
    protected OperateListPresenter mPresenter;
    /**
     * The number picker's range: position i stands for mNumberMinValue + i * mNumberStep. The step
     * must be non-zero, because it is used as an integer divisor.
     */
    protected int mNumberMinValue = 0;
    protected int mNumberMaxValue = 0;
    protected int mNumberStep = 1;

    protected RecyclerView mOperateList;
    protected NumberPicker mIntegerPicker;
    protected LinearLayout mTimeLayout;
    protected NumberPicker mHourPicker;
    protected NumberPicker mMinutePicker;
    protected NumberPicker mSecondPicker;
    protected View mNumberPickerLayout;
    protected TextView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the presenter is made, because the presenter shows its data at
        // once through this view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate_list);
        initToolbar();
        initView();
        initPresenter();
        initMenu();
    }

    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    protected void initPresenter() {
        mPresenter = new OperateListPresenter(this, this);
        // A new task shows its data at once; when editing, the presenter shows it once the
        // device's functions are loaded.
        if (!mPresenter.isEditType()) {
            mPresenter.initView();
        }
    }

    protected void initView() {
        mNumberPickerLayout = findViewById(R.id.rl_number_picker);
        mOperateList = findViewById(R.id.rv_func_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperateList.setLayoutManager(layoutManager);
        mAdapter = new OperateAdapter(this, new ArrayList<OperateBean>());
        mOperateList.setAdapter(mAdapter);

        mIntegerPicker = findViewById(R.id.np_integer_choose);
        mIntegerPicker.disableInput();
        mTimeLayout = findViewById(R.id.ll_nps_time);
        mHourPicker = findViewById(R.id.np_hour);
        mHourPicker.disableInput();
        mMinutePicker = findViewById(R.id.np_minute);
        mMinutePicker.disableInput();
        mSecondPicker = findViewById(R.id.np_second);
        mSecondPicker.disableInput();
        mTipView = findViewById(R.id.tv_humidity_tip);

        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OperateBean bean) {
                // On the action page a tap is the choice; the condition page saves with its Next
                // button.
                if (!isConditionPage()) {
                    mPresenter.onValueItemClick(bean);
                }
            }
        });
    }

    /** Whether this is the condition page (it saves with Next, not by a tap). */
    protected boolean isConditionPage() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "OperateListActivity";
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showChooseList(List<OperateBean> items) {
        // List mode shows the choices and hides the pickers; showNumPicker does the opposite.
        setViewVisible(mOperateList);
        setViewGone(mNumberPickerLayout);
        mAdapter.replaceItems(items);
    }

    @Override
    public void showOperateList(List<String> operators) {
    }

    /**
     * The shown value of a picker position, capped at the maximum. With min 100, step 5, scale
     * 10 and position 4: (100 + 20) / 10 = 12.0.
     */
    public double getShowValue(int value, double scale) {
        double realValue = (mNumberMinValue + value * mNumberStep) / scale;
        return Math.min(realValue, mNumberMaxValue / scale);
    }

    @Override
    public void showNumPicker(int maxValue, int minValue, int increase, final int originScale) {
        setViewGone(mOperateList);
        setViewVisible(mNumberPickerLayout);
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = increase <= 0 ? 1 : increase;
        if (mPresenter.isSecondToHour()) {
            showTimePickers(maxValue, minValue);
            return;
        }
        setViewVisible(mIntegerPicker);
        setViewGone(mTimeLayout);
        NumberPicker.Formatter formatter;
        int pickerMin = 0;
        int pickerMax;
        // Percent modes show 0..100, or 1..100 in the second mode; PercentUtils converts between
        // the percentage and the device's range.
        if (mPresenter.isPercent() || mPresenter.isPercent1()) {
            pickerMin = mPresenter.isPercent1() ? 1 : 0;
            pickerMax = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
        } else {
            pickerMax = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            final double scale = Math.pow(10, originScale);
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    if (scale == 1) {
                        return ((int) getShowValue(value, scale)) + mPresenter.getValueUnit();
                    }
                    return String.format("%." + originScale + "f", getShowValue(value, scale)) + mPresenter.getValueUnit();
                }
            };
        }
        mIntegerPicker.setFormatter(formatter);
        mIntegerPicker.setMinValue(pickerMin);
        mIntegerPicker.setMaxValue(pickerMax);
    }

    /** A duration in seconds, picked as hours, minutes and seconds within minValue..maxValue. */
    private void showTimePickers(int maxValue, int minValue) {
        setViewGone(mIntegerPicker);
        setViewVisible(mTimeLayout);
        final int[] end = TimeTransferUtils.sToHms(maxValue);
        final int[] start = TimeTransferUtils.sToHms(minValue);
        mHourPicker.setMinValue(start[0]);
        mHourPicker.setMaxValue(end[0]);
        mMinutePicker.setMinValue(start[1]);
        mMinutePicker.setMaxValue(start[0] == end[0] ? end[1] : 59);
        mSecondPicker.setMinValue(end[0] == 0 && end[1] == 0 ? start[2] : 0);
        mSecondPicker.setMaxValue(end[0] == 0 && end[1] == 0 ? end[2] : 59);
        // At the end or start hour, the minutes are narrowed to the boundary minute so the
        // combined time stays in range; any other hour allows 0..59.
        mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMinutePicker.setMaxValue(newVal == end[0] ? end[1] : 59);
                mMinutePicker.setMinValue(newVal == start[0] ? start[1] : 0);
                updateSecondRange(start, end);
            }
        });
        mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateSecondRange(start, end);
            }
        });
    }

    /** Narrows the seconds to the boundary second at the end or start hour and minute. */
    private void updateSecondRange(int[] start, int[] end) {
        int hour = mHourPicker.getValue();
        int minute = mMinutePicker.getValue();
        mSecondPicker.setMaxValue(hour == end[0] && minute == end[1] ? end[2] : 59);
        mSecondPicker.setMinValue(hour == start[0] && minute == start[1] ? start[2] : 0);
    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        // A value below the minimum leaves the pickers at their start.
        if (value < mNumberMinValue) {
            return;
        }
        if (mPresenter.isSecondToHour()) {
            int[] time = TimeTransferUtils.sToHms(value);
            int[] start = TimeTransferUtils.sToHms(mNumberMinValue);
            int[] end = TimeTransferUtils.sToHms(mNumberMaxValue);
            mHourPicker.setValue(time[0]);
            // setValue fires no listener, so the minutes and seconds are narrowed for this hour here.
            mMinutePicker.setMaxValue(mHourPicker.getValue() == end[0] ? end[1] : 59);
            mMinutePicker.setMinValue(mHourPicker.getValue() == start[0] ? start[1] : 0);
            mMinutePicker.setValue(time[1]);
            updateSecondRange(start, end);
            mSecondPicker.setValue(time[2]);
        } else if (mPresenter.isPercent()) {
            mIntegerPicker.setValue(PercentUtils.valueToPercent(value, mNumberMinValue, mNumberMaxValue));
        } else if (mPresenter.isPercent1()) {
            mIntegerPicker.setValue(PercentUtils.valueToPercentFromOne(value, mNumberMinValue, mNumberMaxValue));
        } else {
            // This rounds down to a whole step: min 10, step 5 and value 27 give position 3,
            // which reads back as 25.
            mIntegerPicker.setValue((value - mNumberMinValue) / mNumberStep);
        }
    }

    @Override
    public Object getChoose(boolean isValueType) {
        // A number built from the pickers, or the chosen list key (null when nothing is chosen).
        if (!isValueType) {
            return getChooseKey();
        }
        if (mPresenter.isSecondToHour()) {
            return TimeTransferUtils.hmsToS(new int[]{mHourPicker.getValue(), mMinutePicker.getValue(), mSecondPicker.getValue()});
        } else if (mPresenter.isPercent()) {
            return PercentUtils.percentToValue(mIntegerPicker.getValue(), mNumberMinValue, mNumberMaxValue);
        } else if (mPresenter.isPercent1()) {
            return PercentUtils.percentToValueFromOne(mIntegerPicker.getValue(), mNumberMinValue, mNumberMaxValue);
        }
        // The inverse of setNumPikerDefaultValue: position 3 with min 10 and step 5 gives 25.
        return mNumberMinValue + mIntegerPicker.getValue() * mNumberStep;
    }

    /** The key of the chosen list row, or null. */
    public Object getChooseKey() {
        OperateBean bean = mAdapter.updateSelectedBean();
        return bean == null || !bean.isChoose() ? null : bean.getKey();
    }

    /** Whether a row of the list is chosen (a number is always chosen). */
    protected boolean isExistChoose() {
        return mPresenter.isValueType() || mAdapter.hasChosenItem();
    }

    protected void saveOperation() {
        mPresenter.saveOperationData();
    }

    /** What happens after saving: nothing more here; the condition page closes the pages behind it. */
    protected void nextFinish() {
    }

    @Override
    public void setOperatePickerDefaultValue(int value) {
    }

    @Override
    public int getOperater() {
        return 0;
    }

    @Override
    public void hideFinishMenu() {
    }

    @Override
    public void showLocation() {
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean facadeBean) {
    }

    @Override
    public void setLocationCityName(String entityName) {
    }

    @Override
    public String getLocationCityName() {
        return null;
    }

    @Override
    public void showCurrentLocation() {
    }

    @Override
    public void showGotoSetFamilyPosition() {
    }

    @Override
    public void showDurationView() {
    }

    @Override
    public void showHumidityTip() {
        setViewVisible(mTipView);
    }

    @Override
    public void showDpChanged() {
        // Confirming goes back: the function no longer exists on the device.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.scene_dp_not_exist), "", new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void adapterNotify() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearChoose() {
        mAdapter.clearChoices();
    }

    @Override
    public void setOperaBean(OperateBean operateBean) {
        mAdapter.updateBean(operateBean);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The action page saves its choice when left; the condition page saves with Next.
        if (!isConditionPage() && mPresenter.isValueType()) {
            saveOperation();
            SceneEventSender.closeBeforeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
