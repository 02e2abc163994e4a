/*
 * Profile model contract: reads the nickname, mobile and email, and renames the user through
 * reNickName.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IPersonalInfoModel extends IModel {

    /**
     * 获取昵称
     */
    String getNickName();

    /**
     * 获取手机号，如果存在的话
     */
    String getMobile();

    /**
     * 修改昵称
     */
    void reNickName(String name);

    /**
     * 获取邮箱，如果存在的话
     */
    String getEmail();
}
