/*
 * Fills the view with a horizontal RecyclerView of thumbnails and keeps a clip range in
 * milliseconds that the user moves by touch. initRecyclerList creates empty slots, addThumbnail
 * fills them as image files arrive, and updateInfo must supply the video duration before touches
 * have any effect. The container intercepts every touch, so the list never receives finger
 * gestures. Each touch position is mapped from x to a time and reported through
 * Callback.onSelectionChang.
 */
package com.tuya.smart.syteno_videocutter.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.syteno_videocutter.Config

/**
 * Thumbnail strip of the video with the playing position. A touch takes the end of the clip nearer to
 * it and drags that end, the clip staying within the video and Config.MIN_SELECTION..MAX_SELECTION long
 * (the whole video when it is shorter); reported while dragging and once more on release.
 */
class ClipContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Callback {
        fun onSelectionChang(startMillSec: Long, endMillSec: Long, finished: Boolean)
        fun onPreviewChang(startMillSec: Long, finished: Boolean)
    }

    private val recyclerView = RecyclerView(context)
    private val thumbPaths = ArrayList<String?>()
    private var callback: Callback? = null
    private var duration = 0L
    private var thumbCount = 0
    private var startMillSec = 0L
    private var endMillSec = 0L
    private var movesStart = false
    var progress = 0
        private set

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = ThumbAdapter()
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun initRecyclerList(count: Int) {
        thumbPaths.clear()
        // Slots start as null, so each cell shows no image until addThumbnail supplies a path.
        for (i in 0 until count) thumbPaths.add(null)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    fun addThumbnail(index: Int, bitmapPath: String) {
        // An index outside the slots made by initRecyclerList is ignored instead of throwing.
        if (index < 0 || index >= thumbPaths.size) return
        thumbPaths[index] = bitmapPath
        recyclerView.adapter?.notifyItemChanged(index)
    }

    fun updateInfo(duration: Long, thumbCount: Int) {
        this.duration = duration
        this.thumbCount = thumbCount
        startMillSec = 0
        // The range restarts at 0 and covers the video up to MAX_SELECTION.
        endMillSec = Math.min(duration, Config.MAX_SELECTION)
    }

    fun setProgress(position: Int) {
        progress = position
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Declines the touch until layout has given a width and updateInfo has set a duration,
        // which keeps the scaling below from working with zero.
        if (width <= 0 || duration <= 0) return false
        val finished = event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL
        // x is clamped to the view and scaled to a time: on a 1000 px view with a 60000 ms video,
        // x = 250 maps to 15000 ms.
        val touched = (event.x.coerceIn(0f, width.toFloat()) / width * duration).toLong()
        // The minimum length shrinks to the duration for a short video, so the coerce bounds below
        // still hold.
        val minLength = Math.min(duration, Config.MIN_SELECTION.toLong())
        // The end to move is chosen once, on ACTION_DOWN, and kept for the whole gesture, and a
        // tie picks the end. For example, with a range of 0 to 30000, a touch at 10000 moves the
        // start.
        if (event.action == MotionEvent.ACTION_DOWN) movesStart = touched - startMillSec < endMillSec - touched
        if (movesStart) {
            // The start may go no closer than minLength to the end, no further than MAX_SELECTION
            // from it, and not below 0.
            startMillSec = touched.coerceIn(Math.max(0L, endMillSec - Config.MAX_SELECTION), endMillSec - minLength)
        } else {
            // The end stays at least minLength after the start, at most MAX_SELECTION after it,
            // and not past the duration.
            endMillSec = touched.coerceIn(startMillSec + minLength, Math.min(duration, startMillSec + Config.MAX_SELECTION))
        }
        callback?.onSelectionChang(startMillSec, endMillSec, finished)
        return true
    }

    private inner class ThumbAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Cells become squares as tall as the list once it has a height; before that their
            // width falls back to MATCH_PARENT.
            val size = parent.height.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
            imageView.layoutParams = ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A null path clears a recycled cell so it doesn't keep another slot's bitmap.
            val path = thumbPaths[position]
            (holder.itemView as ImageView).setImageBitmap(if (path == null) null else BitmapFactory.decodeFile(path))
        }

        override fun getItemCount(): Int = thumbPaths.size
    }
}
