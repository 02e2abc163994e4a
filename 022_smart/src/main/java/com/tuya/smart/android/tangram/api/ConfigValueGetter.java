/*
 * Declares lookups of configuration values with a fallback default, in String, boolean, int, long,
 * float, Double and generic forms. Generic lookups take either a ValueChanged observer or a
 * TypeWrapper, both of which carry the target type resolved by TypeGetter. Each keyed method has a
 * keyless twin with the same return type.
 */
package com.tuya.smart.android.tangram.api;

public interface ConfigValueGetter {

    public <T> T value(String key, T defaultValue, ValueChanged<T> observer);

    public <T> T value(String key, T defaultValue, TypeWrapper<T> typeWrapper);

    public String valueString(String key, String defaultValue);

    public boolean valueBoolean(String key, boolean defaultValue);

    public int valueInt(String key, int defaultValue);

    public long valueLong(String key, long defaultValue);

    public float valueFloat(String key, float defaultValue);

    public Double valueDouble(String key, Double defaultValue);

    public <T> T value(T defaultValue, ValueChanged<T> observer);

    public <T> T value(T defaultValue, TypeWrapper<T> observer);

    public String valueString(String defaultValue);

    public boolean valueBoolean(boolean defaultValue);

    public int valueInt(int defaultValue);

    public long valueLong(long defaultValue);

    public float valueFloat(float defaultValue);

    public Double valueDouble(Double defaultValue);

}
