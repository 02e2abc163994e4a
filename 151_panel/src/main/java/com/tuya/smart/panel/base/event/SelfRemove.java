package com.tuya.smart.panel.base.event;

/**
 * Posted just before the user removes a device or group from its "more" menu, so the open panel
 * closes without its own removal dialog.
 */
public class SelfRemove {
}
