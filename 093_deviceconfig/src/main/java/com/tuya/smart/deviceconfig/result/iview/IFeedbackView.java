/*
 * View callbacks told whether a submitted configuration feedback succeeded or failed.
 */
package com.tuya.smart.deviceconfig.result.iview;

public interface IFeedbackView {
    void onFeedbackSuccess();
    void onFeedbackFailure();
}
