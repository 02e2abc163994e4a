// Stand-in for the sweeper map library's state manager (its map views are a renderer that is not rebuilt): per map id
// (none: the laser/vision map) it keeps the state the panel set (appoint 1, room order 6, others: area kinds), whether
// the map is in edit mode, the areas drawn in that state, the split type and how often the state views were drawn.
package com.tuya.reactnativesweeper.manager;

import com.tuya.reactnativesweeper.bean.MapAppointBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;
import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.bean.MapRoomOrderBean;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapTypeAreaBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SweeperMapStateManager {
    private static final SweeperMapStateManager INSTANCE = new SweeperMapStateManager();

    /** One map's state. */
    public static final class MapState {
        public int state;
        public boolean edit;
        public int splitType;
        public int draws;
        public final List<MapAreaData> areas = new ArrayList<>();
        public MapAppointBean appoint;
        public MapRoomOrderBean roomOrder;
    }

    private final Map<String, MapState> maps = new HashMap<>();

    public static SweeperMapStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized MapState map(String mapId) {
        return maps.computeIfAbsent(mapId == null ? "" : mapId, k -> new MapState());
    }

    /** A new state drops the areas drawn in the previous one (when refresh is asked). */
    public synchronized void setState(boolean refresh, String mapId, int state) {
        MapState m = map(mapId);
        if (refresh && m.state != state) {
            m.areas.clear();
        }
        m.state = state;
    }

    public synchronized void setState(boolean refresh, String mapId, int state, boolean edit) {
        setState(refresh, mapId, state);
        map(mapId).edit = edit;
    }

    public synchronized int getState(String mapId) {
        return map(mapId).state;
    }

    public synchronized void drawAllStateView(boolean refresh) {
        drawAllStateView(null, refresh);
    }

    public synchronized void drawAllStateView(String mapId, boolean refresh) {
        map(mapId).draws++;
    }

    /** Adds a rectangle of the given type to the laser/vision map: a unit square at the map's origin, to be moved by hand. */
    public synchronized void addLaserMapRectWithType(int type) {
        MapAreaData area = new MapAreaData();
        area.setId(UUID.randomUUID().toString());
        area.setType(type);
        area.setPoints(new ArrayList<>(Arrays.asList(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)));
        map(null).areas.add(area);
    }

    /** The laser/vision map's areas in its current state; null before anything was drawn. */
    public synchronized MapPointsData getTypePointsInfo() {
        return getMapPointsInfo(null);
    }

    public synchronized MapTypeAreaBean getMapPointsInfo(String mapId) {
        MapState m = map(mapId);
        if (m.areas.isEmpty()) {
            return null;
        }
        MapTypeAreaBean b = new MapTypeAreaBean();
        b.setMapId(mapId);
        b.setType(m.state);
        b.setData(new ArrayList<>(m.areas));
        return b;
    }

    /** Adds an area to a map in edit mode; an area whose id is already there is refused. */
    public synchronized boolean addAreaWithoutCache(String mapId, MapAreaData area) {
        MapState m = map(mapId);
        if (!m.edit || findArea(m, area.getId()) >= 0) {
            return false;
        }
        m.areas.add(area);
        return true;
    }

    public synchronized void updateArea(String mapId, MapAreaData area) {
        MapState m = map(mapId);
        int i = findArea(m, area.getId());
        if (i >= 0) {
            m.areas.set(i, area);
        }
    }

    private static int findArea(MapState m, String id) {
        for (int i = 0; i < m.areas.size(); i++) {
            if (m.areas.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized MapAppointBean getAppointInfo(String mapId) {
        return map(mapId).appoint;
    }

    public synchronized MapRoomOrderBean getRoomOrderInfo(String mapId) {
        return map(mapId).roomOrder;
    }

    public synchronized void setMapSplitType(String mapId, int splitType) {
        map(mapId).splitType = splitType;
    }

    /** The split of a map with a split type set; null otherwise. */
    public synchronized MapSplitData getMapSplitData(String mapId) {
        MapState m = map(mapId);
        if (m.splitType == 0) {
            return null;
        }
        MapSplitData s = new MapSplitData();
        s.setSplitType(m.splitType);
        return s;
    }
}
