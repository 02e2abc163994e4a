/*
 * Holds what one error tip needs: its category, display texts, the IErrorUI that renders it, a
 * cancelable flag, a showing flag and the dismiss listener. NetworkErrorTipManager fills it in
 * createErrorTipBean, attaches the listener, and marks it showing once the UI accepts it. The bean
 * itself is passed to the UI's show call.
 */
package com.tuya.smart.network.error.handler.bean;

import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.IErrorUI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ErrorTipBean {

    /**
     * Defaults to 0, which matches none of the NetworkUIErrorType constants, until setType is
     * called.
     */
    @NetworkUIErrorType
    private int type;
    /**
     * title starts empty and cancelable starts false. createErrorTipBean sets neither, so every
     * tip it builds keeps these defaults.
     */
    private String title = "";
    private String tip;
    private String confirmContent;
    private String cancelContent;
    private IErrorUI errorUI;
    private boolean cancelable = false;
    private boolean showing = false;

    private OnErrorTipDismissListener dismissListener;

    public void setOnDismissListener(OnErrorTipDismissListener listener) {
        dismissListener = listener;
    }

    public OnErrorTipDismissListener getDismissListener() {
        return dismissListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IErrorUI getErrorUI() {
        return errorUI;
    }

    public void setErrorUI(IErrorUI errorUI) {
        this.errorUI = errorUI;
    }

    @NetworkUIErrorType
    public int getType() {
        return type;
    }

    public void setType(@NetworkUIErrorType int type) {
        this.type = type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Source-retained marker whose int constants are the tip categories. NONE marks a code with no
     * built-in tip, which the manager shows only with a caller message and never tracks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface NetworkUIErrorType {
        int NETWORK_UNAVAILABLE = 1;
        int REQUEST_ERROR = 2;
        int CERTIFICATE_ERROR = 3;
        int NONE = -1;
    }

}
