/*
 * Shows the screen for picking a scene condition's value. The value is either an item from the
 * inherited option list, or a number plus a comparison operator, with an optional city for weather
 * conditions. The presenter made in initPresenter drives the screen through the view callbacks
 * (showNumPicker, showOperateList, setNumPikerDefaultValue, showLocation and the setters). The
 * activity converts between picker positions and raw values using the min, max and step fields
 * that showNumPicker stores. The save button checks the city and the choice, then saves, finishes
 * and sends the closeBeforeActivity event. Results from screens the presenter opens come back
 * through onActivityResult.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.presenter.ConditionOperateListPresenter;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {

    /**
     * Holds a picker position, not a raw value: getChoose and setNumPikerDefaultValue convert
     * between the two with mNumberMinValue, mNumberMaxValue and mNumberStep.
     */
    private NumberPicker mValueNumberPicker;

    /**
     * Its position is an index into the operators list given to showOperateList, and getOperater
     * returns that index.
     */
    private NumberPicker mOperateNumberPicker;
    private AdaptiveItemView mAiv_location;
    private View mRl_duration;
    private View mConditionNumberPicker;
    private TextView mNext;
    /**
     * Request code that onRequestPermissionsResult matches on.
     */
    public static final int PERMISSION_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed both as the context and as the view. The presenter is only asked
        // to build the view for a new condition; in edit mode initView is not called here.
        mPresenter = new ConditionOperateListPresenter(this, this);
        boolean editType = mPresenter.isEditType();
        if (!editType) {
            mPresenter.initView();
        }
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        mNext = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionOperateListPresenter presenter = ((ConditionOperateListPresenter)mPresenter);
                // The chosen city lives only in the location item's subtitle, so an empty subtitle
                // means a weather condition has no city yet, and saving stops with a toast.
                if(TextUtils.isEmpty(mAiv_location.getSubtitle()) && presenter.isWeatherType()){
                    ToastUtil.showToast(ConditionOperateListActivity.this,R.string.ty_smart_scene_nocity);
                    return;
                }
                // A null choice or no selected item shows a custom layout toast instead of saving.
                if (getChoose(mPresenter.isValueType()) == null || !isExistChoose()) {
                    View toastRoot = LayoutInflater.from(ConditionOperateListActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.scene_please_choose_condition));
                    Toast familyToast = new Toast(ConditionOperateListActivity.this);
                    ToastNougat.hook(familyToast);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // If the window manager is unavailable, neither the toast nor the save
                    // happens.
                    if (wm == null) {
                        return;
                    }

                    int height = wm.getDefaultDisplay().getHeight();
                    // Places the toast above the screen middle: on a 1920 px tall display at
                    // density 3, 120 dp is 360 px, so the y offset is 960 - 360 = 600 px from the
                    // top.
                    familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(ConditionOperateListActivity.this, 120.0F));
                    familyToast.setDuration(Toast.LENGTH_SHORT);
                    familyToast.setView(toastRoot);
                    familyToast.show();
                    return;
                }
                // The selection is saved before nextFinish and finish run, so it is stored before
                // this screen goes away.
                saveOperation();
                nextFinish();
                finish();
                SceneEventSender.closeBeforeActivity();
            }
        });
        // The inherited save button is relabelled as a "next" action.
        mNext.setText(getString(R.string.next));
        mNext.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }


    @Override
    public void hideFinishMenu() {
        super.hideFinishMenu();
        // mNext is null until initMenu has run, so the check keeps an early call from failing.
        if (null != mNext) {
            mNext.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same empty-subtitle test as the save button.
     */
    public boolean isCityEmpty(){
        return TextUtils.isEmpty(mAiv_location.getSubtitle());
    }

    @Override
    protected void initView() {
        super.initView();
        mConditionNumberPicker = findViewById(R.id.rl_condition_number_picker);
        mValueNumberPicker = (NumberPicker) findViewById(R.id.np_condition_integer_choose);
        mOperateNumberPicker = (NumberPicker) findViewById(R.id.np_condition_operater_choose);
        mOperateNumberPicker.disableInput();
        mValueNumberPicker.disableInput();
        mAiv_location = (AdaptiveItemView) findViewById(R.id.aiv_location);
        mAiv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter opens the location choice; its result returns through
                // onActivityResult below.
                mPresenter.gotoSelectLocation();
            }
        });
        mRl_duration = findViewById(R.id.rl_duration);
    }

    /**
     * Top picker position, set in showNumPicker and used as the picker's max value.
     */
    private int mMapMaxValue = 0;

    /**
     * Picker ranges are 0..100 for isPercent, 1..100 for isPercent1, and otherwise
     * 0..(max-min)/step. For example, min 0, max 1000, step 5 gives positions 0..200. The integer
     * division drops a partial last step.
     */
    @Override
    public void showNumPicker(int maxValue, int minValue, int increase, final int originScale) {
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = increase;
        int mMapMinValue = 0;
        NumberPicker.Formatter formatter;

        if (mPresenter.isPercent()) {
            mMapMaxValue = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
        } else if (mPresenter.isPercent1()) {
            mMapMinValue = 1;
            mMapMaxValue = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "%";
                }
            };
        } else {
            // picker positions are step counts; shown values are divided by 10^originScale
            mMapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;
            // originScale 0 gives scale 1, and originScale 2 gives scale 100.
            final double scale = Math.pow(10, originScale);

            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    // With scale 1 the shown value is printed as a whole number. Otherwise it gets
                    // exactly originScale decimals, so originScale 2 uses "%.2f". The unit is
                    // added in both cases.
                    if (scale == 1) {
                        return String.valueOf((int) getShowValue(value, scale)) + mPresenter.getValueUnit();
                    }
                    return String.format("%." + originScale + "f", getShowValue(value, scale)) + mPresenter.getValueUnit();
                }
            };
        }


        // A numeric condition replaces the option list with the value and operator pickers.
        setViewGone(mOperateList);
        setViewVisible(mConditionNumberPicker);

        mValueNumberPicker.setFormatter(formatter);
        mValueNumberPicker.setMinValue(mMapMinValue);
        mValueNumberPicker.setMaxValue(mMapMaxValue);
    }

    @Override
    protected String getPageName() {
        return "ConditionOperateListActivity";
    }


    @Override
    public void setNumPikerDefaultValue(int value) {

        // A value below the minimum leaves the picker at position 0. For a plain range with min 10
        // and step 5, value 35 gives (35 - 10) / 5 = 4. getChoose turns position 4 back into 10 +
        // 4 * 5 = 35.
        int setValue = 0;
        if (value >= mNumberMinValue) {
            if (mPresenter.isPercent()) {
                setValue = PercentUtils.valueToPercent(value, mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isPercent1()) {
                setValue = PercentUtils.valueToPercentFromOne(value, mNumberMinValue, mNumberMaxValue);
            } else {
                setValue = (value - mNumberMinValue) / mNumberStep;
            }
        }

        mValueNumberPicker.setValue(setValue);
    }

    @Override
    public Object getChoose(boolean isValueType) {
        // For value types the picker position is mapped back to a raw value by the same mode that
        // set the range. Otherwise the key of the selected list item is returned.
        if (isValueType) {
            if (mPresenter.isPercent()) {
                return PercentUtils.percentToValue(mValueNumberPicker.getValue(), mNumberMinValue, mNumberMaxValue);
            } else if (mPresenter.isPercent1()) {
                return PercentUtils.percentToValueFromOne(mValueNumberPicker.getValue(), mNumberMinValue, mNumberMaxValue);
            } else {
                return mNumberMinValue + mValueNumberPicker.getValue() * mNumberStep;
            }
        } else {
            return getChooseKey();
        }
    }


    @Override
    public void showOperateList(List<String> operators) {
        super.showOperateList(operators);

        // An empty list leaves the operator picker unconfigured; the superclass still receives the
        // list first.
        if (operators.isEmpty()) {
            return;
        }

        mOperateNumberPicker.setMinValue(0);
        // Positions run from 0 to the last list index, so each position matches one operator and
        // its display string.
        mOperateNumberPicker.setMaxValue(operators.size() - 1);
        String[] chooseOperatorList = SceneUtil.getChooseOperatorList(operators);
        mOperateNumberPicker.setDisplayedValues(chooseOperatorList);
    }

    @Override
    public void setOperatePickerDefaultValue(int value) {
        // The value is an index into the operator list.
        mOperateNumberPicker.setValue(value);
    }

    @Override
    public int getOperater() {
        return mOperateNumberPicker.getValue();
    }


    @Override
    public void showLocation() {
        setViewVisible(mAiv_location);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean facadeBean) {
        // Both overloads write the city into the subtitle, which the save check and
        // getLocationCityName read. Only this overload also passes the bean to the superclass.
        super.setLocationCityName(facadeBean);
        mAiv_location.setSubtitle(facadeBean.getCity());
    }

    @Override
    public void setLocationCityName(String entityName) {
        mAiv_location.setSubtitle(entityName);
    }

    @Override
    public void showDurationView() {
        mRl_duration.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGotoSetFamilyPosition() {
        // Confirm asks the presenter to set the home position. Cancel requests the location
        // permission and then asks a ConditionOperateListPresenter for the current location.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_scene_no_home_location),
                getString(R.string.ty_scene_goto_set_home_location), getString(R.string.ty_scene_home_location_set),
                getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        mPresenter.setFamilyPosition();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        mPresenter.requestPositionPermission();
                        if (mPresenter instanceof ConditionOperateListPresenter){
                            ((ConditionOperateListPresenter)mPresenter).getLocation();
                        }
                        return true;
                    }
                });
    }

    @Override
    public void showCurrentLocation() {
        // Only the title changes; the subtitle keeps whatever city name was set.
        mAiv_location.setTitle(R.string.ty_smart_positioning_city);
    }

    @Override
    protected boolean isConditionPage() {
        // Tells the inherited screen that it is choosing a condition.
        return true;
    }

    @Override
    public String getLocationCityName() {
        return mAiv_location.getSubtitle();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch(requestCode)
        {
            case PERMISSION_LOCATION:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only when the presenter is the condition presenter, since onActivityResult is
        // called on that type.
        if (mPresenter instanceof ConditionOperateListPresenter) {
            ((ConditionOperateListPresenter) mPresenter).onActivityResult(requestCode, resultCode, data);
        }
    }
}
