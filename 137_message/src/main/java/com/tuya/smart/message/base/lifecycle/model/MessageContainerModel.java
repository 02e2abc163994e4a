/*
 * Exposes two message-container lists to the UI. initData reads the list from the repository at
 * once and posts it to initBeans. onTabClick gives the repository the beans LiveData to fill
 * itself. Clearing the ViewModel cancels all repository work.
 */
package com.tuya.smart.message.base.lifecycle.model;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepository;
import com.tuya.smart.message.base.lifecycle.repository.MessageContainerRepositoryImpl;

import java.util.List;

public class MessageContainerModel extends ViewModel {

    public MutableLiveData<List<MessageContainerBean>> initBeans = new MutableLiveData<>();
    public MutableLiveData<List<MessageContainerBean>> beans = new MutableLiveData<>();

    public MessageContainerRepository mRepository = new MessageContainerRepositoryImpl();


    public void initData(Context context) {
        List<MessageContainerBean> mList = mRepository.getMessageList(context);
        initBeans.postValue(mList);
    }

    public void onTabClick(Context context) {
        // The repository writes the result into beans itself, so observers of beans, not this
        // method, see the outcome.
        mRepository.requestMessageNew(context, beans);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mRepository.cancelAll();
    }
}
