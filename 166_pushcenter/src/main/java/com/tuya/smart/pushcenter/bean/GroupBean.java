package com.tuya.smart.pushcenter.bean;

/**
 * The home an alarm's device belongs to: the same answer the message centre reads (id, name, whether it
 * is shared with the user), under the name the push centre's callers use.
 */
public class GroupBean extends com.tuya.smart.message.base.bean.GroupBean {
}
