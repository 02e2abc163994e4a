/*
 * The template's JSON text is parsed once, in the constructor, into template elements through
 * TemplateObject.fromJson. OrderedField keeps keys in written order. The layout, styles and state
 * sections are kept, and the controller name is resolved to a class; the getters then return these
 * parsed parts. A bad controller name or malformed JSON fails while the model is being built.
 */
package com.tuya.smart.litho.mist.flex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.Template;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.TemplateModelImpl;
import com.tuya.smart.litho.mist.template.TemplateObject;

/**
 * A parsed template. Its text is a JSON object: "layout" (the root node), and optionally "styles"
 * (style classes by name), "state" (the initial state) and "controller" (the class name of the
 * item controller).
 */
public class MistTemplateModelImpl extends TemplateModelImpl {
    private final TemplateObject mLayout;
    private final TemplateObject mStyles;
    private final TemplateObject mState;
    private final Class<? extends ItemController> mControllerClass;

    public MistTemplateModelImpl(TemplateModel model, Env env, Template template) {
        super(model, env);
        // The cast needs the text to be a JSON object, which fromJson turns into a TemplateObject.
        // Sections absent from the JSON come back as null.
        TemplateObject root = (TemplateObject) TemplateObject.fromJson(JSON.parseObject(template.data, Feature.OrderedField));
        mLayout = (TemplateObject) root.getValueAt("layout");
        mStyles = (TemplateObject) root.getValueAt("styles");
        mState = (TemplateObject) root.getValueAt("state");
        mControllerClass = controllerClass(root.getString("controller"), env);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends ItemController> controllerClass(String name, Env env) {
        // Without a "controller" entry, getControllerClass returns null.
        if (name == null) {
            return null;
        }
        try {
            ClassLoader loader = MistCore.getInstance().getConfig().getClientInfoProvider().getClassLoader(env);
            // The class is loaded and initialized with the loader the client info provider gives
            // for this env. asSubclass throws ClassCastException for a class that is not an
            // ItemController, and either failure is rethrown as IllegalArgumentException.
            return (Class<? extends ItemController>) Class.forName(name, true, loader).asSubclass(ItemController.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException("template controller is no ItemController: " + name, e);
        }
    }

    public TemplateObject getTemplateLayout() {
        return mLayout;
    }

    public TemplateObject getTemplateStyle() {
        return mStyles;
    }

    public TemplateObject getTemplateState() {
        return mState;
    }

    public Class<? extends ItemController> getControllerClass() {
        return mControllerClass;
    }
}
