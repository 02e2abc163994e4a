package com.tuya.smart.scene.base.event.model;

/**
 * Reload the scene pages (true: the recommended scenes as well).
 */
public class FragmentUpdateDataEventModel {
    private final boolean recommend;

    public FragmentUpdateDataEventModel(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
