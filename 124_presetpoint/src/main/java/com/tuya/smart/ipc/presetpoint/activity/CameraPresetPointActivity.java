/*
 * Shows a device's preset points as a vertical list under a 16:9 image area, and opens a preview
 * screen for the tapped point. onCreate sets up the toolbar, then the image and list, then the
 * presenter, which gets this activity as its view and is asked for the points at once. The
 * presenter reports back through updatePresetPoint, which hands the list to the adapter. A tap on
 * a row starts CameraPresetPointPreviewActivity with the device id and the point's text.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.ipc.presetpoint.R;
import com.tuya.smart.ipc.presetpoint.adapter.CameraPresetPointAdapter;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPresenter;
import com.tuya.smart.utils.WidgetUtils;

import java.util.List;

public class CameraPresetPointActivity extends BaseCameraActivity implements CameraPresetPointContract.ICameraPresetPointView {

    private ImageView presetPointIv;
    private RecyclerView presetPointRv;
    private CameraPresetPointAdapter presetPointAdapter;
    private CameraPresetPointPresenter presetPointPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme id 1 is set before super.onCreate, so it is in place ahead of any view inflation.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preset_point_activity);
        initToolbar();
        initView();
        // The presenter comes last because updatePresetPoint writes into presetPointAdapter, which
        // must already exist by the time getPresetPoints reports.
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The back icon and title color come from theme attributes: resourceId supplies the
        // drawable, while data carries the resolved color value.
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);
        setTitle(getPageName());
        setToolBarColor(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_title_color).data);
    }

    private void initView() {
        presetPointIv = findViewById(R.id.iv_preset_point);
        presetPointRv = findViewById(R.id.rv_preset_point_list);
        presetPointAdapter = new CameraPresetPointAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        presetPointRv.setLayoutManager(linearLayoutManager);
        presetPointRv.setAdapter(presetPointAdapter);
        presetPointAdapter.setmOnItemClickListener(new CameraPresetPointAdapter.OnItemClickListener() {

            @Override
            public void onClick(String point, int pos) {
                // The preview screen reads the tapped point back from the "point" extra and the
                // device from "extra_camera_uuid".
                startActivity(new Intent(CameraPresetPointActivity.this, CameraPresetPointPreviewActivity.class).putExtra("extra_camera_uuid", mDevId)
                        .putExtra("point", point));
            }
        });
        requestVideoLayout();
    }

    /**
     * 重新布局视频区域的大小
     */
    private void requestVideoLayout() {
        int screenWidthPix = WidgetUtils.getScreenWidth(this);
        // Integer math gives a 16:9 height; for a width of 1080, 1080 * 9 = 9720 and 9720 / 16 =
        // 607 (the fraction is dropped).
        int cameraHeightPix = screenWidthPix * 9 / 16;
        // The cast requires the image's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) presetPointIv.getLayoutParams();
        videoLayoutParams.width = screenWidthPix;
        videoLayoutParams.height = cameraHeightPix;
        videoLayoutParams.topMargin = 0;
        presetPointIv.setLayoutParams(videoLayoutParams);
        presetPointIv.requestLayout();
    }

    private void initPresenter() {
        presetPointPresenter = new CameraPresetPointPresenter(this, this, mDevId);
        presetPointPresenter.getPresetPoints();
    }

    @Override
    public void updatePresetPoint(List<String> list) {
        // Each call replaces the adapter's rows with the list the presenter delivers.
        presetPointAdapter.updateData(list);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_preset_point);
    }
}
