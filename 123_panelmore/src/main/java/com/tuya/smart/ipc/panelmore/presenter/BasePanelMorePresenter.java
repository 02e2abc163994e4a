/*
 * Base presenter for the more-panel screens. It keeps an optional model so the screen's pause and
 * resume can be passed on, and it empties the handler queue on destroy.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel;

public class BasePanelMorePresenter extends BasePresenter {

    /**
     * Stays null until a subclass calls setmModel, and while it is null, onPause and onResume do
     * nothing.
     */
    private IPanelMoreModel mModel;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    public void setmModel(IPanelMoreModel mModel) {
        this.mModel = mModel;
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback, so no queued model result is
        // handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onPause() {
        if (null != mModel) {
            mModel.onPause();
        }
    }

    public void onResume() {
        if (null != mModel) {
            mModel.onResume();
        }
    }
}
