package com.syteno.stencil.event.type;

/**
 * Asks the main scene screens to redraw (type says which part).
 */
public class MainSceneViewUpdateModel {
    private final int type;

    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
