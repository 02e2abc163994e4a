/*
 * Integer tags that IntDef checks, marking scene data as normal custom, recommended or collected.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.IntDef;

@IntDef({SceneDataType.NORMAL_SCENE_DATA, SceneDataType.RECOMMEND_SCENE_DATA, SceneDataType.COLLECT_SCENE_DATA})
public @interface SceneDataType {
    /**
     * 普通的、自定义的场景
     */
    int NORMAL_SCENE_DATA = 0;
    /**
     * 推荐的场景
     */
    int RECOMMEND_SCENE_DATA = 1;
    /**
     * 收藏的场景
     */
    int COLLECT_SCENE_DATA = 2;
}
