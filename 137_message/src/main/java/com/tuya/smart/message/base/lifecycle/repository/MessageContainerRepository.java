/*
 * Contract for the message-center category list: an async refresh posted into a caller's LiveData,
 * a synchronous build of the list from stored flags, and request cancellation.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tuya.smart.message.base.bean.MessageContainerBean;

import java.util.List;

public interface MessageContainerRepository {
    void requestMessageNew(Context context, MutableLiveData<List<MessageContainerBean>> beans);
    List<MessageContainerBean> getMessageList(Context context);
    void cancelAll();
}
