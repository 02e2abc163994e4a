/*
 * A HashMap that also carries package and bundle names and two optional listeners. Its onBind,
 * onClick and onExecuteUrl forward events from a MistNode's view to those listeners and do nothing
 * when the listener is unset. Subclasses can override getItemControllerClass and
 * filterExtraAttribute, which default to ItemController and false.
 */
package com.tuya.smart.litho.mist.api;

import android.view.View;

import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.MistNode;

import java.util.HashMap;
import java.util.Map;

public class Env extends HashMap {

    public String packageName;
    public String bundleName;
    public OnViewAttrBindListener onViewAttrBindListener;
    public TemplateViewActionListener templateViewActionListener;

    public void onBind(String tag, MistNode src, Map<String, Object> attrs, Map value) {
        if (null != onViewAttrBindListener)
            onViewAttrBindListener.onBind(tag, src.getView(), attrs, value);
    }

    public void onClick(MistNode src, Map<String, Object> attrs, Map value) {
        if (null != templateViewActionListener)
            templateViewActionListener.onClick(src.getView(), attrs, value);
    }

    /**
     * Returns false when no action listener is set, otherwise the listener's answer; src is not
     * used.
     */
    public boolean onExecuteUrl(MistNode src, String url, Map event) {
        if (null != templateViewActionListener)
            return templateViewActionListener.onExecuteUrl(url, event);
        return false;
    }

    public Class<? extends ItemController> getItemControllerClass() {
        return ItemController.class;
    }

    public interface OnViewAttrBindListener {
        public void onBind(String tag, View src, Map<String, Object> attrs, Map result);
    }

    public interface TemplateViewActionListener {
        public void onClick(View src, Map<String, Object> attrs, Map event);

        public boolean onExecuteUrl(String action, Map event);
    }

    /**
     * HashMap.clone copies the map shallowly: entries and the public fields point to the same
     * objects as in the original.
     */
    @Override
    public Env clone() {
        return (Env) super.clone();
    }

    public boolean filterExtraAttribute(String name) {
        return false;
    }

    public String bizCode;
}
