/*
 * Loads every condition option for the current home through the SDK scene manager and reports the
 * outcome through the base model's result calls. getConditionList sends the home id and the
 * Fahrenheit flag, turns the returned beans into wrapper entries and delivers them under code
 * 5001. Failures pass the SDK error code and message on under 5002. The model keeps no fields, so
 * onDestroy has nothing to release.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TemperatureUtils;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.main.model.ISmartCreateModel;

import java.util.ArrayList;
import java.util.List;

public class ConditionListModel2 extends BaseModel implements ISmartCreateModel {

    public ConditionListModel2(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getConditionList() {
        // The Fahrenheit flag is read again on each call, so the request follows the unit setting
        // in force at that moment.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneDisplayUtil.getCurrentHomeId(), TemperatureUtils.isFahrenheit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeans) {
                // The wrapped list, not the raw beans, is what reaches the success result.
                List result = OperatorGenerateDataManager.getActionContionWrappList((ArrayList<ConditionListBean>) conditionListBeans);
                resultSuccess(5001, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5002, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

}
