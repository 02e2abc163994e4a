/*
 * Loads every scene condition type offered for the current home and temperature unit through the
 * home SDK's scene manager. It removes entity types 9 and 11, wraps the remainder with
 * OperatorGenerateDataManager and appends them to the inherited conditionList. Completion is then
 * signalled through the inherited resultSuccess or resultError callbacks.
 */
package unnamed;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.condition.model.IConditionListModel;

import java.util.ArrayList;
import java.util.List;

public class ConditionListModel extends DeviceConditionModel implements IConditionListModel {

    public ConditionListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @SuppressWarnings("unchecked")
    public void g() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneDisplayUtil.getCurrentHomeId(), ContextHolder.getTempUnit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> result) {
                // Matches are gathered here and removed after the loop, because removing from
                // result while the for-each runs would throw ConcurrentModificationException.
                List<ConditionListBean> willDeleteBean = new ArrayList<>();
                // entity types 9 and 11 are not offered as conditions
                for (ConditionListBean bean : result) {
                    if (bean.getEntityType() == 9 || bean.getEntityType() == 11) {
                        willDeleteBean.add(bean);
                    }
                }
                result.removeAll(willDeleteBean);

                // This cast only holds if the SDK delivered an ArrayList; any other List
                // implementation would throw ClassCastException here.
                ArrayList<ConditionListBean> list = (ArrayList<ConditionListBean>) result;
                List wrapperList = OperatorGenerateDataManager.getActionContionWrappList(list);
                // Entries are appended, not replaced, so calling g() twice on one instance leaves
                // both batches in conditionList.
                conditionList.addAll(wrapperList);
                // Success is reported as code 2 with no payload; callers read the data from
                // conditionList instead.
                resultSuccess(2, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failures go out as code 1 and carry the SDK's error code and message unchanged.
                resultError(1, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
