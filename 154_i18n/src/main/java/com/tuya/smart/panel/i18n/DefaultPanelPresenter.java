/*
 * Drives the default device panel screen: it reads a device id from the launching intent, binds a
 * device instance for status callbacks, loads the device data, then gets the product's translation
 * table from a cached file or a fresh download before listing the data points. Translations are
 * kept in i18nMap and are read by the offline banner, the data point list and the editor dialogs.
 * showDpEditor opens an input, enum or value dialog from the schema, and publishDp sends the
 * chosen value and refreshes the list on success. handleIntent must run first, since the other
 * methods rely on device and tuyaDevice.
 */
package com.tuya.smart.panel.i18n;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.androiddefaultpanel.view.DefaultPanelActivity;
import com.tuya.smart.home.sdk.utils.SchemaMapper;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultPanelPresenter extends BasePresenter<DefaultPanelActivity> {
    public static final String TAG = "DefaultPanelPresenter";
    public static final String EXTRA_DEV_ID = "EXTRA_KEY_DEV_ID";
    public static final String EXTRA_MENU_RES_ID = "EXTRA_MENU_RES_ID_KEY";
    public static final String EXTRA_MENU_ITEM_ID = "EXTRA_MENU_ITEM_ID_KEY";
    public static final String EXTRA_ACTIVITY_CLASS_NAME = "EXTRA_ACTIVITY_CLASS_NAME_KEY";
    public static final String DEV_OFFLINE_KEY = "devOffline";

    /**
     * Device data for the bound id; null until handleIntent finds it in local data or through
     * queryDev.
     */
    public DeviceBean device = null;

    /**
     * Created in bindDevice; used to publish data point values and unregistered in release.
     */
    public ITuyaDevice tuyaDevice = null;
    /**
     * Outer key is a language code, inner key a text key such as "devOffline" or
     * "dp_<code>_<value>"; null until the first applyI18nMap.
     */
    public Map<String, Map<String, Object>> i18nMap = null;

    public I18nRequest helper = new I18nRequest();

    /**
     * Creates the device instance and registers a listener whose only active callback is online
     * status, which hides the offline view or shows the translated offline text.
     */
    private void bindDevice(ITuyaDevicePlugin devicePlugin, String devId) {
        tuyaDevice = devicePlugin.newDeviceInstance(devId);
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {

            }

            @Override
            public void onRemoved(String devId) {
                // do nothing
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // While translations have not loaded, going offline shows nothing here;
                // applyI18nMap checks the online state itself once the map arrives.
                if (online) {
                    view.hideOfflineView();
                } else if (i18nMap != null) {
                    Map<String, Object> langMap = i18nMap.get(TuyaUtil.getLang(view.getContext()));
                    if (langMap != null && langMap.get(DEV_OFFLINE_KEY) != null) {
                        view.showOfflineView(langMap.get(DEV_OFFLINE_KEY).toString());
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }

    /**
     * Chooses between the cached file and a download using the product id and the device's
     * translation timestamp; each branch ends in applyI18nMap, so loading is ended even when the
     * request fails.
     */
    private void fetchI18n() {
        I18nEntry entry = new I18nEntry(device.getProductId(), device.getI18nTime());
        if (I18nCacheManager.needsDownload(entry)) {
            helper.requestI18n(device.getProductId(), new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String response, String apiName) {
                    L.w(TAG, "getI18n onFailure pid:" + device.getProductId() + " code:" + businessResponse.getErrorCode());
                    // On failure whatever file exists for this timestamp is used; readI18nFile
                    // returns an empty map when there is none.
                    applyI18nMap(readI18nFile(entry));
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String response, String apiName) {
                    // The product's directory is wiped and recreated so only the file for the
                    // current timestamp remains.
                    File oldDir = new File(I18nFilePaths.getDirPath(device.getProductId()));
                    FileUtil.delete(oldDir);
                    oldDir.mkdirs();
                    if (ByteFileWriter.writeBytes(response.getBytes(), I18nFilePaths.getFilePath(device.getProductId(), device.getI18nTime()))) {
                        // The flag is set when the fresh file still lacks the current language, so
                        // needsDownload stops requesting the same timestamp again for this
                        // language.
                        I18nCacheManager.setDownloadFlag(entry, !I18nCacheManager.hasLangFile(entry));
                    } else {
                        // A failed write removes the directory, so the read below finds no file
                        // and returns an empty map.
                        FileUtil.delete(oldDir);
                        L.w(TAG, "getI18n onSuccess GET_FAILURE");
                    }
                    applyI18nMap(readI18nFile(entry));
                }
            });
        } else {
            applyI18nMap(readI18nFile(entry));
        }
    }

    /**
     * Stores the map and ends loading; with a non-empty map it lists the data points and shows the
     * offline text if the device is already offline, while a null or empty map only logs an error
     * and no list appears.
     */
    private void applyI18nMap(Map<String, Map<String, Object>> map) {
        i18nMap = map;
        view.hideLoading();
        if (map == null || map.size() == 0) {
            L.e(TAG, "getI18nMap failure pid" + device.getProductId());
        } else {
            view.hideLoading();
            showSchemas();
            Map<String, Object> langMap = map.get(TuyaUtil.getLang(view.getContext()));
            if (!device.getIsOnline() && langMap != null && langMap.get(DEV_OFFLINE_KEY) != null) {
                view.showOfflineView(langMap.get(DEV_OFFLINE_KEY).toString());
            }
        }
    }

    /**
     * Reads the whole cached file for the entry and parses it as JSON; a missing file or text that
     * fails to parse gives an empty map.
     */
    private Map<String, Map<String, Object>> readI18nFile(I18nEntry entry) {
        String filePath = I18nFilePaths.getFilePath(entry.getKey(), entry.getTimestamp());
        File file = new File(filePath);
        byte[] filecontent = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            in.read(filecontent);
        } catch (IOException e) {
            return Collections.emptyMap();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Decoded with the platform default charset, the same way I18nCacheManager.hasLangEntry
        // reads the file.
        String json = new String(filecontent, Charset.defaultCharset());
        try {
            return JSONObject.parseObject(json, Map.class);
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }

    /**
     * Raw-type data points are listed only while logging is enabled; the rest are sorted by id
     * compared as integers, so ids 10, 2 and 1 come out as 1, 2, 10.
     */
    private void showSchemas() {
        List<SchemaBean> schemaBeans = new ArrayList<>();
        Collection<SchemaBean> schemas = device.getSchemaMap().values();
        for (SchemaBean schemaBean: schemas) {
            if (L.getLogStatus()) {
                schemaBeans.add(schemaBean);
            } else {
                if (!schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    schemaBeans.add(schemaBean);
                }
            }
        }

        Collections.sort(schemaBeans, (o1, o2) -> Integer.valueOf(o1.getId()) < Integer.valueOf(o2.getId()) ? -1 : 1);
        view.updateDpList(device, schemaBeans, i18nMap);
    }

    /**
     * Maps each raw enum value to display text via the key "dp_<code>_<value in lower case>",
     * falling back to the value itself; e.g. code mode and value Auto look up dp_mode_auto and
     * show Auto when it is missing.
     */
    private List<Object> translateValues(SchemaBean schemaBean, List<Object> values) {
        List<Object> niceValues = new ArrayList<>();
        for (Object val: values) {
            niceValues.add(I18nTextResolver.resolveText(view.getContext(), i18nMap, schemaBean.getCode(), val.toString().toLowerCase(), val.toString()));
        }
        return niceValues;
    }

    /**
     * Position of str in the set's iteration order, which matches the list showDpEditor builds
     * from the same set; an absent or null str gives 0, so the dialog preselects the first entry.
     */
    private int indexOfString(Set<String> set, String str) {
        int i = 0;
        for (String val: set) {
            if (val.equals(str)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Finds the index whose number equals the value parsed as an integer; a value that is null,
     * not a number, or not in the list gives 0.
     */
    private int indexOfValue(List<Integer> list, Object value) {
        for (int i = 0; i < list.size(); i++) {
            try {
                if (Integer.parseInt(value.toString()) == list.get(i).intValue()) {
                    return i;
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Shows loading first; every exit either hides it directly or hands off to fetchI18n, whose
     * applyI18nMap hides it.
     */
    public void handleIntent(Intent intent) {
        view.showLoading();
        String devId = intent.getStringExtra(EXTRA_DEV_ID);
        if (devId == null || devId.isEmpty()) {
            L.w(TAG, "invalid devId");
            view.hideLoading();
            return;
        }

        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin == null) {
            L.w(TAG, "device service does not support");
            view.hideLoading();
        } else {
            bindDevice(devicePlugin, devId);
            // Local device data is tried first, and queryDev is used only when it has no bean for
            // this id.
            device = devicePlugin.getDataInstance().getDeviceBean(devId);
            if (device == null) {
                devicePlugin.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        if (deviceBean == null) {
                            L.w(TAG, "not found device bean");
                            view.hideLoading();
                        } else {
                            device = deviceBean;
                            fetchI18n();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "queryDev error devId:" + devId + ", code:" + errorCode + ", msg:" + errorMessage);
                        view.hideLoading();
                    }
                });
            } else {
                fetchI18n();
            }
        }
    }

    /**
     * Raw or string types get a text input, enum types a list of translated choices with the
     * current value selected, and value types a stepped number picker; other schema types open
     * nothing, and a null schema only shows a toast while logging is on.
     */
    public void showDpEditor(String dpId, SchemaBean schemaBean) {
        if (schemaBean == null) {
            L.i(TAG, "invalid dp");
            if (L.getLogStatus()) {
                view.showToast(R.string.tuya_default_panel_invalid_dp);
            }
        } else {
            if (schemaBean.type.equals(DataTypeEnum.RAW.getType()) || schemaBean.getSchemaType().equals("string")) {
                view.showInputDialog(dpId, schemaBean);
            } else if (schemaBean.type.equals(DataTypeEnum.OBJ.getType())) {
                if (schemaBean.getSchemaType().equals("enum")) {
                    EnumSchemaBean bean = SchemaMapper.toEnumSchema(schemaBean.getProperty());
                    List<Object> rawValues = new ArrayList<>(bean.getRange());
                    Object current = device.getDps().get(schemaBean.getId());
                    int selection = indexOfString(bean.getRange(), current == null ? null : current.toString());
                    view.showEnumDialog(dpId, schemaBean, selection, rawValues, translateValues(schemaBean, rawValues));
                } else if (schemaBean.getSchemaType().equals("value")) {
                    ValueSchemaBean bean = SchemaMapper.toValueSchema(schemaBean.getProperty());
                    List<Integer> rawValues = new ArrayList<>();
                    // Lists every allowed value from min to max by step; e.g. min 0, max 10, step
                    // 5 gives 0, 5, 10, and the picker ranges over their indexes 0 to 2.
                    for (int i = bean.getMin(); i <= bean.getMax(); i += bean.getStep()) {
                        rawValues.add(i);
                    }
                    int selection = indexOfValue(rawValues, device.getDps().get(schemaBean.getId()));
                    // The picker works on list positions, so its bounds are 0 and the last index;
                    // the unit text is looked up as dp_<code>_unit and falls back to the schema's
                    // unit.
                    view.showValueDialog(dpId, schemaBean, selection, 0, rawValues.size() - 1,
                            I18nTextResolver.resolveText(view.getContext(), i18nMap, schemaBean.getCode(), "unit", bean.unit),
                            new ArrayList(rawValues));
                }
            }
        }
    }

    /**
     * Sends one data point as a JSON object, e.g. id "1" with value true becomes {"1":true}; a
     * null id or value is rejected, with a toast only while logging is on.
     */
    public void publishDp(String dpId, Object value) {
        if (dpId == null || value == null) {
            L.i(TAG, "invalid dp");
            if (L.getLogStatus()) {
                view.showToast(R.string.tuya_default_panel_invalid_dp);
            }
        } else {
            Map<String, Object> dps = new HashMap<>();
            dps.put(dpId, value);
            String payload = JSON.toJSONString(dps);
            tuyaDevice.publishDps(payload, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "publishDps onError dps:" + payload + ", code:" + errorCode + ", error:" + errorMessage);
                    view.showToast(R.string.tuya_default_panel_control_failed);
                }

                @Override
                public void onSuccess() {
                    // store the sent value locally and refresh the list
                    device.getDps().put(dpId, value);
                    showSchemas();
                }
            });
        }
    }

    /**
     * Requires handleIntent to have reached bindDevice, since tuyaDevice is set only there.
     */
    public void release() {
        tuyaDevice.unRegisterDevListener();
    }
}
