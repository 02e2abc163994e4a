/*
 * Chooses where the account menu comes from and turns it into MenuBean items. At construction it
 * parses the "account" section of configList.json. If that parse returns anything non-null, even
 * an empty list, it keeps a remote source; otherwise it keeps a local one. getMenuList then uses
 * the MenuUtils converter that matches the source type and passes no ChangeToMenuBeans hook.
 */
package com.tuya.smart.personal.data

import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.personal.data.source.AccountLocalDataSource
import com.tuya.smart.personal.data.source.AccountRemoteDataSource
import com.tuya.smart.personal.data.source.BaseAccountDataSource
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser
import com.syteno.stencil.bean.MenuBean

class AccountRepositoryImpl : IAccountRepository {

    var accountDataSource:BaseAccountDataSource

    init {
        val personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json","account")
        accountDataSource = if (personalMenuBeans != null){
            AccountRemoteDataSource()
        }else{
            AccountLocalDataSource()
        }

    }

    override  fun getMenuList():ArrayList<MenuBean>{
        // The branch goes by runtime type, so any source that is not local takes the IMenuBeans
        // conversion path.
        if (accountDataSource is AccountLocalDataSource){
            return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(accountDataSource.getAccountMenuList(),null) as ArrayList<MenuBean>
        }else{
            return MenuUtils.IMenuBeansChangeToMenuBeans(accountDataSource.getAccountMenuList(),null) as ArrayList<MenuBean>
        }
    }

}
