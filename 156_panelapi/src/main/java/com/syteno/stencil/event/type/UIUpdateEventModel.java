package com.syteno.stencil.event.type;

/**
 * Asks the screens of one kind (type) to reload what they show.
 */
public class UIUpdateEventModel {
    private final int type;

    public UIUpdateEventModel(int type) {
        this.type = type;
    }

    public int getTpye() {
        return type;
    }
}
