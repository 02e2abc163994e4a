/*
 * Holds string constants for the kinds of camera messages, grouped in a nested class.
 */
package com.tuya.smart.ipc.messagecenter;

public final class MessageConstant {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private MessageConstant() {
    }



    /**
     * These are the type codes that identify camera message events, such as motion, doorbell,
     * passing by, lingering and call states.
     */
    public static class CameraMessageType {
        public static final String CAMERA_MESSAGE_TYPE_MOTION = "ipc_motion";
        public static final String CAMERA_MESSAGE_TYPE_DOORBELL = "ipc_doorbell";
        public static final String CAMERA_MESSAGE_TYPE_PASSBY = "ipc_passby";
        public static final String CAMERA_MESSAGE_TYPE_LINGER = "ipc_linger";
        public static final String CAMERA_MESSAGE_TYPE_LEAVE = "ipc_leave_msg";
        public static final String CAMERA_MESSAGE_TYPE_CONNECTED = "ipc_connected";
        public static final String CAMERA_MESSAGE_TYPE_UNCONNECTED = "ipc_unconnected";
        public static final String CAMERA_MESSAGE_TYPE_REFUSE = "ipc_refuse";
    }
}
