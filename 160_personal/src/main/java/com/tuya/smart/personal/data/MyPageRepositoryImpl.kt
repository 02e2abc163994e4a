/*
 * Builds the "my" page menu and sets an event name and a red-dot flag on each item. The
 * constructor reads the "my" section of configList.json. It uses the local source when the result
 * is null or empty, and the remote source otherwise. getMenuList converts the source's items
 * through MenuUtils and passes this object as the ChangeToMenuBeans hook, so change can adjust
 * each converted item.
 */
package com.tuya.smart.personal.data

import android.text.TextUtils
import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.personal.data.source.BaseMyPageDataSource
import com.tuya.smart.personal.data.source.MyPageLocalDataSource
import com.tuya.smart.personal.data.source.MyPageRemoteDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean
import com.syteno.stencil.utils.PreferencesGlobalUtil
import com.syteno.stencil.utils.PreferencesUtil

class MyPageRepositoryImpl : IMyPageRepository, MenuUtils.ChangeToMenuBeans {

    var  myPageDataSource: BaseMyPageDataSource

    init {
        val personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json","my")
        // Here an empty parsed list also counts as missing, so it falls back to local data, unlike
        // the account repository.
        myPageDataSource = if (personalMenuBeans == null || personalMenuBeans.isEmpty()){
            MyPageLocalDataSource()
        }else{
            MyPageRemoteDataSource()
        }
    }

    override fun getMenuList(): ArrayList<MenuBean>{
        if (myPageDataSource is MyPageLocalDataSource){
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(myPageDataSource.getPageMenuList(),this) as ArrayList<MenuBean>
        }else{
            return MenuUtils.IMenuBeansChangeToMenuBeans(myPageDataSource.getPageMenuList(),this) as ArrayList<MenuBean>
        }
    }

    /**
     * The checks run in order and a later match overwrites an earlier one. For example, an item
     * with icon personal_me_verify and click scan ends with the scan event name, not
     * event_profile_phone.
     */
    override fun change(menuBean: MenuBean, iMenuBean: IMenuBean) {

        //个人信息，给一个event
        if ("personal_me_verify" == iMenuBean.icon) {
            menuBean.eventName = "event_profile_phone"
        }
        if (iMenuBean.click != null) {
            // Any click value not listed leaves eventName as it was.
            when (iMenuBean.click) {
                "family" -> menuBean.eventName = "12CcnbbvnPSaJjkkhgLba"
                "scan" -> menuBean.eventName = "5f41264617d4e0abbe955c91be405b15"
                "more_service" -> menuBean.eventName = "4VzodLLDpFRLVXFuMflAJ"
                "help_center" -> menuBean.eventName = "3d3afeb5377d0eb737f1bbb164f76ec4"
                "message" -> menuBean.eventName = "4OvyEdiLK9KUNq1AQiHZM"
                "setting" -> menuBean.eventName = "4Hvstmb44rDapaK1nprXT"
            }
        }

        //消息有新消息
        if ("personal_icon_big_message" == iMenuBean.icon) {
            var hasNew = PreferencesGlobalUtil.getBoolean("message_has_new")
            menuBean.isNeedShowRedDot = hasNew
        }
        //为体验店特殊处理
        if (!TextUtils.isEmpty(iMenuBean.tag) && "taste" == iMenuBean.tag) {
            when (iMenuBean.tag) {
                "scan" -> menuBean.eventName = "event_scan_enter"
                "taste" -> menuBean.eventName = "event_experience_in_person_center"
            }
        }

        // The red dot shows if the alarm, family or notification flag is set. Each read defaults
        // to false, and the later reads are skipped once one is true.
        if ("message" == iMenuBean.tag) {
            var hasRedDot = PreferencesUtil.getBoolean("message_alarm_has_new", false)
            if (!hasRedDot) {
                hasRedDot = PreferencesUtil.getBoolean("message_family_has_new", false)
                if (!hasRedDot) {
                    hasRedDot = PreferencesUtil.getBoolean("message_notification_has_new", false)
                }
            }
            menuBean.isNeedShowRedDot = hasRedDot
        }
        if ("personal_icon_big_help_center" == iMenuBean.icon) {//意见反馈
            val hasNew = PreferencesUtil.getBoolean("message_feedback_new", false)
            menuBean.isNeedShowRedDot = hasNew
        }

    }
}
