package com.syteno.stencil.event.type;

/**
 * Posted when a group has been renamed (its panel shows the new name).
 */
public class GroupNameEditEventModel {
}
