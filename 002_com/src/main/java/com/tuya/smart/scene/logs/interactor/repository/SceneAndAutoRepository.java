package com.tuya.smart.scene.logs.interactor.repository;

/**
 * Where the log screens' scenes come from (the scene cache).
 */
public interface SceneAndAutoRepository {
}
