package com.syteno.stencil.event.type;

/**
 * Posted when the signed-in user's profile changed (nickname, avatar).
 */
public class PersonalInfoEventModel {
}
