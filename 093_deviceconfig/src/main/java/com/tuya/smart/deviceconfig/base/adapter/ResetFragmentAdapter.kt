/*
 * Builds one reset-step fragment per step bean up front and serves them to a pager by position.
 * Each fragment receives its step, first and last flags, the video url and the link mode as
 * arguments. The same fragments are held both in a list exposed inside the module and in a
 * position map that getItem reads. destroy empties only the map.
 */
package com.tuya.smart.deviceconfig.base.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceStepFragment
import java.io.Serializable

class ResetFragmentAdapter(fragmentManager: FragmentManager, private val models: List<LinkModeStepBean>, private val url: String, private val linkMode: Int)
    : FragmentPagerAdapter(fragmentManager) {

    private val mFragments: MutableList<ResetDeviceStepFragment> = mutableListOf()
    private val mFragmentMap: SparseArray<ResetDeviceStepFragment>

    init {
        var i = 0
        val temp = SparseArray<ResetDeviceStepFragment>()
        for (model in models) {
            val fragment = ResetDeviceStepFragment()
            val bundle = Bundle()
            // The cast throws if a step bean does not implement Serializable.
            bundle.putSerializable("model", model as Serializable)
            // With three steps, isFirst is true only at index 0 and isLast only at index 2. With a
            // single step, both flags are true.
            bundle.putBoolean("isFirst", i == 0)
            bundle.putBoolean("isLast", i == models.size - 1)
            bundle.putString("video_url", url)
            bundle.putInt("link_mode", linkMode)
            fragment.arguments = bundle
            temp.put(i, fragment)
            mFragments.add(fragment)
            i++
        }
        mFragmentMap = temp
    }

    override fun getItem(position: Int): Fragment {
        // This relies on the map still holding the position, so it must not be called after
        // destroy has cleared it.
        return mFragmentMap.get(position)
    }

    override fun getCount(): Int {
        return models.size
    }

    internal val fragments: List<ResetDeviceStepFragment>
        get() = mFragments

    fun destroy() {
        mFragmentMap.clear()
    }
}
