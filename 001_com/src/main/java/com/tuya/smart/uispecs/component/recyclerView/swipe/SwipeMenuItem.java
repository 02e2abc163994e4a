/*
 * Describes one swipe-menu button through chained setters that store resource ids, colours and
 * sizes for SwipeMenuRecyclerView to build the button from.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;

/**
 * One button of a swipe menu: its background, text, text colour and size (px).
 */
public class SwipeMenuItem {

    private final Context context;
    /**
     * A drawable resource id; 0 means none, and when set it is used instead of the background
     * colour.
     */
    private int background;
    private int backgroundColor;
    /**
     * A string resource id; 0 leaves the button without text.
     */
    private int text;
    private int textColor;
    /**
     * The button's width in pixels, used as its layout width in the row.
     */
    private int width;
    private int height;

    /**
     * The context is only stored and handed back by getContext.
     */
    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    /** A plain colour behind the button (when it has no background drawable). */
    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        text = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getBackground() {
        return background;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
