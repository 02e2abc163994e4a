/*
 * Shared screen for free-scan device binding. It shows a circular progress view and three step
 * tips. Subclasses provide the presenter through initPresenter. The presenter is created and
 * started once the activity exists, drives the screen through the IBindDeviceView callbacks, and
 * is stopped by the close button, asked to confirm on back, and destroyed along with the fragment.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.circleprogress.CircleProgressView;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.base.fragment.BaseFragment;

public abstract class FreeScanDeviceBindFragment extends BaseFragment implements IBindDeviceView {

    private static final String TAG = "FreeScanDeviceBindFragment";
    public static final int CONFIG_SUCCESS_BACK_RESULT = 10011;

    // 2分钟
    public static final long CONFIG_DEV_MAX_TIME = 2 * 60 * 1000;

    protected BindDevicePresenter mBindDevicePresenter;
    private CircleProgressView mCircleView;
    private TextView mDeviceFindTip;
    private TextView mDeviceBindSussessTip;
    private TextView mDeviceInitTip;

    protected FragmentActivity mActivity;


    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws.
        mActivity = (FragmentActivity) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.config_fragment_free_scan_device_bind, container, false);
        // The toolbar is set up before initView so that both act on the same inflated view.
        initToolbar(mContentView);
        initView(mContentView);
        return mContentView;
    }

    protected void initView(View view) {
        mCircleView = view.findViewById(R.id.circleView);
        mDeviceFindTip = view.findViewById(R.id.tv_dev_find);
        mDeviceBindSussessTip = view.findViewById(R.id.tv_bind_success);
        mDeviceInitTip = view.findViewById(R.id.tv_device_init);
        mCircleView.setValueInterpolator(new LinearInterpolator());
        mCircleView.setBarColor(new int[]{getResources().getColor(R.color.primary_button_bg_color)});
        // The bar and rim are both 5 dp wide, converted to pixels with the application's display
        // metrics.
        mCircleView.setBarWidth(TyCommonUtil.dip2px(TuyaSdk.getApplication(), 5));
        mCircleView.setRimWidth(TyCommonUtil.dip2px(TuyaSdk.getApplication(), 5));
        mCircleView.setRimShader(null);
        mCircleView.setContourSize(0f);
        mCircleView.setTextSize(TyCommonUtil.dip2px(TuyaSdk.getApplication(), 24));
        mCircleView.setTextColor(ResourceUtils.getColor(TuyaSdk.getApplication(), R.color.color_3b3b3b));
        mCircleView.setRimColor(ResourceUtils.getColor(TuyaSdk.getApplication(), R.color.color_dfdfdf));

        ImageView mCloseView = view.findViewById(R.id.iv_config_close);
        // The presenter may still be null if the close button is tapped before onActivityCreated,
        // so stopConfig is guarded.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBindDevicePresenter != null) {
                    mBindDevicePresenter.stopConfig();
                }
                finishActivity();
            }
        });
        mCircleView.setContentDescription(getString(R.string.auto_test_connection_in_progress));
    }

    /**
     * Each subclass chooses the presenter for its binding flow. It is called once, from
     * onActivityCreated.
     */
    abstract protected BindDevicePresenter initPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only after the view hierarchy exists, because startConfig can
        // call back into the tip and progress methods right away.
        mBindDevicePresenter = initPresenter();
        mBindDevicePresenter.startConfig();
    }

    @Override
    public void showBindDeviceSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceBindSussessTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        ViewUtils.setTextViewDrawableLeft(mDeviceFindTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showConfigSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceInitTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showProgressAnimation() {
        mCircleView.setValueInterpolator(new LinearInterpolator());
        // The animation runs linearly to 100 over two minutes. At the one-minute mark the circle
        // shows 50.
        mCircleView.setValueAnimated(100, CONFIG_DEV_MAX_TIME);
    }

    @Override
    public void showSuccessView() {
        showConfigSuccessTip();
        // The circle is pinned at its current value, then animated from there to 100 over 2
        // seconds. For example, a bind that succeeds at 30 jumps from 30 to 100 in two seconds
        // instead of finishing the two-minute run.
        mCircleView.setValue(mCircleView.getCurrentValue());
        mCircleView.setValueAnimated(mCircleView.getCurrentValue(), 100, 2000);
    }

    @Override
    public boolean onBackDown() {
        // Back is always consumed, and the presenter decides whether to stop. This assumes
        // onActivityCreated has already built the presenter.
        mBindDevicePresenter.confirmStopConfig();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released after the base fragment's own teardown.
        if (mBindDevicePresenter != null) {
            mBindDevicePresenter.onDestroy();
        }
    }

}
