/*
 * Mutable holder for eight text-colour alphas, filled either all at once by the full constructor
 * or one field at a time through the no-argument constructor and setters. No range is checked
 * here.
 */
package com.tuya.smart.theme.config.bean;

/**
 * Alphas of the text colours n1..n8 over a background; null means the default for that
 * background.
 */
public class ColorAlphaBean {
    /**
     * Boxed Float rather than float, so null can mean unset and stays distinct from 0; the same
     * holds for n2 to n8.
     */
    private Float n1;
    private Float n2;
    private Float n3;
    private Float n4;
    private Float n5;
    private Float n6;
    private Float n7;
    private Float n8;

    public ColorAlphaBean() {
    }

    /**
     * Arguments run n1 to n8 in order, and any of them may be null.
     */
    public ColorAlphaBean(Float n1, Float n2, Float n3, Float n4, Float n5, Float n6, Float n7, Float n8) {
        this.n1 = n1;
        this.n2 = n2;
        this.n3 = n3;
        this.n4 = n4;
        this.n5 = n5;
        this.n6 = n6;
        this.n7 = n7;
        this.n8 = n8;
    }

    public Float getN1() {
        return n1;
    }

    public void setN1(Float n1) {
        this.n1 = n1;
    }

    public Float getN2() {
        return n2;
    }

    public void setN2(Float n2) {
        this.n2 = n2;
    }

    public Float getN3() {
        return n3;
    }

    public void setN3(Float n3) {
        this.n3 = n3;
    }

    public Float getN4() {
        return n4;
    }

    public void setN4(Float n4) {
        this.n4 = n4;
    }

    public Float getN5() {
        return n5;
    }

    public void setN5(Float n5) {
        this.n5 = n5;
    }

    public Float getN6() {
        return n6;
    }

    public void setN6(Float n6) {
        this.n6 = n6;
    }

    public Float getN7() {
        return n7;
    }

    public void setN7(Float n7) {
        this.n7 = n7;
    }

    public Float getN8() {
        return n8;
    }

    public void setN8(Float n8) {
        this.n8 = n8;
    }
}
