/*
 * Shows local photos and videos in a four-column grid and lets the user switch between browsing
 * (101), multi-select (100) and all-selected (102), then delete the selected files after a
 * confirmation dialog. The presenter loads the files and passes them back through updateData. The
 * status field is shared by the toolbar listeners, the item click listeners and setViewStatus, and
 * setViewStatus keeps the toolbar, the delete bar and the adapter in step with it. Tapping an item
 * while browsing opens AlbumContentActivity for a result, and any return from it makes the
 * presenter reload. setViewStatus reads tvCancel and itemSelect, so it can only run after
 * initToolbar has assigned them.
 */
package com.tuya.smart.ipc.localphotovideo.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.uiview.utils.ThemeUtils
import com.tuya.smart.camera.uiview.utils.ViewUtils
import com.tuya.smart.ipc.localphotovideo.R
import com.tuya.smart.ipc.localphotovideo.adapter.ParentCatalogAdapter
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.TitleManager
import com.syteno.stencil.utils.ActivityUtils

import java.io.Serializable

/**
 * 类描述：本地相册视频界面
 */
class LocalPhotoOrVideoActivity : BaseCameraActivity(), ILocalPhotoOrVideoView {
    // 101: browsing, 100: multi-select, 102: everything selected
    private var status: Int =  101

    /**
     * Assigned from setDisplayHomeAsCancel in initToolbar; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var tvCancel: TextView
    /**
     * Menu item whose title setViewStatus and the click listener switch between "select more",
     * "select all" and "deselect".
     */
    private lateinit var itemSelect: MenuItem

    internal var mPresenter: LocalPhotoOrVideoPresenter ? = null
    internal var mParentCatalogAdapter: ParentCatalogAdapter ? = null

    companion object {
        /**
         * Request code for opening AlbumContentActivity, matched again in onActivityResult.
         */
        const val RESULT_DELETE = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_local_album)

        // initView creates the adapter, so the toolbar menu listener already has one when it runs.
        initView()

        initToolbar()

        initPresenter()
        // The loading indicator stays up until updateData calls hideLoading.
        showLoading()
    }

    private fun initPresenter() {
        // The activity itself is passed in as the view that receives updateData, together with
        // mDevId from the base activity.
        mPresenter = LocalPhotoOrVideoPresenter(this, this, mDevId)
    }


    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null)
        setTitle(R.string.ipc_photo_album_title)
        // Cancel clears the adapter's selection and returns to browsing.
        tvCancel = setDisplayHomeAsCancel(View.OnClickListener {
            mParentCatalogAdapter?.cancel()
            setViewStatus(101)
        })
        ViewUtils.setViewGone(tvCancel)
        // This handler checks no item id, so any menu click toggles the mode, but only when the
        // adapter has at least one item; the adapter's transformStatus picks the next mode.
        setMenu(R.menu.camera_localvideo_menu_toolbar, Toolbar.OnMenuItemClickListener {

            mParentCatalogAdapter?.let {
                    if (it.itemCount > 0)
                    setViewStatus(it.transformStatus())
            }
            true
        })
        // Cached so later mode changes can retitle the menu item without looking it up again.
        itemSelect = mToolBar.menu.findItem(R.id.action_choice)

    }

    private fun initView() {
        initRecyclerView()
        findViewById<RelativeLayout>(R.id.delete_files).setOnClickListener {
            if(mPresenter?.hasSelectFiles()==false)return@setOnClickListener
            // On confirm: delete through the presenter, clear the selection and go back to
            // browsing.
            val footerManger = FooterConfirmAndCancelManager(this,getString(R.string.ty_cancel),getString(R.string.ty_delete),object : BooleanConfirmAndCancelListener {
                override fun onConfirm(o: Any): Boolean {
                    mPresenter?.deleteFiles()
                    mParentCatalogAdapter?.cancel()
                    setViewStatus(101)
                    return true
                }

                override fun onCancel(o: Any): Boolean {
                    return true
                }

            })
            footerManger.setConfirmAndCancelColor(ContextCompat.getColor(this,R.color.orange_58),ContextCompat.getColor(this,R.color.uispecs_text_color_title_second));

            FamilyDialog.Builder.create()
                    .TitleBuild(TitleManager(this,getString(R.string.ipc_album_delete_hint),true))
                    .FooterBuild(footerManger)
                    .CancelBuild(true)
                    .build().show(this)
        }
    }

    private fun initRecyclerView() {
        mParentCatalogAdapter = ParentCatalogAdapter(this, object : ParentCatalogAdapter.OnItemClickListener {
            override fun onClick(v: View) {
                // While selecting, each click checks the selection again: all items selected moves
                // to 102, and a deselection while in 102 drops back to 100. Any other click leaves
                // the mode unchanged.
                if (status != 101) {
                    // 全选和非全选
                    if (mParentCatalogAdapter!=null&&mParentCatalogAdapter!!.checkSelectAll()) {
                        //全选
                        mParentCatalogAdapter?.setStatus(102)
                        status = 102
                        itemSelect.title = getString(R.string.ty_ez_deselect)
                    } else if (status == 102) {
                        //非全选
                        mParentCatalogAdapter?.setStatus(100)
                        status = 100
                        itemSelect.title = getString(R.string.ty_ez_select_all)
                    }
                } else {
                    //没在编辑状态进入相册内容列表
                    val mediaBean = v.tag as MediaBean
                    val allMediaBean = mParentCatalogAdapter?.allMediaBean
                    val intent = Intent(this@LocalPhotoOrVideoActivity, AlbumContentActivity::class.java)
                    // The index of the clicked bean in the full list, or -1 if it is not there.
                    intent.putExtra("position", allMediaBean?.indexOf(mediaBean) as Serializable?)
                    intent.putParcelableArrayListExtra("mediaBeanList", allMediaBean)
                    ActivityUtils.startActivityForResult(this@LocalPhotoOrVideoActivity, intent, RESULT_DELETE, 0, false)
                }
            }

            override fun onLongClick(v: View): Boolean {
                // A long press only enters selection mode from browsing; in the other modes it
                // does nothing.
                if(status == 101){
                    mParentCatalogAdapter?.let {
                        setViewStatus(it.transformStatus())
                    }
                    //多选状态需要展示删除按钮
                    ViewUtils.setViewVisible(findViewById<RelativeLayout>(R.id.delete_files))
                }
                return false
            }
        })

        // Four columns; items set their width through the span lookup below.
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, a title row (view type 0) takes all 4 spans and fills its row, and each
            // media item takes 1, so four media items fit in a row.
            override fun getSpanSize(position: Int): Int {
                // view type 0 is a title row spanning the whole grid
                return if (mParentCatalogAdapter?.getItemViewType(position)== 0) 4 else 1
            }
        }

        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // This is -1 when the view is not bound to an adapter position, and then it only
                // matches the last-item check when the adapter is empty.
                val accessPosition = parent.getChildAdapterPosition(view)
                parent.adapter?.let { adapter ->
                    if (accessPosition == adapter.itemCount - 1) {
                        // Only the last item gets a bottom gap of dp_50, so the bottom of the list
                        // can scroll clear of the delete bar.
                        outRect.bottom = resources.getDimension(R.dimen.dp_50).toInt()
                    } else {
                        // Every other item gets zero offsets on all sides.
                        outRect[0, 0, 0] = 0
                    }
                }
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.album_list)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mParentCatalogAdapter
    }

    override fun getPageName(): String {
        return getString(R.string.ipc_photo_album_title)
    }

    override fun updateData(mediaBeans: List<IMediaBean>) {
        hideLoading()
        // The adapter always gets the new list, even when it is empty, so old entries are not left
        // showing.
        mParentCatalogAdapter?.updateFiles(mediaBeans)
        if(mediaBeans.isNotEmpty()){
            findViewById<RecyclerView>(R.id.album_list).visibility = View.VISIBLE
            findViewById<TextView>(R.id.album_empty).visibility = View.GONE
        }else{
            // INVISIBLE keeps the list's layout space while the empty text is shown.
            findViewById<RecyclerView>(R.id.album_list).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.album_empty).visibility = View.VISIBLE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent ? ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for this request code whatever the result code is, so deletions made in the
        // content screen show up here.
        if(requestCode == RESULT_DELETE){
            mPresenter?.update()
        }
    }

    /**
     * The branches test the old status, which is only overwritten at the end. Leaving browsing
     * shows the delete bar and cancel, removes the back icon, titles the item "select all" and
     * clears the selection. Returning to 101 reverses this, and 102 or 100 only change the title.
     */
    internal fun setViewStatus(to:Int){
        if(status==101){
            ViewUtils.setViewVisible(findViewById(R.id.delete_files))
            ViewUtils.setViewVisible(tvCancel)
            mToolBar.navigationIcon = null
            mToolBar.setNavigationOnClickListener(null)
            itemSelect.title =  getString(R.string.ty_ez_select_all)
            mParentCatalogAdapter?.selectNone()
        }else if (to==101){
            ViewUtils.setViewGone(findViewById(R.id.delete_files))
            ViewUtils.setViewGone(tvCancel)
            // Puts back the themed back icon that was removed when selection mode began.
            setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null)
            mParentCatalogAdapter?.selectNone()
            itemSelect.title = getString(R.string.select_more)
        }else if(to==102){
            itemSelect.title = getString(R.string.ty_ez_deselect)
        }else{
            itemSelect.title =  getString(R.string.ty_ez_select_all)
        }
        status = to

    }




}
