/*
 * Relays a phone-buy result event to its view. The view is the only state it holds.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent {

    private IPhoneBuyView mView;

    public PhoneBuyPresenter(Context context, IPhoneBuyView view) {
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(PhoneBuyResultModel phoneBuyResultModel) {
        // Only a successful result reaches the view; a failed one leads to no view call at all.
        if (phoneBuyResultModel.isSuc()) {
            mView.showSuc();
        }
    }
}
