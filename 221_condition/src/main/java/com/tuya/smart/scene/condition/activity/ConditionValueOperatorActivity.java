/*
 * Lets the user pick a comparison operator and a value for a scene condition, then passes both to
 * ConditionValueOperatorPresenter when the toolbar's red save button is tapped. The presenter is
 * created last in onCreate and calls back through the view interface to build three panels. These
 * are the operator bar, a value control chosen from the ShowValueBean type, and a display view
 * whose left and right buttons step the value. Each change from dragging or stepping is pushed
 * into the display view as formatted text. A Handler shows and later hides a DragSeekBar's floater
 * after each change, and an optional location row lets the presenter resolve the home's city.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.presenter.ConditionValueOperatorPresenter;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.IOperatorView;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.component.iviewImpl.DisplayDataView;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuya.smart.uispecs.component.iviewImpl.TimeNumberPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class ConditionValueOperatorActivity extends BaseActivity implements IConditionValueOperatorView, IDisplayView.OnLRClickListener, IOperatorView.OnSelectListener, IValueView.OnChangeListener {

    private ConditionValueOperatorPresenter mPreseneter;
    private FrameLayout mFlOperatos;
    private FrameLayout mFlDisplayData;
    private FrameLayout mFlValueView;
    private IOperatorView mOperatorView;
    private IDisplayView mDisplayView;
    private IValueView mValueView;
    /**
     * Bean from the last showValueTypeView call; the step buttons read its range and step from it,
     * and do nothing while it is null.
     */
    private ShowValueBean mValueBean;
    /**
     * Message codes for FloaterHandler; showFloater queues them on mHandler with the bar carried
     * in Message.obj.
     */
    private static final int WHAT_SHOW_FLOATER = 10001;

    private static final int WHAT_HIDE_FLOATER = 10002;

    private AdaptiveItemView mAiv_location;

    /**
     * The presenter comes last so that any view callback it makes while being constructed finds
     * the views from initView already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_value_operator);
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if initData got as far as creating it.
        if (mPreseneter != null) {
            mPreseneter.onDestroy();
        }
    }

    @Override
    public void setToolBarTitle(String name) {
        setTitle(name);
    }

    /**
     * Subtitle of the location row, which setLocationCityName fills with the city name.
     */
    @Override
    public String getLocalTextName() {
        return mAiv_location.getSubtitle();
    }

    /**
     * Asks whether to set the home's location. Confirm lets the presenter set it, while cancel
     * requests the location permission and then queries the current location instead.
     */
    @Override
    public void showGotoSetFamilyPosition() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_scene_no_home_location)
                , getString(R.string.ty_scene_goto_set_home_location), getString(R.string.ty_scene_home_location_set)
                , getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        mPreseneter.setFamilyPosition();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        mPreseneter.requestPositionPermission();
                        mPreseneter.getLocation();
                        return true;
                    }
                });
    }

    @Override
    public void showCurrentLocation() {
        mAiv_location.setTitle(R.string.ty_smart_positioning_city);
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        mAiv_location = (AdaptiveItemView) findViewById(R.id.aiv_location);
        mFlOperatos = findViewById(R.id.fl_operators);
        mFlDisplayData = findViewById(R.id.fl_displayData);
        mFlValueView = findViewById(R.id.fl_valueView);
    }

    private void initData() {
        mPreseneter = new ConditionValueOperatorPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return ConditionValueOperatorActivity.class.getName();
    }

    @Override
    public void showLocationView() {
        mAiv_location.setVisibility(View.VISIBLE);
        mAiv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPreseneter.gotoLocation();
            }
        });
    }

    /**
     * The save button is installed only when the control implements IValueView. It sends the
     * operator's position, or 0 when no operator bar was shown, together with the control's
     * current value.
     */
    @Override
    public void showValueTypeView(ShowValueBean bean) {
        mValueBean = bean;
        View valueView = getValueView(bean);
        if (valueView instanceof IValueView) {
            mValueView = (IValueView) valueView;
            mValueView.setOnChangeListener(this);
            TextView rightRedSave = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View c) {
                    mPreseneter.saveCondition(null == mOperatorView ? 0 : mOperatorView.getCurrentPosition(), mValueView.getCurrentValue());
                }
            });
            rightRedSave.setText(R.string.next);
        }
        mFlValueView.addView(valueView);
    }


    /**
     * Must run after showValueTypeView, because the initial text comes from mValueView's formatted
     * value.
     */
    @Override
    public void showDisplayDataView() {
        View displayView = getDisplayView();
        if (displayView instanceof IDisplayView) {
            mDisplayView = (IDisplayView) displayView;
            mDisplayView.setOnLRClickListener(this);
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        mFlDisplayData.setVisibility(View.VISIBLE);
        mFlDisplayData.addView(displayView, layoutParams);
        mDisplayView.setCurrentValue(mValueView.getFormatString());
    }

    /**
     * Shows the display labels from SceneUtil but matches the preselected operator against the raw
     * operators list, so both lists are taken to share one order. With no match nothing is
     * preselected, and with duplicates the last match wins because the loop does not stop.
     */
    @Override
    public void showOperatorsView(List<String> operators, String choosedOperator) {
        View operatorView = getOperatorView(SceneUtil.getDisplayChooseOperatorList(operators));
        if (operatorView instanceof IOperatorView) {
            mOperatorView = (IOperatorView) operatorView;
            mOperatorView.setOnSelectListener(this);
            if (!TextUtils.isEmpty(choosedOperator)) {
                for (int i = 0; i < operators.size(); i++) {
                    if (TextUtils.equals(choosedOperator, operators.get(i))) {
                        mOperatorView.setCurrentPosition(i);
                    }
                }
            } else {
                mOperatorView.setCurrentPosition(0);
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        mFlOperatos.setVisibility(View.VISIBLE);
        mFlOperatos.addView(operatorView, layoutParams);
    }


    @Override
    public void setLocationCityName(String entityName) {
        mAiv_location.setSubtitle(entityName);
    }

    /*
     * Get the View that displays the current value
     * */
    private View getDisplayView() {
        DisplayDataView displayDataView = new DisplayDataView(this);
        return displayDataView;
    }

    /*
     * Get the View for choosing an operator from the given list
     * */
    private View getOperatorView(List<String> displayChooseOperatorList) {
        SingleChooseBar bar = new SingleChooseBar(this);
        bar.setOperators(displayChooseOperatorList);
        return bar;
    }

    /*
     * Get the View that selects the value, depending on the value type of the bean
     * */
    private View getValueView(ShowValueBean bean) {
        // Countdown beans get a time picker, type 0 for isCountDown and 1 for isCountDown1, whose
        // values are shown as seconds turned into text.
        if (bean.isCountDown() || bean.isCountDown1()) {
            TimeNumberPicker timeNumberPicker = new TimeNumberPicker(this);
            timeNumberPicker.setTimeType(bean.isCountDown() ? 0 : 1);

            timeNumberPicker.setFormatter(new UIFormatter() {
                @Override
                public String format(String value) {
                    // The picker's value strings must parse as integers; a non-numeric string
                    // throws NumberFormatException here.
                    return TimeTransferUtils.secondToShowText(ConditionValueOperatorActivity.this.getApplicationContext(), Integer.parseInt(value));
                }
            });
            timeNumberPicker.setMaxValue(bean.getMaxValue());
            timeNumberPicker.setMinValue(bean.getMinValue());
            timeNumberPicker.setCurrentValue(bean.getCurrentValue());
            return timeNumberPicker;
        } else {
            DragSeekBar dragSeekBar = new DragSeekBar(this);
            dragSeekBar.setFormatter(bean.getFormatter());
            // Common values keep the bean's raw range, step and scale.
            if (bean.isCommon()) {
                dragSeekBar.setStep(bean.getStep());
                dragSeekBar.setScale(bean.getScale());
                // Only a Celsius or Fahrenheit unit is passed on, paired with the unit sign
                // TemperatureUtils currently returns; other units are not set on the bar.
                if (TextUtils.equals(bean.getUnit(), TemperatureUtils.TEMPER_FAHRENHEIT_SIGN)
                        || TextUtils.equals(bean.getUnit(), TemperatureUtils.TEMPER_CELSIUS_SIGN)) {
                    dragSeekBar.setUnit(bean.getUnit());
                    dragSeekBar.setTargetUinit(TemperatureUtils.getTempUnitSign());
                }

                dragSeekBar.setMinValue(bean.getMinValue());
                dragSeekBar.setMaxValue(bean.getMaxValue());
                dragSeekBar.setCurrentValue(bean.getCurrentValue());
            } else if (bean.isPersent() || bean.isPersent1()) {
                if (bean.isInputStyleBright()) {
                    dragSeekBar.setSeekType(1);
                    showFloater(dragSeekBar);
                } else if (bean.isInputStyleTemp()) {
                    dragSeekBar.setSeekType(2);
                    showFloater(dragSeekBar);
                }
                dragSeekBar.isPercent(true);
                dragSeekBar.setMaxValue(100);

                if (bean.isPersent()) {
                    dragSeekBar.setCurrentValue(PercentUtils.valueToPercent(bean.getCurrentValue(), bean.getMinValue(), bean.getMaxValue()));
                    dragSeekBar.setMinValue(0);
                } else {
                    dragSeekBar.setCurrentValue(PercentUtils.valueToPercentFromOne(bean.getCurrentValue(), bean.getMinValue(), bean.getMaxValue()));
                    dragSeekBar.setMinValue(1);
                }
                dragSeekBar.setStep(1);
            } else if (bean.isInputStyleTemp() || bean.isInputStyleBright()) {
                if (bean.isInputStyleTemp()) {
                    dragSeekBar.setSeekType(2);
                } else {
                    dragSeekBar.setSeekType(1);
                }
                dragSeekBar.setStep(bean.getStep());
                dragSeekBar.setScale(bean.getScale());
                dragSeekBar.setUnit(bean.getUnit());
                dragSeekBar.setMinValue(bean.getMinValue());
                dragSeekBar.setMaxValue(bean.getMaxValue());
                dragSeekBar.setCurrentValue(bean.getCurrentValue());

                showFloater(dragSeekBar);
            }
            // A bean that matches none of the branches gets a bar with only its formatter set.
            return dragSeekBar;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity.
     */
    private Handler mHandler = new FloaterHandler();


    /**
     * Static, so it holds no reference to the activity; the bar travels in Message.obj. A null obj
     * is skipped and leaves isShowing unchanged.
     */
    static class FloaterHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_FLOATER: {
                    DragSeekBar dragSeekBar = (DragSeekBar) msg.obj;
                    if (null != dragSeekBar) {
                        dragSeekBar.showFloater();
                        isShowing = true;
                    }
                }
                break;
                case WHAT_HIDE_FLOATER: {
                    DragSeekBar dragSeekBar = (DragSeekBar) msg.obj;
                    if (null != dragSeekBar) {
                        dragSeekBar.hideFloater();
                        isShowing = false;
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Static, so its value is shared by every instance of this activity and outlives each one.
     * FloaterHandler sets it when the floater is actually shown or hidden, not when messages are
     * queued.
     */
    private static boolean isShowing;

    /**
     * While the floater is up, each call removes the pending hide and queues a new one 1000 ms
     * out, so the floater stays until a second after the last change. Otherwise the floater shows
     * after 100 ms and hides at 1500 ms. Example: on a hidden floater, a tap at 0 ms shows it at
     * 100 ms. A second tap at 300 ms sees isShowing true and moves the hide from 1500 ms to 1300
     * ms.
     */
    private void showFloater(DragSeekBar dragSeekBar) {
        if (isShowing) {
            mHandler.removeMessages(WHAT_HIDE_FLOATER);
            Message hideMessage = mHandler.obtainMessage();
            hideMessage.obj = dragSeekBar;
            hideMessage.what = WHAT_HIDE_FLOATER;
            mHandler.sendMessageDelayed(hideMessage, 1000);
        } else {
            Message showMessage = mHandler.obtainMessage();
            showMessage.obj = dragSeekBar;
            showMessage.what = WHAT_SHOW_FLOATER;
            Message hideMessage = mHandler.obtainMessage();
            hideMessage.obj = dragSeekBar;
            hideMessage.what = WHAT_HIDE_FLOATER;
            mHandler.sendMessageDelayed(showMessage, 100);
            mHandler.sendMessageDelayed(hideMessage, 1500);
        }
    }

    @Override
    public void onLeftClick() {
        int currentValue = mValueView.getCurrentValue();
        // Steps down by the bean's step only while above the bean's minimum (by 1 above the bar's
        // minimum on a percent bar). A null bean does nothing.
        if (null != mValueBean && currentValue > (isPercentBar() ? (mValueBean.isPersent() ? 0 : 1) : mValueBean.getMinValue())) {
            mValueView.setCurrentValue(currentValue - (isPercentBar() ? 1 : mValueBean.getStep()));
            mDisplayView.setCurrentValue(mValueView.getFormatString());
            // Only a DragSeekBar has a floater; the time picker just gets its text refreshed.
            if (mValueView instanceof DragSeekBar) {
                showFloater((DragSeekBar) mValueView);
            }
        }
    }

    @Override
    public void onRightClick() {
        int currentValue = mValueView.getCurrentValue();
        // Steps up by the bean's step only while below the bean's maximum (by 1 below 100 on a
        // percent bar). A null bean does nothing.
        if (null != mValueBean && currentValue < (isPercentBar() ? 100 : mValueBean.getMaxValue())) {
            // Example: on a common bar with max 100 and step 5, a value of 90 becomes 95 and then
            // 100, after which the button does nothing.
            int rightValue = currentValue + (isPercentBar() ? 1 : mValueBean.getStep());
            mValueView.setCurrentValue(rightValue);
            mDisplayView.setCurrentValue(mValueView.getFormatString());
            if (mValueView instanceof DragSeekBar) {
                showFloater((DragSeekBar) mValueView);
            }
        }
    }

    /** The bar of getValueView's percent branch: it runs in percent with step 1, not in the bean's raw range. */
    private boolean isPercentBar() {
        return !mValueBean.isCountDown() && !mValueBean.isCountDown1() && !mValueBean.isCommon()
                && (mValueBean.isPersent() || mValueBean.isPersent1());
    }

    @Override
    public void onSelect(int position) {

    }

    @Override
    public void onChange(int value) {
        if (null != mDisplayView) {
            mDisplayView.setCurrentValue(mValueView.getFormatString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the presenter after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        mPreseneter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }
}
