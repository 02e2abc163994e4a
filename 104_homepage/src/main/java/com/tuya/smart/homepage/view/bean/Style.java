package com.tuya.smart.homepage.view.bean;

/**
 * How the home list lays its items out: a grid of many small cards, or a list of few large ones.
 */
public enum Style {
    TYPE_MULTI,
    TYPE_FEW
}
