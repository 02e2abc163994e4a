/*
 * Picks a menu source for each request: the cloud source when the bundled config lists device
 * detail entries and enableJsonConfig is on, the local source otherwise. It then passes the device
 * and panel details to that source and lets it answer the callback.
 */
package com.tuya.smart.panel.base.data

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.JSONReader
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.PanelMoreConfigBean
import com.tuya.smart.panel.base.data.source.IPanelMoreSource
import com.tuya.smart.panel.base.data.source.PanelMoreCloudSource
import com.tuya.smart.panel.base.data.source.PanelMoreLocalSource
import com.tuya.smart.uispec.list.bean.IUIItemBean

import java.io.InputStreamReader

open class PanelMoreRepositoryImpl : IPanelMoreRepository {

    private val JSON_FILE = "configList.json"
    private val JSON_LOCATION = "deviceDetail"

    protected var mJsonConfigList: List<PanelMoreConfigBean>? = null
    protected var enableJsonConfig = true
    protected lateinit var iPanelMoreSource: IPanelMoreSource
    protected lateinit var mContext: Context

    override fun getMenuList(ctx: Context, devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // Must be set before readJsonConfig runs, since that method opens the asset file through
        // mContext.
        mContext = ctx
        // readJsonConfig runs first, so the file is read even when enableJsonConfig is false; for
        // example, a deviceDetail array with one entry selects the cloud source and an empty array
        // selects the local source.
        iPanelMoreSource = if (readJsonConfig() && enableJsonConfig) {
            PanelMoreCloudSource(ctx)
        } else {
            PanelMoreLocalSource(ctx)
        }
        iPanelMoreSource.setBaseData(devId = devId, panelName = panelName, panelPosition = panelPosition)
        iPanelMoreSource.getMenuList(callback)
    }

    /**
     * Returns true when the asset config file lists at least one device detail entry.
     */
    open fun readJsonConfig(): Boolean {
        try {
            val inputStream = mContext.assets.open(JSON_FILE)
            val jsonReader = JSONReader(InputStreamReader(inputStream, "utf-8"))
            val json = jsonReader.use { it.readString() }

            val jsonObject = JSONObject.parseObject(json)
            val detailStr = jsonObject.getString(JSON_LOCATION)
            val list: List<PanelMoreConfigBean> =
                JSON.parseArray(detailStr, PanelMoreConfigBean::class.java)
            return list.isNotEmpty()
        } catch (e: Exception) {
            return false
        }
    }

}
