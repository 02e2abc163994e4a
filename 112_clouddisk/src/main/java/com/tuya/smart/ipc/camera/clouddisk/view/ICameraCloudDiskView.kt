/*
 * View contract for the cloud disk screen: one show method per service state (unopened, expired,
 * activated, failure), plus capacity and property display and per-entry updates through
 * setDiskStatus.
 */
package com.tuya.smart.ipc.camera.clouddisk.view

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean

interface ICameraCloudDiskView {
    fun showUnOpenedCloudDisk()
    fun showExpiredCloudDisk()
    fun showActivationCloudDisk()
    fun showFailureCloudDisk()
    fun showActivationCloudDiskCapacity(usedCapacity: String, capacity: String, serviceName: String, expireData: String)
    fun showActivationCloudDiskProperty(usedDeviceCount: String, deviceCount: String, propertyList: List<DiskSubIdPropertyBean>)
    fun showOverLimitDialog()
    fun setDiskStatus(diskSubIdPropertyBean: DiskSubIdPropertyBean)
}
