/*
 * Contract for a push spec: the message type it is registered under, optional display overrides,
 * and a parser that builds a CommonMeta from a raw push object.
 */
package com.tuya.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.meta.CommonMeta;

public interface IPushSpec {
    String setMessageType();
    int setDisplayType();
    String setMessageTitle();
    String setMessageContent();
    Media setMedia();
    Intent setIntent();
    Context setContext();
    CommonMeta parser(Object obj, IPushSpec spec);
}
