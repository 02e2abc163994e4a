package com.tuya.smart.homepage.view.bean;

/**
 * A card of a device or group, known by its list id ("dev-…" / "group-…").
 */
public interface IDevUIBean {

    String getId();
}
