/*
 * Holds one corner-style string for each of buttons, alerts and cards, in plain mutable fields
 * with no check on the value.
 */
package com.tuya.smart.theme.config.bean;

/**
 * Corner style per widget kind: "angle" (rounded) or "straight".
 */
public class CornerBean {
    /**
     * Raw string from the config. CornerType names the same styles in upper case, so a comparison
     * between the two must handle case.
     */
    private String buttonCornerType;
    private String alertCornerType;
    private String cardCornerType;

    public CornerBean() {
    }

    /**
     * Argument order is button, alert, card.
     */
    public CornerBean(String buttonCornerType, String alertCornerType, String cardCornerType) {
        this.buttonCornerType = buttonCornerType;
        this.alertCornerType = alertCornerType;
        this.cardCornerType = cardCornerType;
    }

    public String getButtonCornerType() {
        return buttonCornerType;
    }

    public void setButtonCornerType(String buttonCornerType) {
        this.buttonCornerType = buttonCornerType;
    }

    public String getAlertCornerType() {
        return alertCornerType;
    }

    public void setAlertCornerType(String alertCornerType) {
        this.alertCornerType = alertCornerType;
    }

    public String getCardCornerType() {
        return cardCornerType;
    }

    public void setCardCornerType(String cardCornerType) {
        this.cardCornerType = cardCornerType;
    }
}
