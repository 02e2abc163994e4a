package com.tuya.smart.message.base.event;

/**
 * A message list is in edit mode with this many messages ticked.
 */
public class MessageInEdit {
    public final int selectedNum;

    public MessageInEdit(int selectedNum) {
        this.selectedNum = selectedNum;
    }
}
