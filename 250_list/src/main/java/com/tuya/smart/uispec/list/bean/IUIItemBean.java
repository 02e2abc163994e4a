package com.tuya.smart.uispec.list.bean;

/**
 * An item of a delegate list; each BaseUIDelegate recognises the beans it shows.
 */
public interface IUIItemBean {
}
