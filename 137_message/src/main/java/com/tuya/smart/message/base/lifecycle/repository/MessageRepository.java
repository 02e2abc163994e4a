/*
 * Contract for loading, deleting and marking message-center messages read, plus family lookups by
 * scene or device. List and status calls report through a Result holder rather than a return
 * value. Family lookups report through a raw listener, and cancelAll stops outstanding requests.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.Result;

import java.util.List;

/**
 * msgType uses the category numbers 1 alarm, 2 family and 3 notification, as in the container
 * list; the implementation maps any other value to notifications.
 */
public interface MessageRepository {
    /**
     * 获取消息列表数据
     */
    void requestMessageListByType(int msgType, int offsize, int limit, Result<List<MessageStatusBean>> mBeanResult);

    /**
     * 设备id获取数据
     */
    void requestMessageBySrcId(int msgType, String msgSrcId, int offset, int limit, Result<List<MessageStatusBean>> mBeanResult);

    /**
     * 删除消息
     */
    void deleteMessageByIds(int msgType, String dataIds, String msgSrcId, Result<Boolean> mDeleteBeanLiveData);

    /**
     * 家庭详情
     */
    void getFamilyByScene(String sceneId, Business.ResultListener<GroupBean> beanResultListener);

    /**
     * 家庭详情
     */
    void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> beanResultListener);

    /**
     * 取消所有请求
     */
    void cancelAll();

    /**
     * 已经读取消息列表
     */
    void hasReadMessageByIds(int msgType, String msgIds, Result<Boolean> result);

    /**
     * 已经读取消息
     */
    void hasReadAllMessages(int msgType, Result<Boolean> result);
}
