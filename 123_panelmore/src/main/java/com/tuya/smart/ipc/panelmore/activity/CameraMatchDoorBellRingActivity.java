/*
 * Shows the doorbell ring-matching page for one camera. onCreate inflates the layout, finds the
 * views, sets up the toolbar and then builds a CameraDoorBellRingPresenter with mDevId. The
 * presenter drives the page through the view interface: showNoMatchRingView reveals the match
 * button and the hint text and wires the button, and exit closes the page. A tap on that button
 * goes back to the presenter's addRing. Resume, pause and destroy are passed to the presenter
 * before the base class handles them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraDoorBellRingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

import java.util.List;

public class CameraMatchDoorBellRingActivity extends BaseCameraActivity implements ICameraDoorBellRingView, View.OnClickListener {
    private static final String TAG = "CameraMatchDoorBellRingActivity";
    private CameraDoorBellRingPresenter mPresenter;
    private Button mBtnMatchRing;
    private DrawableTextView mDtvNoRingView;


    /**
     * Builds the intent that opens this page. The device id is stored under "extra_camera_uuid",
     * the same key every launcher in this package uses.
     */
    public static Intent gotoCameraDoorBellRingActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraMatchDoorBellRingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_door_bell_ring);
        // Views are found before the presenter is built, so the fields already exist when it calls
        // back into this view.
        initView();
        initToolbar();
        initPresent();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_ring);
        // Passing null makes the override below install its own handler, which sends the toolbar's
        // navigation tap to onBackPressed.
        setDisplayHomeAsUpEnabled(null);
    }

    @Override
    protected void setDisplayHomeAsUpEnabled(final View.OnClickListener listener) {
        if (mToolBar != null) {
            // The content description is set whenever a toolbar exists, whether or not a listener
            // was passed in.
            mToolBar.setNavigationContentDescription(getResources()
                    .getString(com.tuya.smart.camera.base.R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    private void initPresent() {
        mPresenter = new CameraDoorBellRingPresenter(this, mDevId, this);
    }

    private void initView() {
        mBtnMatchRing = (Button) findViewById(R.id.btn_do_match_ring);
        mDtvNoRingView = (DrawableTextView) findViewById(R.id.dtv_ring_not_exist);
        // The button starts with no click listener and stays inert until showNoMatchRingView
        // attaches this activity.
        mBtnMatchRing.setOnClickListener(null);
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> menuBeanList) {

    }

    @Override
    public void showNoMatchRingView() {
        // The button and the hint become visible together, and only then is the button made
        // clickable.
        mBtnMatchRing.setVisibility(View.VISIBLE);
        mDtvNoRingView.setVisibility(View.VISIBLE);
        mBtnMatchRing.setOnClickListener(this);
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        // The presenter is paused and resumed before the base class runs its own handling.
        if (null != mPresenter) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != mPresenter) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the match button is wired to this listener, but the id check keeps other views from
        // triggering addRing.
        if (R.id.btn_do_match_ring == v.getId()) {
            mPresenter.addRing();
        }
    }
}
