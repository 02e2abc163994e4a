/*
 * Connects a person-center view to the SDK event bus. The constructor registers for events and
 * hands itself to the view. FragmentRefreshModel events make the view refresh, and refreshRedDot
 * broadcasts a PersonalRefreshRedDotModel. onDestroy must be called to unregister, or the bus
 * keeps this presenter and its view reachable.
 */
package com.tuya.smart.personal.mist;

import android.content.Context;

import com.tuya.smart.personal.ui.base.contract.PersonCenterContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshEvent;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.sdk.TuyaSdk;

public class PersonCenterPresenterPresenter implements FragmentRefreshEvent, PersonCenterContract.Presenter {
    private PersonCenterContract.View mView;

    public PersonCenterPresenterPresenter(Context context, PersonCenterContract.View view) {
        mView = view;
        // Registration happens before setPresenter, so refresh events can arrive as soon as the
        // constructor runs.
        TuyaSdk.getEventBus().register(this);
        mView.setPresenter(this);
    }

    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEvent(FragmentRefreshModel fragmentRefreshModel) {
        mView.refreshView();
    }


    @Override
    public void refreshRedDot() {
        TuyaSdk.getEventBus().post(new PersonalRefreshRedDotModel());
    }
}
