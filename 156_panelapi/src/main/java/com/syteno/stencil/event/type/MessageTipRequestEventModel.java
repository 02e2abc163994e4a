package com.syteno.stencil.event.type;

import android.os.Bundle;

/**
 * A request to show a tip on the screen of the flow it comes from (from: the flow's config type), with its buttons;
 * the answer goes back under the same id (EventSender.sendMessageTipResponse).
 */
public class MessageTipRequestEventModel {
    private final int id;
    private final int from;
    private final String tip;
    private final String confirmBtTxt;
    private final String cancelBtTxt;
    private final boolean allowCancel;
    private final Bundle bundle;

    public MessageTipRequestEventModel(int id, int from, String tip, String confirmBtTxt, String cancelBtTxt,
                                       boolean allowCancel, Bundle bundle) {
        this.id = id;
        this.from = from;
        this.tip = tip;
        this.confirmBtTxt = confirmBtTxt;
        this.cancelBtTxt = cancelBtTxt;
        this.allowCancel = allowCancel;
        this.bundle = bundle;
    }

    public int getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public String getTip() {
        return tip;
    }

    public String getConfirmBtTxt() {
        return confirmBtTxt;
    }

    public String getCancelBtTxt() {
        return cancelBtTxt;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
