/*
 * A listener contract with a single method, called with each posted model.
 */
package com.tuya.smart.panel.base.event;

/**
 * Receives GroupInfoUpdateEventModel posts.
 */
public interface IGroupInfoUpdateEvent {
    void onEvent(GroupInfoUpdateEventModel groupInfoUpdateEventModel);
}
