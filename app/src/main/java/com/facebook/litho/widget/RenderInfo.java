package com.facebook.litho.widget;

import com.facebook.litho.Component;

/** Stand-in for Litho's RenderInfo: what a list row shows. */
public interface RenderInfo {
    Component getComponent();
}
