/*
 * Wraps one device function for a scene action. The overridden accessors read and write the fields
 * declared in this class. getChooseRangeValue maps the chosen key to display text through the
 * index-aligned rangeKeys and rangeValues lists, and setChooseKeyFromActions loads that key from a
 * JSON object keyed by data point id. Value schema, extra properties and high/low step properties
 * are carried as plain state.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionListBeanWrapper extends ActionBeanWrapper {



    @Override
    public ValueSchemaBean getValueSceheamData() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    /**
     * Source of the unit in getValueUnit, so it must be set for any wrapper whose type is "value".
     */
    public ValueSchemaBean valueSchemaBean;
    /**
     * rangeKeys and rangeValues are declared here as well as inherited; the overridden accessors
     * below use these, and the two lists are matched by index.
     */
    public List<Object> rangeKeys = new ArrayList<>();
    //展示在UI上面的值
    public List<String> rangeValues = new ArrayList<>();
    /**
     * The chosen value, compared by string form with rangeKeys for non-value types and shown as-is
     * for type "value".
     */
    public Object chooseKey;
    public String name;
    public long id;
    //数据点id
    public long dpId;
    public String type;
    public String dpCode;
    public String  valueType;

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object defaultValue;

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int functionType;
    public boolean editable;

    public int colorType;

    public ExtraPropertyBean extraProperty;

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    @Override
    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    @Override
    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    @Override
    public List<String> getRangeValues() {
        return rangeValues;
    }

    @Override
    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    @Override
    public Object getChooseKey() {
        return chooseKey;
    }

    @Override
    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getDpId() {
        return dpId;
    }

    @Override
    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    /**
     * For type "value" the key itself is shown, e.g. chooseKey 25 gives "25". Otherwise the key is
     * matched against rangeKeys and the text at the same index is returned, e.g. keys
     * [true,false], values ["On","Off"] and chooseKey false give index 1 and "Off". A null key, no
     * match, or an index beyond rangeValues gives "".
     */
    @Override
    public String getChooseRangeValue() {
        String showValue="";
        if("value".equals(getType())) {
            if(chooseKey!=null) {
                showValue = String.valueOf(chooseKey);
            }

        } else {
            if (chooseKey != null) {
                int chooseDevInfoPosition = -1;
                for (int i = 0; i < rangeKeys.size(); i++) {
                    // Comparing String.valueOf forms lets keys of different types match when their
                    // text agrees, e.g. Integer 1 and String "1".
                    if (String.valueOf(chooseKey).equals(String.valueOf(rangeKeys.get(i)))) {
                        chooseDevInfoPosition = i;
                        break;
                    }
                }

                // The bound check on rangeValues covers lists of different lengths; index 2 with
                // only two display values falls through to "".
                if (chooseDevInfoPosition >= 0 && chooseDevInfoPosition < rangeValues.size()) {
                    showValue = rangeValues.get(chooseDevInfoPosition);
                } else {
                    showValue = "";
                }
            }
        }

        return showValue;
    }

    /**
     * Looks up this wrapper's dpId as a key in a JSON object, e.g. {"1":true,"2":30} with dpId 2
     * sets chooseKey to 30. Malformed JSON or a missing key raises JSONException, which is caught
     * with nothing done, so chooseKey keeps its earlier value.
     */
    public void setChooseKeyFromActions(String actionDpValue) {
        JSONObject dpObject = null;
        try {
            dpObject = new JSONObject(actionDpValue);
            Object chooseJkeyValue = dpObject.get(String.valueOf(getDpId()));
            setChooseKey(chooseJkeyValue);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getValueUnit() {
        // Only type "value" has a unit; getType() must not be null here or equals throws
        // NullPointerException, and for value types valueSchemaBean must be non-null.
        if(!getType().equals("value")) return "";
        return valueSchemaBean.getUnit();
    }

    public ExtraPropertyBean getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraPropertyBean extraProperty) {
        this.extraProperty = extraProperty;
    }

    /**
     * Step properties for the high and low data points; this class only stores and returns them.
     */
    public FunctionDataPoint.StepDpPropertyBean stepHighDpProperty;
    public FunctionDataPoint.StepDpPropertyBean stepLowDpProperty;

    public FunctionDataPoint.StepDpPropertyBean getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public void setStepHighDpProperty(FunctionDataPoint.StepDpPropertyBean stepHighDpProperty) {
        this.stepHighDpProperty = stepHighDpProperty;
    }

    public FunctionDataPoint.StepDpPropertyBean getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public void setStepLowDpProperty(FunctionDataPoint.StepDpPropertyBean stepLowDpProperty) {
        this.stepLowDpProperty = stepLowDpProperty;
    }
}
