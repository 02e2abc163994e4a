/*
 * Implements the message repository on top of the Tuya home SDK message instance and two business
 * helpers. Each list or status call first posts LOADING to the Result's networkState. On
 * completion it posts either the payload plus SUCCESS, or a failure built from the error code and
 * message. List payloads pass through change, which wraps every SDK MessageBean in a
 * MessageStatusBean with a display type and day and month strings. Family lookups hand the
 * caller's listener straight to MessageBusiness and bypass the Result holder.
 */
package com.tuya.smart.message.base.lifecycle.repository;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.bean.result.NetworkState;
import com.tuya.smart.message.base.bean.result.Result;
import com.tuya.smart.message.base.business.MessageBusiness;
import com.tuya.smart.message.base.business.PersonalBusiness;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageRepositoryImpl implements MessageRepository {

    private static final String TAG = "MessageRepositoryImpl";
    /**
     * Serves the delete and mark-read requests; cancelAll cancels it together with
     * mMessageBusiness.
     */
    private PersonalBusiness business = new PersonalBusiness();
    private MessageBusiness mMessageBusiness = new MessageBusiness();

    @Override
    public void requestMessageListByType(final int msgType, int offsize, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        // LOADING is posted before the request is issued; the callback later replaces it with
        // SUCCESS or a failure.
        mBeanResult.networkState.postValue(NetworkState.LOADING);

        MessageType type;
        // Maps the category number to the SDK type: 1 gives alarm reports, 2 gives family, and
        // anything else, including 3, gives notifications. The raw msgType, not this enum, goes to
        // change. So an unknown number such as 7 queries notifications but gets display type 4.
        if (msgType == 1) {
            type = MessageType.MSG_REPORT;
        } else if (msgType == 2) {
            type = MessageType.MSG_FAMILY;
        } else {
            type = MessageType.MSG_NOTIFY;
        }

        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offsize, limit, type, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                // The list is posted ahead of SUCCESS.
                mBeanResult.t.postValue(change(msgType, result));
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error only the state changes, and t keeps its previous list.
                mBeanResult.networkState.postValue(NetworkState.falied(errorCode, errorMessage));
            }
        });

    }

    @Override
    public void requestMessageBySrcId(int msgType, String msgSrcId, int offset, int limit, final Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // msgType is ignored here: the query is fixed to alarm reports for msgSrcId.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit, MessageType.MSG_REPORT, msgSrcId, true, new ITuyaDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                // Type 0 falls through every branch in change, so these items get display type 4,
                // not the 5 used by the alarm list.
                mBeanResult.t.postValue(change(0, result));
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mBeanResult.networkState.postValue(NetworkState.falied(errorCode, errorMessage));
            }
        });

    }

    @Override
    public void deleteMessageByIds(int msgType, String ids, String msgSrcId, final Result<Boolean> mDeleteBeanLiveData) {
        mDeleteBeanLiveData.networkState.postValue(NetworkState.LOADING);
        business.deleteMessageList(msgType, ids, msgSrcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The failure state is built from businessResponse, not from the third callback
                // argument.
                mDeleteBeanLiveData.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Here SUCCESS is posted before the Boolean result, the reverse of the list
                // requests, so an observer of networkState should not assume t already holds this
                // call's value.
                mDeleteBeanLiveData.networkState.postValue(NetworkState.SUCCESS);
                mDeleteBeanLiveData.t.postValue(aBoolean);
            }
        });

    }

    @Override
    public void getFamilyByScene(String sceneId, Business.ResultListener<GroupBean> beanResultListener) {
        // Delegates directly; the listener receives the business callbacks with no LOADING or
        // state mapping.
        mMessageBusiness.getFamilyByScene(sceneId, beanResultListener);
    }

    @Override
    public void getFamilyByDevice(String deviceId, Business.ResultListener<GroupBean> beanResultListener) {
        mMessageBusiness.getFamilyByDevice(deviceId, beanResultListener);
    }

    /**
     * Converts one SDK page into display beans in the same order, all unchecked and not in edit
     * mode. Display type: 1 gives 5, 2 gives 2, 3 gives 3, and anything else gives 4. For example,
     * a family message with time t becomes type 2, with day and month from TimeUtils.format(t,
     * "dd") and TimeUtils.format(t, "MM"). A page with no datas gives an empty list.
     */
    public List<MessageStatusBean> change(int type, MessageListBean messageListBean) {
        List<MessageStatusBean> beans = new ArrayList<>();
        for (MessageBean msg : messageListBean.getDatas()) {
            MessageStatusBean bean = new MessageStatusBean();
            bean.setChecked(false);
            bean.setEdit(false);

            if (type == 1) {
                bean.setType(5);
            } else if (type == 2) {
                bean.setType(2);
            } else if (type == 3) {
                bean.setType(3);
            } else {
                bean.setType(4);
            }
            bean.setData(msg);
            bean.setDay(TimeUtils.format(bean.getData().getTime(), "dd"));
            bean.setMonth(TimeUtils.format(bean.getData().getTime(), "MM"));
            beans.add(bean);
        }
        return beans;
    }

    @Override
    public void cancelAll() {
        // Cancels both helpers. Requests made directly through TuyaHomeSdk.getMessageInstance in
        // the list methods are not cancelled here.
        business.cancelAll();
        mMessageBusiness.cancelAll();
    }


    @Override
    public void hasReadMessageByIds(int msgType, String msgId, final Result<Boolean> result) {
        // Follows the same LOADING, then SUCCESS-before-value pattern as deleteMessageByIds; msgId
        // is sent as one string.
        result.networkState.postValue(NetworkState.LOADING);
        business.hasReadMessageList(msgType, msgId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void hasReadAllMessages(int msgType, final Result<Boolean> result) {
        // Marks every message of msgType as read in one request and reports like
        // hasReadMessageByIds.
        result.networkState.postValue(NetworkState.LOADING);
        business.hasReadAllMessage(msgType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(aBoolean);
            }
        });
    }
}
