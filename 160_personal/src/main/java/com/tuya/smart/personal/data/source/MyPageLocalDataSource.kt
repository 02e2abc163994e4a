/*
 * Assembles the personal page as five menu groups in a fixed order: avatar header, family
 * management, a combined message/help/orders/scan/more-services group, settings, and
 * temporary-user exit. All groups except the combined one come from the base class getters. The
 * combined group is built here with the same gating rules, plus a scan entry gated by the
 * is_scan_support flag. Groups are added even when empty, so the outer list always has five
 * elements.
 */
package com.tuya.smart.personal.data.source

import android.os.Build
import android.text.TextUtils

import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.tuyamall.api.TuyaMallService
import com.tuya.smart.tuyapackconfig.PackConfig
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.PreferencesUtil

class MyPageLocalDataSource : BaseMyPageDataSource() {

    /**
     * The return type narrows the base's nullable type to non-null, and indices 0 to 4 always map
     * to the same groups.
     */
    override fun getPageMenuList(): List<List<IMenuBean>> {
        return mutableListOf<List<IMenuBean>>().apply {
            add(getHeadMenu())
            add(getHomePage())
            add(getMessageAndHelpCenter())
            add(getSettingMenu())
            add(getTemporaryMenu())
        }
    }

    /**
     * Entries are appended in source order: message, help center (SDK 21+), my orders, scan, FAQ
     * (below SDK 21), more services, feedback (below SDK 21).
     */
    private fun getMessageAndHelpCenter(): MutableList<IMenuBean> {
        val ctx = MicroContext.getApplication()
        val isNeedAboutMenuFaq = PackConfig.getBoolean("is_about_menu_faq_need", ctx.resources.getBoolean(R.bool.is_about_menu_faq_need))
        // The scan flag comes from PackConfig, with R.bool.is_scan_support as the second argument.
        // When it is false, the scan config is never consulted.
        val isNeedScanEntrance = PackConfig.getBoolean("is_scan_support", ctx.resources.getBoolean(R.bool.is_scan_support))

        return mutableListOf<IMenuBean>().apply {
            val linkMessage = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"))
            if (linkMessage.isShow) {
                add(
                        IMenuBean().apply {
                            title = ctx.getString(R.string.message_center)
                            icon = "personal_icon_big_message"
                            click = "message"
                            tag = "message"
                            iconResId = R.drawable.personal_icon_message
                            bigIconResId = R.drawable.personal_icon_big_message
                            target = linkMessage.link
                            itemContentDesc = ctx.getString(R.string.auto_test_me_info)
                        }
                )
            }
            // 如果包里没配置，则根据是否支持 5.0 来展示 FAQ
            if (isNeedAboutMenuFaq && Build.VERSION.SDK_INT >= 21) {
                // The help center needs the FAQ flag, SDK 21 or higher, and then the config's
                // isShow.
                val linkHelp = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"))
                if (linkHelp.isShow) {
                    add(
                            IMenuBean().apply {
                                title = ctx.getString(R.string.help_center)
                                click = "help_center"
                                tag = "help"
                                iconResId = R.drawable.personal_icon_helpcenter
                                icon = "personal_icon_big_help_center"
                                target = linkHelp.link
                                bigIconResId = R.drawable.personal_icon_big_help_center
                                itemContentDesc = ctx.getString(R.string.auto_test_me_help)
                            }
                    )
                }
            }
            // 如果需要开启商城
            val service = MicroContext.findServiceByInterface<TuyaMallService>(TuyaMallService::class.java.name)
            // Uses the same mall condition as the base getMallService, and the user-center URL
            // becomes the target.
            if (service != null && service.isSupportMall && !TextUtils.isEmpty(service.mallUserCenterUrl)) add(
                    IMenuBean().apply {
                        title = ctx.getString(R.string.ty_profile_myorder)
                        click = "order"
                        tag = "mall"
                        iconResId = R.drawable.personal_icon_mall
                        target = service.mallUserCenterUrl
                    }
            )
            if (isNeedScanEntrance) {
                // The router URI passed for scan carries an extra_source_from=1 query parameter,
                // unlike the plain URIs of the other entries.
                val scan = ConfigUtils.path("scan", RouterConstants.getUri("scan?extra_source_from=1"))
                if (scan.isShow) {
                    add(IMenuBean().apply {
                        title = ctx.getString(R.string.ty_profile_scan)
                        click = "scan"
                        icon = "personal_icon_big_scan"
                        iconResId = R.drawable.personal_icon_big_scan
                        bigIconResId = R.drawable.personal_icon_big_scan
                        tag = "scan"
                        target = scan.link
                        itemContentDesc = ctx.getString(R.string.auto_test_me_scan)
                    })
                }
            }
            // Example: with the flag true on SDK 19, the FAQ is added here and feedback after more
            // services, and the help center is skipped. On SDK 21, only the help-center branch can
            // run.
            if (isNeedAboutMenuFaq && Build.VERSION.SDK_INT < 21) {
                add(IMenuBean().apply {
                    title = MicroContext.getApplication().getString(R.string.feedback_faq)
                    click = "1"
                    icon = "ty_about_help"
                    tag = "help"
                    iconResId = R.drawable.personal_icon_helpcenter
                    needToken = "0"
                    // The local var shadows the bean's target property, hence this.target below. A
                    // null or empty preference becomes an empty string.
                    var target = PreferencesUtil.getString("common_config_faq")
                    if (TextUtils.isEmpty(target))
                        target = ""
                    this.target = target
                    itemContentDesc = ctx.getString(R.string.auto_test_me_problem)
                })
            }

            //添加更多服务菜单
            val moreService = PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")
            // More services is gated first by the stored preference and then by its config's
            // isShow.
            if (moreService) {
                val linkMore = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"))
                if (linkMore.isShow) {
                    add(
                            IMenuBean().apply {
                                title = ctx.getString(R.string.personal_more_services)
                                click = "more_service"
                                tag = "moreService"
                                iconResId = R.drawable.personal_icon_moreserve
                                target = linkMore.link
                                itemContentDesc = ctx.getString(R.string.auto_test_me_more)
                            }
                    )
                }
            }

            // The feedback entry uses a fixed router URI with no config check, so the FAQ flag and
            // the SDK level are its only conditions.
            if (isNeedAboutMenuFaq && Build.VERSION.SDK_INT < 21) {
                add(IMenuBean().apply {
                    title = ctx.getString(R.string.menu_title_feed_back)
                    click = "feedback"
                    iconResId = R.drawable.personal_icon_helpcenter
                    icon = "ty_feedback_icon"
                    tag = "help"
                    target = RouterConstants.getUri("helpAndFeedBack")
                    itemContentDesc = ctx.getString(R.string.auto_test_me_feedback)
                })
            }
        }
    }
}
