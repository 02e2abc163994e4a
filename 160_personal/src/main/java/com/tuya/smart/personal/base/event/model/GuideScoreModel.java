package com.tuya.smart.personal.base.event.model;

import android.content.Context;

/**
 * Asks for the rating prompt to be checked, on the given screen.
 */
public class GuideScoreModel {
    private final Context context;

    public GuideScoreModel(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
