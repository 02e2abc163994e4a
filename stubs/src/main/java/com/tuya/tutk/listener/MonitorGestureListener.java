// Stand-in for the camera SDK's TUTK monitor gesture listener.
package com.tuya.tutk.listener;

public interface MonitorGestureListener {
    void onActionUp();
}
