/*
 * Shows a camera's power settings as a list and lets the user choose the low-battery alert level
 * in a dialog. Tapping the low-power item opens a dialog whose number picker lists the levels from
 * the presenter's minimum to its maximum, in the presenter's step. Picking an entry stores the
 * level in the presenter, the confirm button calls putElectricLowPowerLevelValue, and the cancel
 * button dismisses the dialog. The presenter is created in onCreate, follows pause, resume and
 * destroy, and can close the dialog through hideLowPowerDialog.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.uiview.dialog.BaseDialog;
import com.tuya.smart.camera.uiview.dialog.CustomDialog;
import com.tuya.smart.camera.uiview.dialog.IViewConvertListener;
import com.tuya.smart.camera.uiview.dialog.ViewHolder;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraElectricPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

import java.util.ArrayList;
import java.util.List;

public class CameraElectricActivity extends BaseListActivity implements ICameraElectricView {
    private static final String TAG = "CameraElectricActivity";

    private CameraElectricPresenter mPresenter;

    public static Intent getCameraElectricActivityIntent(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraElectricActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mPresenter.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        mPresenter = new CameraElectricPresenter(this, this, mDevId);
    }

    /**
     * Holds the last dialog shown, so that cancel and hideLowPowerDialog can dismiss it. Each call
     * to showLowPowerDialog replaces it.
     */
    private BaseDialog mLowPowerDialog;

    @Override
    public void onClick(String actionId) {
        // Only the low-power tip item reacts. Its actionId is compared with the enum constant's
        // name.
        if (CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name().equals(actionId)) {
            showLowPowerDialog();
        }
    }

    @Override
    public void onSwitched(String actionId, boolean isChecked) {

    }

    @Override
    public void onChecked(String actionId, boolean isChecked) {

    }

    @Override
    public void showLowPowerDialog() {
        mLowPowerDialog = new CustomDialog().setmViewConvertListener(new IViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseDialog dialog) {
                List<String> list = new ArrayList<>();
                int min = mPresenter.getMinElectricTip();
                int max = mPresenter.getMaxElectricTip();
                int step = mPresenter.getStepElectricTip();
                // A step of zero or less would keep i from ever passing max, so it is forced to 1.
                if (step <= 0) {
                    step = 1;
                }
                // Example: with min 10, max 25 and step 5, the entries are 10, 15, 20 and 25. With
                // step 10 the entries are 10 and 20, since 30 exceeds max.
                for (int i = min; i <= max; i += step) {
                    list.add(String.valueOf(i));
                }
                final String[] strings = list.toArray(new String[list.size()]);
                holder.setNumberPickDisplay(R.id.np_electric_low_power, strings);

                // The picker works on indexes into strings, not on the level values themselves.
                holder.setNumberPickStartAndEndValue(R.id.np_electric_low_power, 0, strings.length - 1);

                // Selects the entry equal to the current level. If none matches, such as 12
                // against 10, 15 and so on, index 0 is selected.
                int curPos = 0;
                String curValue = String.valueOf(mPresenter.getElectricLowPowerLevelValue());
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].equals(curValue)) {
                        curPos = i;
                        break;
                    }
                }
                holder.setNumberPickerCurValue(R.id.np_electric_low_power, curPos);
                holder.setOnValueChangeListener(R.id.np_electric_low_power, new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        L.d(TAG, "oldVal " + oldVal + "newVal " + newVal);
                        int number = 0;
                        try {
                            // newVal is an index, so the level is read from strings. With the
                            // entries 10, 15, 20 and 25, index 2 gives 20.
                            number = Integer.parseInt(strings[newVal]);
                        } catch (Exception e) {
                            // keep 0 when the picked entry is not a number
                        }
                        // Confirm sends the value separately through
                        // putElectricLowPowerLevelValue.
                        mPresenter.setElectricLowPowerLevelValue(number);
                    }
                });
                holder.setOnClickListener(R.id.btn_confirm_low_power_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm does not dismiss the dialog here; the presenter can close it
                        // through hideLowPowerDialog.
                        mPresenter.putElectricLowPowerLevelValue();
                    }
                });
                holder.setOnClickListener(R.id.btn_cancel_low_power_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mLowPowerDialog) mLowPowerDialog.dismiss();
                    }
                });
            }

        }).setLayoutId(R.layout.camera_dialog_electric_low_power_setting).setOutCancel(true);
        if(!mLowPowerDialog.isAdded()) {
            // Shown with the fragment manager under the tag lowPowerTipDialog; outside taps can
            // cancel it.
            mLowPowerDialog.show(getSupportFragmentManager(), "lowPowerTipDialog");
        }
    }

    @Override
    public void hideLowPowerDialog() {
        // The reference is cleared after dismissing, so a second call does nothing.
        if (mLowPowerDialog != null) {
            mLowPowerDialog.dismiss();
            mLowPowerDialog = null;
        }
    }


    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_electric_title);
    }
}
