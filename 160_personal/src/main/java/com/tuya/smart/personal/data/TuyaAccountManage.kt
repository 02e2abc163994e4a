/*
 * Hands out the personal-page use cases. Each call builds a new instance bound to the given
 * context, and that instance creates its own repository.
 */
package com.tuya.smart.personal.data

import android.content.Context
import com.tuya.smart.personalsdk.usecase.ITuyaAccountUseCase
import com.tuya.smart.personalsdk.usecase.ITuyaMyPageUseCase

object TuyaAccountManage {

    /**
     * 我的 功能 UseCase
     */
    fun getMyPageUseCase(context: Context): ITuyaMyPageUseCase {
        return TuyaDefaultMyUseCase(context)
    }


    /**
     * 账户信息 功能 UseCase
     */
    fun getAccountUseCase(context: Context): ITuyaAccountUseCase {
        return TuyaDefaultAccountUseCase(context)
    }

}
