package com.syteno.listener;

/**
 * A source of location fixes, started and stopped by the location manager; it reports each fix to
 * its ILocationManager.
 */
public interface ILocation {
    void start();

    void stop();
}
