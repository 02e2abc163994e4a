package com.tuya.smart.scene.main.model;

/**
 * The recommended scene screen's requests.
 */
public interface IRecommandModel {

    /** Looks up where the product of a recommended scene's missing device is sold. */
    void queryCommodityUrl(String productId);

    void onDestroy();
}
