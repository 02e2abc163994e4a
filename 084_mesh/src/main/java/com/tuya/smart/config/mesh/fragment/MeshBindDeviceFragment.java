/*
 * Bind-device screen for mesh setup. It reuses the generic BindDeviceFragment and plugs in
 * MeshBindDevicePresenter, built from the activity with this fragment as both of the other
 * arguments. It declares intent extra keys for callers and logs a debug line after the base
 * success view is shown.
 */
package com.tuya.smart.config.mesh.fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.presenter.MeshBindDevicePresenter;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

public class MeshBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    private static final String TAG = "MeshBindDeviceFragment";
    public static final String INTENT_CONFIG_FOUND_DEVICE = "INTENT_CONFIG_FOUND_DEVICE";
    public static final String INTENT_CONFIG_MESH_NAME = "INTENT_CONFIG_MESH_NAME";
    public static final String INTENT_CONFIG_ADD_DEVICE = "INTENT_CONFIG_ADD_DEVICE";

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
        // The page name reported to the base class is the same string as the log tag.
        return TAG;
    }
}
