/*
 * Abstract base screen for scanning nearby devices (the presenter's codes point to Bluetooth).
 * onCreate builds the views, takes the list adapter from the subclass and then creates a
 * ScanDevicePresenter whose checkPermission starts the flow. The presenter calls back through
 * IScanDeviceView: startScan arms its search timeouts, and showNoDeviceFind5s and showNoDeviceFind
 * show the hint card and the timeout popup. Results from the permission dialog, the GPS screen and
 * the Bluetooth-enable screen either call checkPermission again or leave the page. Subclasses
 * supply the adapter, the tracking data and the actions for back, next, "add all" and "cannot find
 * device".
 */
package com.tuya.smart.activator.bluescan.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter;
import com.tuya.smart.activator.bluescan.ui.presenter.ScanDevicePresenter;
import com.tuya.smart.activator.bluescan.ui.util.AnimatorUtils;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.viewutil.RippleView;
import com.tuya.smart.deviceconfig.viewutil.TimeoutPopupWindow;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class ScanDeviceActivity extends BaseActivity implements View.OnClickListener, IScanDeviceView
        , BlueScanDeviceAdapter.ChildClickListener, TimeoutPopupWindow.OnClickTimeoutListener,
        BlueScanDeviceAdapter.ItemDeviceTimeOutListener, TimeoutPopupWindow.OnClickAddManaulListener {

    private static final String TAG = "ScanDeviceActivity";

    /**
     * Request code that onActivityResult handles by calling checkPermission again, whatever the
     * result code.
     */
    protected static final int REQUEST_CODE_START_NO_DEVICE_5S = 5;

    /**
     * Request code for the GPS screen; a RESULT_CANCELED return calls checkPermission again, and
     * any other result leaves the page.
     */
    public static final int GPS_REQUEST_CODE = 2020;

    /**
     * Ripple animation view; onDestroy stops its animation.
     */
    protected RippleView rippleView;
    private ImageView ivBack;
    private TextView tvSearchHint;//正在搜索中
    private LinearLayout llDeviceFind;//搜索完成

    private TextView tvNoDeviceFind;//未扫描到设备
    private CardView cdNoDeviceFind;
    private TextView tvAddAllDevice;
    private TextView tvSearchResultTitle;
    protected ProgressBar progressBar;
    private View topView;
    private View shadowView;
    private RecyclerView rvDeviceList;
    /**
     * Comes from getAdapter() in initView. Whether its data list is empty decides if startScan
     * arms the timeouts and if hasDeviceAnim acts.
     */
    protected BlueScanDeviceAdapter mAdapter;
    protected Button btnNext;
    /**
     * Created in onCreate only after initView, so mAdapter already exists when presenter callbacks
     * such as startScan run.
     */
    private ScanDevicePresenter mPresenter;

    /**
     * Called when the "add all" text view is tapped.
     */
    public abstract void clickAddAllDevice();

    /**
     * Called from the clickable part of the no-device text, after the tracking tag is attached.
     */
    public abstract void clickCannotSearchDevice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB6());

        initView();
        mPresenter = new ScanDevicePresenter(this, this);
        mPresenter.checkPermission();
    }

    /**
     * Arms both presenter timeouts only while the adapter list is null or empty; if devices are
     * already listed, nothing is started.
     */
    @Override
    public void startScan() {
        if (mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            mPresenter.startFindDeviceTimeout5s();
            mPresenter.startFindDeviceTimeout();
        }
    }

    /**
     * Running total of vertical scroll in pixels, built up from each dy the scroll listener
     * receives; it starts at 0, which is the list's top.
     */
    private float beforeY = 0f;

    /**
     * Scroll distance over which the top bar fades in: the dp_32 dimension in pixels, truncated to
     * a whole number.
     */
    private float currentTopHeight;

    private void initView() {
        rippleView = findViewById(R.id.rippleView);
        ivBack = findViewById(R.id.iv_back);
        llDeviceFind = findViewById(R.id.ll_found_device);
        tvSearchHint = findViewById(R.id.tv_search_hint);
        tvAddAllDevice = findViewById(R.id.tv_add_all_device);
        tvNoDeviceFind = findViewById(R.id.tv_no_device_find);
        cdNoDeviceFind = findViewById(R.id.cd_no_device_find);
        btnNext = findViewById(R.id.btn_next);
        topView = findViewById(R.id.topView);
        shadowView = findViewById(R.id.shadowView);
        rvDeviceList = findViewById(R.id.rv_device_list);
        tvSearchResultTitle = findViewById(R.id.tvSearchResultTitle);
        progressBar = findViewById(R.id.progress);

        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        // 设置局部刷新无动画
        ((SimpleItemAnimator) rvDeviceList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        mAdapter.setOnChildClickListener(this);
        mAdapter.setItemDeviceTimeOutListener(this);
        rvDeviceList.setAdapter(mAdapter);
        tvSearchHint.setOnClickListener(this);
        tvNoDeviceFind.setOnClickListener(this);
        tvAddAllDevice.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        String descFront = getString(R.string.ty_activator_pairing_not_found_device);
        String descBehind = getString(R.string.ty_activator_pairing_more_device);
        int frontLength = descFront.length();
        int behindLength = descBehind.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(descFront);
        spannableString.append(descBehind);

        ForegroundColorSpan frontSpan = new ForegroundColorSpan(TyTheme.INSTANCE.getM4());
        spannableString.setSpan(frontSpan, frontLength, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The clickable span covers exactly the second string, frontLength to frontLength +
        // behindLength, so only that part responds to taps.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去除连接下划线
                ds.setColor(TyTheme.INSTANCE.getM4());
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Stores a tracking map (linkMode 7 plus the current third category) under the
                // network_config_track_business key, but only while the view's plain tag is unset.
                if (tvNoDeviceFind.getTag() == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("linkMode", 7);
                    map.put("category", ConfigConstant.getThirdCategory());
                    tvNoDeviceFind.setTag(R.id.network_config_track_business, map);
                }
                clickCannotSearchDevice();
            }
        }, frontLength, frontLength + behindLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //配置后才可以有效
        tvNoDeviceFind.setMovementMethod(LinkMovementMethod.getInstance());
        // Transparent highlight, so a tap on the link shows no colored background.
        tvNoDeviceFind.setHighlightColor(Color.TRANSPARENT);
        tvNoDeviceFind.setText(spannableString);

        // The close icon is tinted with the theme's N5 color before it is shown.
        ivBack.setImageDrawable(DrawableUtils.tintDrawable(ContextCompat.getDrawable(this,
                R.drawable.icon_bluescan_close), TyTheme.INSTANCE.B6().getN5()));

        btnNext.setOnClickListener(this);

        currentTopHeight = (int) getResources().getDimension(R.dimen.dp_32);
        rvDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Alpha is the scrolled fraction of currentTopHeight, capped at 1. For example,
                // with a height of 64 px, 16 px of scroll gives 0.25, 64 px or more gives 1, and
                // scrolling back to the top gives 0.
                beforeY += dy;
                float alpha;
                if (beforeY >= currentTopHeight) {
                    alpha = 1f;
                } else if (beforeY == 0) {
                    alpha = 0f;
                } else {
                    alpha = beforeY / currentTopHeight;
                }
                topView.setAlpha(alpha);
                shadowView.setAlpha(alpha);
            }
        });

    }

    /**
     * Switches from the searching hint to the found-devices layout at once, with no animation and
     * without stopping any timeout.
     */
    protected final void hasDeviceNotNeedAnim() {
        tvSearchHint.setVisibility(View.GONE);
        llDeviceFind.setVisibility(View.VISIBLE);
    }

    protected final void stopFindDeviceTimeout() {
        mPresenter.stopFindDeviceTimeout();
    }

    /**
     * Acts only while the adapter list is null or empty. It then animates from the hint to the
     * found layout, stops the presenter timeout and hides the no-device card. Called once a device
     * is already in the list, it does nothing.
     */
    protected final void hasDeviceAnim() {
        if (mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            AnimatorUtils.animStatusChanged(this, tvSearchHint, llDeviceFind);
            mPresenter.stopFindDeviceTimeout();
            AnimatorUtils.viewGone(this, cdNoDeviceFind);
        }
    }

    @SuppressLint("StringFormatMatches")
    protected final void refreshCurrentDevicesNum(int allDeviceNum, int successActivateNum) {
        tvSearchResultTitle.setText(String.format(getString(R.string.ty_activator_add_device_title), allDeviceNum, successActivateNum));
    }


    /**
     * Called once, from initView; the returned adapter becomes mAdapter and the list's adapter.
     */
    protected abstract BlueScanDeviceAdapter getAdapter();

    /**
     * Stops the ripple, the adapter's UI refresh and the presenter once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rippleView.stopRippleAnimation();
        mAdapter.stopUiRefresh();
        mPresenter.destory();
    }

    @Override
    public void bluetoothClose() {
    }

    /**
     * INVISIBLE rather than GONE, so the hidden view still takes up its layout space.
     */
    public void showOrHideAllActivate(boolean isShow) {
        tvAddAllDevice.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns the runtime class name, so each subclass reports its own name.
     */
    protected String getPageName() {
        return this.getClass().getName();
    }

    @Override
    public void showNoDeviceFind5s() {
        AnimatorUtils.viewVisible(this, cdNoDeviceFind);
    }

    @Override
    public void showNoDeviceFind() {
        if (!isFinishing()) {
            AnimatorUtils.viewGone(this, cdNoDeviceFind);
            TimeoutPopupWindow.show(this, getString(R.string.ty_activator_scan_device_timeout_content), this, this);
        }
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("ble_search_timeout");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_add_all_device) {//全部激活
            clickAddAllDevice();
        } else if (viewId == R.id.iv_back) {
            ivBack.setTag(R.id.network_config_track_business, getFillingPointData());
            clickBack();
        } else if (viewId == R.id.btn_next) {
            btnNext.setTag(R.id.network_config_track_business, getFillingPointData());
            goNextStep();
        }
    }

    /**
     * Tracking data attached to the back and next buttons just before clickBack or goNextStep
     * runs.
     */
    protected abstract Object getFillingPointData();

    protected abstract void clickBack();

    protected abstract void goNextStep();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_NO_DEVICE_5S) {
            mPresenter.checkPermission();
        } else if (requestCode == GPS_REQUEST_CODE) {
            //返回GPS坐标定位
            if (resultCode == Activity.RESULT_CANCELED) {
                mPresenter.checkPermission();
            } else {
                onBackPressed();
            }
        } else if (requestCode == ScanDevicePresenter.REQUEST_OPEN_BLE) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.checkPermission();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ScanDevicePresenter.REQUEST_CODE_FOR_PERMISSION) {
            if ((permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                    && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.checkPermission();
            } else {
                FamilyDialogUtils.showDefaultConfirmDialog(this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ty_add_device_nopositioning_describe), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                finish();
                            }

                            @Override
                            public void onCancelClick() {
                                finish();
                            }
                        });
            }
        }
    }
}
