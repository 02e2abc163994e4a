package com.tuya.smart.homepage.view.bean;

/**
 * A room tab of the home page list (the same bean the app's other device lists use).
 */
public class RoomUIBean extends com.syteno.stencil.bean.RoomUIBean {
}
