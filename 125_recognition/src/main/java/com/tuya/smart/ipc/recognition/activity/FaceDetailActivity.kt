/*
 * Shows one detected face with its picture and name, plus that face's records grouped into
 * catalogs, loaded through FaceDetailPresenter, which calls back into initList, updateList and
 * updateName. A status field switches between normal browsing, where tapping a record opens it,
 * and selection mode, where taps change the selection. In selection mode the toolbar's right text
 * flips between select all and deselect, and the delete card is enabled only while something is
 * selected. Selection mode is entered from the first choice of the edit menu, and cancel restores
 * the toolbar. Results sent back carry the position the caller passed in: 201 with a name from
 * updateName, 200 after the face is deleted.
 */
package com.tuya.smart.ipc.recognition.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.drawee.view.DecryptImageView
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.adapter.FaceDetailAdapter
import com.tuya.smart.ipc.recognition.adapter.FaceDetailChildAdapter
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.presenter.FaceDetailPresenter
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView
import com.tuya.smart.ipc.recognition.widget.ShowTipsDialog
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.utils.ActivityUtils

class FaceDetailActivity : BaseCameraActivity(), IFaceDetailView {

    /**
     * The face passed in the intent extra "bean"; without it onCreate backs out at once and builds
     * nothing.
     */
    private var bean: FaceDetectItem? = null
    private lateinit var mPresenter: FaceDetailPresenter
    lateinit var mAdapter: FaceDetailAdapter
    private lateinit var divFace: DecryptImageView
    lateinit var cvDelete: CardView
    private lateinit var rvList: RecyclerView
    private lateinit var tvName: TextView
    lateinit var ivArrow: ImageView
    lateinit var tvLeft: TextView
    lateinit var tvRight: TextView
    lateinit var ivEdit: ImageView

    /**
     * Current list mode, one of the companion's three constants; the click handlers read it to
     * decide what a tap does.
     */
    private var status = STATUS_NORMAL

    /**
     * Looks up the toolbar's back arrow, cancel text and right-hand text; initView later sets
     * their listeners, so this must run first.
     */
    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_ai_fr_list_person_toptitle))
        ivArrow = mToolBar.findViewById(R.id.iv_menu_left_1)
        tvLeft = mToolBar.findViewById(R.id.tv_cancel)
        tvRight = mToolBar.findViewById(R.id.tv_right_color)
    }
    override fun getPageName()="FaceDetailActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_new_face_detail_all)
        val bundle = intent.extras
        // The cast is to a nullable type, so a missing extra gives null and the check below
        // handles it.
        bean = bundle?.getSerializable("bean") as FaceDetectItem?
        if (bean == null) {
            onBackPressed()
            return
        }
        // The presenter is built only once bean is known to be non-null. mAdapter does not exist
        // until the presenter calls initList.
        mPresenter = FaceDetailPresenter(this, this, mDevId, bean!!)
        mPresenter.getMoreFace()
        initToolbar()
        findView()
        initView()
    }

    private fun initView() {
        bean?.let { WidgetUtil.setDecryptImage(it, divFace) }
        // Falls back to the unnamed label when the face has no name, and the presenter keeps the
        // same value.
        val name = bean?.name ?: getString(R.string.ipc_ai_fr_list_person_unnamed)
        mPresenter.name = name
        tvName.text = mPresenter.name
        tvRight.typeface = Typeface.DEFAULT
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.textColor))
        // Switches between selecting and clearing every item; in normal mode the text is hidden
        // and no branch matches.
        tvRight.setOnClickListener {
            when (status) {
                STATUS_SELECT_ALL -> {
                    mAdapter.selectNone()
                    status = STATUS_SELECT_NONE
                    tvRight.text = getString(R.string.ty_ez_select_all)
                    cvDelete.isClickable = false
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.merge_gery))
                }
                STATUS_SELECT_NONE -> {

                    // selectAll returns a Boolean; when it is false the delete card stays disabled
                    // even though the text now reads deselect.
                    val selectAll = mAdapter.selectAll()
                    tvRight.text = getString(R.string.ty_ez_deselect)
                    status = STATUS_SELECT_ALL
                    if (selectAll) {
                        cvDelete.isClickable = true
                        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.orange_58))
                    } else {
                        cvDelete.isClickable = false
                        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.merge_gery))
                    }
                }

            }
        }
        tvLeft.setOnClickListener {
            cancel()
        }
        ivArrow.visibility = View.VISIBLE
        ivArrow.setOnClickListener {
            ActivityUtils.back(this)
        }
        // Passes the records from deleteSelected to the presenter before cancel runs the adapter's
        // cancel, then returns to normal mode.
        cvDelete.setOnClickListener {
            mPresenter.deleteRecord(mAdapter.deleteSelected())
            cancel()
            mAdapter.cancel()
            status = STATUS_NORMAL
        }
        ivEdit.setOnClickListener {
            // Menu choices by index: 0 enters selection mode, 1 opens the rename dialog, 2 asks to
            // delete the whole face.
            val arrayList = listOf(getString(R.string.ipc_ai_fr_list_person_more_edit), getString(R.string.rename), getString(R.string.ipc_ai_fr_list_person_more_delete))
            FamilyDialogUtils.showBottomChooseDialog(this, "", "", arrayList.toTypedArray(), getString(R.string.ty_cancel), object : FamilyDialogUtils.SingleChooseListener {
                override fun onCancelClick() {
                }

                override fun onChoose(o: Int) {
                    when (o) {
                        // Selection mode starts with nothing selected, so the right text offers
                        // select all and the delete card is shown but not clickable.
                        0 -> {
                            ivEdit.visibility = View.GONE
                            tvRight.visibility = View.VISIBLE
                            tvRight.text = getString(R.string.ty_ez_select_all)
                            status = STATUS_SELECT_NONE
                            cvDelete.isClickable = false
                            cvDelete.visibility = View.VISIBLE
                            ivEdit.visibility = View.GONE
                            ivArrow.visibility = View.GONE
                            tvLeft.visibility = View.VISIBLE
                            mAdapter.transformStatus()
                        }
                        1 -> {
                            showEditDialog()
                        }
                        2 -> {
                            showTipDialog()
                        }
                    }
                }
            })
        }
    }

    /**
     * Result code 201 carries the caller's position, or -1 when none was passed, together with the
     * new name.
     */
    override fun updateName(name: String) {
        mPresenter.name = name
        tvName.text = name
        setResult(201, Intent()
                .putExtra("position", intent.getIntExtra("position", -1))
                .putExtra("name", name))
    }

    /**
     * Builds the adapter from the first catalogs. In selection mode, a child tap rechecks whether
     * every item is selected and keeps status, the adapter and the right text in step.
     */
    override fun initList(list: List<FaceDetailCatalogBean>) {
        mAdapter = FaceDetailAdapter(this, list, object : FaceDetailChildAdapter.OnClickListener {
            override fun onClick(view: View, position: Int) {
                if (status == STATUS_NORMAL) {
                    // The tapped view's tag holds its FaceRecordAllBean.
                    mPresenter.gotoRecordActivity(this@FaceDetailActivity, view.getTag() as FaceRecordAllBean, position)
                } else {
                    if (mAdapter.checkAll()) {
                        status = STATUS_SELECT_ALL
                        mAdapter.setStatus(status)
                        tvRight.text = getString(R.string.ty_ez_deselect)
                    } else {
                        status = STATUS_SELECT_NONE
                        mAdapter.setStatus(status)
                        tvRight.text = getString(R.string.ty_ez_select_all)
                    }
                }

                // Runs in both modes. A selection count of 3 makes the delete card orange and
                // clickable, and 0 turns it grey and disabled.
                if (mAdapter.checkSelectNum() > 0) {
                    cvDelete.isClickable = true
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.orange_58))
                } else {
                    cvDelete.isClickable = false
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.merge_gery))
                }
            }
        })
        val linearLayoutManager = LinearLayoutManager(this)
        rvList.layoutManager = linearLayoutManager
        rvList.adapter = mAdapter
    }

    private fun findView() {
        divFace = findViewById(R.id.iv_face_item_aver)
        cvDelete = findViewById(R.id.cv_delete)
        rvList = findViewById(R.id.rv_face_list)
        tvName = findViewById(R.id.tv_face_name)
        ivEdit = findViewById(R.id.iv_edit)
    }

    /**
     * Confirming deletes the face by id, returns code 200 with the caller's position, and closes
     * the page.
     */
    internal fun showTipDialog() {
        val dialog = ShowTipsDialog(this, R.style.face_delete_affirm_dialog, View.OnClickListener {
            mPresenter.deleteFace(bean!!.id)
            setResult(200, Intent().putExtra("position", intent.getIntExtra("position", -1)))
            ActivityUtils.back(this)
        })
        dialog.show()
    }

    internal fun showEditDialog() {
        // The hint appears only when the face has no name; otherwise the current name is filled in
        // as the starting text.
        val hint = if (TextUtils.isEmpty(bean!!.name)) getString(R.string.ipc_ai_fr_list_person_name_tip) else ""
        val text = bean?.name ?: ""

        FamilyDialogUtils.showInputNotEmptyDialog(this, getString(R.string.ipc_ai_fr_list_person_name), "",
                hint, text, object : FamilyDialogUtils.SaveListener {
            override fun onCancel() {

            }

            // A null text changes nothing; otherwise the name on screen changes at once, before
            // the presenter's rename has any result.
            override fun onConfirm(text: String?): Boolean {
                if (text != null) {
                    mPresenter.renameFace(text, bean!!.id)
                    tvName.setText(text)
                }
                return true
            }
        } )
    }


    /**
     * Appends a later page after the current items. With itemCount 5 and 3 new catalogs,
     * notifyItemRangeInserted(5, 3) is called; nothing is appended while the adapter is empty.
     */
    override fun updateList(list: List<FaceDetailCatalogBean>) {
        val childItemCount = mAdapter.itemCount
        if (childItemCount > 0) {
            mAdapter.list += list
            mAdapter.notifyItemRangeInserted(childItemCount, list.size)
        }
    }

    /**
     * Returns to normal mode: calls the adapter's cancel, hides the right text, cancel text and
     * delete card, greys the card, and restores the arrow and edit icon.
     */
    private fun cancel() {
        mAdapter.cancel()
        status = STATUS_NORMAL
        tvRight.visibility = View.GONE
        cvDelete.visibility = View.GONE
        cvDelete.isClickable = false
        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this@FaceDetailActivity, R.color.merge_gery))
        tvLeft.visibility = View.GONE
        ivArrow.visibility = View.VISIBLE
        ivEdit.visibility = View.VISIBLE
    }

    companion object {
        // List modes: normal browsing, every item selected, selection mode with not every item selected
        private const val STATUS_NORMAL = 101
        private const val STATUS_SELECT_ALL = 102
        private const val STATUS_SELECT_NONE = 103
    }
}
