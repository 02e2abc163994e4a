/*
 * Holds a single room id as a boxed Long, so null can be stored.
 */
package com.tuya.smart.homepage.device.list.api;

public interface IRoomIdHolder {

    void setRoomId(Long roomId);

    Long getRoomId();
}
