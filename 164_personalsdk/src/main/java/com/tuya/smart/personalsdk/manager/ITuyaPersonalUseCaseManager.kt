/*
 * Contract for getting the use case behind each personal-section page: my page, account, safety,
 * settings and about. Callers fetch a page's use case here, then call its menu and action methods.
 */
package com.tuya.smart.personalsdk.manager

import com.tuya.smart.personalsdk.usecase.ITuyaAboutUseCase
import com.tuya.smart.personalsdk.usecase.ITuyaAccountUseCase
import com.tuya.smart.personalsdk.usecase.ITuyaMyPageUseCase
import com.tuya.smart.personalsdk.usecase.ITuyaSafetyUseCase
import com.tuya.smart.personalsdk.usecase.ITuyaSettingUseCase

/**
 * @description 向组件化提供的接口，管理获取通用UseCase的实现接口
 */
interface ITuyaPersonalUseCaseManager {
    /**
     * Every getter returns a nullable type, so callers must check for null before using the use
     * case.
     */
    fun getMyPageUseCase():ITuyaMyPageUseCase?
    fun getAccountPageUseCase():ITuyaAccountUseCase?
    fun getSafePageUseCase():ITuyaSafetyUseCase?
    fun getSettingPageUseCase():ITuyaSettingUseCase?
    fun getAboutPageUseCase():ITuyaAboutUseCase?
}
