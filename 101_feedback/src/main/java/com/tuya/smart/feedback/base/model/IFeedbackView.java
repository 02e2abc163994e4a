package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The feedback screen: shows the user's conversations.
 */
public interface IFeedbackView extends IView {
    void updateData(ArrayList<FeedbackTalkBean> feedbackTalkBeanList);
}
