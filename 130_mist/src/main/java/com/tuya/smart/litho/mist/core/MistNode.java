package com.tuya.smart.litho.mist.core;

import android.view.View;

/**
 * A rendered node of a template, as the env's listeners receive it.
 */
public interface MistNode {
    View getView();
}
