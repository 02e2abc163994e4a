package com.facebook.litho;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ComponentManager the tree expects beside Litho (no Litho release has it): the
 * components of rendered items by uuid, and cached copies for layouts whose state did not change.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    private final Map<String, Component> mComponents = new HashMap<>();
    private final Map<String, Component> mEmptyComponents = new HashMap<>();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putComponent(String uuid, Component component) {
        mComponents.put(uuid, component);
    }

    public synchronized Component getComponent(String uuid) {
        return mComponents.get(uuid);
    }

    public synchronized void putEmptyComponent(String uuid, Component component) {
        mEmptyComponents.put(uuid, component);
    }

    public synchronized Component getEmptyComponent(String uuid) {
        return mEmptyComponents.get(uuid);
    }

    public synchronized void releaseComponent(String uuid) {
        mComponents.remove(uuid);
        mEmptyComponents.remove(uuid);
    }
}
