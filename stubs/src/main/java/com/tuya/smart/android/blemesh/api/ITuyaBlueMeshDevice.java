// Stand-in for the cloud SDK's mesh device interface.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshDevice {
}
