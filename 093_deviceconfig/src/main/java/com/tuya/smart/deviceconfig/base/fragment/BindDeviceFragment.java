/*
 * Base screen for the device binding step: it inflates the binding layout, and once the activity
 * exists it obtains a presenter from the subclass and starts configuration. The presenter then
 * drives the view through the IBindDeviceView callbacks, which tick three tip lines and start a
 * percentage display. That display is refreshed every 300 ms by a single-thread scheduler and
 * computed from elapsed time against a two-minute limit. Back presses are routed to the presenter,
 * and onDestroy releases the presenter and stops the scheduler.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.searchv2.util.MainThreadKt;
import com.tuya.smart.deviceconfig.viewutil.ProgressImage;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    /**
     * 120000 ms; the progress text divides elapsed time by this, so it reaches 100% after two
     * minutes.
     */
    public static final long CONFIG_DEV_MAX_TIME = 2 * 60 * 1000L;
    public static final String INTENT_CONFIG_DEV_SSID = "INTENT_CONFIG_DEV_SSID";
    public static final String INTENT_CONFIG_DEV_PASSWORD = "INTENT_CONFIG_DEV_PASSWORD";
    public static final String INTENT_CONFIG_DEV_TOKEN = "INTENT_CONFIG_DEV_TOKEN";
    /**
     * Also returned as the page name by getPageName.
     */
    private static final String TAG = "AddDeviceTipFragment";
    private ProgressImage mMainImage;
    private TextView mDeviceFindTip;
    private TextView mDeviceBindSussessTip;
    private TextView mDeviceInitTip;
    private TextView mTvProgress;

    private View mContentView;

    /**
     * Set when the progress animation starts; updateProgress measures elapsed time from it.
     */
    private long mStartTime;

    /**
     * Created with the fragment and shut down in onDestroy; its only scheduled task is the
     * progress tick.
     */
    private ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);

    protected BindDevicePresenter mBindDevicePresenter;
    protected FragmentActivity mActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.config_fragment_bind_device, container, false);
        initToolbar(mContentView);
        initView(mContentView);
        return mContentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        this.mActivity = (FragmentActivity) context;
    }

    protected void initView(View contentView) {
        mMainImage = (ProgressImage) contentView.findViewById(R.id.mainImage);
        mDeviceFindTip = (TextView) contentView.findViewById(R.id.tv_dev_find);
        mDeviceBindSussessTip = (TextView) contentView.findViewById(R.id.tv_bind_success);
        mDeviceInitTip = (TextView) contentView.findViewById(R.id.tv_device_init);
        mTvProgress = (TextView) contentView.findViewById(R.id.tvProgress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView runs before onActivityCreated, so views are already bound when the
        // presenter starts and calls back into them.
        mBindDevicePresenter = initPresenter();
        mBindDevicePresenter.startConfig();
    }

    protected abstract BindDevicePresenter initPresenter();

    @Override
    public void showBindDeviceSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceBindSussessTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showDeviceFindTip(String s) {
        // The device name argument is ignored; only the tick drawable is set.
        ViewUtils.setTextViewDrawableLeft(mDeviceFindTip, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showConfigSuccessTip() {
        ViewUtils.setTextViewDrawableLeft(mDeviceInitTip, R.drawable.config_add_device_ok_tip);
    }


    @Override
    public void showProgressAnimation() {
        // Recorded before scheduling so the first tick, at zero delay, shows 0%.
        mStartTime = System.currentTimeMillis();
        mMainImage.setImageAndStart(R.drawable.config_progress_image_top1);

        // Refresh the percentage text on the UI thread every 300 ms
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The tick runs on the executor thread, so the TextView update is posted to the UI
                // thread.
                MainThreadKt.runOnUiThread(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        updateProgress();
                        return Unit.INSTANCE;
                    }
                });
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void showSuccessView() {
        // Success only ticks the third tip line; the other two are ticked by their own callbacks.
        showConfigSuccessTip();
    }

    @Override
    public boolean onBackDown() {
        // Returning true consumes the back press; whether the page is left is up to the
        // presenter's stop confirmation.
        mBindDevicePresenter.confirmStopConfig();
        return true;
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only assigned in onActivityCreated, so it can still be null here.
        if (mBindDevicePresenter != null) {
            mBindDevicePresenter.onDestroy();
        }
        // shutdownNow cancels the repeating tick so no further progress updates are posted.
        mExecutor.shutdownNow();
    }

    private void updateProgress() {
        // Multiplying by 100 before dividing keeps long integer precision; for example 30000 ms
        // elapsed gives 30000 * 100 / 120000 = 25, shown as "25%".
        int progress = (int) ((System.currentTimeMillis() - mStartTime) * 100L / CONFIG_DEV_MAX_TIME);
        // Past two minutes the value keeps rising, e.g. 150000 ms gives 125, so it is capped at
        // 100.
        if (progress >= 100) {
            progress = 100;
        }
        mTvProgress.setText(progress + "%");
    }
}
