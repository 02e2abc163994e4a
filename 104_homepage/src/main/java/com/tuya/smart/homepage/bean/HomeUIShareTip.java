package com.tuya.smart.homepage.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The heading row above the devices shared with the user.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
