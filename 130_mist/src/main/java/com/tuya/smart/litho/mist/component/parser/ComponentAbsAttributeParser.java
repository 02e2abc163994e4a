/*
 * Shares one helper with attribute parsers: the exact string auto becomes FlexDimension.AUTO(),
 * and any other value, null included, goes to FlexParseUtil.parseDimension with the given default.
 */
package com.tuya.smart.litho.mist.component.parser;

import com.tuya.smart.litho.mist.flex.FlexDimension;
import com.tuya.smart.litho.mist.util.FlexParseUtil;

public abstract class ComponentAbsAttributeParser<T> implements ComponentAttributeParser<T> {
  public static FlexDimension parseFlexDimension(String value, FlexDimension defaultValue) {
    if ("auto".equals(value)) {
      return FlexDimension.AUTO();
    }
    return FlexParseUtil.parseDimension(value, defaultValue);
  }
}
