package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * Loads the messages of one conversation, and keeps them on the phone.
 */
public interface IFeedbackListModel extends IModel {
    void getFeedbackMsgList();

    ArrayList<FeedbackMsgBean> getLocalMsgList();
}
