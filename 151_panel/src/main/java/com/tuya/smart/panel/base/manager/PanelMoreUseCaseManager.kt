/*
 * Serves the panel "more" features by handing each request to a repository, two business helpers
 * or an API model, and adapting their result listeners to ITuyaResultCallback. Menu loading goes
 * to PanelMoreRepositoryImpl along with the stored context. Share-source and migration lookups go
 * to business objects whose listeners map BusinessResponse errors to a code and message. Share
 * support and offline-warning switching go through PanelMoreApiModel, and onDestroy releases the
 * business helpers and the model after use.
 */
package com.tuya.smart.panel.base.manager

import android.content.Context

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.api.IPanelMoreUseCase
import com.tuya.smart.panel.base.bean.ShareInfoBean
import com.tuya.smart.panel.base.business.PanelMoreBusiness
import com.tuya.smart.panel.base.business.PanelShareBusiness
import com.tuya.smart.panel.base.data.PanelMoreRepositoryImpl
import com.tuya.smart.panel.base.interactor.UploadOffLineStatusListener
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.base.model.PanelMoreApiModel
import com.tuya.smart.uispec.list.bean.IUIItemBean

class PanelMoreUseCaseManager : IPanelMoreUseCase {
    /**
     * Set by the only constructor, so it is initialised before any method can read it.
     */
    lateinit var mContext: Context
    var mPanelMoreRepositoryImpl : PanelMoreRepositoryImpl = PanelMoreRepositoryImpl()
    var panelBusiness = PanelShareBusiness()
    val panelMoreBusiness = PanelMoreBusiness()
    val panelMoreModel = PanelMoreApiModel()

    constructor(ctx: Context) {
        mContext = ctx
    }

    override fun getMenuList(devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // The context given at construction is passed with each call, and the repository receives
        // the caller's callback unchanged.
        mPanelMoreRepositoryImpl.getMenuList(mContext,  devId, panelName, panelPosition, callback)
    }

    override fun getShareDevFromInfo(devId: String, callback: ITuyaResultCallback<ShareInfoBean>?) {
        panelBusiness.getShareDevFromInfo(devId, object : Business.ResultListener<ShareInfoBean> {
            override fun onFailure(bizCode: BusinessResponse?, bean: ShareInfoBean?, apiName: String?) {
                // A null response yields a null code and message; a null callback is skipped by
                // the safe call.
                callback?.onError(bizCode?.errorCode,bizCode?.errorMsg)
            }

            override fun onSuccess(bizCode: BusinessResponse?, bean: ShareInfoBean?, apiName: String?) {
                callback?.onSuccess(bean)
            }

        })
    }

    override fun getShareGroupFromInfo(groupId: Long, callback: ITuyaResultCallback<ShareInfoBean>?) {
        // Same adaptation as getShareDevFromInfo, keyed by a numeric group id.
        panelBusiness.getShareGroupFromInfo(groupId, object : Business.ResultListener<ShareInfoBean> {
            override fun onFailure(bizCode: BusinessResponse?, bean: ShareInfoBean?, apiName: String?) {
                callback?.onError(bizCode?.errorCode,bizCode?.errorMsg)
            }

            override fun onSuccess(bizCode: BusinessResponse?, bean: ShareInfoBean?, apiName: String?) {
                callback?.onSuccess(bean)
            }

        })
    }

    override fun getMigrationDeviceState(devId: String, callback: ITuyaResultCallback<Map<String, Any>>?) {
        panelMoreBusiness.getMigrationDeviceState(devId, object :Business.ResultListener<Map<String, Any>>{
            override fun onFailure(bizCode: BusinessResponse?, bean: Map<String, Any>?, apiName: String?) {
                callback?.onError(bizCode?.errorCode,bizCode?.errorMsg)
            }
            override fun onSuccess(bizCode: BusinessResponse?, bean: Map<String, Any>?, apiName: String?) {
                // The state map is passed through as returned, including null.
                callback?.onSuccess(bean)
            }

        })
    }

    override fun checkShareSupport(devId: String, callback: ITuyaResultCallback<Int>?) {
        // The wrapper only relays success and error and adds no conversion.
        panelMoreModel.checkShareSupport(devId,object : ITuyaResultCallback<Int>{
            override fun onSuccess(result: Int?) {
                callback?.onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode,errorMessage)
            }

        })
    }

    override fun updateSwitchState(devId: String, isOpen: Boolean, switchType: SwitchType, callback: ITuyaResultCallback<UpdateOffLineBean>?) {
        // Only OFFLINE_REMIND does any work; any other type would return without calling the
        // callback. The enum currently has just that one constant.
        if (switchType == SwitchType.OFFLINE_REMIND){
            panelMoreModel.uploadDevOfflineWarnStatus(devId,isOpen,object : UploadOffLineStatusListener {
                override fun onUploadOffLineWarnStatusFailure(status: Boolean) {
                    // The failure status is dropped, and the error is reported with an empty code
                    // and message.
                    callback?.onError("","")
                }

                override fun onUploadOffLineWarnStatusSuccess(updateOffLineBean: UpdateOffLineBean?) {
                    callback?.onSuccess(updateOffLineBean)
                }

            })
        }
    }

    override fun onDestroy() {
        // Releases the three helpers; the repository is not part of this call.
        panelMoreBusiness.onDestroy()
        panelBusiness.onDestroy()
        panelMoreModel.onDestroy()
    }


    /**
     * Each switch kind carries a string type, which is not read within this class.
     */
    enum class SwitchType constructor(val type:String) {
        OFFLINE_REMIND("offline_remind")
    }
}
