package com.tuya.smart.panel.base.view.plug.subtitle;

import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;

/**
 * A clickable row with a subtitle that shows a red dot instead while hasNew is set (the firmware
 * row).
 */
public class SubtitleClickableBean2 extends SubTitleClickableBean {

    public boolean getHasNew() {
        return hasNew();
    }
}
