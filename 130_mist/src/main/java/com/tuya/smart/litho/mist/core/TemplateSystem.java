package com.tuya.smart.litho.mist.core;

import android.content.Context;

import com.tuya.smart.litho.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The template models loaded for each screen, so a screen can drop them when it closes.
 */
public class TemplateSystem {
    private static final TemplateSystem INSTANCE = new TemplateSystem();
    private final Map<Context, List<TemplateModel>> mLoaded = new WeakHashMap<>();

    public static TemplateSystem getInstance() {
        return INSTANCE;
    }

    public synchronized void putTemplateModelImpl(Context context, TemplateModel model) {
        List<TemplateModel> models = mLoaded.get(context);
        if (models == null) {
            models = new ArrayList<>();
            mLoaded.put(context, models);
        }
        models.add(model);
    }

    /**
     * The models loaded for the context lose their implementation.
     */
    public synchronized void clearTemplateModelImpl(Context context) {
        List<TemplateModel> models = mLoaded.remove(context);
        if (models != null) {
            for (TemplateModel model : models) {
                model.setImplement(null);
            }
        }
    }
}
