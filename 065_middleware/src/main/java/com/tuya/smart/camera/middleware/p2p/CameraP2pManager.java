/*
 * Keeps one shared P2P camera per device id in a process-wide singleton, so several screens can
 * use the same connection. get creates the holder on first use, increase and decrease move its
 * user count, and removeCameraReference drops the camera only once shouldDestroy sees a count of
 * zero or below. When the last device is removed, IPCTuyaP2PCamera.deAllModule deinitialises every
 * module.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.HashMap;
import java.util.Map;

public class CameraP2pManager {

    public static final String TAG = CameraP2pManager.class.getName();

    /**
     * Keyed by device id; an entry leaves the map only in removeCameraReference.
     */
    public Map<String, CameraP2pHolder> cameraP2pHolderMap = new HashMap<>();

    /**
     * The JVM builds the instance once, on the first getInstance call, when this nested class is
     * first used.
     */
    public static class CameraP2pManagerHolder {
        public static CameraP2pManager instance = new CameraP2pManager();
    }

    private CameraP2pManager() {
    }

    public static CameraP2pManager getInstance() {
        return CameraP2pManagerHolder.instance;
    }

    // 使用时，需要加锁保护，避免并发请求创建多个p2p实例。
    public synchronized ICameraP2P get(int category, String devId) {
        // A holder whose camera failed to build, or was cleared, is replaced, so its user count
        // restarts at zero; an existing camera is returned as it is.
        if (!cameraP2pHolderMap.containsKey(devId) || cameraP2pHolderMap.get(devId).getCameraP2P() == null) {
            cameraP2pHolderMap.put(devId, new CameraP2pHolder(category));
            L.d(TAG, "create CameraP2pHolder, devId: " + devId);
        }
        CameraP2pHolder cameraP2pHolder = cameraP2pHolderMap.get(devId);
        return cameraP2pHolder != null ? cameraP2pHolder.getCameraP2P() : null;
    }

    /**
     * Counts one more user of the device's camera; with no holder, because get has not run or the
     * entry was removed, it only logs.
     */
    public void increase(String devId) {
        CameraP2pHolder cameraP2pHolder = cameraP2pHolderMap.get(devId);
        if (cameraP2pHolder != null) {
            cameraP2pHolder.setUserNum(cameraP2pHolder.getUserNum() + 1);
            L.d(TAG, "increase, now: " + cameraP2pHolder.getUserNum() + " devId: " + devId);
        } else {
            L.d(TAG,  "increase but holder is empty, devId: " + devId);
        }
    }

    public void decrease(String devId) {
        CameraP2pHolder cameraP2pHolder = cameraP2pHolderMap.get(devId);
        if (cameraP2pHolder != null) {
            // The count has no lower bound: increase once and decrease twice leaves it at -1,
            // which shouldDestroy still treats as ready to destroy.
            cameraP2pHolder.setUserNum(cameraP2pHolder.getUserNum() - 1);

            L.d(TAG, "decrease, now: " + cameraP2pHolder.getUserNum() + " devId: " + devId);
        } else {
            L.d(TAG, "decrease but holder is empty, devId: " + devId);
        }
    }

    public synchronized void removeCameraReference(String devId) {
        CameraP2pHolder cameraP2pHolder = cameraP2pHolderMap.get(devId);

        if (cameraP2pHolder != null) {
            if (shouldDestroy(devId)) { // 只有当所有人都退出后，才进行反初始化
                // 避免重复销毁
                if (cameraP2pHolder.getCameraP2P() != null) {
                    L.d(TAG, "removeCameraReference, devId: " + devId);
                    cameraP2pHolder.setCameraP2P(null);
                    cameraP2pHolderMap.remove(devId); // 从map中移除

                    // IPCTuyaP2PCamera.deAllModule要等最后一个摄像头退出时，再调用
                    if (cameraP2pHolderMap.isEmpty()) {
                        L.d(TAG, "deinit all module");
                        IPCTuyaP2PCamera.deAllModule();
                    }
                }
            } else {
                L.d(TAG, "removeCameraReference ignore, devId: " + devId);
            }
        } else {
            L.d(TAG, "removeCameraReference but holder is empty, devId: " + devId);
        }

        L.d(TAG, "camera size: " + getCameraSize());
    }

    /**
     * Returns true when the count is zero or below, and also when the device has no holder; after
     * two increases and one decrease the count is 1, so it returns false.
     */
    public boolean shouldDestroy(String devId) {
        CameraP2pHolder cameraP2pHolder = cameraP2pHolderMap.get(devId);
        if (cameraP2pHolder != null) {
            return cameraP2pHolder.getUserNum() <= 0;
        }

        return true;
    }

    public int getCameraSize() {
        return cameraP2pHolderMap.size();
    }
}
