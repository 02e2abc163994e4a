/*
 * Reorders a caller's map of scan results in place by one of several group orders: band, signal
 * level, both, or SSID suitability then level. sort stores the map in a shared field that the
 * private helpers and fillScanResult read, so it must run before any of them. Each helper splits
 * the entries into ordered bucket lists. fillScanResult then clears the map and re-inserts the
 * buckets in sequence. The new order is only visible if the map keeps insertion order, such as a
 * LinkedHashMap.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil

import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

object WifiSort {

    /**
     * Reads mScanResults when invoked, not when defined, so it writes into whichever map the
     * latest sort call stored. Each entry goes back under its own ssid as the key.
     */
    private val mInsertScanResult: (WifiScanResult) -> Unit = {
        wifiResult: WifiScanResult ->
        mScanResults.put(wifiResult.ssid, wifiResult)
    }

    /**
     * lateinit: reading it before the first sort call throws. Every reader is private and runs
     * only after sort assigns it.
     */
    private lateinit var mScanResults: MutableMap<String, WifiScanResult>

    /**
     * Any type not listed below leaves the map contents and order unchanged.
     */
    fun sort(type: WifiSortType, scanResults: HashMap<String, WifiScanResult>) {
        mScanResults = scanResults
        when (type) {
            WifiSortType.FREQUENCY -> {
                sortWithFrequency()
            }
            WifiSortType.RSSI -> {
                sortWithRSSILevel()
            }
            WifiSortType.FREQUENCY_RSSI -> {
                sortWithRSSIAndFrequency()
            }
            WifiSortType.RSSI_SSID -> {
                sortWithRSSIAndSSID()
            }
            else -> {

            }
        }
    }

    /**
     * 先 SSID 匹配程度，其次 rssi 的强弱排序.
     */
    private fun sortWithRSSIAndSSID() {
        // Indices 0..3 hold levels 3..0 for SSIDs that isSuitableAP accepts, and notSuitableList
        // mirrors this for the rest. For example, a suitable entry at level 1 goes to allList[2],
        // while an unsuitable entry at level 3 goes to notSuitableList[0] and still ends up after
        // every suitable entry.
        val allList = arrayListOf(
            arrayListOf<WifiScanResult>(), arrayListOf(),
            arrayListOf<WifiScanResult>(), arrayListOf()
        )

        val notSuitableList = arrayListOf(
            arrayListOf<WifiScanResult>(), arrayListOf(),
            arrayListOf<WifiScanResult>(), arrayListOf()
        )

        for (result in mScanResults.values) {
            if (BindDeviceUtils.isSuitableAP(TuyaSdk.getApplication(), result.ssid)) {
                when (result.getRssiLevel()) {
                    3 -> {
                        allList[0].add(result)
                    }
                    2 -> {
                        allList[1].add(result)
                    }
                    1 -> {
                        allList[2].add(result)
                    }
                    0 -> {
                        allList[3].add(result)
                    }

                }
                continue
            }

            when (result.getRssiLevel()) {
                3 -> {
                    notSuitableList[0].add(result)
                }
                2 -> {
                    notSuitableList[1].add(result)
                }
                1 -> {
                    notSuitableList[2].add(result)
                }
                0 -> {
                    notSuitableList[3].add(result)
                }

            }
        }

        // Appending gives eight groups: suitable SSIDs from strongest to weakest, followed by
        // unsuitable ones in the same order.
        allList.addAll(notSuitableList)
        fillScanResult(allList)
    }

    /**
     * 按照频段排序，仅 2.4G 在前，其次 2.4G/5G，最后其他.
     */
    private fun sortWithFrequency() {
        val allList = arrayListOf(
                arrayListOf<WifiScanResult>(), arrayListOf(), arrayListOf<WifiScanResult>()
        )

        for (result in mScanResults.values) {
            when {
                // Group 2 collects 5G-only entries and entries with no recorded band.
                result.is24G() && !result.is245G() -> {
                    allList[0].add(result)
                }
                result.is245G() -> {
                    allList[1].add(result)
                }
                else -> {
                    allList[2].add(result)
                }
            }
        }

        fillScanResult(allList)
    }

    /**
     * 仅一维排序.
     */
    private fun sortWithRSSILevel() {
        // Level 3 entries come first and level 0 entries last. Within a level, entries keep the
        // iteration order of the original map.
        val allList = arrayListOf(
                arrayListOf<WifiScanResult>(), arrayListOf(),
                arrayListOf<WifiScanResult>(), arrayListOf()
        )

        for (result in mScanResults.values) {
            when (result.getRssiLevel()) {
                3 -> {
                    allList[0].add(result)
                }
                2 -> {
                    allList[1].add(result)
                }
                1 -> {
                    allList[2].add(result)
                }
                0 -> {
                    allList[3].add(result)
                }

            }
        }

        fillScanResult(allList)
    }

    /**
     * 先按照频段区分（2.4G、2.4G/5G、5G），其次按照 rssi 从强到弱排序.
     */
    private fun sortWithRSSIAndFrequency() {
        // The bucket index is a band offset (0 for 2.4G only, 4 for dual-band, 8 for 5G only) plus
        // 3 minus the level. For example, a dual-band entry at level 1 lands in 4 + 2 = 6.
        val allList = arrayListOf(
            arrayListOf<WifiScanResult>(), arrayListOf(), arrayListOf(), arrayListOf(),
            arrayListOf<WifiScanResult>(), arrayListOf(), arrayListOf(), arrayListOf(),
            arrayListOf<WifiScanResult>(), arrayListOf(), arrayListOf(), arrayListOf()
        )

        for (result in mScanResults.values) {
            if (result.is24G()) {
                when (result.getRssiLevel()) {
                    3 -> {
                        allList[0].add(result)
                    }
                    2 -> {
                        allList[1].add(result)
                    }
                    1 -> {
                        allList[2].add(result)
                    }
                    0 -> {
                        allList[3].add(result)
                    }

                }
                continue
            }

            if (result.is245G()) {
                when (result.getRssiLevel()) {
                    3 -> {
                        allList[4].add(result)
                    }
                    2 -> {
                        allList[5].add(result)
                    }
                    1 -> {
                        allList[6].add(result)
                    }
                    0 -> {
                        allList[7].add(result)
                    }

                }
                continue
            }

            // A result with no recorded band matches none of the groups and goes to the end of
            // the map.
            if (result.is5G()) {
                when (result.getRssiLevel()) {
                    3 -> {
                        allList[8].add(result)
                    }
                    2 -> {
                        allList[9].add(result)
                    }
                    1 -> {
                        allList[10].add(result)
                    }
                    0 -> {
                        allList[11].add(result)
                    }

                }
            } else {
                allList[11].add(result)
            }
        }

        fillScanResult(allList)
    }

    /**
     * Every entry already sits in a bucket list before the clear, so clearing loses nothing that
     * was placed. Re-inserting bucket by bucket produces the final order. Within one bucket,
     * entries follow the iteration order of the map's values at sort time.
     */
    private fun fillScanResult(allList: List<List<WifiScanResult>>) {
        mScanResults.clear()
        for (list in allList) {
            for (result in list) {
                mInsertScanResult.invoke(result)
            }
        }
    }
}
