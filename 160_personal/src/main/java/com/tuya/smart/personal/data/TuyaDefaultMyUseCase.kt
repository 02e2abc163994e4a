/*
 * Handles taps on the "my" page menu and supplies its items from a MyPageRepositoryImpl.
 * executeMenuBean ignores an item with an empty tag. For other items it may send temporary users
 * to complete their info; otherwise it records the event, clears the red dot and routes to the
 * uri. The login service is looked up through MicroContext each time, and if it is absent the user
 * is treated as not temporary.
 */
package com.tuya.smart.personal.data

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.message.utils.StatUtils
import com.tuya.smart.personalsdk.usecase.ITuyaMyPageUseCase
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.UmengHelper

class TuyaDefaultMyUseCase(private val mContext: Context) : ITuyaMyPageUseCase {

    val myPageRepository: IMyPageRepository

    init {
        myPageRepository = MyPageRepositoryImpl()
    }

    override fun executeMenuBean(menu: MenuBean) {
        if (!TextUtils.isEmpty(menu.tag)) {
            when (menu.tag) {
                "help", "moreService" -> {
                    // A temporary user tapping help or moreService only goes to complete their
                    // info, so no event is logged and the red dot stays.
                    if (isTemporaryUser()) {
                        gotoCompleteUserInfoViewController()
                        return
                    }
                }
            }
            val event: String = menu.eventName
            if (!TextUtils.isEmpty(event)) {
                // For example, event_scan_enter goes to UmengHelper, while the name set for click
                // scan lacks the prefix and goes to StatUtils.
                if (event.startsWith("event_")) {
                    UmengHelper.event(mContext, event)
                } else {
                    StatUtils.event(event)
                }
            }
            // This clears only the flag on this bean; the preference flags that set it are left as
            // they are.
            if (menu.isNeedShowRedDot)
                menu.isNeedShowRedDot = false

            var uri: String? = menu.uri
            menu.icon?.let {
                // The verify item ignores its own uri and opens either the bind or the change
                // phone page, depending on whether the current user has a mobile number.
                if (!TextUtils.isEmpty(it) && "personal_me_verify" == it) {
                    val user = TuyaHomeSdk.getUserInstance().user!!
                    // Without a bound mobile number open binding, otherwise open the change page
                    if (TextUtils.isEmpty(user.mobile)) {
                        uri = RouterConstants.getUri("bind_cellphone")
                    } else {
                        uri = RouterConstants.getUri("bind_cellphone_change")
                    }
                }
            }
            uri?.let {
                if (!TextUtils.isEmpty(it)) {
                    UrlRouter.execute(mContext, uri)
                }
            }
        }
    }

    override fun getMenuList(): ArrayList<MenuBean>? {
        return myPageRepository.getMenuList()
    }

    private fun isTemporaryUser(): Boolean {
        val loginUserService = MicroContext.getServiceManager().findServiceByInterface<LoginUserService>(LoginUserService::class.java.getName())
        return if (loginUserService != null) loginUserService.isTemporaryUser() else false
    }

    private fun gotoCompleteUserInfoViewController() {
        val loginUserService = MicroContext.getServiceManager().findServiceByInterface<LoginUserService>(LoginUserService::class.java.getName())
        loginUserService?.gotoCompleteUserInfoViewController(mContext)
    }
}
