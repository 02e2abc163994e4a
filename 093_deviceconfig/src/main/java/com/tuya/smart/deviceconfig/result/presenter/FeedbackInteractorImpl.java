/*
 * Turns the raw answers of the feedback dialog into one server request. It builds a single text
 * from the title, the checked labels, the free text and a mode tag. It maps checked positions to
 * numeric question codes, turns the mode into 0 or 1, and calls the repository. The repository's
 * result is relayed to the caller's callback, which may be null.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackInteractor;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import java.util.ArrayList;
import java.util.List;

public class FeedbackInteractorImpl implements FeedbackInteractor {
    /**
     * Question codes sent to the server; the code a checked row yields depends on its position
     * and, for the second row, on the configuration mode.
     */
    private static final int NO_QUESTION_CODE = 0;
    private static final int HOW_RESET_DEVICE = 1;
    private static final int LIGHT_FAST_FICKER = 2;
    private static final int LIGHT_FLOW_FICKER = 3;
    private static final int WIFI_5G = 4;

    @SuppressLint("TuyaBusinessDestroy")
    private final FeedbackRepositiry mFeedbackRepositiry;

    public FeedbackInteractorImpl(FeedbackRepositiry feedbackRepositiry){
        mFeedbackRepositiry = feedbackRepositiry;
    }

    /**
     * 意见反馈
     *
     * @param configWay         配网模式EZ/AP
     * @param checkTitleArray   选择标题
     * @param checkContentArray 标题项
     * @param checkedContentArray     所选项,多选
     * @param feedbackText      补充内容
     * @param feedbackCallback  回调
     */
    @Override
    public void feedback(int configWay, String checkTitleArray, String[] checkContentArray, boolean[] checkedContentArray, String feedbackText, final FeedbackCallback feedbackCallback) {
        //问题种类的参数为：0未选择 1如何重置设备 2灯光快闪 3灯光慢闪 4WiFi错误5G WiFi
        List<Integer> checkedQuestions = new ArrayList<>();
        // Example: title "Q", labels {"a","b","c"}, checked {true,false,true}, text "x", EZ mode
        // gives "Q: a, c, x [EZ]" with codes [1, 4] and type 0. A null title becomes "null: "
        // through string concatenation.
        StringBuffer content = new StringBuffer();
        content.append(checkTitleArray + ": ");
        // Only a null or empty array yields code 0; a non-empty array with nothing checked sends
        // an empty code list. checkContentArray must be at least as long as checkedContentArray,
        // since each checked index reads its label.
        if (checkedContentArray != null && checkedContentArray.length > 0) {
            for (int i = 0; i < checkedContentArray.length; i++) {
                if (checkedContentArray[i]) {
                    content.append(checkContentArray[i] + ", ");
                    // Positions past 2 add their label to the text but no code.
                    if (i == 0) {
                        checkedQuestions.add(HOW_RESET_DEVICE);
                    } else if (i == 1) {
                        // The second row maps to code 2 in EZ mode and 3 in AP mode; any other
                        // mode adds no code for it.
                        if (configWay == ConfigModeEnum.EZ.getType()) {
                            checkedQuestions.add(LIGHT_FAST_FICKER);
                        } else if (configWay == ConfigModeEnum.AP.getType()) {
                            checkedQuestions.add(LIGHT_FLOW_FICKER);
                        }
                    } else if (i == 2) {
                        checkedQuestions.add(WIFI_5G);
                    }
                }
            }
        } else {
            checkedQuestions.add(NO_QUESTION_CODE);
        }

        content.append(feedbackText);
        //网络模式：EZ对应0，AP对应1
        int type = 0;

        // A mode that is neither EZ nor AP keeps type 0 and gets no tag.
        if (configWay == ConfigModeEnum.EZ.getType()) {
            type = 0;
            content.append(" [EZ]");
        } else if (configWay == ConfigModeEnum.AP.getType()) {
            type = 1;
            content.append(" [AP]");
        }

        mFeedbackRepositiry.feedback(
                type,
                checkedQuestions,
                content.toString(),
                new FeedbackRepositiry.FeedbackCallback() {
                    @Override
                    public void onFeedbackSuccess() {
                        if (feedbackCallback != null) {
                            feedbackCallback.onFeedbackSuccess();
                        }
                    }

                    @Override
                    public void onFeedbackFailure() {
                        if (feedbackCallback != null) {
                            feedbackCallback.onFeedbackFailure();
                        }
                    }
                }
        );
    }
}
