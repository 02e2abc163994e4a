/*
 * Reports the versions of the SDKs bundled in the app to a remote logging API. Unless mNTY is set,
 * init hands a Runnable to the shared executor, which uses reflection to find an optional Optimus
 * SDK class. If found, it calls that SDK's init with a dynamic-proxy callback, and on a
 * non-negative result it reads the static SDK_INFOS map into an identifier-to-version map. If any
 * reflective step throws, only this SDK's own version, under key "0", is reported. sendVersions
 * runs only in the main process, wraps the map as the attributes of one event, and posts it
 * through VersionBusiness.
 */
package com.tuya.smart.android.common.utils;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.EncryptApiParams;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.UUID;

public class OptimusUtil {
    private static final String TAG = "OptimusUtil";
    private static final String HOME_SDK_IDENTIFIER = "0";

    /**
     * Holds the single report endpoint. reportLog sends the JSON text as the encrypted post field
     * "data" at API version "1.0" and waits on a synchronous request whose body is parsed as
     * Boolean.
     */
    static class VersionBusiness extends Business {
        public static final String API_REPORT_LOG = "m.hades.app.real.time.log";

        public BusinessResult<Boolean> reportLog(String data) {
            ApiParams apiParams = new EncryptApiParams(API_REPORT_LOG, "1.0");
            apiParams.putPostData("data", data);
            BusinessResult<Boolean> result = syncRequest(apiParams, Boolean.class);
            return result;
        }
    }

    /**
     * 若存在集成了多个SDK，则通过Optimus来上报信息
     */
    public static void init(final Application application) {
        // When mNTY is true nothing is looked up or reported.
        if (!TuyaSmartNetWork.mNTY) {
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Class<?> optimusSdkClass = Class.forName("com.tuya.smart.optimus.sdk.TuyaOptimusSdk");
                        // The application's class loader defines the proxy class, so the proxy can
                        // implement the callback interface loaded at runtime.
                        ClassLoader classLoader = application.getClassLoader();
                        // SDK_INFOS is a static field read later with get(null) from inside the
                        // callback, so access checks are turned off here.
                        final Field sdkInfos = optimusSdkClass.getDeclaredField("SDK_INFOS");
                        sdkInfos.setAccessible(true);

                        final Class<?> initCallbackClass = Class.forName("com.tuya.smart.optimus.sdk.InitCallback");
                        final Class<?> sdkInfoClass = Class.forName("com.tuya.smart.optimus.sdk.OptimusSdkInfo");
                        final Field identifierField = sdkInfoClass.getField("identifier");
                        final Field versionField = sdkInfoClass.getField("version");

                        Object initCallback = Proxy.newProxyInstance(classLoader, new Class[]{initCallbackClass}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if ("onResult".equals(method.getName())) {
                                    // The first callback argument is unboxed to int. A negative
                                    // value ends the callback without sending anything.
                                    int result = (int) args[0];
                                    if (result >= 0) {
                                        HashMap<String, Object> infos = (HashMap<String, Object>) sdkInfos.get(null);
                                        HashMap<String, Object> verisonInfos = new HashMap<>();
                                        // This SDK's own version always sits under key "0". A map
                                        // entry whose identifier is 0 would replace it, because
                                        // put overwrites.
                                        verisonInfos.put(HOME_SDK_IDENTIFIER, TuyaSmartNetWork.mSdkVersion);
                                        if (infos != null && !infos.isEmpty()) {
                                            Iterator<String> keys = infos.keySet().iterator();
                                            while (keys.hasNext()) {
                                                String sdkName = keys.next();
                                                L.d(TAG, "sdkName : " + sdkName);
                                                Object sdkInfo = infos.get(sdkName);
                                                long identifier = identifierField.getLong(sdkInfo);
                                                String version =(String) versionField.get(sdkInfo);
                                                L.d(TAG, "identifier : " + identifier);
                                                L.d(TAG, "version : " + version);
                                                // Identifiers become string keys, so an entry with
                                                // identifier 3 and version "1.2" adds "3" -> "1.2".
                                                verisonInfos.put(String.valueOf(identifier), version);
                                            }
                                        }
                                        sendVersions(application, verisonInfos);
                                    }
                                }
                                return null;
                            }
                        });
                        // The static init(Context, InitCallback) is called with a null receiver.
                        // The proxy reports back asynchronously through onResult.
                        Method init = optimusSdkClass.getMethod("init", Context.class, initCallbackClass);
                        init.invoke(null, application, initCallback);
                    } catch (Throwable e) {

                        // Any Throwable in the reflective path lands here, including a missing
                        // Optimus class, and the report then carries only key "0".
                        HashMap<String, Object> verisonInfos = new HashMap<>();
                        verisonInfos.put(HOME_SDK_IDENTIFIER, TuyaSmartNetWork.mSdkVersion);
                        sendVersions(application, verisonInfos);
                    }
                }
            });
        }
    }

    /**
     * Being static synchronized, concurrent reports from the callback and the fallback are
     * serialized on the class.
     */
    private synchronized static void sendVersions(Application application, HashMap<String, Object> result) {
        try {
            if (!TuyaUtil.isMainProgress(application)) {
                L.d(TAG,"not main progress");
                return;
            }
            // Both callers put key "0" first, so from them this map is never empty.
            if (!result.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                // A random UUID with its dashes removed gives a 32-character hex event ID.
                obj.put("eventID", UUID.randomUUID().toString().replace("-", ""));
                obj.put("eventTag", "c441fb3db887c6af9987e37386df85a1");
                obj.put("event", "Event");
                // The manager's timestamp is multiplied by 1000, which treats it as seconds and
                // turns it into milliseconds. It is then sent as a string.
                long timestamp = TimeStampManager.instance().getCurrentTimeStamp() * 1000L;
                obj.put("timestamp", timestamp + "");
                obj.put("attributes", result);

                HashMap<String, Object> infos = new HashMap<>();
                infos.put("env", "Release");
                // The same millisecond value is formatted in UTC. For example, 0 ms gives
                // "1970-01-01 00:00:00".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                infos.put("utc", sdf.format(new Date(timestamp)));
                obj.put("infos", infos);

                // The array always holds exactly this one event.
                jsonArray.add(obj);
                L.d(TAG, "send optimus sdk info: " + result);

                VersionBusiness business = new VersionBusiness();
                business.reportLog(jsonArray.toJSONString());
            }
        } catch (Exception e) {
        }

    }

}
