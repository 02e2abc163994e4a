package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Sends a feedback message, in a conversation or one chosen from the type list.
 */
public interface IAddFeedbackModel extends IModel {
    void sendFeedback(String message, String contact, String hdId, int hdType);

    void sendConfigFeedback(String message, String contact, String hdId, int hdType, String uuid, String region);
}
