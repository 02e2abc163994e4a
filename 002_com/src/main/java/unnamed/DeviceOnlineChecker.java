/*
 * Decides whether a device counts as online: sig mesh devices use their own online flag, others
 * use the cloud online flag, and null counts as offline.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineChecker {

    /**
     * 判断设备是否在线
     *
     * @param dev Mesh设备在线状态获取 IsOnline；非Mesh设备采用cloudOnline
     */
    public static boolean isDeviceOnline(DeviceBean dev) {
        if (dev != null) {
            if (dev.isSigMesh()) {
                return dev.getIsOnline();
            } else {
                return dev.isCloudOnline();
            }
        }
        return false;
    }
}
