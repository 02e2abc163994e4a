package com.tuya.smart.message.base.event;

/**
 * Asks the message centre to check the red dots of its tabs again.
 */
public class RefreshMsgTab {
}
