/*
 * Builds the account menu from a bundled JSON configuration instead of fixed code. The parser
 * returns an ordered list of entries read from configList.json under the account key. Each entry's
 * type either picks a prebuilt group from the base class or yields a generic row made from the
 * entry's own icon, title and url. Groups that come out empty are dropped, so the menu holds only
 * rows with content. A spacer entry can be tied to other types, and it is dropped when none of
 * those types produces any rows.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.utils.PersonalMenuBean
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean

class AccountRemoteDataSource : BaseAccountDataSource() {



    /**
     * A null parse result is passed on as null, while an empty but non-null list gives an empty
     * menu.
     */
    override fun getAccountMenuList(): List<List<IMenuBean>>? {
        val personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "account")
        return if (personalMenuBeans != null) {
            getConfigMenuBeans(personalMenuBeans)
        } else {
            null
        }
    }

    /**
     * Walks the entries in config order and appends at most one group per entry, so the menu order
     * follows the file. Null entries and entries with a blank type are skipped. For example, the
     * types avatar, empty, nick, unit yield four groups in that order, provided the spacer passes
     * its binding check.
     */
    private fun getConfigMenuBeans(personalMenuBeans: List<PersonalMenuBean?>?): List<List<IMenuBean>> {
        val menuBeans: MutableList<List<IMenuBean>> = ArrayList()
        val bindPos = -1
        var emptyBindIndex = -1
        if (personalMenuBeans != null && personalMenuBeans.isNotEmpty()) {
            val size = personalMenuBeans.size
            for (i in 0 until size) {
                val personalMenuBean = personalMenuBeans[i] ?: continue
                if (!TextUtils.isEmpty(personalMenuBean.type)) {
                    when (personalMenuBean.type) {
                        "timeZone" -> {
                            val placeMenus = accountAndPlace()
                            if (placeMenus != null && placeMenus.isNotEmpty()) {
                                menuBeans.add(placeMenus)
                            }
                        }
                        "security" -> {
                            val safetyMenus = accountAndSafety()
                            if (safetyMenus.isNotEmpty()) {
                                menuBeans.add(safetyMenus)
                            }
                        }
                        "unit" -> {
                            val celsiusMenus = accountAndCelsius()
                            if (celsiusMenus != null && celsiusMenus.isNotEmpty()) {
                                menuBeans.add(celsiusMenus)
                            }
                        }
                        "avatar" -> {
                            val headMenus = getHeadMenu()
                            if (headMenus != null && headMenus.isNotEmpty()) {
                                menuBeans.add(headMenus)
                            }
                        }
                        "nick" -> {
                            val nameAndPhoneMenus = nickNameAndPhone()
                            if (nameAndPhoneMenus != null && nameAndPhoneMenus.isNotEmpty()) {
                                menuBeans.add(nameAndPhoneMenus)
                            }
                        }
                        "empty" -> {
                            val emptyMenus = getEmptyMenuBean(personalMenuBean, personalMenuBeans)
                            emptyMenus?.let {
                                menuBeans.add(it)
                            }
                        }
                        else -> {
                            // Any other type becomes a one-row group, and an entry without a title
                            // converts to null and adds nothing.
                            val defaultMenus = ArrayList<IMenuBean>()
                            val iMenuBean = convertToMenuBean(personalMenuBean)
                            if (iMenuBean != null) {
                                defaultMenus.add(iMenuBean)
                                menuBeans.add(defaultMenus)
                            }
                        }
                    }
                }
            }
        }
        return menuBeans
    }

    /**
     * Returns a one-row spacer whose titleSize is the entry's height, or null to drop it. When
     * bindTypes is set, the spacer survives only if some entry anywhere in the list, not just a
     * neighbour, has one of those types and produces a non-empty group. With no bindTypes the
     * spacer is always kept. For example, bindTypes ["nick"] with a nick entry present keeps the
     * spacer, because the nick group always has one row.
     */
    private fun getEmptyMenuBean(personalMenuBean: PersonalMenuBean, personalMenuBeans: List<PersonalMenuBean?>): List<IMenuBean>? {
        val bindTypes = personalMenuBean.bindTypes
        if (bindTypes != null && bindTypes.isNotEmpty()) {
            var index = -1
            val size = personalMenuBeans.size
            for (i in 0 until size) {
                val personalMenuBean1 = personalMenuBeans[i] ?: continue
                // break leaves only this inner loop, so the scan goes on and index ends at the
                // last matching entry. Only whether index is still -1 matters below.
                for (j in bindTypes.indices) {
                    if (bindTypes[j] == personalMenuBean1.type) {
                        val bindMenuBeans = getMenuBeansByType(personalMenuBean1)
                        if (bindMenuBeans != null && bindMenuBeans.isNotEmpty()) {
                            index = i
                            break
                        }
                    }
                }
            }
            if (index == -1) {
                return null
            }
        }
        val emptyMenus = ArrayList<IMenuBean>()
        val menuBean = IMenuBean()
        menuBean.tag = "empty"
        menuBean.titleSize = personalMenuBean.height
        emptyMenus.add(menuBean)
        return emptyMenus
    }

    /**
     * Mirrors the type switch in getConfigMenuBeans but returns the group instead of adding it, so
     * the spacer binding check can test it. The empty type returns an empty list, so a spacer
     * bound to another spacer never counts as having content.
     */
    private fun getMenuBeansByType(personalMenuBean: PersonalMenuBean?): List<IMenuBean>? {
        val defaultMenuBeans = ArrayList<IMenuBean>()
        if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.type)) {
            when (personalMenuBean.type) {
                "timeZone" -> return accountAndPlace()
                "security" -> return accountAndSafety()
                "unit" -> return accountAndCelsius()
                "avatar" -> return getHeadMenu()
                "nick" -> return nickNameAndPhone()
                "empty" -> return defaultMenuBeans
                else -> {}
            }
            val iMenuBean = convertToMenuBean(personalMenuBean)
            if (iMenuBean != null) {
                defaultMenuBeans.add(iMenuBean)
            }
        }
        return defaultMenuBeans
    }


    /**
     * Builds a generic row from an entry's icon name, title, url and type. It returns null only
     * when the entry's title is empty, and a null entry gives a bare IMenuBean.
     */
    private fun convertToMenuBean(personalMenuBean: PersonalMenuBean?): IMenuBean? {
        val menuBean = IMenuBean()
        if (personalMenuBean != null) {
            try {
                // getIdentifier returns 0 when no drawable has that name, and the icon is then
                // left unset. Any exception from the lookup is printed, and the row is still
                // built.
                val resId: Int = MicroContext.getApplication().getResources().getIdentifier(
                    personalMenuBean.icon,
                    "drawable",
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
            if (!TextUtils.isEmpty(personalMenuBean.url)) {
                // The url is turned into a route through RouterConstants, and without a url the
                // row has no target.
                menuBean.target = RouterConstants.getUri(personalMenuBean.url)
            }
            menuBean.tag = personalMenuBean.type
        }
        return menuBean
    }
}
