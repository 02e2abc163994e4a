package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/**
 * A boolean dp: its two values, each with its display text.
 */
public interface IBoolDpParseBean extends IDpParseBean {

    List<Pair<Boolean, String>> getBoolDps();
}
