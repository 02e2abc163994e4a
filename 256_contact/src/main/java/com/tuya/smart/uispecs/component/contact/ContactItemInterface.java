/*
 * Declares three string accessors that any implementing item must supply.
 */
package com.tuya.smart.uispecs.component.contact;

public interface ContactItemInterface {
    public String getItemForIndex();
    public String getNumber();
    public String getKey();
}
