/*
 * Builds the groups of menu entries for the personal page, and each getter returns a new mutable
 * list of IMenuBean that is empty when its entry is hidden. Most getters call ConfigUtils.path
 * with a config name and a RouterConstants URI, add the item only when the result's isShow is
 * true, and use its link as the target. Other checks are a PackConfig flag combined with the
 * Android SDK level, the mall service's support and URL, a stored preference, and the login
 * service's temporary-user state. Subclasses override getPageMenuList to pick and order the
 * groups.
 */
package com.tuya.smart.personal.data.source

import android.os.Build
import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.loginapi.LoginUserService
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.tuyamall.api.TuyaMallService
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.PreferencesUtil

/**
 * Holds no state, so every getter reads resources, configuration and services again on each call.
 */
open class BaseMyPageDataSource : IMyPageDataSource {
    /**
     * The base result is null; MyPageLocalDataSource overrides it with a non-null list of groups.
     */
    override fun getPageMenuList(): List<List<IMenuBean>>? {
        return null
    }

    /**
     * 获取头部menu
     */
    fun getHeadMenu() = mutableListOf<IMenuBean>().apply {
        // Always exactly one avatar entry, with no title, icon or target; only click, tag and the
        // content description are set.
        add(IMenuBean().apply {
            click = "avatar"
            tag = "avatar"
            itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_user_info)
        })
    }

    /**
     * 获取主页menu
     */
    fun getHomePage() = mutableListOf<IMenuBean>().apply {
        val linkFamily = ConfigUtils.path("family_manager", RouterConstants.getUri("family_manage"))
        // When the family_manager entry is hidden, the method returns an empty list, not null.
        if (linkFamily.isShow) {
            add(
                    IMenuBean().apply {
                        title = MicroContext.getApplication().getString(R.string.family_manage)
                        click = "family"
                        icon = "personal_icon_big_family"
                        tag = "family"
                        iconResId = R.drawable.personal_icon_family
                        bigIconResId = R.drawable.personal_icon_big_family
                        target = linkFamily.link
                        itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_family)
                    }
            )
        }
    }

    /**
     * 获取消息中心Menu
     */
    fun getMessageMenu() = mutableListOf<IMenuBean>().apply {
        val linkMessage = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"))
        // Follows the same pattern as the family entry: a hidden message_center config gives an
        // empty list.
        if (linkMessage.isShow) {
            add(
                    IMenuBean().apply {
                        title = MicroContext.getApplication().getString(R.string.message_center)
                        icon = "personal_icon_big_message"
                        click = "message"
                        tag = "message"
                        iconResId = R.drawable.personal_icon_message
                        bigIconResId = R.drawable.personal_icon_big_message
                        target = linkMessage.link
                        itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_info)
                    }
            )
        }
    }

    /**
     * 获取帮助反馈中心Menu
     */
    fun getFaqService() = mutableListOf<IMenuBean>().apply {
        val app = MicroContext.getApplication()
        // The flag comes from PackConfig, with R.bool.is_about_menu_faq_need as the second
        // argument. Every branch below requires it, so when it is false the list is empty on any
        // SDK level.
        val isNeedAboutMenuFaq = PackConfig.getBoolean("is_about_menu_faq_need", app.resources.getBoolean(R.bool.is_about_menu_faq_need))
        // 如果包里没配置，则根据是否支持 5.0 来展示 FAQ
        if (isNeedAboutMenuFaq && Build.VERSION.SDK_INT >= 21) {
            val linkHelp = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"))
            if (linkHelp.isShow) {
                add(
                        IMenuBean().apply {
                            title = MicroContext.getApplication().getString(R.string.help_center)
                            click = "help_center"
                            tag = "help"
                            iconResId = R.drawable.personal_icon_helpcenter
                            icon = "personal_icon_big_help_center"
                            target = linkHelp.link
                            bigIconResId = R.drawable.personal_icon_big_help_center
                            itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_help)
                        }
                )
            }
        }
        // This branch and the next are the inverse of the SDK check above, so only one path runs.
        // For example, with the flag true on SDK 19 the list holds the FAQ entry and then the
        // feedback entry. On SDK 21 it holds at most the help-center entry.
        if (isNeedAboutMenuFaq && Build.VERSION.SDK_INT < 21) {
            add(IMenuBean().apply {
                title = MicroContext.getApplication().getString(R.string.feedback_faq)
                click = "1"
                icon = "ty_about_help"
                tag = "help"
                iconResId = R.drawable.personal_icon_helpcenter
                needToken = "0"
                // The local var shadows the bean's target property, which is why the assignment
                // below needs this.target. A null or empty stored value becomes an empty string.
                var target = PreferencesUtil.getString("common_config_faq")
                if (TextUtils.isEmpty(target))
                    target = ""
                this.target = target
                itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_problem)
            })
        }
        // The feedback entry uses a fixed router URI instead of a config lookup, so no isShow
        // check applies.
        if (isNeedAboutMenuFaq && Build.VERSION.SDK_INT < 21) {
            add(IMenuBean().apply {
                title = app.getString(R.string.menu_title_feed_back)
                click = "feedback"
                iconResId = R.drawable.personal_icon_helpcenter
                icon = "ty_feedback_icon"
                tag = "help"
                target = RouterConstants.getUri("helpAndFeedBack")
                itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_feedback)
            })
        }
    }

    /**
     * 获取商城Menu
     */
    fun getMallService() = mutableListOf<IMenuBean>().apply {
        // The entry is added only when the service is found, reports mall support and has a
        // non-empty user-center URL, which becomes the target as is.
        val service = MicroContext.findServiceByInterface<TuyaMallService>(TuyaMallService::class.java.name)
        if (service != null && service.isSupportMall && !TextUtils.isEmpty(service.mallUserCenterUrl)) add(IMenuBean().apply {
            title = MicroContext.getApplication().getString(R.string.ty_profile_myorder)
            click = "order"
            tag = "mall"
            iconResId = R.drawable.personal_icon_mall
            target = service.mallUserCenterUrl
        })
    }

    /**
     * 获取更多服务Menu
     */
    fun getMoreService() = mutableListOf<IMenuBean>().apply {
        // The stored preference is checked first, and the more_service config is consulted only
        // when it is true.
        val moreService = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")
        if (moreService) {
            val linkMore = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"))
            if (linkMore.isShow) {
                add(
                        IMenuBean().apply {
                            title = MicroContext.getApplication().getString(R.string.personal_more_services)
                            click = "more_service"
                            tag = "moreService"
                            iconResId = R.drawable.personal_icon_moreserve
                            target = linkMore.link
                            itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_more)
                        }
                )
            }
        }
    }

    /**
     * 获取设置模块Menu
     */
    fun getSettingMenu() = mutableListOf<IMenuBean>().apply {
        // A hidden setting config gives an empty list.
        val linkSetting = ConfigUtils.path("setting", RouterConstants.getUri("setting"))
        if (linkSetting.isShow) {
            add(
                    IMenuBean().apply {
                        title = MicroContext.getApplication().getString(R.string.activity_title_setting)
                        click = "setting"
                        tag = "setting"
                        iconResId = R.drawable.personal_icon_setting
                        target = linkSetting.link
                        itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_me_set)
                    }
            )
        }
    }

    fun getTemporaryMenu() = mutableListOf<IMenuBean>().apply {
        // Temporary users get one exit-experience entry; everyone else gets an empty list.
        if (isTemporaryUser())
            add(
                    IMenuBean().apply {
                        title = MicroContext.getApplication().getString(R.string.user_exit_experience)
                        click = "temporary"
                        tag = "exit"
                        itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_temporary_exit)
                        target = RouterConstants.getUri("login_exit_experience")
                    }
            )
    }

    fun isTemporaryUser(): Boolean {
        // If no LoginUserService is found, the ?. and ?: chain yields false, so the user counts as
        // not temporary.
        val loginService = MicroContext.getServiceManager().findServiceByInterface<LoginUserService>(LoginUserService::class.java.name)
        return loginService?.isTemporaryUser() ?: false
    }

}
