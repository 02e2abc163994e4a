/*
 * Lets a host request permissions and report the outcome to the given listener.
 */
package com.tuya.smart.jsbridge.base;

public interface PermissionAwareInterceptor {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
