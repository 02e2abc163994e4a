/*
 * Two queries for the scenes and rooms a home member may use.
 */
package com.tuya.smart.familymember.model;

public interface IRightSettingModel {

    void querySceneAuthInfo(long homeId, long memberId);

    void queryRoomAuthInfo(long homeId, long memberId);
}
