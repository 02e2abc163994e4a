/*
 * Turns a device, identified by its id, into a light with percentage-based controls, converting
 * both ways between the light's raw data points and a model of power, mode, brightness, colour
 * temperature, HSV colour and scene. Reads start from the device bean's values keyed by dp id. The
 * standard converter re-keys them to standard codes, then selectDpCode and the product schema's
 * min/max range turn them into percentages. Writes go the other way: a percentage is scaled into
 * the schema range by toValue and published under the standard code. Both paths depend on the
 * inherited standardConfig, and most methods return null or report an error when it is absent.
 */
package com.tuya.smart.centralcontrol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;
import com.tuya.smart.sdk.centralcontrol.api.ILightListener;
import com.tuya.smart.sdk.centralcontrol.api.ITuyaLightDevice;
import com.tuya.smart.sdk.centralcontrol.api.bean.DpIdCodeBean;
import com.tuya.smart.sdk.centralcontrol.api.bean.LightDataPoint;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightMode;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightScene;
import com.tuya.smart.sdk.centralcontrol.api.constants.LightType;
import com.tuya.smart.sdk.centralcontrol.parser.bean.LightColourData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Power and mode writes need only the device id; the other reads and writes expect the inherited
 * standardConfig to hold the product's function and status schemas, and fail with code "-1" or
 * return null without it.
 */
public class TuyaLightDevice extends TuyaBaseDevice implements ITuyaLightDevice {

    public TuyaLightDevice(String devId) {
        super(devId);
    }

    @Override
    public void registerLightListener(final ILightListener listener) {
        // Each callback drops events for other device ids, so the wrapped listener sees only this
        // light.
        registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // The dp string is not parsed; the whole state is rebuilt from the cached device
                // bean, so the listener can receive null when that bean or the config is
                // unavailable.
                if (devId.equals(deviceId)) {
                    listener.onDpUpdate(getLightDataPoint());
                }
            }

            @Override
            public void onRemoved(String devId) {
                if (devId.equals(deviceId)) {
                    listener.onRemoved();
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                if (devId.equals(deviceId)) {
                    listener.onStatusChanged(online);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                if (devId.equals(deviceId)) {
                    listener.onNetworkStatusChanged(status);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (devId.equals(deviceId)) {
                    listener.onDevInfoUpdate();
                }
            }
        });
    }

    @Override
    public LightDataPoint getLightDataPoint() {
        // A missing home data manager is reported as null, the same result as an unknown device
        // id.
        ITuyaHomeDataManager dataInstance = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance();
        if (dataInstance == null) {
            return null;
        }

        DeviceBean deviceBean = dataInstance.getDeviceBean(deviceId);
        if (deviceBean == null) {
            return null;
        }
        return convertDps2LightDataPoint(deviceBean);
    }

    /**
     * Returns null when the device has no dp values, no standard config, or no dp id maps to a
     * standard code; otherwise any field whose code is absent or unreadable keeps the default of a
     * new LightDataPoint.
     */
    private LightDataPoint convertDps2LightDataPoint(DeviceBean deviceBean) {
        Map<String, Object> dpstr = deviceBean.getDps();
        if (dpstr == null || dpstr.isEmpty()) {
            return null;
        }
        if (standardConfig == null) {
            return null;
        }
        // Re-keys the raw values from dp ids to standard codes, so the switch below works on codes
        // whatever the product's own dp numbering is.
        Map<String, Object> dpCodes = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance()
                .getStandardConverter().convertIdToCodeMap(dpstr, deviceId);
        if (dpCodes.isEmpty()) {
            return null;
        }
        LightDataPoint result = new LightDataPoint();
        for (Map.Entry<String, Object> entry : dpCodes.entrySet()) {
            String code = entry.getKey();
            Object value = entry.getValue();
            // Codes without a matching function schema are skipped; the selected bean also
            // supplies the dp id for the range lookup and the dp code for the status parser.
            DpIdCodeBean dpIdCodeBean = selectDpCode(standardConfig, code);
            if (dpIdCodeBean == null) {
                continue;
            }
            switch (code) {
                case "switch_led":
                    if (value instanceof Boolean) {
                        result.powerSwitch = (boolean) value;
                    }
                    break;
                case "work_mode":
                    if (value instanceof String) {
                        String workMode = (String) value;
                        // A mode string other than these three leaves workMode unset.
                        switch (workMode) {
                            case "white":
                                result.workMode = LightMode.MODE_WHITE;
                                break;
                            case "colour":
                                result.workMode = LightMode.MODE_COLOUR;
                                break;
                            case "scene":
                                result.workMode = LightMode.MODE_SCENE;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "bright_value":
                case "bright_value_v2":
                    if (value instanceof Integer) {
                        // Scales the raw reading into 0..100 using the min/max of that dp's
                        // schema; a missing schema or bound gives null and the field stays unset.
                        // Here continue just moves to the next entry, with the same effect as
                        // break.
                        Integer percentValue = calculatePercentageValue(dpIdCodeBean.dpId, (Integer) value);
                        if (percentValue == null) {
                            continue;
                        }
                        result.brightness = percentValue;
                    }
                    break;
                case "temp_value":
                case "temp_value_v2":
                    if (value instanceof Integer) {
                        Integer percentValue = calculatePercentageValue(dpIdCodeBean.dpId, (Integer) value);
                        if (percentValue == null) {
                            continue;
                        }
                        result.colorTemperature = percentValue;
                    }
                    break;
                case "colour_data":
                    if (value instanceof String) {
                        // The raw value first goes through the status parser, which yields a JSON
                        // string for the standard code; an empty result means no status schema
                        // matched.
                        String color = getColorData((String) value, dpIdCodeBean);
                        if (TextUtils.isEmpty(color)) {
                            continue;
                        }
                        LightColourData colorData = JSON.parseObject(color, LightColourData.class);
                        if (colorData == null) {
                            continue;
                        }
                        int s = colorData.getS();
                        int v = colorData.getV();
                        // Saturation is scaled from 0..255 and value from 25..255 into
                        // percentages, while hue is kept as read. For example v = 140 gives 1 +
                        // 115 × 99 / 230 + 0.5 = 51.
                        colorData.setS(toPercent(s, 0, 255));
                        colorData.setV(toPercent(v, 25, 255));
                        result.colorHSV = colorData;
                    }
                    break;
                case "colour_data_v2":
                    if (value instanceof String) {
                        String color = getColorData((String) value, dpIdCodeBean);
                        if (TextUtils.isEmpty(color)) {
                            continue;
                        }
                        LightColourData colorData = JSON.parseObject(color, LightColourData.class);
                        if (colorData == null) {
                            continue;
                        }
                        int s = colorData.getS();
                        int v = colorData.getV();
                        // The v2 format uses wider ranges, s from 0..1000 and v from 10..1000. For
                        // example s = 500 gives 500 × 100 / 1000 + 0.5 = 50.5, truncated to 50.
                        colorData.setS(toPercent(s, 0, 1000));
                        colorData.setV(toPercent(v, 10, 1000));
                        result.colorHSV = colorData;
                    }
                    break;
                case "scene_data":
                    if (value instanceof String) {
                        // Only these four exact strings are recognised, and any other value leaves
                        // scene unset; they are the same strings scene() writes on this code for
                        // lights without hasSigMesh.
                        if (((String) value).equals("bd76000168ffff")) {
                            result.scene = LightScene.SCENE_GOODNIGHT;
                        } else if (((String) value).equals("fffcf70168ffff")) {
                            result.scene = LightScene.SCENE_READ;
                        } else if (((String) value).equals("cf38000168ffff")) {
                            result.scene = LightScene.SCENE_WORK;
                        } else if (((String) value).equals("3855b40168ffff")) {
                            result.scene = LightScene.SCENE_CASUAL;
                        }
                    }
                    break;
                case "scene_data_v2":
                    if (value instanceof String) {
                        // Only the first two characters are compared. This matches both the
                        // two-character values scene() sends when hasSigMesh is true and its
                        // longer v2 strings, which all begin with 00 to 03.
                        if (((String) value).startsWith("00")) {
                            result.scene = LightScene.SCENE_GOODNIGHT;
                        } else if (((String) value).startsWith("01")) {
                            result.scene = LightScene.SCENE_READ;
                        } else if (((String) value).startsWith("02")) {
                            result.scene = LightScene.SCENE_WORK;
                        } else if (((String) value).startsWith("03")) {
                            result.scene = LightScene.SCENE_CASUAL;
                        }
                    }
                    break;
                default:
                    break;
            }

        }
        return result;

    }

    @Override
    public void powerSwitch(boolean state, final IResultCallback callback) {
        // The map is keyed by standard code, not dp id; powerSwitch and workMode publish without
        // checking standardConfig or whether the product has the code.
        Map<String, Object> dps = new HashMap<>();
        dps.put("switch_led", state);
        publishCommands(dps, callback);
    }

    @Override
    public void workMode(LightMode mode, IResultCallback callback) {
        Map<String, Object> dps = new HashMap<>();
        // "white" is also the value sent for any mode not listed in the switch.
        String modeValue = "white";
        switch (mode) {
            case MODE_WHITE:
                modeValue = "white";
                break;
            case MODE_COLOUR:
                modeValue = "colour";
                break;
            case MODE_SCENE:
                modeValue = "scene";
                break;
            default:
        }
        dps.put("work_mode", modeValue);
        publishCommands(dps, callback);
    }

    @Override
    public void brightness(int brightness, IResultCallback callback) {
        // The percentage is not range-checked here; toValue clamps the scaled result into the
        // schema's min..max, so 150 becomes max.
        if (standardConfig == null) {
            callback.onError("-1", "can not get standard product config.");
            return;
        }
        DpIdCodeBean dpIdCodeBean = selectDpCode(standardConfig, "bright_value", "bright_value_v2");
        if (dpIdCodeBean != null) {
            // The range lookup uses the device's own dp code, while the published key is the
            // standard code.
            Integer valueInt = calculateNumericalValue(dpIdCodeBean.dpCode, brightness);
            if (valueInt == null) {
                callback.onError("-1", "This device not support such function.");
                return;
            }
            Map<String, Object> dpCodes = new HashMap<>();
            dpCodes.put(dpIdCodeBean.standardCode, valueInt);
            L.d("TuyaLightDevice", "dpCodes: " + dpCodes);
            publishCommands(dpCodes, callback);
            return;
        }
        callback.onError("-1", "This device not support such function.");
    }

    @Override
    public void colorTemperature(int colorTemperature, IResultCallback callback) {
        // Of the scaled writes, only colour temperature rejects values outside 0..100 before
        // scaling.
        if (colorTemperature < 0 || colorTemperature > 100) {
            callback.onError("-1", "Illegal status value.");
            return;
        }
        if (standardConfig == null) {
            callback.onError("-1", "can not get standard product config.");
            return;
        }
        DpIdCodeBean dpIdCodeBean = selectDpCode(standardConfig, "temp_value", "temp_value_v2");
        if (dpIdCodeBean != null) {
            Integer valueInt = calculateNumericalValue(dpIdCodeBean.dpCode, colorTemperature);
            if (valueInt == null) {
                callback.onError("-1", "This device not support such function.");
                return;
            }
            Map<String, Object> dpCodes = new HashMap<>();
            dpCodes.put(dpIdCodeBean.standardCode, valueInt);
            L.d("TuyaLightDevice", "dpCodes: " + dpCodes);
            publishCommands(dpCodes, callback);
            return;
        }
        callback.onError("-1", "This device not support such function.");
    }

    @Override
    public void colorHSV(int h, int s, int v, IResultCallback callback) {
        if (standardConfig == null) {
            callback.onError("-1", "can not get standard product config.");
            return;
        }
        DpIdCodeBean dpIdCodeBean = selectDpCode(standardConfig, "colour_data", "colour_data_v2");
        if (dpIdCodeBean != null) {
            LightColourData colourData = new LightColourData();
            colourData.setH(h);
            // Saturation and value are percentages scaled into the device range, the inverse of
            // the read conversion; for v2 a v of 50 gives 10 + 49 × 990 / 99 + 0.5 = 500.5, stored
            // as 500. Hue is sent as given.
            if (TextUtils.equals(dpIdCodeBean.standardCode, "colour_data_v2")) {
                colourData.setS(toValue(s, 0, 1000));
                colourData.setV(toValue(v, 10, 1000));
            } else {
                colourData.setS(toValue(s, 0, 255));
                colourData.setV(toValue(v, 25, 255));
            }

            // Unlike the other writes, the colour goes through the command parser, which turns
            // this JSON into dp values, and is published with publishDps as a JSON string.
            String colorValue = JSON.toJSONString(colourData);
            List<ProductStandardConfig.FunctionSchemaBean> functionSchemaBeans = standardConfig.functionSchemaList;
            // A command is parsed and published only for the first colour function schema whose
            // code matches the one selectDpCode picked.
            for (ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionSchemaBeans) {
                if (functionSchemaBean.standardCode.equals(dpIdCodeBean.standardCode)) {
                    StandardParser parser = new StandardParser();
                    Map<String, Object> dpCodes = parser.parseCommand(functionSchemaBean, colorValue);
                    L.d("TuyaLightDevice", "dpCodes: " + dpCodes);
                    publishDps(JSONObject.toJSONString(dpCodes), callback);
                    break;
                }
            }
            return;
        }
        callback.onError("-1", "This device not support such function.");

    }

    @Override
    public void scene(LightScene scene, IResultCallback callback) {
        if (standardConfig == null) {
            callback.onError("-1", "can not get standard product config.");
            return;
        }
        DpIdCodeBean dpIdCodeBean = selectDpCode(standardConfig, "scene_data", "scene_data_v2");
        if (dpIdCodeBean != null) {
            String sceneValue = "";
            String standardCode = dpIdCodeBean.standardCode;
            // When the product reports hasSigMesh, a two-character scene index is sent, whichever
            // scene code was selected.
            if (isSigLight()) {
                switch (scene) {
                    case SCENE_GOODNIGHT:
                        sceneValue = "00";
                        break;
                    case SCENE_READ:
                        sceneValue = "01";
                        break;
                    case SCENE_WORK:
                        sceneValue = "02";
                        break;
                    case SCENE_CASUAL:
                        sceneValue = "03";
                        break;
                    default:
                        break;
                }
            } else {
                // Fixed strings for the older scene code; the reader in convertDps2LightDataPoint
                // compares against the same four strings, so both places must change together.
                if (standardCode.equals("scene_data")) {
                    switch (scene) {
                        case SCENE_GOODNIGHT:
                            sceneValue = "bd76000168ffff";
                            break;
                        case SCENE_READ:
                            sceneValue = "fffcf70168ffff";
                            break;
                        case SCENE_WORK:
                            sceneValue = "cf38000168ffff";
                            break;
                        case SCENE_CASUAL:
                            sceneValue = "3855b40168ffff";
                            break;
                        default:
                            break;
                    }
                } else {
                    // For the v2 code, the string depends on which channels the product has, as
                    // reported by lightType.
                    LightType lightType = lightType();
                    // LightType.DEFAULT has no case, so sceneValue stays empty and the error below
                    // is reported.
                    switch (lightType) {
                        case TYPE_C:
                        case TYPE_RGBC:
                            switch (scene) {
                                case SCENE_GOODNIGHT:
                                    sceneValue = "000e0d0000000000000000c803e8";
                                    break;
                                case SCENE_READ:
                                    sceneValue = "010e0d0000000000000003e803e8";
                                    break;
                                case SCENE_WORK:
                                    sceneValue = "020e0d0000000000000003e803e8";
                                    break;
                                case SCENE_CASUAL:
                                    sceneValue = "030e0d0000000000000001f403e8";
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case TYPE_CW:
                        case TYPE_RGBCW:
                            switch (scene) {
                                case SCENE_GOODNIGHT:
                                    sceneValue = "000e0d0000000000000000c80000";
                                    break;
                                case SCENE_READ:
                                    sceneValue = "010e0d0000000000000003e801f4";
                                    break;
                                case SCENE_WORK:
                                    sceneValue = "020e0d0000000000000003e803e8";
                                    break;
                                case SCENE_CASUAL:
                                    sceneValue = "030e0d0000000000000001f401f4";
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case TYPE_RGB:
                            switch (scene) {
                                case SCENE_GOODNIGHT:
                                    sceneValue = "000e0d00002e03e802cc00000000";
                                    break;
                                case SCENE_READ:
                                    sceneValue = "010e0d000084000003e800000000";
                                    break;
                                case SCENE_WORK:
                                    sceneValue = "020e0d00001403e803e800000000";
                                    break;
                                case SCENE_CASUAL:
                                    sceneValue = "030e0d0000e80383031c00000000";
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }

                }
            }
            // An empty value, from an unlisted scene or an unsupported light type, falls through
            // to the "not support" error.
            if (!TextUtils.isEmpty(sceneValue)) {
                Map<String, Object> dpCodes = new HashMap<>();
                dpCodes.put(dpIdCodeBean.standardCode, sceneValue);
                L.d("TuyaLightDevice", "dpCodes: " + dpCodes);
                publishCommands(dpCodes, callback);
                return;
            }
        }
        callback.onError("-1", "This device not support such function.");
    }

    @Override
    public LightType lightType() {
        // Adds a weight for each channel found in the function schema: 1 for brightness, 2 for
        // temperature, 4 for colour. Because contains is used, v1 and v2 codes count alike. For
        // example bright_value_v2, temp_value_v2 and colour_data_v2 give 7, TYPE_RGBCW.
        if (standardConfig == null) {
            return LightType.DEFAULT;
        }
        int type = 0;
        List<ProductStandardConfig.FunctionSchemaBean> functionSchemaBeans = standardConfig.functionSchemaList;
        if (functionSchemaBeans != null && !functionSchemaBeans.isEmpty()) {
            for (ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionSchemaBeans) {
                String code = functionSchemaBean.standardCode;
                if (code.contains("bright_value")) {
                    type = type + 1;
                } else if (code.contains("temp_value")) {
                    type = type + 2;
                } else if (code.contains("colour_data")) {
                    type = type + 4;
                }
            }
        }

        // Only the sums 1, 3, 4, 5 and 7 map to a type. Any other total returns DEFAULT: 2 from
        // temperature alone, or 2 from a product listing both bright_value and bright_value_v2.
        if (type == 1) {
            return LightType.TYPE_C;
        } else if (type == 3) {
            return LightType.TYPE_CW;
        } else if (type == 4) {
            return LightType.TYPE_RGB;
        } else if (type == 5) {
            return LightType.TYPE_RGBC;
        } else if (type == 7) {
            return LightType.TYPE_RGBCW;
        }
        return LightType.DEFAULT;
    }

    /**
     * Finds the status schema for the device's dp code and has the parser decode the raw value.
     * Returns "" when no schema matches, so the caller skips the entry. The dp id string was built
     * from an Integer, so parseInt reads it back.
     */
    private String getColorData(String dpValue, DpIdCodeBean dpIdCodeBean) {
        List<ProductStandardConfig.StatusSchemaBean> statusSchemaBeans = standardConfig.statusSchemaList;
        for (ProductStandardConfig.StatusSchemaBean statusSchemaBean : statusSchemaBeans) {
            if (TextUtils.equals(statusSchemaBean.dpCode, dpIdCodeBean.dpCode)) {
                StandardParser parser = new StandardParser();
                Map<String, Object> map = parser.parseStatus(statusSchemaBean, Integer.parseInt(dpIdCodeBean.dpId), dpValue);
                return (String) map.get(dpIdCodeBean.standardCode);
            }
        }
        return "";
    }


    /**
     * Maps a percentage to a raw value using the min/max of the schema looked up by dp code;
     * returns null if the product, schema info, schema or either bound is missing.
     */
    private Integer calculateNumericalValue(String dpCode, int percentValue) {
        ProductBean productBean = getProductBean();
        if (productBean == null) {
            return null;
        }
        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
        if (schemaInfo == null) {
            return null;
        }
        SchemaBean bean = schemaInfo.getDpCodeSchemaMap().get(dpCode);
        if (bean == null) {
            return null;
        }
        HashMap<String, Object> property = JSON.parseObject(bean.property, new TypeReference<HashMap<String, Object>>() {
        }, new Feature[0]);
        Integer min = getIntProperty(property, "min");
        Integer max = getIntProperty(property, "max");
        if (min == null || max == null) {
            return null;
        }

        return toValue(percentValue, min, max);
    }

    /**
     * Inverse of calculateNumericalValue: the raw reading, passed as minValue, becomes a
     * percentage, with the schema looked up by dp id rather than dp code.
     */
    private Integer calculatePercentageValue(String dpId, int minValue) {
        ProductBean productBean = getProductBean();
        if (productBean == null) {
            return null;
        }
        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
        if (schemaInfo == null) {
            return null;
        }
        SchemaBean bean = schemaInfo.getSchemaMap().get(dpId);
        if (bean == null) {
            return null;
        }
        HashMap<String, Object> property = JSON.parseObject(bean.property, new TypeReference<HashMap<String, Object>>() {
        }, new Feature[0]);
        Integer min = getIntProperty(property, "min");
        Integer max = getIntProperty(property, "max");
        if (min == null || max == null) {
            return null;
        }

        return toPercent(minValue, min, max);
    }

    /**
     * When min is above zero the scale starts at 1 rather than 0, so the lowest raw value maps to
     * 1 rather than 0. Results are rounded half up and clamped to tn..100. For min 25 and max 255,
     * a value of 25 gives 1 and 255 gives 100.5, truncated to 100.
     */
    private int toPercent(int value, int min, int max) {
        int tn = min > 0 ? 1 : 0;
        double n = min > 0 ? 1.0 : 0.0;
        int percent = (int) (n + (value - min) * (100.0 - n) / (max - min) + 0.5);
        if (percent < tn) {
            percent = tn;
        }

        if (percent > 100) {
            percent = 100;
        }
        return percent;
    }

    /**
     * Inverse scaling with the same 1-based floor when min > 0, rounded half up and clamped to
     * min..max. For min 10 and max 1000, 0 % gives 0.5, truncated to 0 and clamped to 10; 100 %
     * gives 1000.5, truncated to 1000.
     */
    private int toValue(int percent, int min, int max) {
        int tn = min > 0 ? 1 : 0;
        int value = (int) (min + (percent - tn) * (max - min) / (100.0 - tn) + 0.5);
        if (value < min) {
            value = min;
        }

        if (value > max) {
            value = max;
        }

        return value;
    }

    /**
     * Follows the data manager, then the device bean, then the product bean for that device's
     * product id; any missing link gives null.
     */
    private ProductBean getProductBean() {
        ITuyaHomeDataManager dataInstance = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance();
        if (dataInstance == null) {
            return null;
        }
        DeviceBean deviceBean = dataInstance.getDeviceBean(deviceId);
        if (deviceBean == null) {
            return null;
        }
        return dataInstance.getProductBean(deviceBean.getProductId());

    }

    private Integer getIntProperty(HashMap<String, Object> property, String key) {
        // String.valueOf turns a missing key into "null", which is treated as absent; a
        // non-integer string such as "1.5" makes parseInt throw NumberFormatException.
        String value = String.valueOf(property.get(key));
        if (TextUtils.equals(value, "null") || TextUtils.isEmpty(value)) {
            return null;
        }
        return Integer.parseInt(value);
    }

    /**
     * Returns a bean for the first function schema whose standard code equals either argument. If
     * its relations are exactly work_mode plus one other dp, that other dp is chosen; otherwise it
     * takes whichever entry the HashMap iterator yields first. A matching schema with no relations
     * is passed over, and null means none fit.
     */
    private DpIdCodeBean selectDpCode(ProductStandardConfig productStandardConfig, String standardCode, String backCode) {
        DpIdCodeBean bean = new DpIdCodeBean();
        List<ProductStandardConfig.FunctionSchemaBean> functionSchemaBeans = productStandardConfig.functionSchemaList;
        for (ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionSchemaBeans) {
            if (TextUtils.equals(functionSchemaBean.standardCode, standardCode) ||
                    TextUtils.equals(functionSchemaBean.standardCode, backCode)) {
                bean.standardCode = functionSchemaBean.standardCode;
                HashMap<String, Integer> dpIdMaps = functionSchemaBean.relationDpIdMaps;
                if (dpIdMaps.size() == 2 && dpIdMaps.get("work_mode") != null) {
                    for (Map.Entry<String, Integer> stringIntegerEntry : dpIdMaps.entrySet()) {
                        if (!TextUtils.equals(stringIntegerEntry.getKey(), "work_mode")) {
                            bean.dpCode = stringIntegerEntry.getKey();
                            bean.dpId = String.valueOf(stringIntegerEntry.getValue());
                            return bean;
                        }
                    }
                } else {
                    Iterator<Map.Entry<String, Integer>> iterator = dpIdMaps.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<String, Integer> stringIntegerEntry = iterator.next();
                        bean.dpCode = stringIntegerEntry.getKey();
                        bean.dpId = String.valueOf(stringIntegerEntry.getValue());
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Single-code form used while reading, where the exact code is already known.
     */
    private DpIdCodeBean selectDpCode(ProductStandardConfig productStandardConfig, String standardCode) {
        return selectDpCode(productStandardConfig, standardCode, standardCode);
    }

    /**
     * Looks up the product by standardConfig's product id rather than the device bean's; any
     * missing piece counts as false.
     */
    private boolean isSigLight() {
        if (standardConfig == null) {
            return false;
        }
        ITuyaHomeDataManager dataInstance = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance();
        if (dataInstance == null) {
            return false;
        }
        ProductBean productBean = dataInstance.getProductBean(standardConfig.productId);
        if (productBean == null) {
            return false;
        }
        return productBean.hasSigMesh();
    }
}
