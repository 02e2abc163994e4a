/*
 * Hooks that let a tab react to being entered and left.
 */
package com.tuya.smart.api.tab;

public interface ITabChangeListener {

    void onEnter();

    void onLeave();
}
