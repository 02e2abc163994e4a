/*
 * Callbacks for the member permission dialog and for the counts of authorised rooms and scenes
 * that RightSettingPresenter reports.
 */
package com.tuya.smart.familymember.view;

import android.content.Context;

public interface  IRightSettingView {
    /**
     * 权限界面
     *
     * @param context
     * @param homeId
     * @param memberId
     * @param editorRole 当前操作权限
     * @param memberRole 成员权限
     */
    void showRightSettingDialog(Context context, long homeId, long memberId, int editorRole, int memberRole,boolean functionOpen,boolean hasAccount);

    void toSelectRooms(long homeId, long memberId);

    void toSelectScenes(long homeId, long memberId);

    /**
     * authSize counts only entries marked as authorised.
     */
    void getRoomAuthSuc(int authSize);

    void getRoomAuthFail(String error, String errorCode);

    void getSceneAuthSuc(int authSize);

    void getSceneAuthFail(String error, String errorCode);
}
