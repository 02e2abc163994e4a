package com.syteno.stencil.event.type;

/**
 * The user's profile changed.
 */
public class PersonalInfoEventModel {
}
