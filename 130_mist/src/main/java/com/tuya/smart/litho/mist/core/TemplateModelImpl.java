/*
 * Builds a TemplateModel from another model's name, info and extras and binds it to one env,
 * returned by getEnv; checkImplement always returns true.
 */
package com.tuya.smart.litho.mist.core;

import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.TemplateModel;

/**
 * The loaded implementation behind a TemplateModel, made for one env.
 */
public class TemplateModelImpl extends TemplateModel {
    protected final Env env;

    public TemplateModelImpl(TemplateModel model, Env env) {
        super(model.getName(), model.getInfo(), model.getExtras());
        this.env = env;
    }

    @Override
    protected boolean checkImplement() {
        return true;
    }

    @Override
    public Env getEnv() {
        return env;
    }
}
