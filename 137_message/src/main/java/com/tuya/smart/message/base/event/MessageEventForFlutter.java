package com.tuya.smart.message.base.event;

/**
 * The do-not-disturb state handed back to a cross-platform page: the switch and the number of periods.
 */
public class MessageEventForFlutter {
    public final boolean open;
    public final int count;

    public MessageEventForFlutter(boolean open, int count) {
        this.open = open;
        this.count = count;
    }
}
