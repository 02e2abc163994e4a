/*
 * View contract; serviceStatus in showCloudDiskService receives a string resource id.
 */
package com.tuya.smart.ipc.camera.clouddisk.view

interface ICameraCloudDiskManagerView {
    fun showFailureCloudDisk()
    fun showCloudDiskService(serviceStatus: Int, serveName: String, expiredTime: String)
}
