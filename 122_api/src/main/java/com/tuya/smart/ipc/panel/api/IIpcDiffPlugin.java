/*
 * Declares callbacks, mostly taking strings, maps or numbers and returning nothing, that an
 * implementing class supplies, so all behaviour depends on that implementation.
 */
package com.tuya.smart.ipc.panel.api;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface IIpcDiffPlugin {

    /**
     * The raw Map leaves key and value types unchecked.
     */
    void sendAPMLog(String name, Map map);
    void sendAPMLog(String enModel,String deviceStatus );

    void sendNativeLog(String logName);

    void sendFullLinkLog(String traceId,
                               String mSource,
                               Object object, String method, String modName,
                               long startTime);

    void sendCameraLog(Map<String, Object> map);

    void sendCameraLog(String url, Map<String, Object> map);

    void frescoEvictFromCache(String url);

    void sendLog(String log);

    void loadLibrary(String name);

    void sendIPCSDKVisionLog(String logInfo);

    void uploadCameraLog(int eid, String log);

    int transformType(int v);

    String getClientTraceId(String traceId);

    void sendFullLinkStartLog(String actionName,Object object);

    /**
     * Returns Object, so callers must cast the result themselves.
     */
    Object createCameraP2P(int cameraPtz, String devId);

    void execute(Runnable runnable);
}
