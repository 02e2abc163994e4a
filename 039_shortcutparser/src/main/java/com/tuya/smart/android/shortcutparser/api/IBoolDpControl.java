package com.tuya.smart.android.shortcutparser.api;

import android.util.Pair;

import java.util.List;

/**
 * A boolean dp control: its two values, each with its display text.
 */
public interface IBoolDpControl extends IDpControl {

    List<Pair<Boolean, String>> getBoolDps();
}
