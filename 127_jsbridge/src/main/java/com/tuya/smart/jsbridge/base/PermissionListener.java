/*
 * Receives a permission outcome as parallel arrays of permissions and grants.
 */
package com.tuya.smart.jsbridge.base;

/**
 * 权限申请结果监听
 */
public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
