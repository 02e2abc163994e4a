/*
 * Base for option-screen presenters: it keeps the activity and declares the hooks a subclass fills
 * in, which set the title, parse the preselected option, feed the adapter, handle item clicks and
 * return the result.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

public abstract class AlarmOptionPresenter extends BasePresenter {

    private final Activity mActivity;

    public AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }

    public abstract void goBack();

    public abstract void updateAdapter(AlarmOptionAdapter adapter);

    public abstract void initTitle(Toolbar toolbarTopView);

    public abstract void initOption(String optionString);

    public abstract void onItemClick(View v, int position);
}
