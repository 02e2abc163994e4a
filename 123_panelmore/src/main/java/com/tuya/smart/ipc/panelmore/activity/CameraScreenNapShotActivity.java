/*
 * Full-screen page for choosing and saving a snapshot area. The presenter pushes the captured
 * image through renderBitmap and the starting crop box through setNapShotView. The user drags the
 * ScreenNapShotView, and each release reports the box edges back through onActionUp so the
 * presenter can update the area. The cancel button closes the page, and the save button asks the
 * presenter to publish the snapshot. Resume, pause and destroy are forwarded to the presenter
 * before the base class handles them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.uiview.view.ScreenNapShotView;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.ScreenNapShotPresenter;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

/**
 * Implements three callback interfaces: the view interface the presenter calls, the click callback
 * shared by both buttons, and the drag callback of the crop view.
 */
public class CameraScreenNapShotActivity extends BaseCameraActivity implements IScreenNapShotView, RXClickUtils.IRxCallback, ScreenNapShotView.IScreenNapShotCallback {
    private static final String TAG = "CameraScreenNapShotActivity";
    private ImageView mIvNapshot;
    private ScreenNapShotPresenter mPresenter;
    private ScreenNapShotView mNapShotView;

    public static Intent getScreenNapShotActivityIntent(String devId, Context activity) {
        Intent intent = new Intent(activity, CameraScreenNapShotActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView looks up its views. The presenter is built last, so
        // the image and crop views exist when it starts calling back.
        setContentView(R.layout.camera_activity_nap_shot);
        initView();
        initPresenter();
    }

    @Override
    public void initSystemBarColor() {
        // In this hook the base class's system bar colour step is replaced by clearing the
        // fullscreen window flag. initView separately adds that flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Returns false to the base class's default-orientation check for this screen.
        return false;
    }

    private void initView() {
        // Applies a fixed opaque status bar colour, then stops the layout's root child from
        // fitting system windows so content can extend under the bars.
        StatusBarCompat.setStatusBarColor(this, 0xff161823);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mIvNapshot = (ImageView) findViewById(R.id.iv_nap_shot);
        mNapShotView = (ScreenNapShotView) findViewById(R.id.snv_drag_view);
        DrawableTextView mDtvSnapshotCancel = findViewById(R.id.dtv_napshot_cancel);
        // Both buttons route through RXClickUtils to the same rxOnClick, which tells them apart by
        // view id.
        RXClickUtils.clickView(mDtvSnapshotCancel, this);
        DrawableTextView mDtvSnapshotSave = findViewById(R.id.dtv_napshot_save);
        RXClickUtils.clickView(mDtvSnapshotSave, this);
        // Registers this activity for drag releases, which arrive in onActionUp.
        mNapShotView.setCallback(this);
    }

    private void initPresenter() {
        mPresenter = new ScreenNapShotPresenter(this, mDevId, this);
    }

    @Override
    public void setNapShotView(int w, int h, int x, int y) {
        // The presenter's width, height and x/y position are passed to the crop view in the same
        // order.
        mNapShotView.setRect(w, h, x, y);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        mIvNapshot.setImageBitmap(bitmap);
    }

    @Override
    public void rxOnClick(View view) {
        // Cancel closes the page without saving. Save hands off to the presenter's
        // publishSnapshot.
        if (R.id.dtv_napshot_cancel == view.getId()) {
            finish();
        } else if (R.id.dtv_napshot_save == view.getId()) {
            mPresenter.publishSnapshot();
        }
    }

    @Override
    public void onActionUp(int left, int top, int right, int bottom) {
        // The crop box's final left, top, right and bottom edges are passed to the presenter
        // unchanged after each drag.
        mPresenter.setScreenSnapShot(left, top, right, bottom);
    }

    @Nullable
    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        // The presenter resumes first when it exists, then the base class.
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
        // The presenter is destroyed before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
