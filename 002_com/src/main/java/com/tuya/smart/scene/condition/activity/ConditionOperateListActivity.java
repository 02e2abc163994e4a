/*
 * Edits a condition by reusing the OperateListActivity screen with a ConditionOperatePresenter.
 * For numeric conditions it replaces the inherited list with two NumberPickers, one for a
 * comparison operator label and one for a value. setTimeValues maps the presenter's start, end and
 * step onto picker indices, setOperateType turns a stored value into an index, and
 * createOperateParam turns the chosen index back into a value, so these three must agree on the
 * mapping. A location row holds a city or device name. The toolbar save checks that row before
 * saving, then finishes the screen and posts a scene event.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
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
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.List;

import unnamed.ConditionOperatePresenter;
import unnamed.PercentUtils;
import unnamed.SceneDisplayUtil;
import unnamed.SceneEvents;

public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {
    public NumberPicker integerPicker2; //整数
    public NumberPicker operatorPicker; //运算符
    public TextView saveView;
    public AdaptiveItemView locationItem; //增加定位
    public View numberPickerLayout2;

    /**
     * Highest index of integerPicker2 as set by setTimeValues: 100 in both percent modes,
     * otherwise the number of steps between start and end.
     */
    public int maxProgress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initPresenter() {
        presenter = new ConditionOperatePresenter(this, this);
        // The display is redrawn from the presenter only when it reports the task is not new.
        if (!presenter.isNewTask()) {
            presenter.refreshDisplay();
        }
    }

    @Override
    public void setupHomeAsUp() {
        super.setupHomeAsUp();
        saveView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConditionOperatePresenter presenter = (ConditionOperatePresenter) ConditionOperateListActivity.this.presenter;
                // A place-based condition needs a non-empty location subtitle, while any other
                // condition passes straight on; failing this shows the no-city toast.
                if ((!TextUtils.isEmpty(locationItem.getSubtitle())) || !presenter.isPlaceEntity()) {
                    // A null parameter or an unready presenter keeps the screen open and shows the
                    // custom choose-condition toast instead.
                    if (null != createOperateParam(presenter.isValueMode()) && isPresenterReady()) {
                        // Save through the presenter first, then run the base back handling, close
                        // the screen, and post the default scene event.
                        invokeOperatorSave();
                        handleBack();
                        finish();
                        SceneEvents.postDefaultEvent();
                    } else {
                        final View view = LayoutInflater.from(ConditionOperateListActivity.this).inflate(R.layout.scene_view_toast, null);
                        TextView tv_suc = (TextView) view.findViewById(R.id.tv_suc);
                        tv_suc.setText(getString(R.string.scene_please_choose_condition));
                        Toast toast = new Toast(ConditionOperateListActivity.this);
                        ToastNougat.hook(toast);
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        if (wm != null) {
                            // The offset from the top is half the display height minus 120dp; on a
                            // 1920px display at 3x density that is 960 - 360 = 600px. Without a
                            // WindowManager the toast is never shown.
                            toast.setGravity(Gravity.TOP, 0,
                                    wm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(ConditionOperateListActivity.this, 120));
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(view);
                            toast.show();
                        }
                    }
                } else {
                    ToastUtil.showToast(com.tuya.smart.scene.condition.activity.ConditionOperateListActivity.this, R.string.ty_smart_scene_nocity);
                }
            }
        });
        saveView.setText(getString(R.string.next));
        saveView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // saveView is null until setupHomeAsUp has assigned it.
        if (saveView != null)
            saveView.setVisibility(View.GONE);
    }

    public boolean isLocationEmpty() {
        // Uses the same empty-subtitle test as the save button.
        return TextUtils.isEmpty(locationItem.getSubtitle());
    }

    @Override
    public void initViews() {
        super.initViews();
        numberPickerLayout2 = findViewById(R.id.rl_condition_number_picker);
        integerPicker2 = findViewById(R.id.np_condition_integer_choose);
        operatorPicker = findViewById(R.id.np_condition_operater_choose);
        operatorPicker.disableInput();
        integerPicker2.disableInput();
        locationItem = (AdaptiveItemView) findViewById(R.id.aiv_location);
        locationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onResume();
            }
        });
        findViewById(R.id.rl_duration);
    }

    /**
     * The end value comes before the start value in the argument list.
     */
    @Override
    public void setTimeValues(int endValue, int startValue, int step, int decimal) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.step = step;
        NumberPicker.Formatter formatter = null;
        int minValue = 0;
        // Both percent modes use a fixed index range up to 100, shown with a percent sign; the
        // alternate mode starts at 1 instead of 0.
        if (presenter.isPercent()) {
            maxProgress = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int progress) {
                    return progress + "%";
                }
            };
        } else if (presenter.isPercentAlt()) {
            minValue = 1;
            maxProgress = 100;
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int progress) {
                    return progress + "%";
                }
            };
        } else {
            // Otherwise there is one index per step: start 16, end 30 and step 2 give a maximum
            // index of (30 - 16) / 2 = 7, so the indices run from 0 to 7.
            maxProgress = (int) ((this.endValue - this.startValue) / this.step);
            // decimal 0 gives scale 1 and whole-number labels. decimal 1 gives scale 10 and labels
            // with one fraction digit, formatted in the default locale. The presenter's unit is
            // appended in both cases.
            final double scale = Math.pow(10.0, decimal);
            formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int progress) {
                    if (scale == 1) {
                        return String.valueOf((int) computeValue(progress, scale)) + presenter.getUnit();
                    } else {
                        return String.format("%." + decimal + "f", computeValue(progress, scale)) + presenter.getUnit();
                    }
                }
            };
        }

        // For numeric conditions the inherited list is hidden and the picker layout is shown.
        setViewGone(recyclerView);
        setViewVisible(numberPickerLayout2);
        integerPicker2.setFormatter(formatter);
        integerPicker2.setMinValue(minValue);
        integerPicker2.setMaxValue(maxProgress);
    }

    @Override
    public String getPageName() {
        return "ConditionOperateListActivity";
    }

    @Override
    public void setOperateType(int progress) {
        // Values below startValue leave index 0. In step mode, with start 16 and step 2, a stored
        // 22 becomes (22 - 16) / 2 = 3.
        int getPercent = 0;
        if (progress >= startValue) {
            if (presenter.isPercent()) {
                getPercent = PercentUtils.getPercentFromValue(progress, startValue, endValue);

            } else if (presenter.isPercentAlt()) {
                getPercent = PercentUtils.getPercentFromValue1(progress, startValue, endValue);
            } else {
                getPercent = (int) ((progress - startValue) / step);
            }
        }
        integerPicker2.setValue(getPercent);
    }

    @Override
    public Object createOperateParam(boolean valueMode) {
        Object param = null;
        // In value mode the picker index is converted back into a value, for example index 3 with
        // start 16 and step 2 gives 16 + 3 * 2 = 22; otherwise the key selected in the inherited
        // list is returned.
        if (valueMode) {
            if (presenter.isPercent()) {
                param = PercentUtils.getValueFromPercent(integerPicker2.getValue(), startValue, endValue);
            } else if (presenter.isPercentAlt()) {
                param = PercentUtils.getValueFromPercent1(integerPicker2.getValue(), startValue, endValue);
            } else {
                param = (int) (startValue + integerPicker2.getValue() * step);
            }
        } else {
            param = getSelectedKey();
        }
        return param;
    }

    @Override
    public void showNames(List<String> datas) {
        super.showNames(datas);
        // An empty list returns before the range is set, since the maximum would otherwise be -1.
        if (datas.isEmpty()) {
            return;
        }
        operatorPicker.setMinValue(0);
        operatorPicker.setMaxValue(datas.size() - 1);
        String[] displayValues = SceneDisplayUtil.getOperatorLabels(datas);
        operatorPicker.setDisplayedValues(displayValues);
    }

    @Override
    public void setSelectedIndex(int index) {
        operatorPicker.setValue(index);
    }

    @Override
    public int getOperateCount() {
        // Returns the selected operator's index, not a count.
        return operatorPicker.getValue();
    }

    @Override
    public void showLoading() {
        // Only reveals the location row.
        setViewVisible(locationItem);
    }

    @Override
    public void showPlace(PlaceFacadeBean data) {
        super.showPlace(data);
        // The city goes into the same subtitle that showDeviceName writes, so getCityName and the
        // save check read whichever was shown last.
        locationItem.setSubtitle(data.getCity());
    }

    @Override
    public void showDeviceName(String deviceName) {
        locationItem.setSubtitle(deviceName);
    }

    @Override
    public void finishView() {
        locationItem.setTitle(R.string.ty_smart_positioning_city);
    }

    @Override
    public String getCityName() {
        return locationItem.getSubtitle();
    }

    /**
     * The cast takes the inherited adapter as a RecyclerView.Adapter so that notifyDataSetChanged
     * can be called.
     */
    @Override
    public void showEditMode() {
        ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
    }

    @Override
    public void updateView() {
        adapter.update();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                int result = grantResults[0];
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only when the presenter is a ConditionOperatePresenter.
        if (presenter instanceof ConditionOperatePresenter) {
            ((ConditionOperatePresenter)presenter).onActivityResult(requestCode, resultCode, data);
        }
    }
}
