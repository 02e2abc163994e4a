package com.tuya.smart.deviceconfig.result.interactors;

/**
 * Turns the options chosen in the feedback dialog into a feedback request and reports the result
 * through FeedbackCallback.
 */
public interface FeedbackInteractor {
    /**
     * 意见反馈
     * @param networkMode 配网模式EZ/AP
     * @param checkTitleArray 选择标题
     * @param checkContentArray 标题项
     * @param checkedContentArray 所选项,多选
     * @param feedbackText 补充内容
     * @param feedbackCallback 回调
     */
    void feedback(int networkMode, String checkTitleArray, String[] checkContentArray, boolean[] checkedContentArray, String feedbackText, FeedbackCallback feedbackCallback);

    /**
     * One of the two methods is called per feedback request.
     */
    interface FeedbackCallback{
        /**
         * 反馈成功
         */
        void onFeedbackSuccess();

        /**
         * 反馈失败
         */
        void onFeedbackFailure();
    }
}
