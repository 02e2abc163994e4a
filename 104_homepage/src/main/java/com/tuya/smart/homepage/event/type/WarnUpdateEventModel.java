package com.tuya.smart.homepage.event.type;

/**
 * Posted when the devices' warnings were fetched again, so the cards redraw their marks.
 */
public class WarnUpdateEventModel {
}
