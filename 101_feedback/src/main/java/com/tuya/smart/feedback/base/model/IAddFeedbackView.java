package com.tuya.smart.feedback.base.model;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The add-feedback screen: the text and contact typed in.
 */
public interface IAddFeedbackView extends IView {
    String getFeedbackMessage();

    String getFeedbackContact();
}
