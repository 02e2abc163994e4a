package com.tuya.smart.panel.base.event;

/**
 * Posted when the user removes the device from its own panel, so the panel does not report the
 * removal as if it came from elsewhere.
 */
public class SelfRemove {
}
