/*
 * Screen that collects a Wi-Fi name and password, validates them and hands them to
 * WifiLinkingActivity, started for a result. The "from" extra picks the layout: with FROM_MORE the
 * user types the SSID into a field, and otherwise the SSID arrives in the "name" extra and only a
 * hint shows it. The link button runs a fixed chain of checks that stops at the first failure and
 * shows a dialog, or else calls gotoActivity. When the linking page reports success or cancel,
 * that code is passed back as this page's own result and the page closes.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tuya.smart.camera.wifiswitch.R
import com.tuya.smart.camera.wifiswitch.utils.CameraFamilyDialogUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.edittext.CleanEditText
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.uispecs.component.util.Utils
import com.syteno.stencil.utils.ActivityUtils

/**
 * 设置 Wi-Fi 帐号密码页
 */
class ConnectNetworkActivity : BaseWifiActivity() {
    /**
     * True while the password is shown as plain text. The eye-button handler reads it to choose
     * the next look, then flips it.
     */
    private var isShow = false
    /**
     * SSID passed to the linking page. On the manual path the link handler reloads it from the
     * input field on every click; otherwise it is set once from the "name" extra.
     */
    private var name = ""

    override fun getPageName(): String {
        return "ConnectNetworkActivity"
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf_connect_title))
        setDisplayHomeAsCancel(object : View.OnClickListener {
            override fun onClick(view: View) {
                ActivityUtils.back(this@ConnectNetworkActivity)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_connect_network)
        initToolbar()
        initView()
    }

    private fun initView() {
        // The default of 101 equals FROM_MORE, so an intent with no "from" extra gets the
        // manual-entry layout.
        val from = intent.getIntExtra("from", 101)
        if (from == FROM_MORE) {
            // 从更多入口进入，需要手动输入 Wi-Fi 帐号（Wi-Fi 名称）
            (findViewById<View>(R.id.rl_wifi_name) as RelativeLayout).visibility =
                View.VISIBLE
            (findViewById<View>(R.id.tv_input_hint) as TextView).text =
                getString(R.string.ipc_settings_switch_wf_connect_manual_content)
            (findViewById<View>(R.id.tv_wifi_name) as TextView).post(object : Runnable {
                override fun run() {
                    // Runs through post on the name label so the labels have been laid out first;
                    // before layout getWidth returns 0 for both, they compare equal and
                    // measureWidth changes nothing.
                    measureWidth()
                }
            })
        } else {
            // Wi-Fi 帐号（Wi-Fi 名称）已确认
            (findViewById<View>(R.id.rl_wifi_name) as RelativeLayout).visibility =
                View.GONE
            // On this path name is never overwritten later, so the SSID stays fixed for the life
            // of the page.
            name = intent.getStringExtra("name")
            (findViewById<View>(R.id.tv_input_hint) as TextView).text =
                getString(R.string.ipc_settings_switch_wf_connect_content, name)
        }
        (findViewById<View>(R.id.et_wifi_password) as CleanEditText).showRight(true)
        // 点击右边眼睛隐藏或显示密码
        findViewById<View>(R.id.iv_password_status).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When shown, switch back to the hide icon and masked text; otherwise show the
                // text. Changing the transformation method can move the cursor, so the selection
                // is then put back at the end of the password.
                if (isShow) {
                    (findViewById<View>(R.id.iv_password_status) as ImageView)
                        .setImageResource(R.drawable.camera_password_hide)
                    (findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                        .setTransformationMethod(PasswordTransformationMethod.getInstance())
                } else {
                    (findViewById<View>(R.id.iv_password_status) as ImageView)
                        .setImageResource(R.drawable.camera_password_show)
                    (findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                }
                (findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                    .setSelection(
                        (findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                            .getText().toString().length
                    )
                isShow = !isShow
            }
        })

        (findViewById<View>(R.id.rl_wifi_link) as RelativeLayout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // 从更多入口进入，获取用户输入的名称并判空
                    if (from == FROM_MORE) {
                        // Read on each click so edits made since an earlier failed attempt are
                        // taken into account.
                        name = (findViewById<View>(R.id.et_wifi_name) as CleanEditText)
                            .getText().toString()
                    }
                    // Check order: empty SSID (manual path only), empty password, password under
                    // 8, SSID over 32, password over 58. For example, SSID "Home" with password
                    // "abc" stops at the under-8 check, and a 40-character SSID with a
                    // 60-character password reports only the SSID error.
                    if (from == FROM_MORE && TextUtils.isEmpty(name)) {
                        // Information only: no listener is passed, so the user fixes the field and
                        // clicks again.
                        FamilyDialogUtils.showConfirmAndCancelDialog(this@ConnectNetworkActivity,
                                getString(R.string.ty_simple_confirm_title),
                                getString(R.string.wifi_ssid_empty))
                    } else if (TextUtils.isEmpty((findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                            .getText())) {
                        // Wi-Fi 密码为空
                        FamilyDialogUtils.showConfirmAndCancelDialog(this@ConnectNetworkActivity,
                                getString(R.string.ty_simple_confirm_title),
                                getString(R.string.ty_add_network_nocode),
                                getString(R.string.ty_confirm),
                                getString(R.string.action_back), true,
                                object : BooleanConfirmAndCancelListener {
                                    override fun onCancel(bundle: Any?): Boolean {
                                        return true
                                    }

                                    // Confirming proceeds with an empty password, so the
                                    // 8-character minimum is not checked on this path.
                                    override fun onConfirm(bundle: Any?): Boolean {
                                        // Only the SSID length is checked again here, because once
                                        // the empty-password branch is taken the rest of the
                                        // else-if chain is skipped.
                                        if (name.length > 32) {
                                            // Wi-Fi 帐号超过 32 个字符无效
                                            CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                                                this@ConnectNetworkActivity,
                                                getString(R.string.ty_simple_confirm_title),
                                                getString(R.string.ipc_settings_switch_wf_connecting_invalid_ssid)
                                            )
                                        } else {
                                            gotoActivity()
                                        }
                                        return true
                                    }
                                })
                    } else if ((findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                            .getText().toString().length < 8
                    ) {
                        // Wi-Fi 密码少于 8 个字符无效
                        CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                            this@ConnectNetworkActivity,
                            getString(R.string.ty_simple_confirm_title),
                            getString(R.string.ipc_settings_switch_wf_connecting_invalid_code_1)
                        )
                    } else if (name.length > 32) {
                        // Wi-Fi 帐号超过 32 个字符无效
                        CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                            this@ConnectNetworkActivity,
                            getString(R.string.ty_simple_confirm_title),
                            getString(R.string.ipc_settings_switch_wf_connecting_invalid_ssid)
                        )
                    } else if ((findViewById<View>(R.id.et_wifi_password) as CleanEditText)
                            .getText().toString().length > 58
                    ) {
                        // Wi-Fi 密码超过 58 个字符无效
                        CameraFamilyDialogUtils.showConfirmAndCancelDialog(
                            this@ConnectNetworkActivity,
                            getString(R.string.ty_simple_confirm_title),
                            getString(R.string.ipc_settings_switch_wf_connecting_invalid_code_2)
                        )
                    } else {
                        // 跳转到 Wi-Fi 切换页
                        gotoActivity()
                    }
                }
            })
    }

    /**
     * Starts WifiLinkingActivity with request code 0, passing the device id, the current name and
     * the password as typed at this moment. onActivityResult handles its reply.
     */
    fun gotoActivity() {
        ActivityUtils.startActivityForResult(this,
                Intent(this,
                        WifiLinkingActivity::class.java)
                        .putExtra("extra_camera_uuid", mDevId)
                        .putExtra("name", name)
                        .putExtra("password", (findViewById<View>(R.id.et_wifi_password)
                            as CleanEditText).getText().toString())
                , 0, 0, false)
    }

    /**
     * 手动输入帐号时，帐号和密码两个提示文字的宽度对齐为较宽的一方
     */
    private fun measureWidth() {
        // Gives the narrower label the width of the wider one. For example, a 120 px name label
        // and a 90 px password label make the password label 120 px wide. Equal widths leave both
        // labels unchanged.
        if ((findViewById<View>(R.id.tv_wifi_name) as TextView).getWidth() >
                (findViewById<View>(R.id.tv_wifi_password) as TextView).getWidth()) {
            // getLayoutParams is typed ViewGroup.LayoutParams, so this copy keeps only width and
            // height. That is why the 16 dp start margin and the CENTER_VERTICAL rule are set
            // again below, and other rules or margins of the label are not kept.
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                (findViewById<View>(R.id.tv_wifi_password) as TextView)
                    .getLayoutParams()
            )
            params.width = (findViewById<View>(R.id.tv_wifi_name) as TextView).getWidth()
            params.setMargins(Utils.convertDpToPixel(this, 16.0f), 0, 0, 0)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            (findViewById<View>(R.id.tv_wifi_password) as TextView)
                .setLayoutParams(params)
        } else if ((findViewById<View>(R.id.tv_wifi_name) as TextView).getWidth() <
                (findViewById<View>(R.id.tv_wifi_password) as TextView).getWidth()) {
            // Same as the branch above with the roles swapped: the name label takes the password
            // label's width.
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                (findViewById<View>(R.id.tv_wifi_name) as TextView).getLayoutParams()
            )
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            params.setMargins(Utils.convertDpToPixel(this, 16.0f), 0, 0, 0)
            params.width = (findViewById<View>(R.id.tv_wifi_password) as TextView).getWidth()
            (findViewById<View>(R.id.tv_wifi_name) as TextView)
                .setLayoutParams(params)
        }
    }

    /**
     * Only resultCode is checked, not requestCode. The success and cancel codes are passed back
     * and close this page. Any other code, such as the platform's RESULT_CANCELED (0) when the
     * user backs out, keeps the page open for another try.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (resultCode) {
            CAMERA_WIFI_RECONNING_RESULT_OK -> {
                setResult(
                    CAMERA_WIFI_RECONNING_RESULT_OK
                )
                ActivityUtils.back(this)
            }
            CAMERA_WIFI_RECONNING_RESULT_CANCEL -> {
                setResult(
                    CAMERA_WIFI_RECONNING_RESULT_CANCEL
                )
                ActivityUtils.back(this)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Compared with the "from" extra, and also the default used when that extra is missing.
         */
        const val FROM_MORE = 101
        private const val CAMERA_WIFI_RECONNING_RESULT_OK = 100
        /**
         * Same number as FROM_MORE, but it is a result code from WifiLinkingActivity, not an entry
         * source, so the two are never compared with each other.
         */
        private const val CAMERA_WIFI_RECONNING_RESULT_CANCEL = 101

        /**
         * 从列表进入
         * */
        const val FROM_LIST = 102
    }
}
