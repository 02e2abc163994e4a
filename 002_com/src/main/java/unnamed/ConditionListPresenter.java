/*
 * Turns the model's condition list into one ConditionInfo for a scene condition. createModel must
 * run first, because it stores a ConditionListModel in the inherited conditionModel field that
 * buildConditionInfo reads and onDestroy releases. buildConditionInfo walks every wrapper and uses
 * only those with a chosen key. It fills the result from sunrise/sunset data when the entity type
 * is 16, and through OperatorGenerateDataManager for any other type.
 */
package unnamed;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConditionListPresenter extends AbstractConditionPresenter {

    public ConditionListPresenter(Activity activity, IConditionListView conditionView) {
        super(activity, conditionView);
    }

    @Override
    public IConditionListModel createModel() {
        // The same instance is kept in conditionModel and returned, so later calls work on the
        // model created here.
        conditionModel = new ConditionListModel(activity, mHandler);
        return conditionModel;
    }

    @Override
    public ConditionInfo buildConditionInfo() {

        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();

        List<ConditionBeanWrapper> conditionBeanWrappers = conditionModel.getConditionList();
        // These defaults matter only if some wrapper has a key; otherwise the method returns null
        // first. Each keyed wrapper overwrites them, so the last keyed wrapper decides the type,
        // names, icon and ids.
        int entityType = 3;
        String dpId = null;
        String showValueText = "";
        String deviceIcon = "";
        String deviceName = null;
        String functionName = "";
        List<Map<String, Object>> fieldDatas = new ArrayList<Map<String, Object>>();
        // isValid stays true only while no wrapper has a chosen key, and any key flips it to
        // false.
        boolean isValid = true;
        for (ConditionBeanWrapper conditionBeanWrapper : conditionBeanWrappers) {
            Object key = conditionBeanWrapper.getChooseKey();
            if (key != null) {
                isValid = false;
                String entitySubId = null;
                String entityId = null;
                if (16 == conditionBeanWrapper.getEntityType()) {
                    //sunrise sunset
                    entityType = 16;
                    entitySubId = "sunsetriseTimer";
                    entityId = "sunsetriseTimer";
                    Map<String, Object> fieldData = new HashMap<>();
                    // For key K with 30 minutes, the map holds cityId set to the wrapper's entity
                    // id, K's string form mapped to 30, and type mapped to K itself. The map is
                    // appended to the list rather than replacing it.
                    fieldData.put("cityId", conditionBeanWrapper.getEntityId());
                    fieldData.put(key+"", conditionBeanWrapper.getMinutes());
                    fieldData.put("type", key);
                    fieldDatas.add(fieldData);
                    functionName = conditionBeanWrapper.getName() + ":" + conditionBeanWrapper.getShowValue();
                } else {
                    entityType = 3;
                    entitySubId = conditionBeanWrapper.getEntitySubId();
                    entityId = conditionBeanWrapper.getEntityId();


                    // Flags are looked up by the wrapper id as a string, so id 7 gives "7". A
                    // missing id yields null, which is passed on unchanged.
                    Boolean decimalFlag = percentFlags.get(String.valueOf(conditionBeanWrapper.getId()));
                    Boolean decimal1Flag = percent1Flags.get(String.valueOf(conditionBeanWrapper.getId()));
                    conditionExtraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(conditionBeanWrapper, decimalFlag, decimal1Flag, key, entitySubId);

                    //condition text
                    String conditionText = OperatorGenerateDataManager.getChooseValue(conditionBeanWrapper, decimalFlag, decimal1Flag);
                    functionName = conditionBeanWrapper.getName() + ":" + conditionText;

                    //value list
                    fieldDatas = OperatorGenerateDataManager.generateDeviceConditionExpr(conditionBeanWrapper, key, "$", entitySubId);
                }
                deviceName = conditionBeanWrapper.getEntityName();
                deviceIcon = conditionBeanWrapper.getIconUrl();

                // The data point id takes the sub id, and the display text takes the entity id
                // rather than a formatted value.
                dpId = entitySubId;
                showValueText = entityId;
            }
        }

        if (isValid) {
            return null;
        }

        ConditionInfo conditionInfo = new ConditionInfo();
        conditionInfo.setEntityType(entityType);
        conditionInfo.setDpId(dpId);
        conditionInfo.setDisplayText(showValueText);
        conditionInfo.setExtraInfo(conditionExtraInfoBean);
        conditionInfo.setName(functionName);
        conditionInfo.setValues(fieldDatas);
        conditionInfo.setExtraText(deviceName);
        conditionInfo.setIconUrl(deviceIcon);
        return conditionInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ConditionListModel) conditionModel).onDestroy();
        conditionModel = null;

    }
}
