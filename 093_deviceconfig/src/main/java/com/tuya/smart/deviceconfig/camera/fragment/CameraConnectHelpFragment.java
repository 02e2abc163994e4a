/*
 * Shows the help page that comes before camera QR pairing. The layout's default button label,
 * title, description and image are each replaced by the matching text from the third-level
 * category bean, but only when that text is non-empty. Tapping the button asks the hosting
 * DeviceCameraConfigActivity to switch to its QR code view.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.fragment.BaseFragment;

public class CameraConnectHelpFragment extends BaseFragment {

    @Override
    protected String getPageName() {
        return "CameraConnectHelpFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot is required because the fragment manager adds the
        // returned view to the container itself; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.config_activity_qrconnect_help, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view) {
        LoadingButton btnNext = view.findViewById(R.id.btn_next);
        TextView title = view.findViewById(R.id.tv_ipc_config_title);
        TextView content = view.findViewById(R.id.tv_ipc_config_content);
        SimpleDraweeView imageView = view.findViewById(R.id.iv_ipc_config_icon);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        CategoryLevelThirdBean bean = ConfigConstant.getLevelThirdBean();
        // A null bean or null display object keeps every layout default. Each field below falls
        // back on its own, so a bean with only a title changes just the title.
        if (bean != null && bean.getDisplay() != null) {
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanBtn())) {
                btnNext.setText(bean.getDisplay().getQcScanBtn());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanTitle())) {
                title.setText(bean.getDisplay().getQcScanTitle());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanDesc())) {
                content.setText(bean.getDisplay().getQcScanDesc());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanImg())) {
                // The image text is parsed into a Uri and handed to the drawee view, which loads
                // it. An empty string is skipped, so the layout's image stays in place.
                imageView.setImageURI(Uri.parse(bean.getDisplay().getQcScanImg()));
            }
        }

    }

    private void onNext() {
        Activity activity = getActivity();
        // getActivity() returns null once the fragment is detached, and the instanceof check is
        // then false. A tap in that state, or under any other host activity, does nothing.
        if (activity instanceof DeviceCameraConfigActivity) {
            ((DeviceCameraConfigActivity) activity).showCameraQRCodeView();
        }
    }
}
