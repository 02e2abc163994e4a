/*
 * A serializable template descriptor, equal to another only by class, name and info, that forwards
 * most lookups to a separate implementation model set through setImplement. Config, unique key,
 * class instances, sub-templates and Env all come from that implementation. Without one, they fall
 * back to null, or an empty string for the key. A model counts as loaded only when an
 * implementation exists and its checkImplement returns true. The base checkImplement returns
 * false, so loading depends on a subclass overriding it.
 */
package com.tuya.smart.litho.mist.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class TemplateModel implements Serializable {
    protected String name;
    protected String info;
    protected Map<String, Object> extras;//扩展信息
    protected TemplateModel implement;  //保存对应的实现


    @Deprecated
    public JSONObject templateConfig;
    @Deprecated
    public String blockUniqueKey;

    protected TemplateModel() {

    }

    public TemplateModel(String name, String info, Map<String, Object> extras) {
        this.name = name;
        this.info = info;
        this.extras = extras;
    }

    public String getName() {
        return this.name;
    }

    public String getInfo() {
        return this.info;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Returns null in three cases: the key is absent, it maps to null, or extras itself is null.
     */
    public Object getExtraValue(String key) {
        if (extras != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return null;
    }


    public void setImplement(TemplateModel impl) {
        this.implement = impl;
    }

    public TemplateModel getImplement() {
        return this.implement;
    }

    //防止子类错误覆盖，这里定义final,在checkimplement内校验
    public final boolean isLoaded() {
        return implement != null && implement.checkImplement();
    }

    protected boolean checkImplement() {
        return false;
    }


    public JSONObject getTemplateConfig() {
        return this.implement != null ? implement.getTemplateConfig() : null;
    }

    /**
     * Stored locally and pushed to the implementation, but getBlockUniqueKey reads only the
     * implementation, so without one it returns "" even after a set.
     */
    public void setBlockUniqueKey(String blockUniqueKey) {
        this.blockUniqueKey = blockUniqueKey;
        if (this.implement != null) {
            this.implement.setBlockUniqueKey(blockUniqueKey);
        }
    }

    public String getBlockUniqueKey() {
        return this.implement != null ? implement.getBlockUniqueKey() : "";
    }


    public <T> T getClassInstance(Class<T> clz) {
        if (implement != null) {
            return implement.getClassInstance(clz);
        }
        return null;
    }

    public TemplateModel getSubTemplate(String name) {
        if (implement != null) {
            return implement.getSubTemplate(name);
        }
        return null;
    }

    /**
     * Only the runtime class, name and info decide equality; extras and implement are ignored, and
     * two null names or infos count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TemplateModel other = (TemplateModel) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.info == null) {
            if (other.info != null) {
                return false;
            }
        } else if (!this.info.equals(other.info)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the other forwarders, this requires isLoaded, so an implementation whose
     * checkImplement is false yields null.
     */
    public Env getEnv() {
        return this.isLoaded() ? implement.getEnv() : null;
    }
}
