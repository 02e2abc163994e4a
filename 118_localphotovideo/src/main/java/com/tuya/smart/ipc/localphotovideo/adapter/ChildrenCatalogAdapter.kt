/*
 * Shows local photos and videos as a grid of square thumbnails and lets the user select items.
 * Each MediaBean supplies its image source, and its isSelect flag holds the selection, so the
 * caller's bean objects record what is selected. selectMode only decides whether checkboxes show,
 * and toggleSelectAll moves it between states. A tap flips one bean's flag and redraws only that
 * cell's checkbox before the listener is told, while removeSelected swaps in a filtered copy of
 * the list.
 */
package com.tuya.smart.ipc.localphotovideo.adapter

import android.content.Context
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.ipc.localphotovideo.R
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import java.io.File

class ChildrenCatalogAdapter(private val mContext: Context, private var mMediaBeans: List<MediaBean>, private var mOnItemClickListener: OnItemClickListener?) : RecyclerView.Adapter<ChildrenCatalogAdapter.ThumbnailViewHolder>() {
    // 101: 隐藏选择框, 100: 展示非全选, 102: 全选, 103: 全不选
    var selectMode = 101


    private fun getScreenWidth(): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * Converts the width to dp, e.g. 1080 px at density 3.0 gives 360, so onBindViewHolder asks
     * Fresco to resize to 90 by 90.
     */
    private fun getScreenWidthDp(): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return (dm.widthPixels / dm.density).toInt()
    }

    /**
     * Checks every bean without stopping early, and returns true for an empty list.
     */
    fun isAllSelected():Boolean{
        var res = true
        mMediaBeans.forEach {
            if (!it.isSelect){
                res = false
            }
        }
        return res;
    }

    /**
     * Only resets the flags and does not notify, so the caller must trigger a rebind to update
     * visible checkboxes.
     */
    fun clearSelection(){
        mMediaBeans.forEach {
            it.isSelect = false
        }
    }

    /**
     * Filters a mutable copy, so the list object the adapter was built with is left as it was.
     * With 10 beans and 3 selected, it returns 7.
     */
    fun removeSelected():Int{
        val remaining = mMediaBeans.toMutableList()
        val iterator = remaining.iterator()
        while (iterator.hasNext()){
            val mediaBean = iterator.next()
            if (mediaBean.isSelect){
                iterator.remove()
            }
        }
        mMediaBeans = remaining
        notifyDataSetChanged()
        return mMediaBeans.size
    }


    /**
     * Hides the checkboxes but leaves each isSelect flag as it is.
     */
    fun exitSelectMode(){
        selectMode = 101
        notifyDataSetChanged()
    }


    /**
     * The first call from 101 only shows checkboxes. Later calls go from 100 to 102, then
     * alternate between 103 and 102. Any other value only triggers a redraw.
     */
    fun toggleSelectAll(){
        when(selectMode){
            100->{
                // 全选
                selectMode = 102
                mMediaBeans.forEach {
                    it.isSelect = true
                }
            }
            101 -> {
                // 展示非全选
                selectMode = 100
            }
            102 -> {
                selectMode = 103
                mMediaBeans.forEach {
                    it.isSelect = false
                }
            }
            103 ->{
                selectMode = 102
                mMediaBeans.forEach {
                    it.isSelect = true
                }
            }
        }
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ThumbnailViewHolder {
        var inflateView = LayoutInflater.from(mContext).inflate(R.layout.photo_thumbnail_item, viewGroup, false)
        return  ThumbnailViewHolder(inflateView)
    }

    /**
     * Only the first payload is read, and it is cast to Int. Payload 200 skips reloading the
     * thumbnail.
     */
    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (payloads[0] as Int) {
                // 200: 点击后仅刷新选择框
                200 -> {
                    holder.itemChoose.setImageResource(if(mMediaBeans[position].isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
                }
                else -> onBindViewHolder(holder, position)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ThumbnailViewHolder, position: Int) {
        var mediaBean = mMediaBeans[position]
        var uri: Uri
        // Type 1 loads the file itself. Any other type is drawn as a video, using iconPath for the
        // image and showing the duration.
        if (mediaBean.type == 1){
            // photo
            viewHolder.totalTime.visibility = View.GONE
            uri = Uri.fromFile(File(mediaBean.path))
        }else{
            // video
            viewHolder.totalTime.visibility = View.VISIBLE
            viewHolder.totalTime.text = mediaBean.duration
            uri = Uri.fromFile(File(mediaBean.iconPath))
        }
        var resizeOptions = ResizeOptions(getScreenWidthDp() / 4, getScreenWidthDp() / 4)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build()
        val backupDraweeController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build()
        viewHolder.thumbnail.apply {
            controller = backupDraweeController
            // Sizes the cell to a quarter of the screen width, e.g. 270 px squares on a 1080 px
            // screen, so four fit per row.
            layoutParams = RelativeLayout.LayoutParams(getScreenWidth()/4, getScreenWidth()/4)
            tag = mMediaBeans[position]
            setOnClickListener {
                // Reads the holder's current position at tap time, not the bound one, since
                // removeSelected can shift items after binding.
                val pos = viewHolder.adapterPosition

                //位置可能已失效，先检查范围
                if (pos >= 0 && pos < mMediaBeans.size) {
                    val select = mMediaBeans[pos].isSelect
                    mMediaBeans[pos].isSelect = !select
                    // Payload 200 sends the rebind through the payload branch, so only the
                    // checkbox image changes. The listener runs afterwards and sees the new flag.
                    notifyItemChanged(pos, 200)

                    mOnItemClickListener?.onClick(it)
                }

            }
            // Long presses go straight to the listener and do not change selection.
            setOnLongClickListener(mOnItemClickListener)
        }
        viewHolder.itemChoose.setImageResource(if (mMediaBeans[position].isSelect) R.drawable.local_album_choose_full else R.drawable.local_album_choose_none_line)
        // The checkbox shows in every mode except 101.
        viewHolder.itemChoose.visibility = if (selectMode == 101) View.GONE else View.VISIBLE
        viewHolder.fullView.visibility = if (mediaBean.isWideAngle) View.VISIBLE else View.GONE
    }


    override fun getItemCount(): Int = mMediaBeans.size

    inner class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fullView: ImageView = itemView.findViewById(R.id.full_view)
        val itemChoose: ImageView = itemView.findViewById(R.id.item_choose)
        val thumbnail: SimpleDraweeView = itemView.findViewById(R.id.photo_thumbnail_item)
        val totalTime: TextView = itemView.findViewById(R.id.total_time)
    }

    companion object {}

    /**
     * One object serves as both the click and the long-click handler, matching how the thumbnail
     * registers it.
     */
    interface OnItemClickListener : View.OnClickListener, View.OnLongClickListener
}
