package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.PlaceFacadeBean;

/**
 * A city or place chosen on the place screens.
 */
public class PlaceChooseEventModel {
    private final PlaceFacadeBean bean;

    public PlaceChooseEventModel(PlaceFacadeBean bean) {
        this.bean = bean;
    }

    public PlaceFacadeBean getBean() {
        return bean;
    }
}
