package com.syteno.stencil.event.type;

/**
 * Posted when a device joined the network again: its id.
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
