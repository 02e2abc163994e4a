package com.facebook.litho.widget;

/** Stand-in for Litho's pull-to-refresh event (the stand-in's lists have no pull-to-refresh). */
public class PTRRefreshEvent {
}
