/*
 * Shows one face capture record. It reads a serialized FaceRecordAllBean and an optional name from
 * the launching intent, loads the decrypted face image, and fills the name, device and
 * capture-time labels. After the image finishes loading, a listener resizes the face view to the
 * screen width and keeps the image's aspect ratio. onCreate sets the layout before it calls
 * initToolbar and looks up views.
 */
package com.tuya.smart.ipc.recognition.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.tuya.smart.ipc.recognition.R
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.widget.AdaptiveDecryptImageView
import com.tuya.smart.utils.WidgetUtils
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.ActivityUtils

class FaceRecordDetailActivity : BaseActivity(){

    private var bean: FaceRecordAllBean? = null

    /**
     * 返回当前页面的名称
     */
    override fun getPageName(): String {
        return "FaceRecordDetailActivity"
    }

    override fun initToolbar() {
        super.initToolbar()
        title = getString(R.string.ipc_ai_fr_record_list_title)
        setDisplayHomeAsUpEnabled(View.OnClickListener {
            ActivityUtils.back(this@FaceRecordDetailActivity)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_new_face_detail)
        initToolbar()
        // The nullable cast yields null when the "bean" extra is absent. An extra of another type
        // would throw ClassCastException.
        bean = intent.getSerializableExtra("bean") as FaceRecordAllBean?
        val hierarchy = findViewById<AdaptiveDecryptImageView>(R.id.div_face).hierarchy
        // FOCUS_CROP fills the view and crops around the focus point instead of letterboxing.
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FOCUS_CROP
        // The image is requested only when the bean, its encryption and its path are all non-null.
        // Otherwise the view stays empty and the resize listener never fires.
        bean?.let { bean ->
            bean.encryption?.let { encryption ->
                bean.path?.let { path ->
                    WidgetUtil.setDecryptImage(encryption, path,findViewById<AdaptiveDecryptImageView>(R.id.div_face))
                }
            }
        }
        findViewById<AdaptiveDecryptImageView>(R.id.div_face).setOnFinalImageSetListener(object : AdaptiveDecryptImageView.OnFinalImageSetListener {
            override fun onFinalImageSet(imageInfo: ImageInfo) {
                val view = findViewById<AdaptiveDecryptImageView>(R.id.div_face)
                val params = view.layoutParams
                val width = WidgetUtils.getScreenWidth(this@FaceRecordDetailActivity)
                params.width = width
                // The height keeps the image ratio. For example, a 640x480 image on a 1080-wide
                // screen gives 480*1080/640 = 810. Multiplying before the integer division keeps
                // precision, and an image width of 0 would throw ArithmeticException.
                params.height = imageInfo.height * width / imageInfo.width
                findViewById<AdaptiveDecryptImageView>(R.id.div_face).layoutParams = params
            }
        })
        //设置名字
        val tvFaceName: TextView = findViewById(R.id.tv_face_name)
        // A missing or empty name falls back to the localized "unnamed" string.
        tvFaceName.text = if (TextUtils.isEmpty(intent.getStringExtra("name"))) {
            getString(R.string.ipc_ai_fr_list_person_unnamed)
        } else {
            intent.getStringExtra("name")
        }
        //来自哪个设备
        val tvDevice: TextView = findViewById(R.id.tv_device_name)
        // With no bean, the device label gets null text.
        tvDevice.text = bean?.devName
        //人脸抓拍时间
        bean?.let {
            val tvTime: TextView = findViewById(R.id.tv_time)
            // The capture time is set only when a bean exists, so the label otherwise keeps its
            // layout default.
            tvTime.text = WidgetUtil.parseTime(it.createTime)
        }
    }
}
