/*
 * Records business log events through a StatService found via MicroContext, either as a
 * begin/track/end sequence or as one-off events. The static accessors hand out separate instances,
 * and each keeps its own session id and started flag, so one sequence must use one instance
 * throughout. startUpdateBusinessLog draws a fresh id and marks the session started.
 * trackUpdateBusinessLog reports against that id, and endUpdateBusinessLog closes it and resets
 * state through destroy. When no StatService is registered, reporting is skipped silently, but
 * start and end still change the started flag.
 */
package com.tuya.smart.deviceconfig.analysis;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;

public final class ConfigBusinessLogUpdate {
    private ConfigBusinessLogUpdate() {
    }

    /**
     * Created eagerly when the class loads, unlike the instances below, which are built on first
     * request.
     */
    private static ConfigBusinessLogUpdate mNewConfigBuryInstance = new ConfigBusinessLogUpdate();

    public static ConfigBusinessLogUpdate getNewConfigBuryInstance() {
        return mNewConfigBuryInstance;
    }


    /**
     * Created on the first call to getInstance and kept afterwards.
     */
    private static ConfigBusinessLogUpdate instance;

    public static ConfigBusinessLogUpdate getInstance() {
        if (instance == null) {
            instance = new ConfigBusinessLogUpdate();
        }
        return instance;
    }


    private static ConfigBusinessLogUpdate instance2;

    public static ConfigBusinessLogUpdate get2Instance() {
        if (instance2 == null) {
            instance2 = new ConfigBusinessLogUpdate();
        }
        return instance2;
    }

    private static ConfigBusinessLogUpdate instanceUiFullLink;

    public static ConfigBusinessLogUpdate getInstanceUiFullLink() {
        if (instanceUiFullLink == null) {
            instanceUiFullLink = new ConfigBusinessLogUpdate();
        }
        return instanceUiFullLink;
    }


    private static ConfigBusinessLogUpdate mSpecialProjectTwo = new ConfigBusinessLogUpdate();

    public static ConfigBusinessLogUpdate getSpecialTwoInstance() {
        return mSpecialProjectTwo;
    }


    private boolean isUpdateStart;
    /**
     * Starts with a random id, so trackUpdateBusinessLog has an id to report under even before any
     * start; start and destroy replace it.
     */
    private String uuid = UUID.randomUUID().toString();

    @SafeVarargs
    public final void startUpdateBusinessLog(String eventId, Pair<String, Object>... parms) {
        Map<String, Object> map = new HashMap<>();
        // Pairs with the same key overwrite each other in order, so ("a",1),("a",2) yields a=2.
        for (Pair<String, Object> pair : parms) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        startUpdateBusinessLog(map, eventId);
    }

    public void startUpdateBusinessLog(Map<String, Object> map, String eventId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // A new id for each start keeps each begin/track/end sequence under its own id, which
            // track and end then read from this field.
            uuid = UUID.randomUUID().toString();
            statService.beginEvent(eventId, uuid, null, map);
        }
        // Set even when the service is missing, so isUpdateStart reflects that a start was
        // requested, not that an event began.
        isUpdateStart = true;
    }

    @SafeVarargs
    public final void trackUpdateBusinessLog(Pair<String, Object>... parms) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : parms) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        trackUpdateBusinessLog(map);
    }

    public void trackUpdateBusinessLog(Map<String, Object> map) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // No isUpdateStart check, so a call before any start reports under the initial random
            // id.
            statService.trackEvent(uuid, null, map);
        }
    }

    @SafeVarargs
    public final void endUpdateBusinessLog(Pair<String, Object>... parms) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : parms) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        endUpdateBusinessLog(map);
    }

    public void endUpdateBusinessLog(Map<String, Object> map) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.endEvent(uuid, map, null, null);
        }
        // Runs whether or not the service exists, clearing the flag and id so a later track does
        // not reuse the closed id.
        destroy();
    }

    public void eventUpdateBusinessLog(String eventId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }

    public void eventMapUpdateBusinessLog(String eventId, Map<String, String> map) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId, map);
        }
    }

    /**
     * Unlike the Map<String, String> overload, values stay as objects and are sent through
     * eventObjectMap.
     */
    @SafeVarargs
    public final void eventMapUpdateBusinessLog(String eventId, Pair<String, Object>... parms) {
        Map<String, Object> map = new HashMap<>();
        for (Pair<String, Object> pair : parms) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.eventObjectMap(eventId, map);
        }
    }

    public boolean isUpdateStart() {
        return isUpdateStart;
    }

    public void destroy() {
        isUpdateStart = false;
        uuid = UUID.randomUUID().toString();
    }

    /**
     * A plain holder that defaults to 0; nothing in this class reads it.
     */
    private int configResult = 0;

    public int getConfigResult() {
        return configResult;
    }

    public void setConfigResult(int configResult) {
        this.configResult = configResult;
    }

}
