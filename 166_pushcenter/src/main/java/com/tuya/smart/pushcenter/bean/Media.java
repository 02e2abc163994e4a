/*
 * Serializable value bean holding two flags, shake and wakeup, and a sound string, each with a
 * getter and setter. Being Serializable lets it be stored in a Bundle, and toString prints all
 * three fields for logs.
 */
package com.tuya.smart.pushcenter.bean;

import java.io.Serializable;

public class Media implements Serializable {

    private boolean shake;
    private String sound;
    private boolean wakeup;

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean isWakeup() {
        return wakeup;
    }

    public void setWakeup(boolean wakeup) {
        this.wakeup = wakeup;
    }

    @Override
    public String toString() {
        return "Media{" +
                "shake=" + shake +
                ", sound=" + sound +
                ", wakeup=" + wakeup +
                '}';
    }
}
