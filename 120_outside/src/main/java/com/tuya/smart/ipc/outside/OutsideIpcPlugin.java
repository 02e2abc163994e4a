/*
 * Implements the IPC plugin interface as a component service in which most hooks only write their
 * arguments to the local log under one tag. It also loads native libraries, maps provider types,
 * builds camera P2P objects by reflection and runs tasks on a single worker thread created on
 * first use.
 */
package com.tuya.smart.ipc.outside;

import android.app.Application;

import androidx.annotation.Keep;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.middleware.p2p.CameraStrategy;
import com.tuya.smart.components.annotation.TuyaComponentsService;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TuyaComponentsService(IIpcDiffPlugin.class)
@Keep
public class OutsideIpcPlugin extends AbstractComponentService implements IIpcDiffPlugin {

    private static final String TAG = "TuyaIPCSdk";

    /**
     * Created on the first execute call; the synchronized method guards its lazy creation.
     */
    private ExecutorService executor;

    @Override
    public void init(Application app) {
        L.i(TAG, "new instance");
    }

    @Override
    public void dependencies() {

    }

    @Override
    public void sendAPMLog(String eventId, String value) {
        L.i(TAG, "eventId: " + eventId + ", value: " + value);
    }

    @Override
    public void sendAPMLog(String event, Map maps) {
        // A null map is logged as an empty string instead of the text null.
        L.i(TAG, "eventId: " + event + ", value: " + (maps == null ? "" : maps.toString()));
    }

    @Override
    public void sendNativeLog(String eventParams) {
        L.i(TAG, "nativeLog: " + eventParams);
    }

    @Override
    public void sendFullLinkLog(String eventName, String trackType, Object clientTraceId, String properties, String options, long startTime) {
        L.i(TAG, "full link log, eventName: " + eventName + ", trackType: " + trackType
                + ", traceId: " + clientTraceId + ", jsonPublic: " + properties + ", jsonPrivate: "
                + options + ", timeout: " + startTime);
    }

    @Override
    public void sendCameraLog(Map<String, Object> data) {
        L.i(TAG, "camera log, maps: " + (data == null ? "" : data.toString()));
    }

    @Override
    public void sendCameraLog(String eventName, Map<String, Object> data) {
        L.i(TAG, "camera log, eventId: " + eventName + ", value: " + (data == null ? "" : data.toString()));
    }

    @Override
    public void sendLog(String eventName) {
        L.i(TAG, "log, eventId: " + eventName);
    }

    @Override
    public void loadLibrary(String name) {
        // An UnsatisfiedLinkError for a missing library is not caught here and reaches the caller.
        System.loadLibrary(name);
    }

    @Override
    public void sendIPCSDKVisionLog(String version) {
        L.i(TAG, "IPC SDK version: " + version);
    }

    @Override
    public void frescoEvictFromCache(String allPath) {
    }

    @Override
    public void uploadCameraLog(int type, String logDetail) {
        L.i(TAG, "upload camera log, errCode: " + type + ", fun: " + logDetail);
    }

    @Override
    public int transformType(int pType) {
        // Only type 1 passes through; every other value, such as 0 or 3, maps to 2.
        if (pType == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getClientTraceId(String traceId) {
        // The argument is ignored, so every caller gets the same fixed id.
        return "sdk";
    }

    @Override
    public void sendFullLinkStartLog(String devId, Object traceId) {
        L.i(TAG, "full link start log, devId: " + devId + ", clientTraceId: " + traceId);
    }

    @Override
    public Object createCameraP2P(int provider, String devId) {
        L.i(TAG, "createCameraP2P, provider: " + provider + ", devId: " + devId);
        try {
            // Looks up the class for the provider and calls its public no-argument constructor;
            // any exception, including a missing constructor, is caught and null is returned, so
            // callers must check for null.
            return CameraStrategy.getCamera(provider).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "generateCamera failed, provider: " + provider);
            return null;
        }
    }

    @Override
    public synchronized void execute(Runnable r) {
        // Two threads calling at once cannot create two executors because the method is
        // synchronized; tasks then run one at a time in submission order.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // After shutdown the runnable is dropped without error instead of being rejected.
        if (!executor.isShutdown()) {
            executor.execute(r);
        }
    }
}
