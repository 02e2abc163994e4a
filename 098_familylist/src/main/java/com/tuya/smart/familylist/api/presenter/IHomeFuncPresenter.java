package com.tuya.smart.familylist.api.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Base of the home switcher's presenter: results of its model come back to handleMessage.
 */
public abstract class IHomeFuncPresenter extends BasePresenter {
    public IHomeFuncPresenter(Context context) {
        super(context);
    }
}
