/*
 * Declares, with no implementation, the operations a concrete subclass of this MicroService must
 * provide: a debug flag, opening with an Application and closing, flushing and cache clearing,
 * one-shot events keyed by an id with String- or Object-valued maps, and keyed begin, track and
 * end calls that share an Object key. No state or behaviour lives here, so any call order or
 * threading rule comes from implementations.
 */
package com.tuya.smart.statapi;

import android.app.Application;

import com.tuya.smart.api.service.MicroService;

import java.util.Map;

/**
 * Being abstract, every method below must be overridden before the service can be used.
 */
public abstract class StatService extends MicroService {
    public abstract void setDebug(boolean debug);

    public abstract boolean isDebug();

    public abstract void flush();

    public abstract void event(String eventId);

    public abstract void event(String eventId, Map<String, String> params);

    public abstract void eventObjectMap(String eventId, Map<String, Object> params);

    public abstract void openStat(Application application);

    public abstract void closeStat();

    public abstract boolean isStatOpen();

    public abstract void clearCache();

    /**
     * Deprecated; getEventId takes the same kind of Object key.
     */
    @Deprecated
    public abstract void generateEventId(Object key);

    public abstract String getEventId(Object key);

    /**
     * The beginEvent overloads differ only in adding an infos map, a boxed Long time, or both;
     * being boxed, the time may be passed as null.
     */
    public abstract void beginEvent(String eventId, Object key, Map<String, Object> attributes);

    public abstract void beginEvent(String eventId, Object key, Map<String, Object> attributes, Map<String, Object> infos);

    public abstract void beginEvent(String eventId, Object key, Map<String, Object> attributes, Long time);

    public abstract void beginEvent(String eventId, Object key, Map<String, Object> attributes, Map<String, Object> infos, Long time);

    public abstract void trackEvent(Object key, Map<String, Object> attributes);

    public abstract void trackEvent(Object key, Map<String, Object> attributes, Map<String, Object> infos);

    public abstract void endEvent(Object key, Map<String, Object> attributes);

    public abstract void endEvent(Object key, Map<String, Object> attributes, Map<String, Object> infos);

    public abstract void endEvent(Object key, Map<String, Object> attributes, Map<String, Object> infos, ILinkInterceptor interceptor);

    public abstract void endEvent(Object key, Map<String, Object> attributes, ILinkInterceptor interceptor);

    /**
     * Unlike pushTemporaryEvent, this takes attributes and an int count along with the callback.
     */
    public abstract void temporaryEvent(String type, String eventId, Map<String, Object> attributes, int count, TemporaryCallBack callBack);

    public abstract void pushTemporaryEvent(String type, String eventId, TemporaryCallBack callBack);

    public abstract void reportEvent(String type, String eventId, Map<String, Object> params);

    public abstract void reportEventSync(String type, String eventId, Map<String, Object> params);

    public abstract void eventWithInfos(String eventId, Map<String, Object> attributes);

    public abstract void eventWithInfos(String eventId, Map<String, Object> attributes, Map<String, Object> infos);

    public abstract void eventAutoTrack(String eventId, Map<String, Object> attributes, Map<String, Object> infos);

    /**
     * Deprecated in favour of the overload that also takes an infos map.
     */
    @Deprecated
    public abstract void eventAutoTrack(String eventId, Map<String, Object> attributes);
}
