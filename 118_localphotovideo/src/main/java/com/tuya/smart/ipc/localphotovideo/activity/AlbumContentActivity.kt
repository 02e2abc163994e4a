/*
 * Shows a full-screen pager over the photos and videos passed in the launching intent, starting at
 * a given position, with a header for the capture date and time, share and delete buttons, and a
 * seek bar shown only for videos. initData reads the extras, initView builds the adapter, the
 * pager and the seek bar, and each page selection updates mCurrentPosition, mCurrentMediaBean and
 * the header together. Lifecycle and seek bar events reach the visible page as integer payloads
 * (100 to 104) through notifyItemChanged. The class also receives adapter and view-interface
 * callbacks for deletion results, immersion toggling and video progress.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.DateUtils
import com.tuya.smart.ipc.localphotovideo.R
import com.tuya.smart.ipc.localphotovideo.adapter.AlbumContentAdapter
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.presenter.AlbumContentPresenter
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools
import com.tuya.smart.ipc.localphotovideo.utils.CameraAlbumFileProvider
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView
import com.tuya.smart.uispecs.component.SeekBar
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.ActivityUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class AlbumContentActivity : BaseActivity(), IAlbumContentView, AlbumContentAdapter.OnAlbumContentAdapterListener {

    /**
     * Kept in step with the pager by onPageSelected, so share, delete and isSelected always act on
     * the visible page.
     */
    private var mMediaList: MutableList<MediaBean>? = null
    private var mCurrentPosition = 0
    private var mCurrentMediaBean: MediaBean? = null
    private var mAlbumContentAdapter: AlbumContentAdapter? = null
    private var mPresenter: AlbumContentPresenter? = null
    private var onPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Held so a new immersion switch can cancel an animation that is still running.
     */
    private var mImmersionAnimator: ValueAnimator? = null

    companion object {
        const val TAG = "AlbumContentActivity"
        /**
         * Intent extra keys read by initData; callers must supply both.
         */
        const val ACTIVITY_EXTRA_POSITION = "position"
        const val ACTIVITY_EXTRA_BEAN_LIST = "mediaBeanList"

        private const val PROGRESS_0 = "00:00"
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_content)
        CommonUtil.setTranslucentStatus(this, true)

        // initData must run first, because initView reads mMediaList and mCurrentPosition.
        // mPresenter stays null until initPresenter, so the delete dialog calls it null-safely.
        initData()
        initView()
        initPresenter()
    }

    override fun onRestart() {
        super.onRestart()
        //通知当前页刷新数据
        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 101)
    }

    private fun initData() {
        mCurrentPosition = intent.getIntExtra(ACTIVITY_EXTRA_POSITION, -1)
        mMediaList = intent.getParcelableArrayListExtra<MediaBean>(ACTIVITY_EXTRA_BEAN_LIST)
        if (mCurrentPosition == -1 || mMediaList == null) {
            ActivityUtils.back(this)
        }
        mCurrentMediaBean = mMediaList!![mCurrentPosition]
    }

    private fun initView() {
        //分享
        findViewById<ImageView>(R.id.album_back).setOnClickListener { ActivityUtils.back(this) }
        findViewById<ImageView>(R.id.album_share).setOnClickListener {
            mCurrentMediaBean?.path?.let { shareMedia(it) }
        }
        findViewById<ImageView>(R.id.album_delete).setOnClickListener { deleteCurrentMedia() }

        mAlbumContentAdapter = AlbumContentAdapter(this).apply {
            updateData(mMediaList)
            setOnAlbumContentAdapterListener(this@AlbumContentActivity)
        }

        findViewById<ViewPager2>(R.id.album_viewpager2).apply {
            adapter = mAlbumContentAdapter
            // This runs before the callback is registered, so the first jump does not trigger
            // onPageSelected. That is why initView calls onCurrentMediaChanged itself at the end.
            setCurrentItem(mCurrentPosition, false)
            onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                // Set to -1 when no page-switch notice is pending. It is armed on selection and
                // cleared after one notice.
                private var currentPosition = -1
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    mCurrentPosition = position
                    mCurrentMediaBean = mAlbumContentAdapter?.getItemBean(mCurrentPosition)
                    onCurrentMediaChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    //切换了页面，需要告诉播放的View
                    if ((state != ViewPager2.SCROLL_STATE_IDLE) && (currentPosition >= 0)) {
                        mAlbumContentAdapter?.notifyItemChanged(
                            currentPosition,
                            100
                        )
                        currentPosition = -1
                    }
                }
            }
            onPageChangeCallback?.let { registerOnPageChangeCallback(it) }
        }

        //视频进度条
        findViewById<SeekBar>(R.id.mg_video_seek_bar).apply {
            setScrubberColor(Color.WHITE)
            setTrackColor(Color.WHITE)
            setRippleColor(Color.WHITE)
            setThumbColor(Color.WHITE,Color.WHITE)
            setIndicatorPopupEnabled(false)
            setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener{
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    // Only user drags send payload 102. Programmatic changes, such as the reset to
                    // 0 or onVideoProgressChanged, still update the time label below.
                    if (fromUser){
                        //手动改变了时间戳，通知底层子View刷新画面
                        mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 102)
                    }
                    //同步界面上的时间
                    this@AlbumContentActivity.findViewById<TextView>(R.id.mg_current_time).text = AlbumTools.parseDuration(value.toLong())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Payloads 103 and 104 mark the start and end of a drag on the current page's
                    // item.
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 103)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    mAlbumContentAdapter?.notifyItemChanged(mCurrentPosition, 104)
                }
            })
        }


        //更新界面上的信息
        onCurrentMediaChanged()
    }

    /**
     * 当切换图片或者视频时，都需要调用该方法
     * 需要切换的内容包括时间轴以及显示隐藏进度条
     */
    private fun onCurrentMediaChanged() {
        // Both patterns begin with the ten-character date and a space, so the first 11 characters
        // go to the title and the rest ("HH:mm" or "a hh:mm") to the subtitle.
        val formatter = if (DateUtils.is24hoursModel(this)) {
            "yyyy-MM-dd HH:mm"
        } else {
            "yyyy-MM-dd a hh:mm"
        }
        val currentTime = SimpleDateFormat(formatter, Locale.getDefault())
            .format(mCurrentMediaBean?.createTime)
        findViewById<TextView>(R.id.album_title).text = currentTime.substring(0, 11)
        findViewById<TextView>(R.id.album_subtitle).text = currentTime.substring(11)

        // Only media of type 2 show the seek bar and time labels. INVISIBLE keeps their layout
        // space, so the header does not shift between pages.
        val visible = mCurrentMediaBean?.type == 2
        findViewById<SeekBar>(R.id.mg_video_seek_bar).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.mg_total_time).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.mg_current_time).visibility =
            if (visible) View.VISIBLE else View.INVISIBLE

        //更新进度条信息
        findViewById<SeekBar>(R.id.mg_video_seek_bar).apply {
            // Every page switch resets progress to 0 and shows the item's duration, or "00:00"
            // when it has none.
            setProgress(0)
        }
        //更新当前视频时长
        findViewById<TextView>(R.id.mg_total_time).text =
            mCurrentMediaBean?.duration ?: PROGRESS_0


    }

    private fun initPresenter() {
        mPresenter = AlbumContentPresenter(this, this)
    }

    private fun deleteCurrentMedia() {
        // On confirm, the current bean is passed to the presenter. The pager is updated in
        // onDeleteMediaFinish, not here.
        val footerManger = FooterConfirmAndCancelManager(this,
            getString(R.string.ty_cancel),
            getString(R.string.ty_delete),
            object : BooleanConfirmAndCancelListener {

                override fun onConfirm(t: Any): Boolean {
                    mPresenter?.deleteFile(mCurrentMediaBean)
                    return true
                }

                override fun onCancel(t: Any): Boolean {

                    return true
                }
            })
        footerManger.setConfirmAndCancelColor(
            ContextCompat.getColor(
                this,
                R.color.orange_58
            ), ContextCompat.getColor(
                this,
                R.color.uispecs_text_color_title_second
            )
        )

        FamilyDialog.Builder.create()
            .TitleBuild(TitleManager(this, getString(R.string.ipc_album_delete_hint), true))
            .FooterBuild(footerManger)
            .CancelBuild(true)
            .build().show(this)
    }

    private fun shareMedia(mediaPath: String) {
        val shareIntent = Intent().also {
            it.action = Intent.ACTION_SEND
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                val mediaUri = CameraAlbumFileProvider.getUriForFile(
                    applicationContext,
                    AppUtils.getContext().packageName + ".provider", File(mediaPath)
                )

                shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri)
                // Type 1 is sent as image/jpeg, and every other type as video/mp4.
                shareIntent.type = if (mCurrentMediaBean?.type == 1) {
                    "image/jpeg"
                } else {
                    "video/mp4"
                }
                startActivity(shareIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Below N, the plain file URI is allowed and is used without a try block.
            val mediaUri = Uri.fromFile(File(mediaPath))

            shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri)
            shareIntent.type = if (mCurrentMediaBean?.type == 1) {
                "image/jpeg"
            } else {
                "video/mp4"
            }
            startActivity(shareIntent)
        }
    }

    override fun onDeleteMediaFinish(mediaBean: MediaBean) {
        mAlbumContentAdapter?.apply {
            val index = getItemIndex(mediaBean)
            // Only an item before the last position is removed in place. Deleting the last one
            // sets result 100 and closes the screen, even if earlier items remain. Example: with 5
            // items, index 2 is removed, but index 4 gives 4 < 4, which is false, so the screen
            // closes.
            if (index < itemCount - 1) {
                removeItem(mediaBean)
            } else {
                setResult(100)
                ActivityUtils.back(this@AlbumContentActivity)
            }
        }
    }

    override fun onSwitchImmersionMode(isImmersed: Boolean, isAnimate: Boolean) {
        // Cancelling first stops an older animation from overwriting the new target alpha.
        mImmersionAnimator?.cancel()
        val endAlpha = if (isImmersed) {
            //沉浸模式，隐藏
            0f
        } else {
            //不是沉浸模式，显示
            1f
        }
        if (isAnimate) {
            //执行动画
            mImmersionAnimator = ValueAnimator.ofFloat(findViewById<ImageView>(R.id.album_share).alpha, endAlpha).apply {
                duration = 300L
                addUpdateListener {
                    val alpha = it.animatedValue as Float
                    findViewById<ImageView>(R.id.album_share).alpha = alpha
                    findViewById<ImageView>(R.id.album_delete).alpha = alpha
                    findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = alpha
                    findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = alpha
                    findViewById<TextView>(R.id.mg_total_time).alpha = alpha
                    findViewById<TextView>(R.id.mg_current_time).alpha = alpha
                }
            }
            mImmersionAnimator?.start()
        } else {
            //不执行动画
            findViewById<ImageView>(R.id.album_share).alpha = endAlpha
            findViewById<ImageView>(R.id.album_delete).alpha = endAlpha
            findViewById<ConstraintLayout>(R.id.cl_tool_bar).alpha = endAlpha
            findViewById<SeekBar>(R.id.mg_video_seek_bar).alpha = endAlpha
            findViewById<TextView>(R.id.mg_total_time).alpha = endAlpha
            findViewById<TextView>(R.id.mg_current_time).alpha = endAlpha
        }
    }

    /**
     * Lets the view-interface side read the slider's current position.
     */
    override val seekBarProgress: Int get() {
        return findViewById<SeekBar>(R.id.mg_video_seek_bar).progress
    }

    override fun onVideoProgressChanged(progress: Int, max: Int) {
        findViewById<SeekBar>(R.id.mg_video_seek_bar).apply {
            setProgress(progress)
            setMax(max)
        }
    }

    override fun isSelected(mediaBean: MediaBean): Boolean {
        // Uses equals against the current bean. It is false when no bean is current.
        return mCurrentMediaBean?.run { this == mediaBean } ?: false
    }

    override fun onNotifyDataSetChanged() {
        findViewById<ViewPager2>(R.id.album_viewpager2).apply {
            // Replays page selection for the pager's current item, so mCurrentPosition,
            // mCurrentMediaBean and the header resync after the adapter's data changes, for
            // example when a removal moves another item into the current slot.
            onPageChangeCallback?.onPageSelected(currentItem)
        }
    }
}
