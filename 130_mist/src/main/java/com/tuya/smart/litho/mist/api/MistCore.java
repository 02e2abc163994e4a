/*
 * A singleton holding the engine config and application context; without init, downloadTemplate
 * returns false. downloadTemplate asks the resource provider once which templates exist, then for
 * each unloaded existing model fetches its Template locally, wraps it in a MistTemplateModelImpl
 * and registers it with TemplateSystem.
 */
package com.tuya.smart.litho.mist.api;

import android.content.Context;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.core.TemplateSystem;
import com.tuya.smart.litho.mist.flex.MistTemplateModelImpl;
import com.tuya.smart.litho.mist.util.KbdLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The template engine: set up once with the host's config, it loads templates through the config's
 * resource provider and creates the items that render them.
 */
public class MistCore {
    private static final MistCore INSTANCE = new MistCore();
    /**
     * Static and replaced on each init; null until init is first called.
     */
    private static Context sApplication;
    private Config mConfig;

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public static Context getApplication() {
        return sApplication;
    }

    public void init(Config config, Context context) {
        mConfig = config;
        // Stores the application context rather than the given one, so an Activity passed here is
        // not kept.
        sApplication = context.getApplicationContext();
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * Loads every model not yet loaded, synchronously. Returns false when the engine is not set
     * up, or a template is missing or can't be parsed.
     */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        if (mConfig == null || mConfig.getResProvider() == null) {
            KbdLog.e("template engine not initialised");
            return false;
        }
        Config.ResProvider provider = mConfig.getResProvider();
        Config.ResProvider.ResParam check = new Config.ResProvider.ResParam();
        check.value = models;
        final Object[] status = new Object[1];
        // Results are read from one-slot arrays straight after each call, so a provider has to
        // call back before returning; a later answer leaves the slot null and every unloaded model
        // counts as missing.
        provider.obtainRemote("template", check, result -> status[0] = result.value, true);
        boolean all = true;
        for (TemplateModel model : models) {
            if (model.isLoaded()) {
                continue;
            }
            // The remote answer has to be a Map from template name to TemplateStatus; only EXIST
            // lets a model load.
            Object found = status[0] instanceof Map ? ((Map<?, ?>) status[0]).get(model.getName()) : null;
            if (found != TemplateStatus.EXIST) {
                KbdLog.e("template not found: " + model.getName());
                all = false;
                continue;
            }
            Config.ResProvider.ResParam input = new Config.ResProvider.ResParam();
            input.value = Collections.singletonMap(model.getName(), "");
            input.put("env", env);
            final Object[] template = new Object[1];
            provider.obtainLocal("template", input, result -> template[0] = result.value, true);
            try {
                model.setImplement(new MistTemplateModelImpl(model, env, (Template) template[0]));
                TemplateSystem.getInstance().putTemplateModelImpl(context, model);
            } catch (RuntimeException e) {
                KbdLog.e("error occur while parse template: " + model.getName(), e);
                all = false;
            }
        }
        return all;
    }

    public MistComponentItem createMistItem(Context context, TemplateModel model, Env env, Object data) {
        return MistComponentItem.createMistComponentItem(context, model, env, data);
    }
}
