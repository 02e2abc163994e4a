/*
 * The siren settings screen. It has a row that opens the siren sound picker and two seek bars, one
 * for siren volume and one for siren duration. Ranges, steps, starting values and units all come
 * from CameraSirenAdjustPresenter. While a bar is dragged it shows the value plus a unit, and the
 * second seek callback also writes the value to the presenter. On every resume, updateSirenChoose
 * re-reads which features are supported and the current sound name, so the row and both bars are
 * shown or removed to match.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.func.FuncSelectSirenSounds;
import com.tuya.smart.ipc.panelmore.presenter.CameraSirenAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraSirenAdjustActivity extends BaseCameraActivity implements ICameraLoadView {


    private CameraSirenAdjustPresenter mPresenter;
    private RelativeLayout sirenChooseRl;
    private TextView sirenTitleTv;
    private TextView sirenSubTitleTv;
    /**
     * Despite its name, this bar controls the siren volume.
     */
    private CameraSeekBarWithTitleLayout displayBrightLl;
    /**
     * Despite its name, this bar controls the siren duration.
     */
    private CameraSeekBarWithTitleLayout displayContrastLl;

    public static Intent gotoCameraSirenAdjustActivity(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraSirenAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_siren_adjust);
        initToolbar();
        // The presenter must exist before initData, which reads ranges, steps and values from it.
        // The views must be bound by initView first, because initData configures them.
        mPresenter = new CameraSirenAdjustPresenter(this, mDevId, this);
        initView();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_siren_adjust_title);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initView() {
        sirenChooseRl = findViewById(R.id.rl_siren_choose);
        sirenTitleTv = findViewById(R.id.tv_siren_title);
        sirenSubTitleTv = findViewById(R.id.tv_siren_sub_title);
        displayBrightLl = findViewById(R.id.display_bright_Ll);
        displayContrastLl = findViewById(R.id.display_contrast_Ll);
    }

    private void initData() {
        sirenChooseRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the sound picker for the same device; onResume refreshes the subtitle when
                // the user comes back.
                gotoActivity(CameraSelectSirenSoundActivity.getCameraSelectSirenSoundActivityIntent(mDevId, CameraSirenAdjustActivity.this));
            }
        });
        //音量设置
        displayBrightLl.setTitle(getString(R.string.ipc_settings_siren_volume));
        displayBrightLl.setIcon(R.drawable.camera_ring_volume_0, R.drawable.camera_ring_volume_100);
        // The array gives the minimum at index 0 and the maximum at index 1.
        int[] range = mPresenter.getSirenVolumeProgressRange();
        displayBrightLl.setProgressLimit(range[0], range[1]);
        displayBrightLl.setProgressStep(mPresenter.getSirenVolumeStep());
        int values = mPresenter.getSirenVolumeProgress();
        displayBrightLl.setProgress(values);
        // Falls back to "%" when the presenter gives an empty unit, so a volume of 60 shows as
        // "60%".
        String volumeUnit = TextUtils.isEmpty(mPresenter.getSirenVolumeUnit()) ? "%" : mPresenter.getSirenVolumeUnit();
        String curValue = values + volumeUnit;
        displayBrightLl.setShowProgress(curValue);
        // The first callback only relabels the bar; the second also sends the progress to the
        // presenter.
        displayBrightLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
            public void onSeekProgress(View seekbar, int progress) {
                String curValue = progress + volumeUnit;
                displayBrightLl.setShowProgress(curValue);
            }

            public void onSeekProgressListener(View seekbar, int progress) {
                String curValue = progress + volumeUnit;
                displayBrightLl.setShowProgress(curValue);
                mPresenter.setSirenVolumeProgress(progress);
            }
        });
        //时长设置
        displayContrastLl.setTitle(getString(R.string.ipc_settings_siren_duration));
        displayContrastLl.setIcon(R.drawable.camera_siren_time_min, R.drawable.camera_siren_time_max);
        // Same layout as the volume range: minimum at index 0, maximum at index 1.
        int[] range2 = mPresenter.getSirenDurationProgressRange();
        displayContrastLl.setProgressLimit(range2[0], range2[1]);
        displayContrastLl.setProgressStep(mPresenter.getSirenDurationStep());
        int values2 = mPresenter.getSirenDurationProgress();
        displayContrastLl.setProgress(values2);
        // With no unit from the presenter, the localized seconds string is used instead; for
        // example, a duration of 30 shows as 30 plus that text.
        String unit = TextUtils.isEmpty(mPresenter.getSirenDurationProgressUnit()) ? getString(R.string.ty_countdown_second) : mPresenter.getSirenDurationProgressUnit();
        String curValue2 = values2 + unit;
        displayContrastLl.setShowProgress(curValue2);
        displayContrastLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
            public void onSeekProgress(View seekbar, int progress) {
                String curValue = progress + unit;
                displayContrastLl.setShowProgress(curValue);
            }

            public void onSeekProgressListener(View seekbar, int progress) {
                String curValue = progress + unit;
                displayContrastLl.setShowProgress(curValue);
                mPresenter.setSirenDurationProgress(progress);
            }
        });
    }

    /**
     * Unsupported features use GONE rather than INVISIBLE, so they take up no space.
     */
    private void updateSirenChoose() {
        if (mPresenter.isSupportSirenSound()) {
            sirenChooseRl.setVisibility(View.VISIBLE);
            sirenTitleTv.setText(R.string.ipc_settings_siren_sound);
            // getRingtoneName turns the presenter's sound value into the text shown under the
            // title.
            sirenSubTitleTv.setText(FuncSelectSirenSounds.getRingtoneName(this, mPresenter.getSirenSoundValue()));
        } else {
            sirenChooseRl.setVisibility(View.GONE);
        }
        displayBrightLl.setVisibility(mPresenter.isSupportSirenVolume() ? View.VISIBLE : View.GONE);
        displayContrastLl.setVisibility(mPresenter.isSupportSirenDuration() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, including the return from the sound picker.
        updateSirenChoose();
    }

    protected String getPageName() {
        return getString(R.string.ipc_settings_siren_adjust_title);
    }
}
