/*
 * Contract between the discovery popup's presenter and its view. The presenter adds onRegister,
 * which is called once the views exist. The view exposes a title, two button hooks, row adding and
 * two exits: finishing, or jumping to the config page with a device list.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.view.View;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.discover.fragment.DiscoverDeviceFragment;
import com.tuya.smart.deviceconfig.discover.mvp.BaseView;
import com.tuya.smart.deviceconfig.discover.mvp.ParentPresenter;

import java.util.List;

public class IPopupConfigContract {
    public interface Presenter extends ParentPresenter{
        void onRegister();
    }

    public interface PopupView extends BaseView<Presenter>{

        void onActivityFinish();

        void onJumpToConfigPage(List<DeviceScanConfigBean> list);

        void onUpdateTitle(String title);

        void onLeftListener(View.OnClickListener leftListener);

        void onRightListener(View.OnClickListener rightListener);

        void onAddItem(List<DiscoverDeviceFragment.Item> item);
    }
}
