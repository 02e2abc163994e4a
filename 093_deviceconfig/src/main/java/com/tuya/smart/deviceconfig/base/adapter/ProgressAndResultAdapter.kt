/*
 * Supplies a pager with exactly two pages, where page 0 shows configuration progress and page 1
 * the Wi-Fi bind success screen, each built from the same optional bundle.
 */
package com.tuya.smart.deviceconfig.base.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tuya.smart.deviceconfig.base.fragment.ConfigProgressFragment
import com.tuya.smart.deviceconfig.base.fragment.DeviceWifiBindSuccessFragment

class ProgressAndResultAdapter(fragmentManager: FragmentManager, val bundle: Bundle?)
    : FragmentPagerAdapter(fragmentManager) {

    /**
     * Any position other than 0 yields the success page. getCount keeps the pager to positions 0
     * and 1.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) ConfigProgressFragment.getFragment(bundle) else DeviceWifiBindSuccessFragment.getFragment(bundle)
    }

    override fun getCount(): Int {
        return 2
    }

}
