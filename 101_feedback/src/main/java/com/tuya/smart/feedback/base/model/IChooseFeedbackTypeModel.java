package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Loads what the user can give feedback on.
 */
public interface IChooseFeedbackTypeModel extends IModel {
    void getFeedbackType();
}
