/*
 * Declares two abstract conversions that turn a status schema with an int value and code, or a
 * function schema with any value, into non-null maps.
 */
package com.tuya.smart.centralcontrol;

import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class SchemaConverter {

    @NotNull
    public abstract Map<String, Object> convertStatusSchema(@NotNull ProductStandardConfig.StatusSchemaBean schema, int value, @NotNull String code);

    @NotNull
    public abstract Map<String, Object> convertFunctionSchema(@NotNull ProductStandardConfig.FunctionSchemaBean schema, @NotNull Object value);

}
