/*
 * Shows local photos and videos, one MediaBean per page, in a RecyclerView. Photos load through
 * Fresco into a zoomable view, and videos are handed to AlbumVideoView. Each holder keeps a
 * WeakReference back to the adapter, so taps and playback can flip the shared immersion flag. The
 * flag and data changes are reported to an optional OnAlbumContentAdapterListener. Integer
 * payloads sent with notifyItemChanged drive seek and scroll actions on a holder without rebinding
 * it.
 */
package com.tuya.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.ipc.localphotovideo.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.view.AlbumVideoView
import com.tuya.smart.video.weiget.draweeview.AnimatedZoomableControllerSupport
import com.tuya.smart.video.weiget.draweeview.DoubleTapGestureListener
import com.tuya.smart.video.weiget.draweeview.ZoomableDraweeView
import java.io.File
import java.lang.ref.WeakReference

class AlbumContentAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional. When it is null, immersion changes, data-change notices and video progress are
     * simply not reported.
     */
    private var onAlbumContentAdapterListener: OnAlbumContentAdapterListener? = null

    /**
     * Current immersion state. It is only written by switchImmersionMode, which ignores requests
     * that would not change it.
     */
    private var isImmersed: Boolean = false
    /**
     * Backing list. updateData and removeItem change it in place rather than replacing it.
     */
    private var mMediaList: MutableList<MediaBean> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        // The bean's type picks the layout in onCreateViewHolder.
        return mMediaList[position].type
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 2 is a video item, anything else is shown as a photo
        if (viewType == 2) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_video, parent, false)
            // Holders reach the adapter through a weak reference instead of a strong one.
            return VideoViewHolder(view, WeakReference(this))
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.camera_album_recycle_item_photo, parent, false)
            return PhotoViewHolder(view, WeakReference(this))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holder classes implement IMediaViewHolder, so every bind is delegated to the
        // holder.
        when (holder) {
            is IMediaViewHolder -> holder.onBindViewHolder(mMediaList[position])
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, and an unknown code does nothing. With no payloads the
        // item falls back to a full bind. Example: notifyItemChanged(i, PAYLOAD_SEEK_START) on a
        // video page calls onStartTrackingTouch, while the same call on a photo page is a no-op.
        when {
            payloads.size > 0 -> {
                when (payloads[0]) {
                    PAYLOAD_PAGE_SCROLLED -> (holder as? IMediaViewHolder)?.onViewPagerScrolled()
                    PAYLOAD_PAGE_RESTART -> (holder as? VideoViewHolder)?.onActivityRestart()
                    // The progress value is pulled from the listener when the payload arrives.
                    // Without a listener the seek is skipped.
                    PAYLOAD_SEEK_PROGRESS_CHANGED -> (holder as? VideoViewHolder)?.let { videoHolder ->
                        onAlbumContentAdapterListener?.let { videoHolder.onProgressChanged(it.seekBarProgress) }
                    }
                    PAYLOAD_SEEK_START -> (holder as? VideoViewHolder)?.onStartTrackingTouch()
                    PAYLOAD_SEEK_STOP -> (holder as? VideoViewHolder)?.onStopTrackingTouch()
                }
            }
            else -> onBindViewHolder(holder, position)
        }
    }

    /**
     * Returns null instead of throwing when the index is out of range. With 3 items, both -1 and 3
     * give null.
     */
    fun getItemBean(position: Int): MediaBean? = if (position in 0 until mMediaList.size) mMediaList[position] else null

    /**
     * Matches with equals and returns -1 when the bean is absent.
     */
    fun getItemIndex(mediaBean: MediaBean): Int = mMediaList.indexOf(mediaBean)

    fun updateData(mediaList: List<MediaBean>?) {
        // A null list keeps the current data, while an empty list clears it.
        mediaList ?: return
        mMediaList.clear()
        mMediaList.addAll(mediaList)
        notifyDataChanged()
    }

    // 删除元素
    fun removeItem(mediaBean: MediaBean) {
        // Removes only the first equal bean. The refresh and the listener call happen even when
        // nothing matched.
        mMediaList.remove(mediaBean)
        notifyDataChanged()
    }

    private fun notifyDataChanged() {
        // The whole list is refreshed before the listener is told, so the listener already sees
        // the new item count.
        notifyDataSetChanged()
        onAlbumContentAdapterListener?.onNotifyDataSetChanged()
    }

    fun setOnAlbumContentAdapterListener(listener: OnAlbumContentAdapterListener) {
        this.onAlbumContentAdapterListener = listener
    }

    /**
     * Toggles the state with animation. This is what the photo tap and the video click use.
     */
    private fun switchImmersionMode() = switchImmersionMode(!isImmersed, true)
    internal fun switchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Example: with isImmersed false, a call with (true, false) notifies the listener once,
        // and repeating the same call notifies nothing.
        if (this.isImmersed == isImmersed) return
        this.isImmersed = isImmersed
        onAlbumContentAdapterListener?.onSwitchImmersionMode(isImmersed, isAnimate)
    }

    /**
     * Shared by both holders so that full binds and scroll payloads need no type checks.
     */
    interface IMediaViewHolder {
        var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?
        fun onBindViewHolder(bean: MediaBean)
        fun onViewPagerScrolled()
    }

    class PhotoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : RecyclerView.ViewHolder(itemView), IMediaViewHolder {

        /**
         * Each bind builds a fresh Fresco controller and zoom controller for the bean's file.
         */
        override fun onBindViewHolder(bean: MediaBean) {
            // A null path leaves the image request without a source.
            val path = bean.path?.let { Uri.fromFile(File(it)) }
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(path).build()
            val controller = (Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest) as PipelineDraweeControllerBuilder)
                    .build()
            // A null zoom controller aborts the bind with NullPointerException.
            val returnImagePager = AnimatedZoomableControllerSupport.newInstance() ?: throw NullPointerException()
            // Limits zooming to three times the fitted size.
            returnImagePager.setMaxScaleFactor(3F)
            val zoomableImageView = itemView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)
            zoomableImageView.setZoomableController(returnImagePager)
            val imageView = zoomableImageView.findViewById<ZoomableDraweeView>(R.id.view_zoomable_image)
            imageView.setController(controller)
            val doubleTapGestureListener = DoubleTapGestureListener(zoomableImageView)
            // Double taps go to the zoom gesture helper, and a confirmed single tap toggles
            // immersion.
            zoomableImageView.setTapListener(object : GestureDetector.SimpleOnGestureListener() {

                override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
                    return doubleTapGestureListener.onDoubleTapEvent(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    mAlbumContentAdapter?.get()?.switchImmersionMode()
                    return true
                }
            })
        }

        /**
         * Photos have no playback to stop when the page scrolls away.
         */
        override fun onViewPagerScrolled() {

        }

    }

    class VideoViewHolder(itemView: View, override var mAlbumContentAdapter: WeakReference<AlbumContentAdapter>?) : RecyclerView.ViewHolder(itemView), IMediaViewHolder {

        override fun onBindViewHolder(bean: MediaBean) {
            val videoView = itemView.findViewById<AlbumVideoView>(R.id.view_album_video)
            videoView.setData(bean)

            videoView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The adapter toggles first, then its new flag is passed to the view, so the
                    // view's controls match. If the adapter is gone, the click does nothing.
                    mAlbumContentAdapter?.get()?.run {
                        switchImmersionMode()
                        videoView.onImmersionModeChanged(isImmersed, true)
                    }
                }
            })

            videoView.setOnAlbumVideoViewListener(object : AlbumVideoView.OnAlbumVideoViewListener {
                override fun onPlayStateChanged(isPlaying: Boolean) {
                    // Any play or pause forces immersion on, without animation, and the view is
                    // told the same state.
                    mAlbumContentAdapter?.get()?.switchImmersionMode(true, false)
                    videoView.onImmersionModeChanged(true, false)
                }

                override fun onStartVideoWhenStopTrackingTouch() {
                    // return to immersion mode two seconds after seeking ends
                    videoView.postDelayed(
                            { mAlbumContentAdapter?.get()?.switchImmersionMode(true, true) },
                            2000
                    )
                }

                override fun onProgressChanged(progress: Int, max: Int) {
                    // Only the bean the listener reports as selected forwards progress, so other
                    // bound pages stay silent.
                    if (mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.isSelected(bean) == true) {
                        mAlbumContentAdapter?.get()?.onAlbumContentAdapterListener?.onVideoProgressChanged(progress, max)
                    }
                }
            })

        }

        override fun onViewPagerScrolled() {
            // Stops playback when the pager reports a scroll.
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).stopVideo()
        }

        /**
         * Forwards the restart signal from PAYLOAD_PAGE_RESTART to the video view.
         */
        fun onActivityRestart() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onActivityRestart()
        }

        /**
         * Receives the listener's seekBarProgress from PAYLOAD_SEEK_PROGRESS_CHANGED.
         */
        fun onProgressChanged(value: Int) {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onProgressChanged(value)
        }

        fun onStartTrackingTouch() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onStartTrackingTouch()
        }

        fun onStopTrackingTouch() {
            itemView.findViewById<AlbumVideoView>(R.id.view_album_video).onStopTrackingTouch()
        }
    }

    /**
     * Implemented by the screen hosting the pager, which owns the seek bar and the selected page.
     */
    interface OnAlbumContentAdapterListener {

        fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean)
        fun onNotifyDataSetChanged()
        fun isSelected(mediaBean: MediaBean): Boolean
        /**
         * Read each time a PAYLOAD_SEEK_PROGRESS_CHANGED payload is handled.
         */
        val seekBarProgress: Int
        fun onVideoProgressChanged(progress: Int, max: Int)
    }

    /**
     * Payload codes for notifyItemChanged(position, code), handled in the payload-aware
     * onBindViewHolder.
     */
    companion object {
        const val PAYLOAD_PAGE_SCROLLED = 100
        const val PAYLOAD_PAGE_RESTART = 101
        const val PAYLOAD_SEEK_PROGRESS_CHANGED = 102
        const val PAYLOAD_SEEK_START = 103
        const val PAYLOAD_SEEK_STOP = 104
    }

}
