package com.syteno.stencil.event.type;

/**
 * The user's answer to a tip (MessageTipRequestEventModel of the same id and flow): confirmed or not.
 */
public class MessageTipResponseEventModel {
    private final int id;
    private final int from;
    private final boolean confirm;

    public MessageTipResponseEventModel(int id, int from, boolean confirm) {
        this.id = id;
        this.from = from;
        this.confirm = confirm;
    }

    public int getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public boolean isConfirm() {
        return confirm;
    }
}
