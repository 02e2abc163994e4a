/*
 * Drives the motion detection area page through a ScreenNapShotModel that posts back on this
 * presenter's handler. The saved area is requested once, at construction. Its answer is scaled to
 * view coordinates and drawn. A dragged area is stored with setScreenSnapShot and sent only by
 * publishSnapshot. The set answer closes the page.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

/**
 * Presenter for the motion detection area: the camera's saved area is drawn on open, a dragged
 * area is kept and published on save; the camera's answer closes the page.
 */
public class ScreenNapShotPresenter extends BasePanelMorePresenter {
    private IScreenNapShotView mView;
    private IScreenNapShotModel mModel;

    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        mView = view;
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        setmModel(mModel);
        // The fetch starts here, so the view need not ask; its answer arrives later through
        // handleMessage.
        mModel.getScreenNapShot();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ScreenNapShotModel.MSG_SCREENSHOT_GET:
                // arg1 0 carries the saved area; 1 means none is saved.
                if (msg.arg1 == 0 && msg.obj instanceof CameraMotionDesignatedScreenBean) {
                    CameraMotionDesignatedScreenBean bean = (CameraMotionDesignatedScreenBean) msg.obj;
                    // With no first region, nothing is drawn and the view keeps whatever area it
                    // already shows.
                    if (null != bean.getRegion0()) {
                        // regionToNative is given the region, the display's x and y scales and two
                        // fixed factors; its four results go in that order to setNapShotView.
                        int[] rect = PanelMoreUtils.regionToNative(bean.getRegion0(), DensityUtil.getScaleX(), DensityUtil.getScaleY(), 19.2f, 10.8f);
                        mView.setNapShotView(rect[0], rect[1], rect[2], rect[3]);
                    }
                }
                break;
            case ScreenNapShotModel.MSG_SCREENSHOT_SET:
                // arg1 is not checked, so the page closes on any set answer, whether the save
                // succeeded or failed.
                mView.finish();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void setScreenSnapShot(int left, int top, int right, int bottom) {
        // The area is only kept in the model here; nothing reaches the camera until
        // publishSnapshot.
        mModel.setScreenNapShot(left, top, right, bottom);
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    @Override
    public void onDestroy() {
        ((BaseModel) mModel).onDestroy();
        // The model is destroyed before the base presenter.
        super.onDestroy();
    }
}
