/*
 * Shows the pairing QR code for a camera device to scan, together with help text, a scan animation
 * and a confirm button. newInstance stores the Wi-Fi name, password and token as arguments. Once
 * the view exists, the fragment creates a presenter with them, which builds the code and returns
 * the bitmap through showQRCode. Taps on help and confirm go to the same presenter, and the
 * presenter's onDestroy runs when the fragment is destroyed.
 */
package com.tuya.smart.deviceconfig.camera.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.camera.presenter.CameraQRCodeFragmentPresenter;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.viewutil.GifPlayView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.fragment.BaseFragment;

public class CameraQRCodeFragment extends BaseFragment implements ICameraView {
    private ImageView iv_qrcode;
    private TextView txt_scan_ip;
    private GifPlayView iv_scan_tip;
    private TextView txt_help;
    private LoadingButton btn_confirm;
    private CameraQRCodeFragmentPresenter mPresenter;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_qrcode_camera_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The presenter is created after the views are found, because createQRCode ends in
        // showQRCode, which needs iv_qrcode to be set.
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new CameraQRCodeFragmentPresenter(getActivity(), this, getArguments());
        mPresenter.createQRCode();
    }

    private void initView(View view) {
        iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
        txt_help = (TextView) view.findViewById(R.id.tv_txt_help);
        txt_help.setOnClickListener(mOnClickLisener);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(mOnClickLisener);
        txt_scan_ip = (TextView) view.findViewById(R.id.tv_scan_tip);
        iv_scan_tip = (GifPlayView) view.findViewById(R.id.iv_scan_tip);
        // A bundled animation resource, given by its id as a string, is shown by default.
        iv_scan_tip.setLocalSource(String.valueOf(R.drawable.camera_scan));
        CategoryLevelThirdBean bean = ConfigConstant.getLevelThirdBean();
        // Each text or animation from the category's display settings replaces its default only
        // when it is non-empty, so a missing or blank value keeps the layout's own.
        if (bean != null && bean.getDisplay() != null) {
            if (!TextUtils.isEmpty(bean.getDisplay().getQcVoiceTips())) {
                txt_help.setText(bean.getDisplay().getQcVoiceTips());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcVoiceBtn())) {
                btn_confirm.setText(bean.getDisplay().getQcVoiceBtn());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanTips())) {
                txt_scan_ip.setText(bean.getDisplay().getQcScanTips());
            }
            if (!TextUtils.isEmpty(bean.getDisplay().getQcScanGifUrl())) {
                iv_scan_tip.setSource(bean.getDisplay().getQcScanGifUrl());
            }
        }
        // Brightness is changed on the host activity's window, not on this fragment's views.
        changeScreanBright();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * One listener serves both clickable views and dispatches by view id; the null checks cover
     * taps before the presenter exists.
     */
    private View.OnClickListener mOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_txt_help) {
                if (mPresenter != null) mPresenter.gotoHelpActivity(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                if (mPresenter != null) mPresenter.startBind();
            }

        }
    };

    @Override
    public void showQRCode(Bitmap bitmap) {
        // Called on the UI thread by the presenter; the bitmap may be null if encoding failed.
        iv_qrcode.setImageBitmap(bitmap);
    }

    /**
     * 调整二维码显示页的亮度
     */
    private void changeScreanBright() {
        Activity c = getActivity();
        WindowManager.LayoutParams lp = c.getWindow().getAttributes();
        // Window brightness runs from 0 to 1, so 0.7 sets this window to 70 percent of full
        // brightness, overriding the user setting while it is in front.
        lp.screenBrightness = 0.7f;
        c.getWindow().setAttributes(lp);
    }

    /**
     * The keys are those of the activity, so the presenter can read the same names from
     * getArguments.
     */
    public static CameraQRCodeFragment newInstance(String ssid, String pass, String token) {
        CameraQRCodeFragment fragment = new CameraQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DeviceCameraConfigActivity.CAMERA_CONFIG_SSID, ssid);
        bundle.putString(DeviceCameraConfigActivity.CAMERA_CONFIG_PASS, pass);
        bundle.putString(DeviceCameraConfigActivity.CAMERA_CONFIG_TOKEN, token);
        fragment.setArguments(bundle);
        return fragment;
    }
}
