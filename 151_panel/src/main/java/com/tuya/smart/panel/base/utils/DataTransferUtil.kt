/*
 * Turns a list of panel menu beans into the item beans a list UI renders, choosing one bean type
 * for each menu entry from its tag, menu type, subtitle and click flag. Entries are handled in
 * input order, so output order follows the menu, except that all header entries feed one shared
 * header bean placed where the first header entry stood. After building, the list goes through
 * filter, which may drop the last other-section subheading when nothing clickable follows it.
 */
package com.tuya.smart.panel.base.utils

import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.panel.R
import com.tuya.smart.panel.base.bean.IMenuBean
import com.tuya.smart.panel.base.bean.RemoveEnum
import com.tuya.smart.panel.base.bean.ThirdControlBean
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag
import com.tuya.smart.panel.base.view.plug.header.HeaderViewBean
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalListBean
import com.tuya.smart.panel.base.view.plug.subtitle.SubtitleClickableBean2
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.plug.empty.EmptyBean
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

object DataTransferUtil {

    /**
     * Each entry runs through the checks top to bottom and stops at the first match via continue,
     * so a tagged entry never falls through to the generic subtitle or clickable cases; the
     * returned list is the filtered one.
     */
    fun menu2IUIItemBean(menuBeanList: List<IMenuBean>): List<IUIItemBean> {
        val datas = ArrayList<IUIItemBean>()

        // One instance serves all header entries; each header entry fills only the field its
        // target selects, so a later entry with the same target overwrites an earlier one.
        val headerViewBean = HeaderViewBean()

        for (menuBean in menuBeanList) {

            if (menuBean.tag == PanelMoreConfigTag.TAG_HEADER) {
                // target is converted to an Int and compared with resource ids; a header entry
                // with any other target sets no field but still places the header.
                when (menuBean.target.toInt()) {
                    R.id.action_show_dev_img -> {
                        headerViewBean.iconUrl = menuBean.subTitle
                    }
                    R.id.action_rename -> {
                        headerViewBean.devName = (menuBean.subTitle)
                    }
                    R.id.action_dev_position -> {
                        headerViewBean.devPosition = (menuBean.subTitle)
                    }
                }
                // contains finds this same instance once it has been added, so the header appears
                // once, at the position of the first header entry.
                if (!datas.contains(headerViewBean)) {
                    headerViewBean.id = (R.id.rl_panel_edit_device_rl) // set item id to locate header view
                    datas.add(headerViewBean)
                }
                continue
            }

            // section header
            if (menuBean.menuTypeEnum == IMenuBean.MenuTypeEnum.SUBHEADING) {
                // A data value of Boolean false hides the section; null or any non-Boolean data
                // keeps it.
                if (menuBean.data is Boolean && !(menuBean.data as Boolean)) {
                    continue
                }
                val subHeadingTextBean = SubHeadingTextBean()
                subHeadingTextBean.tag = menuBean.tag
                subHeadingTextBean.text = (menuBean.title)
                datas.add(subHeadingTextBean)

                continue
            }

            if (menuBean.tag == PanelMoreConfigTag.TAG_THIRD_CONTROL) {
                // Without data the row is left out; otherwise data must be a list of
                // ThirdControlBean, as the unchecked cast assumes.
                if (menuBean.data == null) {
                    continue
                }
                val horizontalListBean = HorizontalListBean()
                horizontalListBean.list = menuBean.data as List<ThirdControlBean>
                datas.add(horizontalListBean)

                continue
            }

            // switchTextBean
            if (menuBean.tag == PanelMoreConfigTag.TAG_OFFLINE_REMIND) {
                if (menuBean.data is Boolean && !(menuBean.data as Boolean)) {
                    continue
                }
                val switchTextBean = SwitchTextBean()
                // switchMode 1 shows the switch on; any other value, such as 0, shows it off.
                switchTextBean.isOpen = (menuBean.switchMode == 1)
                switchTextBean.text = (menuBean.title)
                switchTextBean.tag = (menuBean.tag)
                datas.add(switchTextBean)
                continue
            }

            if (menuBean.tag == PanelMoreConfigTag.TAG_REMOVE) {
                val titleTextBean = ButtonTextBean()
                titleTextBean.text = (menuBean.title)
                titleTextBean.id = (menuBean.target.toInt())
                // data must be a RemoveEnum or the cast throws; its string form becomes the item
                // tag.
                titleTextBean.tag = ((menuBean.data as RemoveEnum).toString())
                datas.add(titleTextBean)
                continue
            }

            if (menuBean.tag == PanelMoreConfigTag.TAG_OTA) {
                val subtitleClickableBean = SubtitleClickableBean2()
                subtitleClickableBean.text = (menuBean.title)
                subtitleClickableBean.subTitle = (menuBean.subTitle)
                subtitleClickableBean.tag = (menuBean.tag)
                subtitleClickableBean.id = (menuBean.target.toInt())
                // hasNew keeps the bean's default unless data is present, in which case data must
                // be a Boolean.
                if (menuBean.data != null) {
                    subtitleClickableBean.hasNew = (menuBean.data as Boolean)
                }
                datas.add(subtitleClickableBean)
                continue
            }

            if (menuBean.tag == PanelMoreConfigTag.TAG_EMPTY) {
                val emptyBean = EmptyBean()
                // heightDp is set only when data is present and must then be an Int; with null
                // data the bean keeps its own default height.
                if (menuBean.data != null) {
                    emptyBean.heightDp = (menuBean.data as Int)
                }
                datas.add(emptyBean)
                continue
            }

            // This tag always gets a subtitle row, even when the subtitle is empty, unlike the
            // generic subtitle case below.
            if (menuBean.tag == PanelMoreConfigTag.TAG_DEV_FROM) {
                val subTitleBean = SubTitleClickableBean()
                subTitleBean.text = (menuBean.title)
                subTitleBean.subTitle = (menuBean.subTitle)
                subTitleBean.tag =(menuBean.tag)
                subTitleBean.id = (menuBean.target.toInt())
                datas.add(subTitleBean)
                continue
            }

            // withSubTitle clickTextbean
            if (!TextUtils.isEmpty(menuBean.subTitle)) {
                val subTitleBean = SubTitleClickableBean()
                subTitleBean.text = (menuBean.title)
                subTitleBean.subTitle = (menuBean.subTitle)
                subTitleBean.tag = (menuBean.tag)
                subTitleBean.id = (menuBean.target.toInt())
                datas.add(subTitleBean)
                continue
            }

            // An entry with no subtitle that is not clickable produces no item.
            if (!menuBean.isClick) {
                continue
            }

            if (menuBean.data is Boolean && !(menuBean.data as Boolean)) {
                continue
            }

            // clickableTextBean
            val clickableBean = ClickableTextBean()
            clickableBean.text = (menuBean.title)
            clickableBean.tag = (menuBean.tag)
            clickableBean.id = (menuBean.target.toInt())
            val bundle = Bundle()
            // Only the web action carries a URL: its data must be a String, stored under the key
            // url; every other id gets an empty bundle.
            if (clickableBean.id == R.id.action_goto_web) {
                bundle.putString("url", menuBean.data as String)
            }
            clickableBean.bundle = bundle
            datas.add(clickableBean)
        }
        filter(datas)
        return datas
    }

    /*对list过滤，删除多余的header*/
    fun filter(datas: ArrayList<IUIItemBean>) {
        // Works on a copy, then writes the result back into datas, so the caller's list is changed
        // in place.
        val copyOnWriteArrayList = CopyOnWriteArrayList<IUIItemBean>()
        copyOnWriteArrayList.addAll(datas)
        var isRemoveOtherItem = true
        // Scans from the end: isRemoveOtherItem stays true until a ClickableTextBean or
        // SubTitleClickableBean instance is passed, meaning one that lies after the next section
        // heading reached.
        for (index in copyOnWriteArrayList.indices.reversed()) {
            val data = copyOnWriteArrayList[index]
            if (data is ClickableTextBean || data is SubTitleClickableBean) {
                isRemoveOtherItem = false
            } else if (data is SubHeadingTextBean) {
                // Only the last other-section subheading is examined, since the loop stops there;
                // a heading followed only by items of neither type is dropped, while one followed
                // by a ClickableTextBean stays. Without such a heading nothing is removed.
                if (PanelMoreConfigTag.TAG_OTHER_SECTION == data.tag) {
                    if (isRemoveOtherItem) {
                        copyOnWriteArrayList.removeAt(index)
                    }
                    break
                }
            }
        }
        datas.clear()
        datas.addAll(copyOnWriteArrayList)
    }
}
