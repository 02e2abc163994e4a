package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row shown when the home has no device.
 */
public class HomeUIEmpty implements IHomeUIItem {
}
