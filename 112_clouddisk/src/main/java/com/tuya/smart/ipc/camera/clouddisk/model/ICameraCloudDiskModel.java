/*
 * Contract for the cloud disk model. The message codes 30001 to 30005 tag which request a result
 * belongs to, and the three strings name cloud disk service states.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

public interface ICameraCloudDiskModel {
    int MSG_CLOUD_STORAGE_URL = 30001;

    int MSG_CLOUD_DISK_SERVICE = 30002;

    int MSG_CLOUD_DISK_CAPACITY = 30003; //获取云盘总容量和可用容量

    int MSG_CLOUD_DISK_PROPERTY = 30004; // 获取当前云盘所有的设备的属性DP List

    int MSG_SET_CLOUD_DISK_PROPERTY = 30005; // 设置云盘中设备的启用状态

    String CLOUD_DISK_ACTIVATED = "activated";

    String CLOUD_DISK_NON_ACTIVATED = "nonactivated";

    String CLOUD_DISK_NON_EXISTENT = "non-existent";

    void getCloudDiskServiceStatus();

    void getCloudStorageUrl();

    void getCloudDiskCapacity();

    void getCloudDiskProperty();

    /**
     * openStatus is the requested state, and the bean identifies which sub-device to change.
     */
    void setCloudDiskProperty(DiskSubIdPropertyBean diskSubIdPropertyBean, boolean openStatus);
}
