/*
 * Pairs a view and a presenter for a personal-center page. The view receives lifecycle calls, a
 * ToolbarController, bundle extras and the hosting activity. The presenter refreshes the red dot
 * and is torn down through onDestroy.
 */
package com.tuya.smart.personal.ui.base.contract;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.personal.ui.base.ToolbarController;
import com.tuya.smart.uikit.BaseUiPresenter;
import com.tuya.smart.uikit.BaseUiView;

public interface PersonCenterContract {
    interface View extends BaseUiView<Presenter> {
        public void onResume();

        void onDestroyView();

        public void refreshView();

        void onEnter();

        public void setToolbarController(ToolbarController toolbarController);

        public void setBundle(Bundle extras);

        public void setContext(Activity context);
    }

    interface Presenter extends BaseUiPresenter {

        void refreshRedDot();

        void onDestroy();
    }
}
