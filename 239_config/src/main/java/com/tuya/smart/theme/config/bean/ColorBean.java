/*
 * Mutable holder for eleven colour strings, created empty and set field by field, or all at once
 * by the full constructor. Nothing here parses or checks the strings, so handling of null, empty
 * or badly formed hex is up to the code that reads them.
 */
package com.tuya.smart.theme.config.bean;

/**
 * Background colours b1..b6 and main colours m1..m5 as hex strings; null or empty means unset.
 */
public class ColorBean {
    /**
     * b1 to b6 are background colours.
     */
    private String b1;
    private String b2;
    private String b3;
    private String b4;
    private String b5;
    private String b6;
    /**
     * m1 to m5 are main colours.
     */
    private String m1;
    private String m2;
    private String m3;
    private String m4;
    private String m5;

    public ColorBean() {
    }

    /**
     * Arguments run b1 to b6, then m1 to m5. Every parameter is a String, so swapping two of them
     * still compiles and only shows up as wrong colours.
     */
    public ColorBean(String b1, String b2, String b3, String b4, String b5, String b6, String m1, String m2, String m3, String m4, String m5) {
        this.b1 = b1;
        this.b2 = b2;
        this.b3 = b3;
        this.b4 = b4;
        this.b5 = b5;
        this.b6 = b6;
        this.m1 = m1;
        this.m2 = m2;
        this.m3 = m3;
        this.m4 = m4;
        this.m5 = m5;
    }

    public String getB1() {
        return b1;
    }

    public void setB1(String b1) {
        this.b1 = b1;
    }

    public String getB2() {
        return b2;
    }

    public void setB2(String b2) {
        this.b2 = b2;
    }

    public String getB3() {
        return b3;
    }

    public void setB3(String b3) {
        this.b3 = b3;
    }

    public String getB4() {
        return b4;
    }

    public void setB4(String b4) {
        this.b4 = b4;
    }

    public String getB5() {
        return b5;
    }

    public void setB5(String b5) {
        this.b5 = b5;
    }

    public String getB6() {
        return b6;
    }

    public void setB6(String b6) {
        this.b6 = b6;
    }

    public String getM1() {
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String m3) {
        this.m3 = m3;
    }

    public String getM4() {
        return m4;
    }

    public void setM4(String m4) {
        this.m4 = m4;
    }

    public String getM5() {
        return m5;
    }

    public void setM5(String m5) {
        this.m5 = m5;
    }
}
