package com.tuya.smart.litho.mist.component.parser;

/**
 * Parses an event attribute ("on-tap", "on-long-pressed", ...) of a template node.
 */
public interface ComponentEventParser<T> extends ComponentAttributeParser<T> {
}
