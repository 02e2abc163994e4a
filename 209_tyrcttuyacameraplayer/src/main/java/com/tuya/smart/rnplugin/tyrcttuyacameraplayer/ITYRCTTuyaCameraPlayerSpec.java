package com.tuya.smart.rnplugin.tyrcttuyacameraplayer;

import android.view.View;

/**
 * Contract for the cloud camera player view manager; the player has no props of its own.
 */
public interface ITYRCTTuyaCameraPlayerSpec<T extends View> {
}
