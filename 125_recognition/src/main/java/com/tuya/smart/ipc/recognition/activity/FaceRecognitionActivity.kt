/*
 * Shows a camera's recorded faces in a four-column grid, with a switch for face recognition, a row
 * for the value-added service status, and an edit mode for selecting, merging and deleting faces.
 * FaceDetectPresenter does the loading and network work and reports back through the
 * IFaceDetectView callbacks, which swap the adapter data or update the switch and status text.
 * onCreate must look up views before initView and initData attach listeners, and initData creates
 * mPresenter, which onStart, onResume and every click handler use. The adapter's integer status
 * drives what the edit button does next. Entering edit mode slides the list up over the top
 * section, and cancel slides it back.
 */
package com.tuya.smart.ipc.recognition.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.adapter.FaceDetectAdapter
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel.AIRecognitionState
import com.tuya.smart.ipc.recognition.presenter.FaceDetectPresenter
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.FaceAddDialog
import com.tuya.smart.ipc.recognition.widget.ShowTipsDialog
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.utils.ActivityUtils

class FaceRecognitionActivity : BaseCameraActivity(), IFaceDetectView {

    /**
     * These are result codes, matched against resultCode in onActivityResult, while
     * BACK_CODE_DELETE_FACE also serves as the request code when FaceDetailActivity is opened.
     */
    companion object {
        const val BACK_CODE_DELETE_FACE = 200
        const val BACK_CODE_UPDATE_NAME = 201
        const val BACK_CODE_ADD_FACE = 202
    }

    private lateinit var ivArrow: ImageView
    private lateinit var tvCancel: TextView
    private lateinit var switchButton: SwitchButton
    private lateinit var addedServiceRl: RelativeLayout
    private lateinit var addedServiceState: TextView
    private lateinit var tvEdit: TextView
    private lateinit var tvNone: TextView
    private lateinit var rvFaceList: RecyclerView
    private lateinit var rlEdit: RelativeLayout
    private lateinit var tvDelete: TextView
    private lateinit var tvTips: TextView
    private lateinit var llTop: LinearLayout
    private lateinit var rlBottom: RelativeLayout
    /**
     * Saved when the list slides up so that the slide down moves back by the same distance, even
     * if llTop's height has changed since then.
     */
    private var topHeight: Int = 0
    lateinit var cvMerge: CardView
    internal lateinit var mPresenter: FaceDetectPresenter
    internal lateinit var recognitionState: AIRecognitionState
    /**
     * Stays empty until updateServiceState receives a bean, so before that the switch listener
     * treats the service as not activated and shows the buy dialog instead of toggling.
     */
    internal var serviceState = ""
    private lateinit var addFaceDialog: FaceAddDialog
    internal lateinit var mAdapter: FaceDetectAdapter

    override fun getPageName(): String {
        return "FaceRecognitionActivity"
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.ipc_ai_fr)
        ivArrow = mToolBar.findViewById(R.id.iv_menu_left_1)
        tvCancel = mToolBar.findViewById(R.id.tv_cancel)

    }

    private fun findView() {
        switchButton = findViewById(R.id.sb_open_face_detect)
        addedServiceRl = findViewById(R.id.value_added_service)
        addedServiceState = findViewById(R.id.value_added_service_state)
        tvEdit = findViewById(R.id.tv_edit_face)
        tvNone = findViewById(R.id.tv_no_record)
        rvFaceList = findViewById(R.id.record_face_list)
        rlEdit = findViewById(R.id.rl_edit)
        tvDelete = findViewById(R.id.tv_delete)
        llTop = findViewById(R.id.ll_top)
        cvMerge = findViewById(R.id.cv_merge)
        tvTips = findViewById(R.id.tv_tips)
        rlBottom = findViewById(R.id.face_recognition_record)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_face_recogntion)
        initToolbar()
        findView()
        initView()
        initData()
        // This runs only after initData, because mPresenter is assigned there.
        mPresenter.checkHaveFace()

    }

    override fun onStart() {
        super.onStart()
        // Restores the switch from the presenter's flag each time the page becomes visible.
        switchButton.setCheckedNoEvent(mPresenter.getIsOpen())
    }

    override fun onResume() {
        super.onResume()
        // Only the ALL and SERVICE states depend on a paid service, and the status is fetched
        // again on every resume, so it is current after returning from the service page.
        if (recognitionState == AIRecognitionState.ALL || recognitionState == AIRecognitionState.SERVICE) {
            mPresenter.getServiceState()
        }
    }

    private fun initData() {
        mPresenter = FaceDetectPresenter(baseContext, this, this, mDevId)
        mPresenter.getFaceList()
        // Read once from the presenter, and used later by onResume, the switch listener and the
        // visibility of the service row.
        recognitionState = mPresenter.recognitionState
        // When a service is involved, a toggle reaches setOpen only while serviceState is
        // "activated". Otherwise the buy dialog opens, and its cancel button turns the switch back
        // off.
        switchButton.setOnCheckedChangeListener { _, b ->
            if (recognitionState == AIRecognitionState.ALL || recognitionState == AIRecognitionState.SERVICE) {
                if ("activated"  == serviceState) {
                    mPresenter.setOpen(b)
                } else {
                    showBuyDialog()
                }
            } else {
                mPresenter.setOpen(b)
            }
        }
        // The service row appears only for states that include the service, so it is hidden for
        // FACE and NONE.
        when (recognitionState) {
            AIRecognitionState.FACE, AIRecognitionState.NONE -> addedServiceRl.visibility = View.GONE
            else ->  addedServiceRl.visibility = View.VISIBLE
        }

    }

    private fun initView() {
        ivArrow.visibility = View.VISIBLE
        ivArrow.setOnClickListener {
            ActivityUtils.back(this@FaceRecognitionActivity)
        }
        addedServiceRl.setOnClickListener {
            ActivityUtils.startActivity(this@FaceRecognitionActivity, Intent(this@FaceRecognitionActivity, FaceRecognitionAddedServiceStatueActivity::class.java).putExtra("extra_camera_uuid", mDevId), 0, false)
        }
        // adapter status: 101 = browsing, 102 = editing with partial selection, 103 = editing with all selected
        tvEdit.setOnClickListener {
            // mAdapter is created only when a non-empty list arrives, so taps before that are
            // ignored.
            if (!::mAdapter.isInitialized) {
                return@setOnClickListener
            }
            when (mAdapter.status) {
                // Status 101 means browsing. This branch enters edit mode by swapping the back
                // arrow for cancel, showing the delete and merge bar, and sliding the list up.
                101 -> {
                    setTitle(getString(R.string.ipc_ai_fr_list))
                    tvEdit.text = getString(R.string.ty_ez_select_all)
                    ivArrow.visibility = View.GONE
                    tvCancel.visibility = View.VISIBLE
                    rlEdit.visibility = View.VISIBLE
                    mAdapter.status = 102
                    mAdapter.notifyDataSetChanged()
                    tvTips.visibility = View.GONE
                    clickToTranslateUp(rlBottom, llTop)
                }
                102 -> {
                    // The count from selectAll decides the merge button. With one face, selectAll
                    // gives 1 and merge stays grey and unclickable. With three faces it gives 3
                    // and merge turns blue.
                    if (mAdapter.selectAll() >= 2) {
                        cvMerge.isClickable = true
                        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_blue))
                    } else {
                        cvMerge.isClickable = false
                        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                    }
                    tvEdit.text = getString(R.string.ty_ez_deselect)
                }
                // Clears every selection and disables merge, since nothing is selected.
                103 -> {
                    mAdapter.selectNone()
                    tvEdit.text = getString(R.string.ty_ez_select_all)
                    cvMerge.isClickable = false
                    cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                }

            }
        }

        cvMerge.setOnClickListener {
            // The adapter's whole data list goes to the presenter, and the result comes back
            // through finishMerge.
            mPresenter.mergeFace(mAdapter.getData())
        }
        tvDelete.setOnClickListener {
            // Returns early without a dialog when getTotal is below 1.
            if (mAdapter.getTotal() < 1) {
                return@setOnClickListener
            }
            // Deletion runs only when the dialog's confirm listener fires. Merge is then greyed
            // out because the selection no longer applies, and the new list comes back through
            // deleteFace.
            ShowTipsDialog(this@FaceRecognitionActivity, R.style.face_delete_affirm_dialog, View.OnClickListener { mPresenter.deleteFace(mAdapter.getData()); cvMerge.isClickable = false; cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery)) }).show()

        }
        tvCancel.setOnClickListener {
            cancel()
        }

    }


    override fun showAddFaceListDialog(faceNum: Int) {
        // Zero or negative counts show no dialog.
        if (faceNum <= 0) {
            return
        }

        val resources = baseContext.resources
        val screenW = resources.displayMetrics.widthPixels
        // The dialog receives the screen width in pixels, and its button asks the presenter to add
        // faces using this activity.
        addFaceDialog = FaceAddDialog(this, R.style.face_detect_dialog, screenW, faceNum, View.OnClickListener { mPresenter.addFace(this) })
        val lp = addFaceDialog.window?.attributes
        if (lp != null) {
            // The window attributes are edited in place so that the dialog sits at the bottom of
            // the screen.
            lp.gravity = Gravity.BOTTOM
        }
        addFaceDialog.setFaceNum(faceNum)
        addFaceDialog.show()
    }

    override fun updateServiceState(bean: FaceServiceStatueBean?) {
        // A null bean leaves the earlier serviceState and text as they were.
        if (bean != null) {
            serviceState = bean.serveStatus
            if (serviceState == "activated") {
                addedServiceState.text = getString(R.string.ipc_ai_fr_service_activated)
                switchButton.setCheckedNoEvent(mPresenter.getIsOpen())
            } else {
                addedServiceState.text = getString(R.string.ipc_ai_fr_service_inactive)
                // An inactive service always forces the switch off, whatever the stored open flag
                // is.
                switchButton.setCheckedNoEvent(false)
            }
        }
    }

    override fun updateFaceList(faceList: MutableList<FaceDetectItem>) {
        // An empty list disables the edit button and shows the placeholder. Any adapter built
        // earlier is kept, not replaced.
        if (faceList.size == 0) {
            tvEdit.setTextColor(Color.GRAY)
            tvEdit.isClickable = false
            tvNone.visibility = View.VISIBLE
            rvFaceList.visibility = View.GONE
            return
        } else {
            tvEdit.isClickable = true
            tvEdit.setTextColor(resources.getColor(R.color.face_TC1))
        }
        tvNone.visibility = View.GONE
        rvFaceList.visibility = View.VISIBLE
        // A new adapter is built for every non-empty list. Its callback either updates the
        // selection state while editing or opens the face detail page.
        mAdapter = FaceDetectAdapter(this, faceList, object : FaceDetectAdapter.OnClickListener {
            override fun onClick(v: View, total: Int, isSelect: Boolean, position: Int) {
                if (isSelect) {
                    // The status follows from the selected count. For example, 3 of 5 selected
                    // gives 102 with "select all" shown, and 5 of 5 gives 103 with "deselect"
                    // shown.
                    if (total < mAdapter.itemCount) {
                        mAdapter.status = 102
                        tvEdit.text = getString(R.string.ty_ez_select_all)
                    } else {
                        mAdapter.status = 103
                        tvEdit.text = getString(R.string.ty_ez_deselect)
                    }
                    // Merging needs at least two selected faces.
                    if (total >= 2) {
                        cvMerge.isClickable = true
                        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_blue))
                    } else {
                        cvMerge.isClickable = false
                        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
                    }
                } else {
                    val intent = Intent(this@FaceRecognitionActivity, FaceDetailActivity::class.java)
                    // The tapped view's tag must hold a FaceDetectItem, or this cast throws.
                    intent.putExtra("bean", v.tag as FaceDetectItem)
                    // The position is sent so that a delete or rename result can point back to the
                    // same adapter row.
                    intent.putExtra("position", position)
                    intent.putExtra("extra_camera_uuid", mDevId)
                    ActivityUtils.startActivityForResult(this@FaceRecognitionActivity, intent, BACK_CODE_DELETE_FACE, 0, false)
                }
            }
        })
        val manager = GridLayoutManager(this, 4)
        rvFaceList.layoutManager = manager
        rvFaceList.adapter = mAdapter

    }

    override fun finishMerge(mutableList: MutableList<FaceDetectItem>) {
        // An empty merge result disables editing but leaves the adapter's old data in place.
        if (mutableList.size == 0) {
            tvEdit.setTextColor(Color.GRAY)
            tvEdit.isClickable = false
            return
        }
        mAdapter.setData(mutableList)

    }

    internal fun showBuyDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                this.getString(R.string.ipc_ai_fr_value_add_dig_title),
                this.getString(R.string.ipc_ai_fr_value_add_dig_body),
                this.getString(R.string.ipc_ai_fr_subscribe_now),
                this.getString(R.string.ty_cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        // The cancel path turns the switch back off, so a toggle without a
                        // purchase does not stay on.
                        mPresenter.gotoBuyAIService()
                    }

                    override fun onCancelClick() {
                        switchButton.setCheckedNoEvent(false)
                    }
                })
    }

    override fun finishTransform() {
        // The list is fetched again after a transform, and merge is reset because the old
        // selection no longer matches.
        mPresenter.updateFaceList()
        cvMerge.isClickable = false
        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch depends on resultCode, not requestCode, so any child screen that returns one
        // of these codes triggers it.
        when (resultCode) {
            BACK_CODE_DELETE_FACE -> {
                // -1 is the default for a missing extra, so only results that carry a real
                // position reach the adapter.
                if (data != null && data.getIntExtra("position", -1) > -1) {
                    mAdapter.removeData(data.getIntExtra("position", -1))
                    mAdapter.notifyItemRemoved(data.getIntExtra("position", -1))
                }
            }
            BACK_CODE_UPDATE_NAME -> {
                if (data != null && data.getIntExtra("position", -1) > -1) {
                    val position = data.getIntExtra("position", -1)
                    val name = data.getStringExtra("name")
                    mAdapter.updateName(position, name)
                }
            }
            BACK_CODE_ADD_FACE -> {
                // Adding a face reloads the full list, which builds a new adapter through
                // updateFaceList.
                mPresenter.getFaceList()
            }
        }
    }

    /**
     * Restores browsing mode. It relies on mAdapter existing, which holds because tvCancel only
     * becomes visible after the edit button, which needs an adapter, has entered edit mode.
     */
    fun cancel() {
        setTitle(R.string.ipc_ai_fr)
        tvEdit.text = getString(R.string.edit)
        tvCancel.visibility = View.GONE
        ivArrow.visibility = View.VISIBLE
        mAdapter.cancel()
        rlEdit.visibility = View.GONE
        clickToTranslateDown(rlBottom, llTop)
        cvMerge.setCardBackgroundColor(resources.getColor(R.color.merge_gery))
        cvMerge.isClickable = false
    }

    /**
     * The list moves up by the current height of the top view over 500 ms while the top view fades
     * out. For a top view 300 px tall, translationY goes from 0 to -300.
     */
    private fun clickToTranslateUp(view: View, topView: View) {
        topHeight = topView.height
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -topHeight.toFloat())
        animator.duration = 500
        animator.start()
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 500
        // fillAfter keeps the faded state after the animation ends. The end callback then makes
        // the view INVISIBLE, so it still holds its layout space and the translation is what
        // covers it.
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                topView.visibility = View.INVISIBLE
                tvTips.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
        topView.animation = alphaAnimation
        topView.startAnimation(alphaAnimation)
    }

    /**
     * Reverses the slide from -topHeight back to 0. The top view is made visible when the fade-in
     * starts, so the fade can be seen, and the tips come back only at the end.
     */
    private fun clickToTranslateDown(view: View, topView: View) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", -topHeight.toFloat(), 0f)
        animator.duration = 500
        animator.start()
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        alphaAnimation.fillAfter = true
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                tvTips.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
                topView.visibility = View.VISIBLE
            }

        })
        topView.animation = alphaAnimation
        topView.startAnimation(alphaAnimation)
    }

    override fun deleteFace(list: MutableList<FaceDetectItem>) {
        // The presenter's post-delete list replaces the adapter data as a whole.
        mAdapter.setData(list)
    }
}
