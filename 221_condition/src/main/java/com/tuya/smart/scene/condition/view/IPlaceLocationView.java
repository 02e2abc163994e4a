/*
 * View callback that shows a place name in the given color.
 */
package com.tuya.smart.scene.condition.view;

public interface IPlaceLocationView {
    void updateCityName(String cityName, int color);
}
