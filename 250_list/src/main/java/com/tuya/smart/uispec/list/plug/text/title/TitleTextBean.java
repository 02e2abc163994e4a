package com.tuya.smart.uispec.list.plug.text.title;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A section title row of a list.
 */
public class TitleTextBean extends TextBean {
}
