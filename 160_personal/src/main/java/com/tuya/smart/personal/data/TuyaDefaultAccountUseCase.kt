/*
 * Serves the account page. The menu comes from an AccountRepositoryImpl created with the use case.
 * Nickname, temperature unit and avatar changes go to the TuyaHomeSdk user instance. Each of these
 * methods wraps the caller's nullable callback in an SDK callback that relays success and error,
 * so a null callback simply drops the result.
 */
package com.tuya.smart.personal.data

import android.content.Context
import com.tuya.smart.android.network.http.pin.CertPinRefresher
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personalsdk.usecase.ITuyaAccountUseCase
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.enums.TempUnitEnum
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.TemperatureUtils
import java.io.File

class TuyaDefaultAccountUseCase(var mContext: Context):ITuyaAccountUseCase {

    var accountrepository:IAccountRepository

    init {
        accountrepository = AccountRepositoryImpl()
    }

    override fun executeMenuBean(menu: MenuBean?) {
    }

    /**
     * Each call goes back to the repository, which runs the MenuUtils conversion again.
     */
    override fun getAccountMenuList(): ArrayList<MenuBean>? {
        return accountrepository.getMenuList()
    }

    /**
     * 根据业务 获取温度标志
     */
    override fun getTempUnit(): String? {
        return TemperatureUtils.getTempUnitSign()
    }

    override fun reNickName(nickName: String?, callback: IReNickNameCallback?) {
        TuyaHomeSdk.getUserInstance().reRickName(nickName, object : IReNickNameCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: String, error: String) {
                callback?.onError(code, error)
            }
        })
    }

    /**
     * The SDK error code is dropped; only the message reaches the caller, because its onError
     * takes a single string.
     */
    override fun setTempUnit(unit: TempUnitEnum?, callback: CertPinRefresher.IResultCallback?) {
        TuyaHomeSdk.getUserInstance().setTempUnit(unit, object : IResultCallback{
            override fun onError(code: String, error: String) {
                callback?.onError(error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * Both code and error may be null and are passed through unchanged.
     */
    override fun uploadUserAvatar(file: File?, callback: IBooleanCallback?) {
        TuyaHomeSdk.getUserInstance().uploadUserAvatar(file, object : IBooleanCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: String?, error: String?) {
                callback?.onError(code, error)
            }
        })
    }

}
