package com.syteno.stencil.event.type;

/**
 * Posted when the user's profile (picture, name) changed.
 */
public class PersonalInfoEventModel {
}
