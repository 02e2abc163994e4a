/*
 * Loads a member's scene rights in a home and saves an edited list of scene rights back.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public interface IScenePickModel {

    void reqSceneData(long homeId, long memberId);

    void saveSceneAuthData(long homeId, long memberId, List<SceneAuthBean> authBeans);
}
