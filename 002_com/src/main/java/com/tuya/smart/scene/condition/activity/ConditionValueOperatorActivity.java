/*
 * Edits the operator and value of a value condition. The view methods showOperators, showValue,
 * showDisplayView and the location setters build the screen. The save button passes the chosen
 * operator position and the value view's current value to the presenter. Countdown values use a
 * time picker and other values use a seek bar. A display view shows the value's formatted text and
 * has left/right buttons that step it. Seek bars get a floater, which a handler shows and hides
 * with delayed messages while a static flag tracks whether it is visible.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.IOperatorView;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.component.iviewImpl.DisplayDataView;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuya.smart.uispecs.component.iviewImpl.TimeNumberPicker;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ConditionEditPresenter;
import unnamed.PercentUtils;
import unnamed.SceneDisplayUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

/**
 * Lets the user choose the operator and the value of a value condition.
 */
public class ConditionValueOperatorActivity extends BaseActivity implements IConditionValueOperatorView,
        IDisplayView.OnLRClickListener, IOperatorView.OnSelectListener, IValueView.OnChangeListener {

    public ConditionEditPresenter presenter;

    public IOperatorView operatorView;
    public IValueView valueView;
    public IDisplayView displayView;

    public ShowValueBean showValue;

    public FrameLayout operatorContainer;
    public FrameLayout valueContainer;
    public FrameLayout displayContainer;

    public AdaptiveItemView locationItem;

    /**
     * Static, so it is shared by every instance of this activity. It is written only from
     * FloaterHandler, through setFloaterShowing.
     */
    public static boolean floaterShowing = false;
    /**
     * Built with Handler's no-argument constructor, so it uses the looper of the thread that
     * creates the activity.
     */
    public Handler handler = new FloaterHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_value_operator);

        initToolbar();
        initViews();
        initPresenter();
    }

    @Override
    public String getPageName() {
        return ConditionValueOperatorActivity.class.getName();
    }

    public final void initViews() {
        setDisplayHomeAsUpEnabled();
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operator position is 0 when no operator view was ever shown. The value view
                // must already exist when the button is tapped.
                presenter.saveCondition(operatorView == null ? 0 : operatorView.getCurrentPosition(), valueView.getCurrentValue());
            }
        }).setText(R.string.next);

        locationItem = (AdaptiveItemView) findViewById(R.id.aiv_location);
        operatorContainer = (FrameLayout) findViewById(R.id.fl_operators);
        displayContainer = (FrameLayout) findViewById(R.id.fl_displayData);
        valueContainer = (FrameLayout) findViewById(R.id.fl_valueView);
    }

    public final void initPresenter() {
        presenter = new ConditionEditPresenter(this, this);
    }

    @Override
    public void showLocationItem() {
        locationItem.setVisibility(View.VISIBLE);
        locationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPlacePicker();
            }
        });
    }

    /**
     * Reads valueView.getFormatString at the end, so showValue must have run first. If the created
     * view is not an IDisplayView, the displayView field keeps its old value.
     */
    @Override
    public void showDisplayView() {
        View displayView = createDisplayView();
        if (displayView instanceof IDisplayView) {
            ConditionValueOperatorActivity.this.displayView = (IDisplayView) displayView;
            ConditionValueOperatorActivity.this.displayView.setOnLRClickListener(this);
        }
        FrameLayout.LayoutParams displayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        displayParams.gravity = Gravity.CENTER;
        displayContainer.setVisibility(View.VISIBLE);
        displayContainer.addView(displayView, displayParams);
        ConditionValueOperatorActivity.this.displayView.setCurrentValue(valueView.getFormatString());
    }

    @Override
    public void showOperators(List<String> operators, String operator) {
        // The bar shows labels mapped from the raw operators by SceneDisplayUtil, but the
        // selection is matched against the raw operator strings.
        View operatorView = createOperatorView(SceneDisplayUtil.getOperatorLabelList(operators));
        if (operatorView instanceof IOperatorView) {
            ConditionValueOperatorActivity.this.operatorView = (IOperatorView) operatorView;
            ConditionValueOperatorActivity.this.operatorView.setOnSelectListener(this);

            // Every matching index is applied, so with duplicates the last match wins. An operator
            // that matches nothing leaves the bar's own default selection. An empty operator
            // selects position 0.
            if (!TextUtils.isEmpty(operator)) {
                for (int i = 0; i < operators.size(); i++) {
                    if (TextUtils.equals(operator, operators.get(i))) {
                        this.operatorView.setCurrentPosition(i);
                    }
                }
            } else {
                this.operatorView.setCurrentPosition(0);
            }
        }

        FrameLayout.LayoutParams operatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        operatorParams.gravity = Gravity.CENTER;
        operatorContainer.setVisibility(View.VISIBLE);
        operatorContainer.addView(operatorView, operatorParams);
    }

    @Override
    public String getLocationText() {
        return locationItem.getSubtitle();
    }

    @Override
    public void setLocationText(String location) {
        locationItem.setSubtitle(location);
    }

    @Override
    public void setPageTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setLocationTitle() {
        locationItem.setTitle(R.string.ty_smart_positioning_city);
    }

    @Override
    public void showValue(ShowValueBean showValue) {
        // The bean is kept because onLeftClick, onRightClick and isPercentBar read its limits and
        // flags later.
        this.showValue = showValue;
        View valueView = createValueView(showValue);
        if (valueView instanceof IValueView) {
            this.valueView = (IValueView) valueView;
            this.valueView.setOnChangeListener(this);
        }
        valueContainer.addView(valueView);
    }

    @Override
    public void onLeftClick() {
        // Steps the value down by 1 on a percent bar, or by the bean's step otherwise, only while
        // it is above the lower limit. Example on a common bar with min 10 and step 5: 15 goes to
        // 10, and at 10 nothing happens.
        int value = valueView.getCurrentValue();
        if (showValue == null) {
            return;
        }
        // A percent bar's floor is 0 when isPersent is set and 1 otherwise, matching the minimum
        // createValueView gave the bar.
        int min = isPercentBar() ? (showValue.isPersent() ? 0 : 1) : showValue.getMinValue();
        if (value > min) {
            valueView.setCurrentValue(value - (isPercentBar() ? 1 : showValue.getStep()));
            displayView.setCurrentValue(valueView.getFormatString());
            if (valueView instanceof DragSeekBar) {
                scheduleFloater((DragSeekBar) valueView);
            }
        }
    }

    @Override
    public void onRightClick() {
        int value = valueView.getCurrentValue();
        if (showValue == null) {
            return;
        }
        // A percent bar is capped at 100, and other bars at the bean's maximum. Each step also
        // refreshes the display text and, for seek bars, schedules the floater.
        if (value < (isPercentBar() ? 100 : showValue.getMaxValue())) {
            valueView.setCurrentValue(value + (isPercentBar() ? 1 : showValue.getStep()));
            displayView.setCurrentValue(valueView.getFormatString());
            if (valueView instanceof DragSeekBar) {
                scheduleFloater((DragSeekBar) valueView);
            }
        }
    }

    /**
     * True only for the percent branch of createValueView: no countdown flag, not common, and one
     * of the two percent flags set.
     */
    private boolean isPercentBar() {
        return !showValue.isCountDown() && !showValue.isCountDown1() && !showValue.isCommon()
                && (showValue.isPersent() || showValue.isPersent1());
    }

    @Override
    public void onSelect(int position) {

    }

    @Override
    public void onChange(int value) {
        // displayView is null until showDisplayView has run, so changes made before then update
        // nothing.
        if (displayView != null) {
            displayView.setCurrentValue(valueView.getFormatString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the presenter. super.onActivityResult is not called here.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    public final View createDisplayView() {
        DisplayDataView view = new DisplayDataView(this);
        return view;
    }

    public final View createOperatorView(List<String> operators) {
        SingleChooseBar operatorView = new SingleChooseBar(this);
        operatorView.setOperators(operators);
        return operatorView;
    }

    public final View createValueView(ShowValueBean showValueBean) {
        // Countdown values use a TimeNumberPicker, with time type 0 for isCountDown and 1 for
        // isCountDown1. Its formatter parses the value as an integer of seconds and turns it into
        // display text.
        if (showValueBean.isCountDown() || showValueBean.isCountDown1()) {
            //倒计时
            TimeNumberPicker view = new TimeNumberPicker(this);
            view.setTimeType(showValueBean.isCountDown() ? 0 : 1);
            view.setFormatter(new UIFormatter() {
                @Override
                public String format(String value) {
                    return TimeTransferUtils.secondToShowText(getApplicationContext(), Integer.parseInt(value));
                }
            });
            view.setMaxValue(showValueBean.getMaxValue());
            view.setMinValue(showValueBean.getMinValue());
            view.setCurrentValue(showValueBean.getCurrentValue());
            return view;
        } else {
            //进度条
            DragSeekBar view = new DragSeekBar(this);
            view.setFormatter(showValueBean.getFormatter());
            // A seek bar is configured by the first matching case: common, then percent, then
            // temperature or brightness style. If none matches, it only gets the formatter. Seek
            // type 1 is used for brightness style and 2 for temperature style.
            if (showValueBean.isCommon()) {
                view.setStep(showValueBean.getStep());
                view.setScale(showValueBean.getScale());
                view.setUnit(showValueBean.getUnit());
                view.setMinValue(showValueBean.getMinValue());
                view.setMaxValue(showValueBean.getMaxValue());
                view.setCurrentValue(showValueBean.getCurrentValue());
            } else if (showValueBean.isPersent() || showValueBean.isPersent1()) {
                //百分比
                if (showValueBean.isInputStyleBright()) {
                    view.setSeekType(1);
                    scheduleFloater(view);
                } else if (showValueBean.isInputStyleTemp()) {
                    view.setSeekType(2);
                    scheduleFloater(view);
                }
                // A percent bar always spans up to 100 with step 1. The bean's value is converted
                // by PercentUtils, and the minimum is 0 for isPersent or 1 for isPersent1.
                view.isPercent(true);
                view.setMaxValue(100); //100%
                if (showValueBean.isPersent()) {
                    view.setCurrentValue(PercentUtils.getPercentFromValue(showValueBean.getCurrentValue(),
                            showValueBean.getMinValue(), showValueBean.getMaxValue()));
                    view.setMinValue(0);
                } else {
                    view.setCurrentValue(PercentUtils.getPercentFromValue1(showValueBean.getCurrentValue(),
                            showValueBean.getMinValue(), showValueBean.getMaxValue()));
                    view.setMinValue(1);
                }
                view.setStep(1);
            } else if (showValueBean.isInputStyleTemp() || showValueBean.isInputStyleBright()) {
                if (showValueBean.isInputStyleTemp()) {
                    view.setSeekType(2);
                } else {
                    view.setSeekType(1);
                }
                view.setStep(showValueBean.getStep());
                view.setScale(showValueBean.getScale());
                view.setUnit(showValueBean.getUnit());
                view.setMinValue(showValueBean.getMinValue());
                view.setMaxValue(showValueBean.getMaxValue());
                view.setCurrentValue(showValueBean.getCurrentValue());
                scheduleFloater(view);
            }

            return view;
        }
    }

    public final void scheduleFloater(DragSeekBar view) {
        // While the floater is showing, pending hide messages are dropped and one hide is set 1 s
        // out, so repeated taps keep it up until 1 s after the last one. Otherwise it is shown
        // after 100 ms and hidden after 1500 ms.
        if (floaterShowing) {
            // removeMessages drops every pending 10002 on this handler, whatever view it carries.
            handler.removeMessages(10002);
            Message msg1 = handler.obtainMessage();
            msg1.obj = view;
            msg1.what = 10002;
            handler.sendMessageDelayed(msg1, 1000);
        } else {
            Message msg0 = handler.obtainMessage();
            msg0.obj = view;
            msg0.what = 10001;
            Message msg1 = handler.obtainMessage();
            msg1.obj = view;
            msg1.what = 10002;
            handler.sendMessageDelayed(msg0, 100);
            handler.sendMessageDelayed(msg1, 1500);
        }
    }

    // Shows (10001) and hides (10002) the floater of a seek bar
    public static class FloaterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A null view in msg.obj is ignored and leaves the flag unchanged. The flag is set
            // only after the floater has been shown or hidden.
            switch (msg.what) {
                case 10001:
                    DragSeekBar view0 = (DragSeekBar) msg.obj;
                    if (view0 != null) {
                        view0.showFloater();
                        setFloaterShowing(true);
                    }
                    break;
                case 10002:
                    DragSeekBar view1 = (DragSeekBar) msg.obj;
                    if (view1 != null) {
                        view1.hideFloater();
                        setFloaterShowing(false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private static void setFloaterShowing(boolean value) {
        floaterShowing = value;
    }
}
