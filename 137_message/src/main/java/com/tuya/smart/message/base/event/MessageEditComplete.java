package com.tuya.smart.message.base.event;

/**
 * Editing a message list ended (Done).
 */
public class MessageEditComplete {
}
