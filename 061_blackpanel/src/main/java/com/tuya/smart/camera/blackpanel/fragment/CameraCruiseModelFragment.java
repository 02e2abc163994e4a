/*
 * Dialog for choosing a camera cruise mode, either FULL_CURISE or MEMORY_CURISE. The device id and
 * the saved point count come from getInstance through the arguments. convertView binds the views,
 * then initData builds the presenter and initListener wires the clicks. Confirm sends the chosen
 * mode to the presenter and shows loading. The presenter reports back through setCruiseMode to
 * mark the current mode, and through setSuccess or setFailed, which hide the loading and then
 * either close the dialog or show a failure toast.
 */
package com.tuya.smart.camera.blackpanel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.presenter.CameraCruiseModelPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraCruiseModeView;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.uiview.dialog.BaseDialog;
import com.tuya.smart.camera.uiview.dialog.ViewHolder;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

public class CameraCruiseModelFragment extends BaseDialog implements ICameraCruiseModeView {

    private RelativeLayout cruiseModelAll;
    private RelativeLayout cruiseModelPre;

    private ImageView cruiseModelAllSel;
    private ImageView cruiseModelPreSel;

    private TextView cancelTxt;
    private TextView confirmTxt;

    private MemoryCruiseMode chooseMode;

    private CameraCruiseModelPresenter cameraCruisePresenter;
    private String deviceId;

    private int collectionPointCount;

    /**
     * pointCount is stored so that confirm can refuse memory cruise with fewer than two points
     * without calling the presenter.
     */
    public static CameraCruiseModelFragment getInstance(String deviceId, int pointCount) {
        CameraCruiseModelFragment fragment = new CameraCruiseModelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putInt("collection_point_count", pointCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLayoutId(R.layout.camera_fragment_cruise_model);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void convertView(ViewHolder viewHolder, BaseDialog baseDialog) {

        baseDialog.getDialog().setCanceledOnTouchOutside(true);

        cruiseModelAll = viewHolder.getView(R.id.cruise_model_all);
        cruiseModelPre = viewHolder.getView(R.id.cruise_model_pre);
        cruiseModelAllSel = viewHolder.getView(R.id.cruise_model_all_select);
        cruiseModelPreSel = viewHolder.getView(R.id.cruise_model_pre_select);
        cancelTxt = viewHolder.getView(R.id.cancel);
        confirmTxt = viewHolder.getView(R.id.confirm);

        // Views must be bound before initListener attaches click handlers to them.
        initData();
        initListener();
    }

    private void initData() {

        // Without arguments the presenter stays null and the point count keeps its default of 0.
        if (null == getArguments()) {
            return;
        }

        deviceId = getArguments().getString("deviceId");
        cameraCruisePresenter = new CameraCruiseModelPresenter(getActivity(), deviceId, this);
        // Defaults to 0 when the key is absent, which blocks memory cruise at confirm.
        collectionPointCount = getArguments().getInt("collection_point_count", 0);
    }


    private void initListener() {

        // Both rows only change the local choice and the check marks; nothing is sent until
        // confirm.
        cruiseModelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseMode = MemoryCruiseMode.FULL_CURISE;
                cruiseModelAllSel.setVisibility(View.VISIBLE);
                cruiseModelPreSel.setVisibility(View.GONE);
            }
        });

        cruiseModelPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseMode = MemoryCruiseMode.MEMORY_CURISE;
                cruiseModelAllSel.setVisibility(View.GONE);
                cruiseModelPreSel.setVisibility(View.VISIBLE);
            }
        });

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any choice other than FULL_CURISE takes the memory cruise path, including no
                // choice while chooseMode is still null. Example: with collectionPointCount 1 a
                // toast is shown and the method returns with no request and no loading; with 2 or
                // more the request goes out.
                if (chooseMode == MemoryCruiseMode.FULL_CURISE) {
                    cameraCruisePresenter.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
                } else {
                    // 收藏点巡航至少需要两个收藏点
                    if (collectionPointCount < 2) {
                        if (null != getActivity()) {
                            ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_cruise_memorypint_limit);
                        }
                        return;
                    }
                    cameraCruisePresenter.setCruiseMode(MemoryCruiseMode.MEMORY_CURISE);
                }
                // Loading is shown after the request is issued; setSuccess or setFailed hides it.
                if (null != getActivity()) {
                    ProgressUtil.showLoading(getActivity(), R.string.loading);
                }
            }
        });
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        // Called by the presenter to reflect a mode; any mode other than FULL_CURISE marks the
        // memory-point row.
        chooseMode = mode;
        if (mode == MemoryCruiseMode.FULL_CURISE) {
            cruiseModelAllSel.setVisibility(View.VISIBLE);
            cruiseModelPreSel.setVisibility(View.GONE);
        } else {
            cruiseModelAllSel.setVisibility(View.GONE);
            cruiseModelPreSel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSuccess() {
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        // Closes only on success; setFailed keeps the dialog open and shows a toast instead.
        dismiss();
    }

    @Override
    public void setFailed() {
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        if (null != getActivity()) {
            ToastUtil.showToast(getActivity(), R.string.fail);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is null when the arguments were missing, hence the check; it is released
        // before super.onDestroy.
        if (null != cameraCruisePresenter) {
            cameraCruisePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
