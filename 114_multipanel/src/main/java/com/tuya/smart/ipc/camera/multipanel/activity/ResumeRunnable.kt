package com.tuya.smart.ipc.camera.multipanel.activity

import com.tuya.smart.ipc.camera.multipanel.widget.PageMultiGridView

/**
 * Re-requests page data for the visible cells. With two rows it refreshes four cells starting at
 * (currentPage-1)*4. With one row it refreshes the single item at currentPage-1.
 */
internal class ResumeRunnable(private val mRVNvrGridView: PageMultiGridView, private val activity: CameraMultiPageActivity) : Runnable {
    override fun run() {

        if (mRVNvrGridView.spanRow == 2) {
            val datas = (mRVNvrGridView.currentPage - 1) * 4
            activity.mMultiCameraAdapter?.notifyItemRangeChanged(datas, 4, "fetchPageData")
        } else if (mRVNvrGridView.spanRow == 1) {
            // In one-per-page layout the page number maps directly to the item, so page 1
            // refreshes item 0.
            activity.mMultiCameraAdapter?.notifyItemChanged(mRVNvrGridView.currentPage - 1, "fetchPageData")
        }
    }
}
