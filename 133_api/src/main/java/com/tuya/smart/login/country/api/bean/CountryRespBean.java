package com.tuya.smart.login.country.api.bean;

/**
 * One country of the cloud's country list: a = abbreviation, n = name, c = dialling code,
 * p = pinyin spelling.
 */
public class CountryRespBean {

    private String a;
    private String n;
    private String c;
    private String p;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
