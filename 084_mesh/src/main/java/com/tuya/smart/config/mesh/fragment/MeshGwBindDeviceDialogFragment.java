/*
 * Same mesh presenter wiring and success logging as the mesh bind fragment, but built on
 * FreeScanDeviceBindFragment, so the mesh presenter drives that screen's binding flow.
 */
package com.tuya.smart.config.mesh.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.presenter.MeshBindDevicePresenter;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

public class MeshGwBindDeviceDialogFragment extends FreeScanDeviceBindFragment {
    private static final String TAG = "MeshBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        return new MeshBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
        L.d(TAG, "showSuccessView");
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
