/*
 * Hosts the result screen shown after a BLE device configuration attempt. onCreate copies five
 * error extras from the launching intent into the arguments of one WifiDeviceSuccessFragment and
 * shows it with no animation. Every fragment shown is tracked in mFragments, keyed by its
 * toString(). addFragment therefore removes each tracked, attached fragment before it replaces the
 * container content. Back presses, including the toolbar cancel label, go through
 * cancelConfigFlow, where any tracked fragment can veto leaving through onBackDown before the base
 * class handles the press.
 */
package com.tuya.smart.config.ble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.ble.R;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleConfigSuccessActivity extends BaseActivity {

    /**
     * Fragments this activity has shown, keyed by each fragment's toString(). The same string is
     * the tag given to the fragment manager, so a lookup by key finds that instance again.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap();
    /**
     * Serves as both the log tag and the page name returned by getPageName.
     */
    private static final String TAG = "BleConfigProgressActivi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bleconfig_success_container);

        initToolbar();

        Intent intent = getIntent();
        // Without an intent there are no error details to show, so the screen closes before any
        // fragment is built.
        if (intent == null) {
            finish();
            return;
        }
        // An absent extra comes back as null. The fragment reads it with getString(key, ""), so a
        // missing error code becomes an empty string there and no error entry is listed.
        String errorCode = intent.getStringExtra("key_error_code");
        String errorDevId = intent.getStringExtra("key_error_devId");
        String errorMsg = intent.getStringExtra("key_error_msg");
        String errorIconUrl = intent.getStringExtra("key_error_iconUrl");
        String errorName = intent.getStringExtra("key_error_name");
        Bundle bundle = new Bundle();
        WifiDeviceSuccessFragment mBindDeviceSuccessFragment = new WifiDeviceSuccessFragment();
        bundle.putBoolean("update_toolbar", true);
        bundle.putString("key_error_code", errorCode);
        bundle.putString("key_error_devId", errorDevId);
        bundle.putString("key_error_msg", errorMsg);
        bundle.putString("key_error_iconUrl", errorIconUrl);
        bundle.putString("key_error_name", errorName);

        mBindDeviceSuccessFragment.setArguments(bundle);
        initFragment(mBindDeviceSuccessFragment);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.home_add_device);
        setCancelTitle();
    }

    private void setCancelTitle() {
        // The left title view becomes a plain cancel label: its icons are cleared, and a click
        // goes through onBackPressed, so it passes the same fragment veto as the hardware back
        // key.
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

    public void initFragment(BaseFragment fragment) {
        // Zero animation resources make the first fragment appear without a transition.
        addFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Removes each tracked fragment that the manager still finds by tag and that is attached,
     * dropping its map entry. Entries whose fragment is not found or is detached stay in the map.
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
                    // commitAllowingStateLoss lets the removal run even after state was saved, at
                    // the cost that the change may be lost on a restore.
                    fm.beginTransaction().remove(baseFragment).commitAllowingStateLoss();
                    // Removing through the iterator is allowed on a ConcurrentHashMap and does not
                    // disturb the ongoing loop.
                    iterator.remove();
                }
            }
        }
    }

    public void addFragment(BaseFragment baseFragment, @AnimRes int enterAnim, @AnimRes int exitAnim, @AnimRes int popEnter,
                            @AnimRes int popExit) {
        // Clearing first means the tracked fragments never pile up in the container; only the new
        // one remains tracked and attached.
        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enterAnim,exitAnim,popEnter,popExit);
        // The toString() value serves as both map key and fragment tag, which lets clearFragments
        // and canBackPressed find the fragment again.
        ft.replace(R.id.frame_layout_container, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    /**
     * 重写返回键操作
     */
    @Override
    public void onBackPressed() {
        // Every back press, from the key or the cancel label, is routed into the veto check rather
        // than closing directly.
        cancelConfigFlow();
    }

    public void cancelConfigFlow() {
        // 推出fragment,当没有fragment返回的时候,关闭流程
        if (!canBackPressed())
            return;
        FragmentManager fm = getSupportFragmentManager();
        // The back stack count is only logged; the press itself goes to the base class once no
        // fragment has vetoed it.
        int backStackEntryCount = fm.getBackStackEntryCount();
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
    protected String getPageName() {
        return TAG;
    }
}
