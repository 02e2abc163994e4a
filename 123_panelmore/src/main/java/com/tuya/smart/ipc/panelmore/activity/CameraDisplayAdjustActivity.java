/*
 * Shows up to three sliders for a camera's brightness, contrast and sharpness, and sends slider
 * values to the device through the presenter. onCreate loads the layout, sets up the toolbar and
 * looks up the three slider views. It then calls initData, which builds the presenter and sets up
 * each slider only if the presenter reports that the device supports it. Each visible slider takes
 * its range, starting value, step and unit from the presenter. Dragging only updates the shown
 * text, while the second callback also passes the value to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraDisplayAdjustPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

public class CameraDisplayAdjustActivity extends BaseCameraActivity implements ICameraLoadView {

    private CameraDisplayAdjustPresenter mPresenter;

    public static Intent gotoCameraDisplayAdjustActivity(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraDisplayAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    private CameraSeekBarWithTitleLayout displayBrightLl;
    private CameraSeekBarWithTitleLayout displayContrastLl;
    private CameraSeekBarWithTitleLayout displaySharpnessLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initView looks up its views. initView must
        // run before initData, which calls methods on the three slider fields.
        setContentView(R.layout.camera_display_adjust);
        initToolbar();
        initView();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_display_adjust_title);
        setDisplayHomeAsUpEnabled(null);
    }

    /**
     * Views are looked up once here and reused by the listeners set in initData.
     */
    private void initView() {
        displayBrightLl = findViewById(R.id.display_bright_Ll);
        displayContrastLl = findViewById(R.id.display_contrast_Ll);
        displaySharpnessLl = findViewById(R.id.display_sharpness_Ll);
    }



    private void initData() {
        // The activity is passed as ICameraLoadView so the presenter can call back into this
        // screen.
        mPresenter = new CameraDisplayAdjustPresenter(this, mDevId, this);
        if (mPresenter.isSupportDisplayBright()) {
            displayBrightLl.setVisibility(View.VISIBLE);
            displayBrightLl.setTitle(getString(R.string.ipc_settings_display_brightness));
            displayBrightLl.setIcon(R.drawable.camera_display_bright_low, R.drawable.camera_display_bright_high);
            // Index 0 is the lower limit and index 1 the upper. For example, {0, 100} limits the
            // slider to 0 through 100.
            int[] range = mPresenter.getDisplayBrightProgressRange();
            displayBrightLl.setProgressLimit(range[0], range[1]);
            // values is final because the starting label below is built from it.
            final int values = mPresenter.getDisplayBrightProgress();
            displayBrightLl.setProgress(values);
            displayBrightLl.setProgressStep(mPresenter.getDisplayBrightStep());
            // If the presenter gives no unit, the label falls back to percent, so a value of 60
            // shows as "60%". The unit is final so the listener below can use it.
            final String unit = TextUtils.isEmpty(mPresenter.getDisplayBrightUnit()) ? "%" : mPresenter.getDisplayBrightUnit();
            String curValue = values + unit;
            displayBrightLl.setShowProgress(curValue);

            displayBrightLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View v, int currentProgress) {
                    String curValue = currentProgress + unit;
                    displayBrightLl.setShowProgress(curValue);
                }

                @Override
                public void onSeekProgressListener(View v, int progress) {
                    // Unlike onSeekProgress, this callback also hands the value to the presenter
                    // so it can be applied to the device.
                    String curValue = progress + unit;
                    displayBrightLl.setShowProgress(curValue);
                    mPresenter.setDisplayBrightProgress(progress);
                }
            });
        } else {
            // Unsupported controls are hidden entirely, so the screen shows only the settings the
            // device supports.
            displayBrightLl.setVisibility(View.GONE);
        }

        // Same setup as brightness, using the contrast range, step and unit from the presenter.
        if (mPresenter.isSupportDisplayContrast()) {

            displayContrastLl.setVisibility(View.VISIBLE);
            displayContrastLl.setTitle(getString(R.string.ipc_display_contrast));
            displayContrastLl.setIcon(R.drawable.camera_display_contrast_low, R.drawable.camera_display_contrast_high);
            int[] range2 = mPresenter.getDisplayContrastProgressRange();
            displayContrastLl.setProgressLimit(range2[0], range2[1]);
            final int values2 = mPresenter.getDisplayContrastProgress();
            displayContrastLl.setProgress(values2);
            displayContrastLl.setProgressStep(mPresenter.getDisplayContrastStep());
            final String displayContrastUnit = TextUtils.isEmpty(mPresenter.getDisplayContrastUnit()) ? "%" : mPresenter.getDisplayContrastUnit();
            String curValue2 = values2 + displayContrastUnit;
            displayContrastLl.setShowProgress(curValue2);

            displayContrastLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View v, int currentProgress) {
                    String curValue = currentProgress + displayContrastUnit;
                    displayContrastLl.setShowProgress(curValue);
                }

                @Override
                public void onSeekProgressListener(View v, int progress) {
                    String curValue = progress + displayContrastUnit;
                    displayContrastLl.setShowProgress(curValue);
                    // Contrast goes through its own presenter setter, separate from the brightness
                    // setter.
                    mPresenter.setDisplayAdjustContrastProgress(progress);
                }
            });

        } else {
            displayContrastLl.setVisibility(View.GONE);
        }

        // Same setup again for sharpness, with its own range, step and unit.
        if (mPresenter.isSupportDisplaySharpness()) {
            displaySharpnessLl.setVisibility(View.VISIBLE);
            displaySharpnessLl.setTitle(getString(R.string.ipc_settings_display_sharpness));
            displaySharpnessLl.setIcon(R.drawable.camera_display_contrast_low, R.drawable.camera_display_contrast_high);
            int[] range3 = mPresenter.getDisplaySharpnessProgressRange();
            displaySharpnessLl.setProgressLimit(range3[0], range3[1]);
            final int values3 = mPresenter.getDisplaySharpnessProgress();
            displaySharpnessLl.setProgress(values3);
            displaySharpnessLl.setProgressStep(mPresenter.getDisplaySharpnessStep());
            // The percent fallback applies here too when the presenter gives no sharpness unit.
            final String displaySharpnessUnit = TextUtils.isEmpty(mPresenter.getDisplaySharpnessUnit()) ? "%" : mPresenter.getDisplaySharpnessUnit();
            String curValue3 = values3 + displaySharpnessUnit;
            displaySharpnessLl.setShowProgress(curValue3);

            displaySharpnessLl.setOnSeekProgressListener(new CameraSeekBarWithTitleLayout.SeekProgressListener() {
                @Override
                public void onSeekProgress(View v, int currentProgress) {
                    String curValue = currentProgress + displaySharpnessUnit;
                    displaySharpnessLl.setShowProgress(curValue);
                }

                @Override
                public void onSeekProgressListener(View v, int progress) {
                    String curValue = progress + displaySharpnessUnit;
                    displaySharpnessLl.setShowProgress(curValue);
                    mPresenter.setDisplayAdjustSharpnessProgress(progress);
                }
            });
        } else {
            displaySharpnessLl.setVisibility(View.GONE);
        }


    }

    /**
     * The page name reuses the toolbar title string.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_display_adjust_title);
    }
}
