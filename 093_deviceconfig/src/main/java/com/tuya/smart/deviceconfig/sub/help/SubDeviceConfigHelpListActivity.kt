/*
 * Shows a gateway's sub-device categories, each of which leads to a help page. The gateway id
 * comes from the launching Intent and is passed to the presenter. Results return through
 * onQueryListSuccess, which filters them into the list the adapter shares and then refreshes it.
 * Tapping an item opens the help URL for that entry's first link mode. While the activity exists
 * it listens on the SDK event bus, and a JsBridgeEventModel closes the screen, first opening the
 * sub-device search if the action is the confirm one.
 */
package com.tuya.smart.deviceconfig.sub.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.DeviceTypeConfigBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.adapter.SpacesItemDecoration
import com.tuya.smart.deviceconfig.base.eventbus.model.JsBridgeEventModel
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.sub.search.SubDeviceConfigSearchActivity
import com.tuya.smart.deviceconfig.utils.UrlUtil
import com.tuya.smart.sdk.TuyaSdk
import kotlinx.android.synthetic.main.config_activity_device_config_help.*

class SubDeviceConfigHelpListActivity :
    DefaultBaseActivityImplWithPresenter<SubDeviceConfigHelpListPresenter>(),
    Contract.View {

    // This is the same list instance the adapter reads. It must be changed in place and followed
    // by a notify call, never replaced.
    private val mDataSource: ArrayList<CategoryLevelThirdBean> = arrayListOf()
    private var mGatewayId: String? = null
    private lateinit var mAdapter: SubDeviceConfigHelpListAdapter

    override fun getLayoutId(): Int = R.layout.config_activity_device_config_help

    override fun initPresenter() {
        mPresenter = SubDeviceConfigHelpListPresenter(this, this)
    }

    override fun initTitle() {
        initToolbar()
        setTitle(R.string.config_sub_device_help_list_title)
    }

    override fun initData() {
        mGatewayId = intent.getStringExtra(GATEWAY_ID)
        // A missing extra is sent as an empty string rather than null.
        mPresenter?.queryList(mGatewayId ?: "")
    }

    override fun initView() {
        // mAdapter is lateinit, so initEvent and onQueryListSuccess depend on this having run
        // before them.
        mAdapter = SubDeviceConfigHelpListAdapter(mDataSource)
        rv.addItemDecoration(SpacesItemDecoration(3))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    override fun initEvent() {
        mAdapter.setOnItemClickListener { itemPostion ->
            val model = mDataSource[itemPostion]
            val linkModeTypes = model.linkModeTypes
            // Entries with no link modes do nothing when tapped. Only the first mode counts: an
            // entry with modes [AP, EZ] opens the AP help URL.
            if (linkModeTypes != null && linkModeTypes.isNotEmpty()) {
                val type = linkModeTypes[0]
                val deviceTypeConfigBean = model.display
                val helpUrl = getHelpUrl(type, deviceTypeConfigBean)
                UrlUtil.gotoHelpUrl(this@SubDeviceConfigHelpListActivity, helpUrl, "")
            }
        }
        setDisplayLeftFirstIcon { finish() }
    }

    // Picks the help URL field that matches the mode. An unmatched mode, or a null field, gives an
    // empty string.
    private fun getHelpUrl(mode: Int, display: DeviceTypeConfigBean): String {
        var helpUrl = ""
        when (mode) {
            ConfigModeEnum.EZ.type -> {
                helpUrl = display.ezHelpUrl ?: ""
            }
            ConfigModeEnum.AP.type -> {
                helpUrl = display.apHelpUrl ?: ""
            }
            ConfigModeEnum.ZIGSUB.type -> {
                helpUrl = display.zigsubHelpUrl ?: ""
            }
            ConfigModeEnum.QC.type -> {
                helpUrl = display.qcHelpUrl ?: ""
            }
            ConfigModeEnum.NB.type -> {
                helpUrl = display.nbHelpUrl ?: ""
            }
            ConfigModeEnum.GPRS.type -> {
                helpUrl = display.gprsHelpUrl ?: ""
            }
            ConfigModeEnum.BT.type -> {
                helpUrl = display.btHelpUrl ?: ""
            }
            ConfigModeEnum.WN.type -> {
                helpUrl = display.wcHelpUrl ?: ""
            }
            ConfigModeEnum.SUB433.type -> {
                helpUrl = display.sub433HelpUrl ?: ""
            }
            ConfigModeEnum.QRCODE.type -> {
                helpUrl = display.qrHelpUrl ?: ""
            }
            else -> {
            }
        }
        return helpUrl
    }

    override fun onQueryListSuccess(list: List<CategoryLevelThirdBean>) {
        mDataSource.clear()
        list.forEach {
            it.apply {
                // Entries without an icon or a name are dropped, so adapter positions index the
                // filtered list, not the input.
                if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(name)) {
                    mDataSource.add(this)
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach onEvent only while this
        // activity exists.
        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }

    // Every bridge event finishes this screen. Only CONFIRM_ACTION first starts the search with
    // the stored gateway id, which may be null.
    fun onEvent(model: JsBridgeEventModel) {
        if (CONFIRM_ACTION == model.action) {
            SubDeviceConfigSearchActivity.actionStart(this, mGatewayId)
        }
        finish()
    }

    companion object {

        const val HELP_REQUEST_CODE = 1

        const val CONFIRM_ACTION = "pushActivatorEZModeView"

        private const val GATEWAY_ID = "gateway_id"

        /**
         * The id is stored under GATEWAY_ID and read back in initData.
         */
        fun actionStart(ctx: Context, id: String?) {
            val intent = Intent(ctx, SubDeviceConfigHelpListActivity::class.java)
            intent.putExtra(GATEWAY_ID, id)
            ctx.startActivity(intent)
        }
    }
}
