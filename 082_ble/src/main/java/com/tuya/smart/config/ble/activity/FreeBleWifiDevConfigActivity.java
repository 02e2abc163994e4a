/*
 * Drives a BLE-based Wi-Fi configuration without setting up a toolbar. onCreate requires a
 * "key_uuid" extra, builds a FreeWiFiConfigPresenter for it and starts the presenter held in
 * mPresenter, which only setPresenter assigns. The presenter switches screens through
 * replaceFragment, with slide animations, or initFragment, with none; both end in addFragment,
 * which clears the tracked fragments first. The outcome returns through onConfigResult, which
 * finishes with RESULT_OK whether or not configuration succeeded. onDestroy removes fragments
 * before destroying the presenter.
 */
package com.tuya.smart.config.ble.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.presenter.FreeWiFiConfigPresenter;
import com.tuya.smart.config.ble.view.IWifiContract;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FreeBleWifiDevConfigActivity extends BaseActivity implements IWifiContract.View {
    /**
     * Tracked fragments, keyed by toString(), which is also their fragment-manager tag.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap();
    private static final String TAG = "WifiDevConfigActivity";
    private IWifiContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bleconfig_container);

        String mDeviceUUID = null;
        if (getIntent() != null) {
            mDeviceUUID = getIntent().getStringExtra("key_uuid");
        }

        if (TextUtils.isEmpty(mDeviceUUID)) {
            // A missing or empty uuid ends the flow at once: the caller gets RESULT_OK with msg
            // "device uuid is missing", empty uuid and name, and no "key_deviceId" extra.
            onConfigResult(false, "device uuid is missing", "", "", "");
            return;
        }

        // The new presenter is not kept here. mPresenter is non-null on the next line only if
        // setPresenter was called while that presenter was being constructed.
        new FreeWiFiConfigPresenter(this, mDeviceUUID);
        mPresenter.start();
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT, true, true);
    }

    @Override
    public void replaceFragment(BaseFragment fragment) {
        // Forward moves slide right to left and pops slide back, whereas initFragment passes zeros
        // for no animation.
        addFragment(fragment, R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_in_left,R.anim.slide_out_right);
    }

    public void addFragment(BaseFragment baseFragment, @AnimRes int enterAnim, @AnimRes int exitAnim, @AnimRes int popEnter,
                            @AnimRes int popExit) {
        // Clearing first means only the fragment being added remains tracked and attached
        // afterwards.
        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enterAnim,exitAnim,popEnter,popExit);
        ft.replace(R.id.frame_layout_container, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }


    @Override
    public void initFragment(BaseFragment fragment) {
        addFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Removes each tracked fragment still found by tag and attached; entries whose fragment is
     * missing or detached stay in the map.
     */
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            L.d(TAG, "fragment size:" + fragments.size());
            Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments
                    .entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iterator.next();
                String key = entry.getKey();
                Fragment baseFragment = fm.findFragmentByTag(key);
                if (baseFragment != null && !baseFragment.isDetached()) {
                    // commitAllowingStateLoss lets the removal run after state was saved, at the
                    // cost that it may be lost on a restore.
                    fm.beginTransaction().remove(baseFragment).commitAllowingStateLoss();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void setPresenter(IWifiContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 重写返回键操作
     */
    @Override
    public void onBackPressed() {
        cancelConfigFlow();
    }

    public void cancelConfigFlow() {
        // 推出fragment,当没有fragment返回的时候,关闭流程
        if (!canBackPressed())
            return;
        FragmentManager fm = getSupportFragmentManager();
        int backStackEntryCount = fm.getBackStackEntryCount();
        // The back stack count is only logged; the base class handles the press once no fragment
        // has vetoed it.
        L.d(TAG, "backStackEntryCount: " + backStackEntryCount);
        super.onBackPressed();
    }


    /**
     * Any tracked, attached fragment whose onBackDown returns false blocks the press. Missing or
     * detached ones are skipped, and an empty map yields true.
     */
    private boolean canBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            L.d(TAG, "fragment size:" + fragments.size());
            for (Map.Entry<String, BaseFragment> entry : mFragments.entrySet()) {
                String key = entry.getKey();
                BaseFragment baseFragment = (BaseFragment) fm.findFragmentByTag(key);
                if (baseFragment == null || baseFragment.isDetached()) {
                    continue;
                }
                if (!baseFragment.onBackDown()) {
                    return false;
                }
            }

        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fragments are removed before the presenter is destroyed. The null check covers the
        // missing-uuid path, where no presenter was ever built or set.
        clearFragments();
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only on API level 26 is the requested orientation reset to unspecified; the false return
        // applies on every version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return false;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onConfigResult(boolean isSuccess, String msg, String devId, String devUUID, String devName) {
        Intent intent = new Intent();
        intent.putExtra("key_uuid", devUUID);
        intent.putExtra("key_deviceName", devName);
        // The result code is RESULT_OK in both cases, so callers can tell success only by whether
        // "key_deviceId" is present. For example, isSuccess false with id "abc" returns no device
        // id at all.
        if (isSuccess) {
            intent.putExtra("key_deviceId", devId);
        }
        intent.putExtra("key_msg", msg);
        setResult(Activity.RESULT_OK, intent );
        finish();
    }
}
