package com.syteno.stencil.event.type;

/**
 * The scene list changed elsewhere.
 */
public class SceneListModifyEventModel {
}
