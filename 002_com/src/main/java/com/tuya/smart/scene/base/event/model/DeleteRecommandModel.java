package com.tuya.smart.scene.base.event.model;

/**
 * A recommended scene was dismissed.
 */
public class DeleteRecommandModel {
}
