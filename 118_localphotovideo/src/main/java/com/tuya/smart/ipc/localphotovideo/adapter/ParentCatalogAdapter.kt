/*
 * Shows media items as a grid of thumbnails under time headings and tracks which ones are
 * selected. updateFiles replaces the whole list, and getItemViewType reads each item's type, so
 * type 0 gets a heading row and any other type gets a thumbnail row. The selection mode is kept in
 * state: transformStatus cycles it, cancel resets it, and every bind reads it to show or hide the
 * selection marks. A tap flips the item's isSelect flag, refreshes only that row, then passes the
 * view on to the outer listener.
 */
package com.tuya.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.ipc.localphotovideo.R
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import java.io.File

class ParentCatalogAdapter(private val mContext: Context, private val mOnItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mMediaList: MutableList<IMediaBean> = mutableListOf<IMediaBean>()

    /**
     * Starts at 101, which is STATUS_SHOW, so selection marks stay hidden until the mode changes.
     */
    private var state = 101

    // Screen width divided by density
    private fun getScreenWidth(): Int {

        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val dm: DisplayMetrics = DisplayMetrics()

        wm.getDefaultDisplay().getMetrics(dm)

        val width = dm.widthPixels

        val density = dm.density

        // For a display 1080 pixels wide at density 3.0, this returns 360.
        return (width / density).toInt()
    }

    /**
     * Only stores the value and redraws no rows, so visible marks change at the next bind.
     */
    fun setStatus(status: Int) {
        this.state = status
    }

    /**
     * Heading items are skipped, so an empty list, or one with only headings, counts as all
     * selected.
     */
    fun checkSelectAll(): Boolean {
        for (mediaBean in mMediaList) {
            if (mediaBean is MediaBean && !mediaBean.isSelect) {
                return false
            }
        }
        return true
    }

    /**
     * Clears the flags without notifying, so rows already on screen keep their marks until they
     * are bound again.
     */
    fun selectNone() {
        for (mediaBean in mMediaList) {
            if (mediaBean is MediaBean) {
                mediaBean.isSelect = false
            }
        }
    }

    /**
     * Rebinds every row so the marks hide, but leaves each item's isSelect flag as it was.
     */
    fun cancel() {
        state = STATUS_SHOW
        notifyDataSetChanged()
    }

    /**
     * Starting from STATUS_SHOW, three calls return 100, 102 and 103. SELECT or SELECT_NONE
     * selects every item, and SELECT_ALL clears every item. Any other value stays unchanged, but
     * the rows are still rebound and that value is returned.
     */
    fun transformStatus(): Int {
        when (state) {
            STATUS_SELECT, STATUS_SELECT_NONE -> {
                state = STATUS_SELECT_ALL
                for (mediaBean in mMediaList) {
                    if (mediaBean is MediaBean) {
                        mediaBean.isSelect = true
                    }
                }
            }

            STATUS_SHOW -> {
                state = STATUS_SELECT
            }

            STATUS_SELECT_ALL -> {
                state = STATUS_SELECT_NONE
                for (mediaBean in mMediaList) {
                    if (mediaBean is MediaBean) {
                        mediaBean.isSelect = false
                    }
                }
            }
        }

        notifyDataSetChanged()
        return state;
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder

        // Every type other than 0, including the -1 fallback, gets the thumbnail layout.
        when (viewType) {
            // section title row
            0 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_section, viewGroup, false)
                holder = TimeViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_item, viewGroup, false)
                holder = MediaViewHolder(view)

            }
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val mediaBean = mMediaList[position]

        // If the holder class and the item class disagree, the row is left unbound.
        if (viewHolder is TimeViewHolder && mediaBean is MediaTimeBean) {
            onBindTimeHolder(viewHolder, mediaBean)

        } else if (viewHolder is MediaViewHolder && mediaBean is MediaBean) {
            onBindMediaHolder(viewHolder, mediaBean)

        }
    }

    override fun getItemCount(): Int {
        return mMediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end of the list give -1.
        return if (position < mMediaList.size) mMediaList[position].getItemType() else -1
    }

    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.time_title) as TextView
    }

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivFullView: ImageView = itemView.findViewById(R.id.full_view) as ImageView
        var ivChoose: ImageView = itemView.findViewById(R.id.item_choose) as ImageView
        var ivItem: SimpleDraweeView = itemView.findViewById(R.id.photo_thumbnail_item) as SimpleDraweeView
        var tvTime: TextView = itemView.findViewById(R.id.total_time) as TextView

    }

    private fun onBindTimeHolder(viewHolder: TimeViewHolder, timeBean: MediaTimeBean) {
        viewHolder.tvTime.text = timeBean.title
    }

    private fun onBindMediaHolder(viewHolder: MediaViewHolder, mediaBean: MediaBean) {
        val uri: Uri?

        if (mediaBean.type == TYPE_PHOTO) {
            // 如果有图片，加载图片缩略图
            viewHolder.tvTime.visibility = View.GONE
            // A photo without a path loads no image, but the listeners and selection mark are
            // still set.
            uri = mediaBean.path?.let { Uri.fromFile(File(it)) }

        } else {
            viewHolder.tvTime.visibility = View.VISIBLE
            viewHolder.tvTime.text = mediaBean.duration

            uri = mediaBean.iconPath?.let { Uri.fromFile(File(it)) }
        }

        // Both sides come from the dp width, so 360 becomes 90 by 90. With no uri, the controller
        // is built without a request.
        val request = if (uri == null) null else ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(getScreenWidth() / 4, getScreenWidth() / 4))
                .build()

        val controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build()

        val ivItem = viewHolder.ivItem
        ivItem.controller = controller
        // The bean is stored on the view so that a listener given only the view can find its item.
        ivItem.tag = mediaBean

        ivItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flag is flipped before the row refresh and the outer callback, so both see
                // the new value.
                mediaBean.isSelect = !mediaBean.isSelect
                // 仅更新被选中的Item
                notifyItemChanged(viewHolder.adapterPosition, SELECT_TRANSFORMED)
                mOnItemClickListener?.onClick(v)
            }
        })

        // Long presses go straight to the outer listener and do not change the selection.
        ivItem.setOnLongClickListener(mOnItemClickListener)

        viewHolder.ivChoose.setImageResource(if (mediaBean.isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)

        // Marks are hidden only in SHOW mode. Every other state, including SELECT_NONE, shows
        // them.
        viewHolder.ivChoose.visibility = if (state == STATUS_SHOW) View.GONE else View.VISIBLE
        viewHolder.ivFullView.visibility = if (mediaBean.isWideAngle) View.VISIBLE else View.GONE

    }

    /**
     * The items are copied into the adapter's own list, so later changes to the passed list do not
     * alter it.
     */
    fun updateFiles(mediaList: List<IMediaBean>) {
        this.mMediaList.clear()
        this.mMediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    /**
     * Builds a new list on each read, in list order, with only the MediaBean items.
     */
    val allMediaBean: ArrayList<MediaBean>
        get() {
            val beanArrayList = ArrayList<MediaBean>()
            for (bean in mMediaList) {
                if (bean is MediaBean) {
                    beanArrayList.add(bean)
                }
            }
            return beanArrayList
        }

    /**
     * A single object handles both taps and long presses.
     */
    interface OnItemClickListener : View.OnClickListener, View.OnLongClickListener

    companion object {
        /**
         * Only TYPE_PHOTO is checked directly; any other type is drawn like a video, with its
         * duration shown.
         */
        const val TYPE_PHOTO = 1
        const val TYPE_VIDEO = 2

        const val STATUS_SELECT = 100

        const val STATUS_SHOW = 101

        const val STATUS_SELECT_ALL = 102

        const val STATUS_SELECT_NONE = 103

        /**
         * Passed as the payload when a single row is refreshed after a tap.
         */
        private const val SELECT_TRANSFORMED = 200
    }

}
