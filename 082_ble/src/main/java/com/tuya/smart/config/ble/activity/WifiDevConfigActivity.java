/*
 * Runs a BLE-based Wi-Fi configuration under a toolbar titled for adding a device, with a cancel
 * label on the left. onCreate requires a "key_uuid" extra and reads an optional 5 GHz flag. It
 * builds a WiFiConfigPresenter with both, sets up the toolbar, and then starts the presenter held
 * in mPresenter. The presenter changes screens through replaceFragment or initFragment; both end
 * in addFragment, which removes the tracked fragments in mFragments before replacing the
 * container. Back presses pass a per-fragment veto, and onDestroy clears fragments before
 * destroying the presenter.
 */
package com.tuya.smart.config.ble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.config.ble.presenter.WiFiConfigPresenter;
import com.tuya.smart.config.ble.view.IWifiContract;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WifiDevConfigActivity extends BaseActivity implements IWifiContract.View {
    /**
     * Tracked fragments, keyed by toString(), which is also their fragment-manager tag.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap();
    private static final String TAG = "WifiDevConfigActivity";
    private IWifiContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bleconfig_wifi_container);

        String mDeviceUUID = null;
        boolean supportFiveG = false;
        if (getIntent() != null) {
            mDeviceUUID = getIntent().getStringExtra("key_uuid");
            // Without the extra, 5 GHz support defaults to false.
            supportFiveG = getIntent().getBooleanExtra("key_support_5G", false);
        }

        if (TextUtils.isEmpty(mDeviceUUID)) {
            // A missing or empty uuid closes the screen without setting a result or creating a
            // presenter, so onDestroy later finds mPresenter null.
            finish();
            return;
        }

        // The new presenter is not kept. mPresenter is non-null at start() only if setPresenter
        // was called while that presenter was being constructed.
        new WiFiConfigPresenter(this, this, mDeviceUUID, supportFiveG);
        // The toolbar is built before the presenter starts, so the cancel label is in place before
        // any fragment is shown.
        initToolbar();

        mPresenter.start();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.home_add_device);
        setCancelTitle();
    }

    private void setCancelTitle() {
        // The left title becomes a plain cancel label with no icons; a click goes through
        // onBackPressed and so passes the same fragment veto as the back key.
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        textView.setCompoundDrawables(null, null, null, null);
    }


    @Override
    public void replaceFragment(BaseFragment fragment) {
        // Forward moves slide right to left and pops slide back; initFragment passes zeros
        // instead, for no animation.
        addFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void addFragment(BaseFragment baseFragment, @AnimRes int enterAnim, @AnimRes int exitAnim, @AnimRes int popEnter,
                            @AnimRes int popExit) {
        // Clearing first means only the new fragment remains tracked and attached afterwards.
        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim, popEnter, popExit);
        // The toString() value serves as both map key and tag, so later lookups by key find this
        // fragment.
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
        // Both the back key and the cancel label end here, so fragments can block leaving the
        // flow.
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
     * Returns false as soon as one tracked, attached fragment's onBackDown returns false. Missing
     * or detached fragments are skipped, so an empty map yields true.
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
        // Fragments are removed before the presenter is destroyed; the null check covers the early
        // finish in onCreate.
        clearFragments();
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onConfigResult(boolean isSuccess, String msg, String devId, String devUUID, String devName) {
    }
}
