/*
 * Builds the three message-center entries (alarm, family, notification) and refreshes their
 * has-new flags from the server. requestMessageNew stores the three flags that PersonalBusiness
 * returns in preferences, then calls getMessageList. getMessageList reads those same preference
 * keys back, so preferences are the state both methods share. The list posted to the LiveData is
 * the one rebuilt from them.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.message.base.business.PersonalBusiness;

import java.util.ArrayList;
import java.util.List;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {

    /**
     * Held for the repository's lifetime so that cancelAll calls onDestroy on the same object that
     * issued the requests.
     */
    private PersonalBusiness mPersonalBusiness = new PersonalBusiness();

    @Override
    public void requestMessageNew(final Context context, final MutableLiveData<List<MessageContainerBean>> beans) {

        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String errorMsg) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String errorMsg) {
                // A null payload leaves both the stored flags and the LiveData untouched.
                if(messageHasNew != null){
                    PreferencesUtil.set("message_alarm_has_new",messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new",messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new",messageHasNew.isNotification());
                    // The flags are written before the list is rebuilt because getMessageList
                    // reads them from preferences.
                    List<MessageContainerBean> mList = getMessageList(context);
                    // postValue lets the callback publish from any thread; observers receive the
                    // list on the main thread.
                    beans.postValue(mList);
                }
            }
        });
    }

    @Override
    public List<MessageContainerBean> getMessageList(Context context) {
        List<MessageContainerBean> mList = new ArrayList<>();
        // Each entry takes its title and tag from string resources, a type number (1 alarm, 2
        // family, 3 notification), its has-new flag, a fixed string id and an icon. The has-new
        // flag defaults to false until a refresh has stored it.
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_alarm), 1, PreferencesUtil.getBoolean("message_alarm_has_new", false), context.getString(R.string.auto_test_message_tag_alarm), "4lPNGV7FJd0TytMWAIlYq", R.drawable.personal_message_icon_tab_alarm));
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_family), 2, PreferencesUtil.getBoolean("message_family_has_new", false), context.getString(R.string.auto_test_message_tag_family), "44NhlNmZYtiAkePW4MFus", R.drawable.personal_message_icon_tab_family));
        mList.add(new MessageContainerBean(context.getString(R.string.message_center_notify), 3, PreferencesUtil.getBoolean("message_notification_has_new", false), context.getString(R.string.auto_test_message_tag_notify), "4iaqCi29r7orQ4GCrnENN", R.drawable.personal_message_icon_tab_notification));
        return mList;
    }

    @Override
    public void cancelAll() {
        // Cancels through the business instance created with this repository.
        mPersonalBusiness.onDestroy();
    }
}
