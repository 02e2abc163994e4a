package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Loads the user's feedback conversations.
 */
public interface IFeedbackModel extends IModel {
    void getFeedback();
}
