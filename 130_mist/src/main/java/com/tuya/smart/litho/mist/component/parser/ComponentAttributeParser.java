/*
 * Contract for applying one named template attribute value to a component or builder of type T.
 */
package com.tuya.smart.litho.mist.component.parser;

import com.facebook.litho.Component;

public interface ComponentAttributeParser<T> {

  void parse(String attr, Object value, T component);

  /**
   * A shared parser whose parse does nothing, so an attribute handed to it has no effect.
   */
  ComponentAttributeParser SKIPPED_ATTRIBUTE_PARSER = new SkippedAttributeParser();

  class SkippedAttributeParser implements ComponentAttributeParser<Component.Builder> {
    @Override
    public void parse(String attr, Object value, Component.Builder component) {}
  }
}
