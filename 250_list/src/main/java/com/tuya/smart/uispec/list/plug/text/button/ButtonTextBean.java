package com.tuya.smart.uispec.list.plug.text.button;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A row shown as a button with its text.
 */
public class ButtonTextBean extends TextBean {
}
