/*
 * Presenter that holds an IPanelModel and forwards pause and resume to it. setmModel must be
 * called before onPause or onResume, because both use the model without a null check.
 */
package com.tuya.smart.camera.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;

/**
 * IPresenter implement control panel entire interactive
 */
public class BaseCameraPresenter extends BasePresenter {

    private IPanelModel mModel;

    public BaseCameraPresenter(Context context) {
        super(context);
    }

    public void setmModel(IPanelModel mModel) {
        this.mModel = mModel;
    }

    /**
     * Runs only the base presenter's teardown; the model's onDestroy is not called here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void onPause() {
        mModel.onPause();
    }


    public void onResume() {
        mModel.onResume();
    }

}
