package com.syteno.stencil.event.type;

/**
 * Posted when a device (its id) has been linked to the network again.
 */
public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
