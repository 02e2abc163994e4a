/*
 * Native React Native module that takes over JavaScript exception reports. Fatal and soft reports
 * both go through reportError, which turns the stack frames into "method@module:line:column"
 * strings. It sends them, with panel details read from the current activity's intent, to a crash
 * service found through the service manager. In debug builds it also logs them, and then it shows
 * a toast and finishes the current activity on the UI queue thread. The update and dismiss calls
 * do nothing.
 */
package com.tuya.smart.rnplugin.exceptionsmanager;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 异常记录
 * 
 */
public class ExceptionsManager extends ReactContextBaseJavaModule implements IExceptionsManagerSpec {

    @Override
    public String getName() {
        // JavaScript looks the module up by this name; because canOverrideExistingModule returns
        // true, it can replace an already registered module of the same name.
        return "ExceptionsManager";
    }

    public ExceptionsManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactMethod
    public void reportFatalException(String title, ReadableArray details, int exceptionId) {
        // exceptionId is ignored, and fatal and soft reports share one path, so a soft exception
        // also closes the current activity.
        reportError(title,details);
    }

    @ReactMethod
    public void reportSoftException(String title, ReadableArray details, int exceptionId) {
        reportError(title,details);
    }

    @ReactMethod
    public void updateExceptionMessage(String title, ReadableArray details, int exceptionId) {
    }

    @ReactMethod
    public void dismissRedbox() {
    }

    /**
     * Reporting comes before the activity is finished, so the panel details are still read from a
     * live activity's intent.
     */
    private void reportError(String title, ReadableArray details) {
        List<String> stackList = format(details);
        // The lookup may give null when no crash service is registered; the report is then
        // skipped, but logging and closing still happen.
        TuyaCrashService crashService = (TuyaCrashService)
            MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (crashService != null) {
            crashService.reportRnCrash(getReactApplicationContext(), title, stackList, getPanelInfo());
        }
        
        if(GlobalConfig.DEBUG){
            L.e("ReactNativeJSCrash",title);
            StringBuilder stringBuilder = new StringBuilder();
            for (String str:stackList){
                stringBuilder.append(str).append("\n");
            }
            L.e("ReactNativeJSCrash",stringBuilder.toString());
        }
        // The activity is captured first because the Runnable runs later on the UI queue thread,
        // where the toast and finish must happen.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            getReactApplicationContext().runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, activity.getString(R.string.ty_device_crash_tips));
                    activity.finish();
                }
            });
        }
    }

    /**
     * Matches a numeric module file name such as 123.js at the end of a path or URL.
     */
    private static final Pattern mJsModuleIdPattern =
            Pattern.compile("(?:^|[/\\\\])(\\d+\\.js)$");

    private List<String> format(ReadableArray stack) {
        List<String> stringStack = new ArrayList<>(stack.size());
        for (int i = 0, size = stack.size(); i < size; i++) {
            ReadableMap frame = stack.getMap(i);
            StringBuilder msg = new StringBuilder();
            msg.append(frame.getString("methodName"));
            msg.append("@").append(stackFrameToModuleId(frame));
            // Line and column are appended only when the key exists, is not null and holds a
            // number; otherwise that part is left out.
            if (frame.hasKey("lineNumber") &&
                    !frame.isNull("lineNumber") &&
                    frame.getType("lineNumber") == ReadableType.Number) {
                msg.append(frame.getInt("lineNumber"));
            }
            if (frame.hasKey("column") &&
                    !frame.isNull("column") &&
                    frame.getType("column") == ReadableType.Number) {
                msg.append(":").append(frame.getInt("column"));
            }
            stringStack.add(msg.toString());
        }

        return stringStack;
    }

    /**
     * Returns an empty map when there is no current activity; otherwise "mode" is always set and
     * the other keys only when their extras exist.
     */
    private HashMap<String, Object> getPanelInfo() {
        Activity currentActivity = getCurrentActivity();
        HashMap<String, Object> result = new HashMap<>();
        if (currentActivity != null) {
            String devId = currentActivity.getIntent().getStringExtra("devId");
            String uiId = currentActivity.getIntent().getStringExtra("uiid");
            if (uiId != null) {
                result.put("uiId", uiId);
            }
            String uiVersion = currentActivity.getIntent().getStringExtra("uiVERSION");
            if (uiVersion != null)
                result.put("uiVersion", uiVersion);
            result.put("mode", currentActivity.getIntent().getBooleanExtra("is_split", false) ? "1" : "0");

            // -1 marks a single-device panel; any other id means a group, whose first device
            // supplies the product id.
            long groupId = currentActivity.getIntent().getLongExtra("extra_group_id", -1);

            if (devId != null && !TextUtils.isEmpty(devId)) {
                result.put("devId", devId);
                DeviceBean deviceBean = null;

                if (groupId == -1) {
                    deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                } else {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                        deviceBean = groupBean.getDeviceBeans().get(0);
                    }
                }
                // rnVersion and pId are added only when a non-empty devId is present; pId also
                // needs a device bean to be found.
                result.put("rnVersion", TuyaSmartNetWork.mAppRNVersion);
                if (deviceBean != null) {
                    result.put("pId", deviceBean.getProductId());
                }
            }
        }
        return result;
    }

    /**
     * The trailing ":" lets format append the line number straight after the module name; with no
     * string file or no match, "" is returned and the line follows "@".
     */
    private static String stackFrameToModuleId(ReadableMap frame) {
        if (frame.hasKey("file") &&
                !frame.isNull("file") &&
                frame.getType("file") == ReadableType.String) {
            Matcher matcher = mJsModuleIdPattern.matcher(frame.getString("file"));
            if (matcher.find()) {
                return matcher.group(1) + ":";
            }
        }
        return "";
    }
}
