/*
 * Shows a vertical list of Wi-Fi scan results for the user to pick from, fed by the shared Wifi
 * helper. Each constructor sets a linear layout, an adapter over mScanResults and a click handler.
 * It then registers mWifiCallback so that new scans flow through onScanResultChange, and that
 * callback is removed on detach. The sort type and filter are pushed to Wifi and also kept here,
 * so they are applied again each time the window turns visible, just before populate pulls the
 * current results. Item clicks report the chosen result, or null for the last row, which opens the
 * system Wi-Fi settings.
 */
package com.tuya.smart.deviceconfig.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.base.adapter.WifiHotspotChooseAdapter
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiScanResult
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiSortType

class WifiHotspotChooseView : RecyclerView {

    /**
     * Refilled in place by onScanResultChange; this same instance is handed to the adapter, so its
     * contents are what the list shows.
     */
    private val mScanResults = ArrayList<WifiScanResult>()

    private var mOnItemClickListener: ((WifiScanResult?) -> Unit)? = null
    private var mOnItemCountChangeListener: ((itemNumber: Int) -> Unit)? = null

    private var mSortType: WifiSortType? = null
    private var mFilter: ((wifi: WifiScanResult) -> Boolean)? = null

    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context)
        val adapter = WifiHotspotChooseAdapter(mScanResults)
        // Positions below the last index map straight into mScanResults; e.g. with an item count
        // of 4, positions 0 to 2 report mScanResults[0] to [2] and position 3 takes the settings
        // path.
        adapter.setOnItemClickListener { position ->
            if (position < this@WifiHotspotChooseView.adapter!!.itemCount - 1)
                mOnItemClickListener?.invoke(mScanResults[position])
            else {
                // The last item opens the system Wi-Fi settings
                Wifi.openWifiSetting()
                // The listener gets null to mark the settings row rather than a scan result.
                mOnItemClickListener?.invoke(null)
            }
        }
        this.adapter = adapter
        setHasFixedSize(true)
        // mWifiCallback is declared further down, but Kotlin runs property initializers before a
        // secondary constructor body, so it is already set here.
        Wifi.addWifiCallback(mWifiCallback)
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        layoutManager = LinearLayoutManager(context)
        val adapter = WifiHotspotChooseAdapter(mScanResults)
        adapter.setOnItemClickListener { position ->
            if (position < this@WifiHotspotChooseView.adapter!!.itemCount - 1)
                mOnItemClickListener?.invoke(mScanResults[position])
            else {
                // The last item opens the system Wi-Fi settings
                Wifi.openWifiSetting()
                mOnItemClickListener?.invoke(null)
            }
        }
        this.adapter = adapter
        setHasFixedSize(true)
        Wifi.addWifiCallback(mWifiCallback)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        layoutManager = LinearLayoutManager(context)
        val adapter = WifiHotspotChooseAdapter(mScanResults)
        adapter.setOnItemClickListener { position ->
            if (position < this@WifiHotspotChooseView.adapter!!.itemCount - 1)
                mOnItemClickListener?.invoke(mScanResults[position])
            else {
                // The last item opens the system Wi-Fi settings
                Wifi.openWifiSetting()
                mOnItemClickListener?.invoke(null)
            }
        }
        this.adapter = adapter
        setHasFixedSize(true)
        Wifi.addWifiCallback(mWifiCallback)
    }

    /**
     * Only the change to visible does any work: the stored sort and filter, when set, are restored
     * on Wifi before populate, so the fresh read uses this view's choices.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            mSortType?.let {
                Wifi.setSortType(it)
            }
            mFilter?.let {
                Wifi.setFilter(it)
            }
            populate()
        }
    }

    fun setSortType(sortType: WifiSortType) {
        mSortType = sortType
        Wifi.setSortType(sortType)
    }

    fun setFilter(filter: (wifi: WifiScanResult) -> Boolean) {
        mFilter = filter
        Wifi.setFilter(filter)
    }

    /**
     * Reads the current results from Wifi at once instead of waiting for the next callback.
     */
    fun populate() {
        val scanResults = Wifi.scanResult()
        onScanResultChange(scanResults)
    }

    fun setOnItemClickListener(listener: (wifi: WifiScanResult?) -> Unit) {
        mOnItemClickListener = listener
    }

    fun setOnItemCountChangeListener(listener: (itemNumber: Int) -> Unit) {
        mOnItemCountChangeListener = listener
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops scan updates from reaching this view once it leaves the window.
        Wifi.removeWifiCallback(mWifiCallback)
    }

    internal fun onScanResultChange(scanResults: Collection<WifiScanResult>) {
        mScanResults.clear()
        mScanResults.addAll(scanResults)
        adapter?.notifyDataSetChanged()
        // Reports the number of scan results, not the adapter's item count.
        mOnItemCountChangeListener?.invoke(scanResults.size)
    }

    private val mWifiCallback = object :
        Wifi.WifiCallback {
        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            onScanResultChange(scanResults)
        }
    }
}
