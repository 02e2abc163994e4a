package com.syteno.stencil.event.type;

/**
 * A scene condition or action changed on another screen.
 */
public class SceneModifyActionEventModel {
}
