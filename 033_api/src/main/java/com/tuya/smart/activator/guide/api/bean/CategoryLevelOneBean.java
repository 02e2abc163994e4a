package com.tuya.smart.activator.guide.api.bean;

/**
 * One entry of the first level of the device category tree the pairing guide shows.
 */
public class CategoryLevelOneBean {
}
