package com.tuya.smart.deviceconfig.result.interactors;

import java.util.List;

/**
 * Sends feedback whose options are already mapped to question codes.
 */
public interface FeedbackRepositiry {
    /**
     * 请求服务器意见反馈
     * @param networkMode 配网模式EZ/AP
     * @param checkedContentArray 所选项,多选
     * @param feedbackText 补充内容
     * @param feedbackCallback 回调
     */
    void feedback(int networkMode, List<Integer> checkedContentArray, String feedbackText, FeedbackCallback feedbackCallback);

    /**
     * Reports the result of the server request.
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
