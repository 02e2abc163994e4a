package com.tuya.smart.ipc.camera.multipanel.activity

import com.tuya.smart.ipc.camera.multipanel.widget.PageMultiGridView

/**
 * Refreshes camera cells with the "fetchPageData" payload once it runs, using the grid's current
 * layout. With one row only the given position is refreshed. With two rows the four cells of the
 * current page are refreshed. Any other spanRow does nothing.
 */
internal class DoubleClickRunnable(
    private val mRVNvrGridView: PageMultiGridView,
    private val activity: CameraMultiPageActivity,
    private val realposition: Int?
) : Runnable {
    override fun run() {
        mRVNvrGridView.apply {
            when (spanRow) {
                1 -> {
                    // A null realposition skips the refresh.
                    realposition?.let {
                        activity.mMultiCameraAdapter?.notifyItemRangeChanged(it, 1, "fetchPageData")
                    }
                }
                2 -> {
                    val currentPage = currentPage
                    // currentPage is 1-based, so page 3 gives start index (3-1)*4 = 8 and
                    // refreshes cells 8 to 11.
                    val datas = (currentPage - 1) * 4
                    activity.mMultiCameraAdapter?.notifyItemRangeChanged(datas, 4, "fetchPageData")
                }
            }

        }

    }

}
