package com.syteno.stencil.event.type;

/**
 * Asks the scene screens to reload the scenes.
 */
public class SceneRefreshModel {
}
