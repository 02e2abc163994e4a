/*
 * A list screen for the doorbell chime settings. Item clicks and progress changes go to
 * CameraSettingChimePresenter, and that presenter calls back through ICameraSettingBellChimeView
 * to show or hide a run-time dialog. The dialog's number picker spans 5 to 30 and starts at the
 * presenter's current run time. Each scroll is recorded in runTimeValue, and the confirm button
 * sends the recorded value back through setRuntimeValue. Resume, pause and destroy are passed to
 * the presenter before the superclass.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.dialog.BaseDialog;
import com.tuya.smart.camera.uiview.dialog.CustomDialog;
import com.tuya.smart.camera.uiview.dialog.IViewConvertListener;
import com.tuya.smart.camera.uiview.dialog.ViewHolder;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingChimePresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingBellChimeView;

public class CameraSettingBellChimeActivity extends BaseListActivity implements OnItemOperateListener,ICameraSettingBellChimeView{
    private static final String TAG = "CameraSettingBellChimeActivity";
    private CameraSettingChimePresenter mChimePresenter;
    /**
     * Holds the run-time dialog from showChimeRuntimDialog until hideChimeRuntimeDialog dismisses
     * it and clears it back to null.
     */
    private BaseDialog  mChimeRuntimeDialog;
    public static Intent gotoSettingBellChimeActivity(String uuid, Context context){
        Intent intent = new Intent(context, CameraSettingBellChimeActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    private void initPresenter(){
        // The presenter receives both the activity and the view interface, so it can reach back
        // into showChimeRuntimDialog and hideChimeRuntimeDialog.
        mChimePresenter = new CameraSettingChimePresenter(this,mDevId, this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    protected void onResume() {
        if(null != mChimePresenter){
            mChimePresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(null != mChimePresenter){
            mChimePresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mChimePresenter.onDestroy();
        super.onDestroy();
    }

    public String getActivityTitle() {
        return getString(R.string.ipc_panel_setting_chime);
    }

    public void onClick(String index) {
        // Clicks are forwarded unfiltered; the presenter decides per index whether to open the
        // run-time dialog.
        mChimePresenter.onClick(index);
    }

    public void onSwitched(String index, boolean isChecked) {

    }

    public void onChecked(String index, boolean isChecked) {
    }


    public void onProgressChanged(String index, int progress) {
        if(null != mChimePresenter){
            // Guard so a seek event that comes before presenter setup is ignored.
            mChimePresenter.onProgressChanged(index, progress);
        }
    }
    /**
     * Last value picked in the dialog. It is reseeded from the presenter each time the dialog view
     * is built. For example, if the presenter reports 10 and the user scrolls to 15, confirm sends
     * 15; without scrolling, confirm sends 10.
     */
    int runTimeValue = 0;//声音震动时间值

    /**
     * 展示门铃的"声音震动时间"
     */
    @Override
    public void showChimeRuntimDialog() {
        mChimeRuntimeDialog  = new CustomDialog().setmViewConvertListener(new IViewConvertListener() {
            @Override
            public void convertView(ViewHolder viewHolder, final BaseDialog dialog) {
                // Seeded before the picker is wired, so confirming without touching the picker
                // still sends the current run time.
                runTimeValue = mChimePresenter.getChimeRunTime();
                viewHolder.setNumberPickStartAndEndValue(R.id.np_chime_runtime, 5, 30);
                viewHolder.setNumberPickerCurValue(R.id.np_chime_runtime, mChimePresenter.getChimeRunTime());
                viewHolder.setOnValueChangeListener(R.id.np_chime_runtime, new NumberPicker.OnValueChangeListener() {
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        L.d(TAG,"oldVal " + oldVal + "newVal " +newVal);
                        // Only the field is updated here; nothing reaches the presenter until
                        // confirm is pressed.
                        runTimeValue = newVal;
                    }
                });
                viewHolder.setOnClickListener(R.id.btn_confirm_chime_runtime, new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog is not dismissed here; hideChimeRuntimeDialog is where it is
                        // closed.
                        mChimePresenter.setRuntimeValue(runTimeValue);
                    }
                });
            }
        }).setLayoutId(R.layout.camera_dialog_chime_runtime_setting)
                .setOutCancel(true);
        if(!mChimeRuntimeDialog.isAdded()){
            mChimeRuntimeDialog.show(getSupportFragmentManager(), "chimeRuntimeDialog");
        }
    }

    @Override
    public void hideChimeRuntimeDialog() {
        // The null check makes repeated hide calls, or a hide with no dialog shown, do nothing.
        if(mChimeRuntimeDialog != null){
            mChimeRuntimeDialog.dismiss();
            mChimeRuntimeDialog = null;

        }
    }


    protected String getPageName() {
        // A fixed string, unlike the localized activity title.
        return "CameraSettingBellChimeActivity";
    }
}
