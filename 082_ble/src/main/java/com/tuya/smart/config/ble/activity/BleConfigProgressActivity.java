/*
 * Hosts the progress fragment for configuring one BLE device, named by the key_uuid extra, and
 * returns to the caller when back navigation completes or after a 120-second timeout. Fragments
 * shown here are tracked in mFragments under their toString() value, which is also their fragment
 * manager tag, so lookup, removal and back handling can find them. Back presses are first offered
 * to each tracked fragment's onBackDown, and are swallowed if any fragment refuses.
 */
package com.tuya.smart.config.ble.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.ble.R;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleConfigProgressActivity extends BaseActivity {

    private static final String TAG = "BleConfigProgressActivi";
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String mDeviceUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bleconfig_container);
        if (getIntent() != null) {
            mDeviceUUID = getIntent().getStringExtra("key_uuid");
        }
        if (TextUtils.isEmpty(mDeviceUUID)) {
            onConfigResult("ERROR_PARAM", "device uuid is missing");
        }
        initFragment(BleConfigProgressFragment.newInstance(mDeviceUUID));

        // The timeout is 120 * 1000 = 120000 ms; if the activity is destroyed first, onDestroy
        // removes it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onConfigResult("ERROR_TIME_OUT", "time out");
            }
        }, 120 * 1000);
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        // Only on API 26 is the requested orientation reset to unspecified. The method returns
        // false on every version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return false;
    }

    /**
     * The result is RESULT_OK whatever the outcome. It carries the uuid, an empty device name and
     * the message under key_msg.
     */
    private void onConfigResult(String errorCode, String errorMsg) {
        Intent intent = new Intent();
        intent.putExtra("key_uuid", mDeviceUUID);
        intent.putExtra("key_deviceName", "");
        intent.putExtra("key_msg", errorMsg);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, true,
                true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void initFragment(BaseFragment fragment) {
        // Zero animation resources mean the replacement appears without a transition.
        addFragment(fragment, 0, 0, 0, 0);
    }


    /**
     * Removes the tracked fragments from the fragment manager.
     */
    public void clearFragments() {
        // Only tracked fragments that the manager still finds and that are not detached are
        // removed and dropped from the map; entries whose tag is no longer found stay in it.
        // commitAllowingStateLoss lets this run after state is saved without throwing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> mFragmentList = fragmentManager.getFragments();
        if (null != mFragmentList) {
            L.d(TAG, "fragment size:" + mFragmentList.size());
            Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iterator.next();
                Fragment fragment = fragmentManager.findFragmentByTag(entry.getKey());
                if (fragment != null && !fragment.isDetached()) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    iterator.remove();
                }
            }
        }
    }

    public void addFragment(BaseFragment fragment, @AnimRes int enterAnim, @AnimRes int exitAnim, @AnimRes int popEnterAnim, @AnimRes int popExitAnim) {
        // Earlier fragments are removed first, so the container holds one fragment. The replace is
        // not added to the back stack.
        clearFragments();
        mFragments.put(fragment.toString(), fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        ft.replace(R.id.frame_layout_container, fragment, fragment.toString()).commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        cancelConfigFlow();
    }

    public void cancelConfigFlow() {
        if (!canBackPressed()) {
            return;
        }
        // The back stack count is only logged; the decision rests on canBackPressed.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        L.d(TAG, "backStackEntryCount: " + backStackEntryCount);
        super.onBackPressed();
    }

    /**
     * Returns false as soon as one attached, tracked fragment's onBackDown returns false. With
     * none tracked, or all agreeing, it returns true.
     */
    private boolean canBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> mFragmentList = fragmentManager.getFragments();
        if (null != mFragmentList) {
            L.d(TAG, "fragment size:" + mFragmentList.size());
            for (Map.Entry<String, BaseFragment> entry : mFragments.entrySet()) {
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(entry.getKey());
                if (fragment != null && !fragment.isDetached()) {
                    if (!fragment.onBackDown()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
