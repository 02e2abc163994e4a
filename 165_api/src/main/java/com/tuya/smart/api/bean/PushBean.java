/*
 * Carries one push message as plain settable fields with matching getters and no logic. Being
 * Serializable, it can be put into an Intent or Bundle, but that works only when the values in the
 * map p are serializable too.
 */
package com.tuya.smart.api.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A push message parsed from a vendor channel's intent (or a push url: host = c, query = the rest),
 * handed to that channel's jump.
 */
public class PushBean implements Serializable {
    /**
     * Every field starts null (specialChannel starts false) and stays so until its setter is
     * called; the getters pass nulls straight through.
     */
    private String a;
    private String c;
    private String cc;
    private String ct;
    private String type;
    private String link;
    private String msgId;
    /**
     * msgId and ts are kept as the text given; nothing here parses or checks them.
     */
    private String ts;
    private String devId;
    /**
     * setP keeps the caller's map itself, not a copy, so later changes to that map show through
     * getP.
     */
    private Map<String, Object> p;
    private boolean specialChannel;

    public void setA(String a) {
        this.a = a;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setP(Map<String, Object> p) {
        this.p = p;
    }

    public String getA() {
        return a;
    }

    public String getC() {
        return c;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public Map<String, Object> getP() {
        return p;
    }

    /** Whether the push came through a phone maker's own channel. */
    public boolean isSpecialChannel() {
        return specialChannel;
    }

    public void setSpecialChannel(boolean specialChannel) {
        this.specialChannel = specialChannel;
    }
}
