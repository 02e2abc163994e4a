package com.tuya.smart.uispec.list.plug.text;

import android.os.Bundle;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * A text row: the text shown and a tag the click listener tells rows apart by (or its id), with
 * extras for the click.
 */
public class TextBean implements IUIItemBean {
    private String text;
    private String tag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private int id;
    private Bundle bundle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
