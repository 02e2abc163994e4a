/*
 * View side of the discovery popup. It creates the presenter, forwards the presenter's callbacks
 * to the inherited UI setters, and finishes the host activity on cancel or after opening the
 * config page. The call order matters: onCreate builds the presenter, which fills mPresenter
 * through setPresenter, and starts its event listening. onCreateView calls onRegister once the
 * views exist, and onDestroy stops the listening.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.auto.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.discover.activity.TyDeviceDiscoverActivity;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.deviceconfig.discover.presenter.TyDiscoverDevicePresenter;

import java.util.List;

public class TyDiscoverDeviceFragment extends DiscoverDeviceFragment implements IPopupConfigContract.PopupView {

    private IPopupConfigContract.Presenter mPresenter;

    /**
     * The JSON is stored under the same key the activity uses, so the presenter can read it back
     * from getArguments.
     */
    public static TyDiscoverDeviceFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString(TyDeviceDiscoverActivity.DISCOVER_DEVICES_JSON, param);
        TyDiscoverDeviceFragment fragment = new TyDiscoverDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new object is not kept here; its constructor calls setPresenter(this), which fills
        // mPresenter before the next line uses it.
        new TyDiscoverDevicePresenter(getActivity(), this, this);
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super has inflated the views, because onRegister sets click listeners
        // and adds rows at once. With an empty list it finishes the activity straight away.
        mPresenter.onRegister();
        return view;
    }

    @Override
    public void onActivityFinish() {
        finishActivity();
    }

    @Override
    public void onJumpToConfigPage(List<DeviceScanConfigBean> deviceScanFindBeans) {
        ScanConfigFindDeviceActivity.openScanFindAction(getActivity(), deviceScanFindBeans);
        // The config page is started with the collected beans before this activity finishes.
        finishActivity();
    }

    @Override
    public void onUpdateTitle(String title) {
        setPopupTitle(title);
    }

    @Override
    public void onLeftListener(View.OnClickListener leftListener) {
        setLeftBtnOnClickListener(leftListener);
    }

    @Override
    public void onRightListener(View.OnClickListener rightListener) {
        setRightBtnOnOnclickListener(rightListener);
    }

    @Override
    public void onAddItem(List<Item> item) {
        addItemList(item);
    }

    @Override
    public void setPresenter(IPopupConfigContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
