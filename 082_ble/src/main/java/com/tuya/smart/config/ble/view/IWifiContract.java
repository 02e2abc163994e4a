/*
 * Pairs an empty presenter interface with a view interface parameterised by it; the view replaces
 * or sets up fragments and receives a configuration result.
 */
package com.tuya.smart.config.ble.view;

import com.tuya.smart.config.ble.mvp.BaseView;
import com.tuya.smart.config.ble.mvp.ParentPresenter;
import com.syteno.stencil.base.fragment.BaseFragment;

public class IWifiContract {
    public interface Presenter extends ParentPresenter{

    }

    public interface View extends BaseView<Presenter>{
        void replaceFragment(BaseFragment fragment);

        void initFragment(BaseFragment fragment);

        /**
         * Passes a success flag together with the token, Wi-Fi name and password, and device id.
         */
        void onConfigResult(boolean success, String token, String wifiName , String wifiPassword ,String devId);
    }
}
