/*
 * View callbacks for the profile screen: refresh the menu list, show a new nickname, show a head
 * picture from a path.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IPersonalInfoView extends IView {

    void updateItemList(List<MenuBean> list);

    void reNickName(String nickName);

    void updateHeadPic(String upFilePath);
}
