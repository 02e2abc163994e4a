/*
 * Every recording call turns its arguments into a log map with log(), wraps that map with an event
 * id and time in an LBean through bean(), and hands it to record(), which writes it with
 * LSet.insertL. Linked events keep a Linked entry under the caller's key from beginEvent to
 * endEvent, and the end row also carries the elapsed time. Temporary beans wait in memory per type
 * until pushTemporaryEvent writes them. Every method that touches the three maps or the store is
 * synchronized on this instance, so those maps and writes never run at the same time.
 */
package com.tuya.smart.stat;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.stat.db.DataBaseHelper;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LDb;
import com.tuya.smart.stat.db.LSet;
import com.tuya.smart.statapi.ILinkInterceptor;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statapi.TemporaryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records statistics events in the local store (table_l): one row per event with its id, time and a
 * JSON log of its type, attributes and infos. Linked events (begin / track / end) are kept by key
 * until they end; temporary events are held until pushed. Nothing is recorded while the stat is
 * closed.
 */
public class StatServiceImpl extends StatService {

    private boolean debug;
    /**
     * Starts true, so rows are recorded even if openStat is never called; closeStat stops
     * recording until openStat sets it again.
     */
    private boolean open = true;
    /**
     * Ids per caller key. getEventId creates one on first use, and generateEventId replaces it.
     * clearCache does not empty this map.
     */
    private final Map<Object, String> eventIds = new HashMap<>();
    /**
     * Only one event per key is in progress: a second beginEvent with the same key replaces the
     * first, and the first one's begin time is lost.
     */
    private final Map<Object, Linked> linked = new HashMap<>();
    /**
     * Temporary beans per type, kept in the order they were added until pushTemporaryEvent writes
     * them.
     */
    private final Map<String, List<LBean>> temporary = new HashMap<>();

    /**
     * State of a linked event between begin and end, holding the id its rows go under and the
     * begin time used for the duration.
     */
    private static class Linked {
        String eventId;
        long begin;
        Map<String, Object> attributes;
        Map<String, Object> infos;
    }

    /**
     * Leaves out each null part instead of storing a null, so a call with no type, attributes or
     * infos logs an empty object.
     */
    private static Map<String, Object> log(String type, Map<String, ?> attributes, Map<String, Object> infos) {
        Map<String, Object> log = new HashMap<>();
        if (type != null) {
            log.put("type", type);
        }
        if (attributes != null) {
            log.put("attributes", attributes);
        }
        if (infos != null) {
            log.put("infos", infos);
        }
        return log;
    }

    /**
     * The map is turned into JSON text now, so later changes to the caller's maps do not reach the
     * row.
     */
    private static LBean bean(String eventId, long time, Map<String, Object> log) {
        LBean bean = new LBean();
        bean.setEventId(eventId);
        bean.setT(time);
        bean.setLog(JSON.toJSONString(log));
        return bean;
    }

    /**
     * Every direct write passes this check, so a null id or a closed stat drops the row without
     * any error. Temporary beans skip this method and are checked in pushTemporaryEvent.
     */
    private synchronized void record(String eventId, long time, Map<String, Object> log) {
        if (open && eventId != null) {
            LSet.insertL(bean(eventId, time, log));
        }
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    /** Rows are written as they come, so there is nothing buffered to write out. */
    @Override
    public void flush() {
    }

    @Override
    public void event(String eventId) {
        record(eventId, System.currentTimeMillis(), log(null, null, null));
    }

    @Override
    public void event(String eventId, Map<String, String> params) {
        record(eventId, System.currentTimeMillis(), log(null, params, null));
    }

    @Override
    public void eventObjectMap(String eventId, Map<String, Object> params) {
        record(eventId, System.currentTimeMillis(), log(null, params, null));
    }

    @Override
    public void openStat(Application application) {
        open = true;
    }

    @Override
    public void closeStat() {
        open = false;
    }

    @Override
    public boolean isStatOpen() {
        return open;
    }

    @Override
    public synchronized void clearCache() {
        // Deletes every row in the table and then closes the helper's connection. Linked and
        // temporary events in memory are dropped too, so a later end or push for them does
        // nothing.
        DataBaseHelper.getInstance().openDatabase().delete(LDb.TABLE_L, null, null);
        DataBaseHelper.getInstance().closeDatabase();
        linked.clear();
        temporary.clear();
    }

    @Override
    public synchronized void generateEventId(Object key) {
        // Overwrites any id the key already has. Events begun earlier keep the old id, because
        // Linked holds its own copy.
        eventIds.put(key, UUID.randomUUID().toString());
    }

    @Override
    public synchronized String getEventId(Object key) {
        // Java monitors are reentrant, so calling the synchronized generateEventId from here
        // cannot deadlock. Later calls return the same id until it is regenerated.
        if (!eventIds.containsKey(key)) {
            generateEventId(key);
        }
        return eventIds.get(key);
    }

    @Override
    public void beginEvent(String eventId, Object key, Map<String, Object> attributes) {
        beginEvent(eventId, key, attributes, null, null);
    }

    @Override
    public void beginEvent(String eventId, Object key, Map<String, Object> attributes, Map<String, Object> infos) {
        beginEvent(eventId, key, attributes, infos, null);
    }

    @Override
    public void beginEvent(String eventId, Object key, Map<String, Object> attributes, Long time) {
        beginEvent(eventId, key, attributes, null, time);
    }

    @Override
    public synchronized void beginEvent(String eventId, Object key, Map<String, Object> attributes, Map<String, Object> infos, Long time) {
        Linked event = new Linked();
        event.eventId = eventId;
        // A null time means now. An earlier explicit time makes the duration count from that
        // moment.
        event.begin = time == null ? System.currentTimeMillis() : time;
        event.attributes = attributes;
        event.infos = infos;
        // The entry is stored before record(), so even when the begin row is dropped (stat closed
        // or null id), the key stays open and a later end can still write.
        linked.put(key, event);
        record(eventId, event.begin, log("begin", attributes, infos));
    }

    @Override
    public void trackEvent(Object key, Map<String, Object> attributes) {
        trackEvent(key, attributes, null);
    }

    @Override
    public synchronized void trackEvent(Object key, Map<String, Object> attributes, Map<String, Object> infos) {
        // A key with no begun event is ignored. Track rows reuse the begin's event id.
        Linked event = linked.get(key);
        if (event != null) {
            record(event.eventId, System.currentTimeMillis(), log("track", attributes, infos));
        }
    }

    @Override
    public void endEvent(Object key, Map<String, Object> attributes) {
        endEvent(key, attributes, null, null);
    }

    @Override
    public void endEvent(Object key, Map<String, Object> attributes, Map<String, Object> infos) {
        endEvent(key, attributes, infos, null);
    }

    @Override
    public synchronized void endEvent(Object key, Map<String, Object> attributes, Map<String, Object> infos, ILinkInterceptor interceptor) {
        // remove, not get, so each begin yields at most one end row; a second endEvent for the
        // same key finds nothing.
        Linked event = linked.remove(key);
        if (event != null) {
            long now = System.currentTimeMillis();
            Map<String, Object> log = log("end", attributes, infos);
            // Wall-clock milliseconds: for example, begin at 1000 and end at 4500 gives a duration
            // of 3500.
            log.put("duration", now - event.begin);
            record(event.eventId, now, log);
        }
    }

    @Override
    public void endEvent(Object key, Map<String, Object> attributes, ILinkInterceptor interceptor) {
        endEvent(key, attributes, null, interceptor);
    }

    @Override
    public synchronized void temporaryEvent(String type, String eventId, Map<String, Object> attributes, int count, TemporaryCallBack callBack) {
        // The list for a type is created on first use. The bean is built now, so its time is when
        // the event happened, not when it is pushed. Beans are held even while the stat is closed.
        List<LBean> held = temporary.get(type);
        if (held == null) {
            held = new ArrayList<>();
            temporary.put(type, held);
        }
        Map<String, Object> log = log(type, attributes, null);
        log.put("count", count);
        held.add(bean(eventId, System.currentTimeMillis(), log));
    }

    @Override
    public synchronized void pushTemporaryEvent(String type, String eventId, TemporaryCallBack callBack) {
        List<LBean> held = temporary.get(type);
        // When the stat is closed, the held beans stay in memory for a later push.
        if (held == null || !open) {
            return;
        }
        Iterator<LBean> it = held.iterator();
        while (it.hasNext()) {
            LBean bean = it.next();
            // A null eventId writes every bean of the type; otherwise only beans with a matching
            // id are written and the rest stay held. Iterator.remove prunes the list during the
            // walk without a ConcurrentModificationException.
            if (eventId == null || eventId.equals(bean.getEventId())) {
                LSet.insertL(bean);
                it.remove();
            }
        }
    }

    @Override
    public void reportEvent(String type, String eventId, Map<String, Object> params) {
        record(eventId, System.currentTimeMillis(), log(type, params, null));
    }

    @Override
    public void reportEventSync(String type, String eventId, Map<String, Object> params) {
        // Same write as reportEvent.
        record(eventId, System.currentTimeMillis(), log(type, params, null));
    }

    @Override
    public void eventWithInfos(String eventId, Map<String, Object> attributes) {
        eventWithInfos(eventId, attributes, null);
    }

    @Override
    public void eventWithInfos(String eventId, Map<String, Object> attributes, Map<String, Object> infos) {
        record(eventId, System.currentTimeMillis(), log(null, attributes, infos));
    }

    @Override
    public void eventAutoTrack(String eventId, Map<String, Object> attributes, Map<String, Object> infos) {
        // The autoTrack type keeps these rows apart from plain events, whose log has no type.
        record(eventId, System.currentTimeMillis(), log("autoTrack", attributes, infos));
    }

    @Override
    public void eventAutoTrack(String eventId, Map<String, Object> attributes) {
        eventAutoTrack(eventId, attributes, null);
    }
}
