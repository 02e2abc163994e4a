/*
 * Lets a caller push a conversation's messages, as the FeedbackMsgBean list FeedbackListModel
 * reads back, to the screen.
 */
package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * A conversation's screen: shows its messages.
 */
public interface IFeedbackListView extends IView {
    void updateData(ArrayList<FeedbackMsgBean> feedbackMsgBeanList);
}
