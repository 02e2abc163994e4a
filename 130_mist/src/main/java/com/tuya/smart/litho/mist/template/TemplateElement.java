package com.tuya.smart.litho.mist.template;

/**
 * A node of a parsed template: an object ({@link TemplateObject}) or an array
 * ({@link TemplateObjectArray}). Values inside may be expression nodes, computed later against an
 * expression context.
 */
public interface TemplateElement {
    boolean isEmpty();
}
