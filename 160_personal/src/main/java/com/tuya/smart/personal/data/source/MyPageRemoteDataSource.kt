/*
 * Builds the personal page's menu from a JSON configuration. getPageMenuList asks
 * PersonalMenuJsonFileParser for the "my" entries of configList.json, and getConfigMenuBeans walks
 * them in order, turning each entry into at most one group (an inner list) of IMenuBean. Known
 * types are filled from the inherited providers or PersonalCenterModel. Any other type is built
 * from the entry's own icon, title and url by convertToMenuBean. Spacer entries of type "empty"
 * are shown only when getMenuBeansByType finds content for the types they are bound to, so those
 * providers are queried a second time.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.base.model.PersonalCenterModel
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

class MyPageRemoteDataSource : BaseMyPageDataSource() {
    /**
     * 读取配置文件生成菜单
     */
    override fun getPageMenuList(): MutableList<MutableList<IMenuBean>>? {
        val personalMenuBeans =
            PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "my")
        // Returns null only when the parser yields null; a parsed but empty list gives an empty
        // result.
        return personalMenuBeans?.let { getConfigMenuBeans(personalMenuBeans) }
    }

    /**
     * Keeps configuration order, so the n-th surviving entry becomes the n-th group. A group is
     * added only when its provider returns a non-null, non-empty list, so a type with nothing to
     * show leaves no gap. Null entries and entries with a null or empty type are skipped.
     */
    private fun getConfigMenuBeans(personalMenuBeans: List<PersonalMenuBean?>?): MutableList<MutableList<IMenuBean>> {
        val menuBeans = mutableListOf<MutableList<IMenuBean>>()
        if (personalMenuBeans.isNullOrEmpty()) {
            return menuBeans
        }
        for (i in personalMenuBeans.indices) {
            val personalMenuBean = personalMenuBeans[i]
            if (personalMenuBean == null || personalMenuBean.type.isNullOrEmpty()) {
                continue
            }
            when (personalMenuBean.type) {
                "avatar" -> {
                    val headMenus = this.getHeadMenu()
                    if (headMenus != null && headMenus.size > 0) {
                        menuBeans.add(headMenus)
                    }
                }
                "message" -> {
                    val messageMenus = this.getMessageMenu()
                    if (messageMenus != null && messageMenus.size > 0) {
                        menuBeans.add(messageMenus)
                    }
                }
                "setting" -> {
                    val settingMenus = PersonalCenterModel.getSettingMenu()
                    if (settingMenus != null && settingMenus.size > 0) {
                        menuBeans.add(settingMenus)
                    }
                }
                "family" -> {
                    val familyMenus = getHomePage()
                    if (familyMenus != null && familyMenus.size > 0) {
                        menuBeans.add(familyMenus)
                    }
                }
                "moreService" -> {
                    val moreServiceMenus = getMoreService()
                    if (moreServiceMenus != null && moreServiceMenus.size > 0) {
                        menuBeans.add(moreServiceMenus)
                    }
                }
                "help" -> {
                    val helpMenus = getFaqService()
                    if (helpMenus != null && helpMenus.size > 0) {
                        menuBeans.add(helpMenus)
                    }
                }
                "exit" -> {
                    val tempMenus = PersonalCenterModel.getTemporaryMenu()
                    if (tempMenus != null && tempMenus.size > 0) {
                        menuBeans.add(tempMenus)
                    }
                }
                "mall" -> {
                    val mallMenus = this.getMallService()
                    if (mallMenus != null && mallMenus.size > 0) {
                        menuBeans.add(mallMenus)
                    }
                }
                "empty" -> {
                    // Passes the whole list, so the spacer's decision can depend on any entry, not
                    // just its neighbours.
                    getEmptyMenuBean(personalMenuBean, personalMenuBeans)?.let {
                        menuBeans.add(it)
                    }
                }
                else -> {
                    // 组装自定义模块
                    val defaultMenus = mutableListOf<IMenuBean>()
                    val iMenuBean = convertToMenuBean(personalMenuBean)
                    iMenuBean?.let { defaultMenus.add(it) }
                    // A custom entry forms a one-item group, and only when convertToMenuBean
                    // returns a bean; an entry with an empty title is dropped entirely.
                    iMenuBean?.let { menuBeans.add(defaultMenus) }
                }
            }
        }
        return menuBeans
    }

    /**
     * Returns a one-item spacer group, or null to hide it. With null or empty bindTypes the spacer
     * is always shown. Otherwise it is shown only if some entry anywhere in the list has a type
     * listed in bindTypes and getMenuBeansByType returns a non-empty group for it. For example,
     * bindTypes ["mall"] with an empty mall provider yields null.
     */
    private fun getEmptyMenuBean(
        personalMenuBean: PersonalMenuBean,
        personalMenuBeans: List<PersonalMenuBean?>
    ): MutableList<IMenuBean>? {
        val bindTypes = personalMenuBean.bindTypes
        if (!bindTypes.isNullOrEmpty()) {
            var showMenu = -1
            for (i in personalMenuBeans.indices) {
                val tempMenuBean = personalMenuBeans[i]
                for (j in bindTypes.indices) {
                    if (bindTypes[j] == tempMenuBean?.type) {
                        val menuBeans = getMenuBeansByType(tempMenuBean)
                        if (menuBeans.isNotEmpty()) {
                            showMenu = i
                            // Leaves only the inner loop, and the outer scan goes on; the result
                            // is unaffected because showMenu is only compared with -1.
                            break
                        }
                    }
                }
            }
            if (showMenu == -1) {
                return null
            }
        }
        val emptyMenus = mutableListOf<IMenuBean>()
        val menuBean = IMenuBean()
        menuBean.tag = "empty"
        // The entry's height travels in titleSize, and the "empty" tag marks the bean as a spacer.
        menuBean.titleSize = personalMenuBean.height
        emptyMenus.add(menuBean)
        return emptyMenus
    }

    /**
     * Maps one entry to its group without any filtering. It never returns null: a null entry, a
     * null type or the "empty" type gives an empty list.
     */
    fun getMenuBeansByType(
        personalMenuBean: PersonalMenuBean?
    ): MutableList<IMenuBean> {
        var defaultMenuBeans = mutableListOf<IMenuBean>()
        if (personalMenuBean == null || personalMenuBean.type == null) {
            return defaultMenuBeans
        }
        when (personalMenuBean.type) {
            "avatar" -> {
                defaultMenuBeans = PersonalCenterModel.getHeadMenu()
            }
            "message" -> {
                defaultMenuBeans = this.getMessageMenu()
            }
            "setting" -> {
                defaultMenuBeans = PersonalCenterModel.getSettingMenu()
            }
            "family" -> {
                defaultMenuBeans = getHomePage()
            }
            "moreService" -> {
                defaultMenuBeans = getMoreService()
            }
            "help" -> {
                defaultMenuBeans = getFaqService()
            }
            "exit" -> {
                defaultMenuBeans = PersonalCenterModel.getTemporaryMenu()
            }
            "empty" -> {
                //no-op
            }
            "mall" -> {
                defaultMenuBeans = this.getMallService()
            }
            else -> {
                // 组装自定义模块
                val iMenuBean = convertToMenuBean(personalMenuBean)
                iMenuBean?.let { defaultMenuBeans.add(it) }
            }
        }
        return defaultMenuBeans
    }

    /**
     * A null entry yields a bean with nothing set, and an entry with an empty title yields null.
     */
    private fun convertToMenuBean(personalMenuBean: PersonalMenuBean?): IMenuBean? {
        val menuBean = IMenuBean()
        personalMenuBean?.let {
            try {
                val resources = MicroContext.getApplication().resources
                // The icon name is looked up among the app's drawables, and a result of 0 (no
                // match) leaves the icon unset. Any exception is printed and ignored, so an icon
                // problem never drops the item.
                val resId = resources.getIdentifier(
                    personalMenuBean.icon, "drawable",
                    MicroContext.getApplication().packageName
                )
                if (resId != 0) {
                    menuBean.iconResId = resId
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(personalMenuBean.title)) {
                return null
            }
            menuBean.title = personalMenuBean.title
            // Without a url the bean gets no target.
            if (!TextUtils.isEmpty(personalMenuBean.url)) {
                menuBean.target = RouterConstants.getUri(personalMenuBean.url)
            }
            menuBean.tag = personalMenuBean.type
        }
        return menuBean
    }
}
