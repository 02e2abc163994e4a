// Stand-in for the cloud's scene service: a home's tap-to-run scenes and automations kept in the in-memory cloud, run against its devices, logged; the functions and conditions a scene may use come from the devices' data-point schema.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudScenes implements ITuyaHomeSceneManager {
    public static final CloudScenes INSTANCE = new CloudScenes();

    /** A scene run that set every device it meant to. */
    public static final int EXEC_SUCCESS = 1;
    /** A scene run where at least one action failed. */
    public static final int EXEC_FAILURE = 0;

    /** Cities the weather conditions can be tied to: id, city, province, country code, lat, lon. */
    private static final Object[][] CITIES = {
            {1L, "Hangzhou", "Zhejiang", "86", 30.27, 120.15},
            {2L, "Shanghai", "Shanghai", "86", 31.23, 121.47},
            {3L, "Beijing", "Beijing", "86", 39.90, 116.40},
            {4L, "New York", "New York", "1", 40.71, -74.01},
            {5L, "San Francisco", "California", "1", 37.77, -122.42},
            {6L, "London", "England", "44", 51.51, -0.13},
            {7L, "Berlin", "Berlin", "49", 52.52, 13.40},
            {8L, "Paris", "Ile-de-France", "33", 48.86, 2.35},
    };

    private final InMemoryCloud cloud = InMemoryCloud.get();
    private final Map<Long, List<SceneLogResBean.SceneLog>> logs = new HashMap<>();
    private final Map<String, List<SceneLogDetailBean>> logDetails = new HashMap<>();
    private final Map<Long, List<SceneBean>> recommended = new HashMap<>();
    private final List<ISmartUpdateListener> smartListeners = new CopyOnWriteArrayList<>();
    private final List<IDevSceneListUpdateListener> devSceneListeners = new CopyOnWriteArrayList<>();
    private List<SceneBean> cache = new ArrayList<>();

    private CloudScenes() {
    }

    // ---------------------------------------------------------------- the store

    private List<SceneBean> scenes(long homeId) {
        return cloud.scenes.computeIfAbsent(homeId, k -> new ArrayList<>());
    }

    /** The home a scene belongs to, or null. */
    synchronized Long homeOf(String sceneId) {
        for (Map.Entry<Long, List<SceneBean>> e : cloud.scenes.entrySet()) {
            for (SceneBean s : e.getValue()) {
                if (s.getId().equals(sceneId)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    synchronized SceneBean scene(String sceneId) {
        Long home = homeOf(sceneId);
        if (home == null) {
            return null;
        }
        for (SceneBean s : scenes(home)) {
            if (s.getId().equals(sceneId)) {
                return s;
            }
        }
        return null;
    }

    private static SceneBean copy(SceneBean s) {
        return s == null ? null : JSON.parseObject(JSON.toJSONString(s), SceneBean.class);
    }

    private static List<SceneBean> copies(List<SceneBean> list) {
        List<SceneBean> out = new ArrayList<>();
        for (SceneBean s : list) {
            out.add(copy(s));
        }
        return out;
    }

    /** Checks a scene before it is stored: a name, at least one action, and an admin of the home. */
    private String check(long homeId, String name, List<SceneTask> actions) {
        if (cloud.home(homeId) == null) {
            return InMemoryCloud.ERR_NOT_FOUND;
        }
        if (!cloud.isAdminOf(homeId)) {
            return InMemoryCloud.ERR_NO_PERMISSION;
        }
        if (name == null || name.trim().isEmpty() || actions == null || actions.isEmpty()) {
            return InMemoryCloud.ERR_PARAM;
        }
        return null;
    }

    private void stamp(SceneBean s) {
        if (s.getActions() != null) {
            for (SceneTask t : s.getActions()) {
                if (t.getId() == null) {
                    t.setId("ac" + cloud.newId());
                }
            }
        }
        if (s.getConditions() != null) {
            for (SceneCondition c : s.getConditions()) {
                if (c.getId() == null) {
                    c.setId("co" + cloud.newId());
                }
            }
        }
        if (s.getPreConditions() != null) {
            for (PreCondition p : s.getPreConditions()) {
                if (p.getId() == null) {
                    p.setId("pr" + cloud.newId());
                }
            }
        }
        s.setGmtModified(System.currentTimeMillis());
    }

    /** Tells the listeners that the scenes of a home changed. */
    private void changed(long homeId) {
        final List<SceneBean> now = list(homeId);
        for (ISmartUpdateListener l : smartListeners) {
            InMemoryCloud.main(l::onSmartUpdateListener);
        }
        for (IDevSceneListUpdateListener l : devSceneListeners) {
            InMemoryCloud.main(() -> l.onDevSceneListUpdate(now));
        }
    }

    private static <T> void answer(ITuyaResultCallback<T> cb, String error, T result) {
        if (cb != null) {
            InMemoryCloud.main(() -> {
                if (error == null) {
                    cb.onSuccess(result);
                } else {
                    cb.onError(error, error);
                }
            });
        }
    }

    /** Stores a new scene of the home and returns it (tests seed scenes the same way the app saves them). */
    public SceneBean create(long homeId, SceneBean bean) {
        SceneBean s = copy(bean);
        String error;
        synchronized (this) {
            error = check(homeId, s.getName(), s.getActions());
            if (error == null) {
                s.setId("sc" + cloud.newId());
                s.setEnabled(true);
                stamp(s);
                scenes(homeId).add(s);
            }
        }
        if (error != null) {
            throw new InMemoryCloud.Failure(error, error);
        }
        changed(homeId);
        return copy(s);
    }

    /** The scenes of a home, as stored (copies). */
    public synchronized List<SceneBean> list(long homeId) {
        return copies(scenes(homeId));
    }

    // ---------------------------------------------------------------- scene lists

    @Override
    public void getSimpleSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        List<SceneBean> out;
        synchronized (this) {
            out = cloud.home(homeId) == null ? null : copies(scenes(homeId));
        }
        answer(callback, out == null ? InMemoryCloud.ERR_NOT_FOUND : null, out);
    }

    /** The full scenes of a home; the list is kept as the scene cache. */
    @Override
    public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        List<SceneBean> out;
        synchronized (this) {
            out = cloud.home(homeId) == null ? null : copies(scenes(homeId));
            cache = out == null ? cache : copies(out);
        }
        answer(callback, out == null ? InMemoryCloud.ERR_NOT_FOUND : null, out);
    }

    /** The scenes the last getSceneList answered (empty before any). */
    @Override
    public synchronized List<SceneBean> getSceneCaches() {
        return copies(cache);
    }

    /** The scenes and automations of a home whose actions or conditions name the device. */
    @Override
    public void getDevSceneList(long homeId, String devId, ITuyaResultCallback<List<SceneBean>> callback) {
        List<SceneBean> out = null;
        synchronized (this) {
            if (cloud.home(homeId) != null) {
                out = new ArrayList<>();
                for (SceneBean s : scenes(homeId)) {
                    boolean named = false;
                    for (SceneTask t : s.getActions() == null ? new ArrayList<SceneTask>() : s.getActions()) {
                        named |= devId.equals(t.getEntityId());
                    }
                    for (SceneCondition c : s.getConditions() == null ? new ArrayList<SceneCondition>() : s.getConditions()) {
                        named |= devId.equals(c.getEntityId());
                    }
                    if (named) {
                        out.add(copy(s));
                    }
                }
            }
        }
        answer(callback, out == null ? InMemoryCloud.ERR_NOT_FOUND : null, out);
    }

    @Override
    public void getMemberSceneListCache(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        getSimpleSceneList(homeId, callback);
    }

    @Override
    public void getSceneDetail(long homeId, String sceneId, ITuyaResultCallback<SceneBean> callback) {
        SceneBean s;
        synchronized (this) {
            s = copy(scene(sceneId));
        }
        answer(callback, s == null ? InMemoryCloud.ERR_NOT_FOUND : null, s);
    }

    @Override
    public void createScene(long homeId, String name, boolean stickyOnTop, String background, String coverColor, String coverIcon,
                            List<SceneCondition> conditions, List<SceneTask> actions, List<PreCondition> preConditions, int matchType,
                            ITuyaResultCallback<SceneBean> callback) {
        SceneBean s = new SceneBean();
        s.setName(name);
        s.setStickyOnTop(stickyOnTop);
        s.setBackground(background);
        s.setDisplayColor(coverColor);
        s.setCoverIcon(coverIcon);
        s.setConditions(conditions == null ? new ArrayList<>() : new ArrayList<>(conditions));
        s.setActions(actions == null ? new ArrayList<>() : new ArrayList<>(actions));
        s.setPreConditions(preConditions);
        s.setMatchType(matchType);
        try {
            answer(callback, null, create(homeId, s));
        } catch (InMemoryCloud.Failure f) {
            answer(callback, f.code, null);
        }
    }

    @Override
    public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
        String error = null;
        synchronized (this) {
            List<SceneBean> list = scenes(homeId);
            List<SceneBean> sorted = new ArrayList<>();
            for (String id : sceneIds == null ? new ArrayList<String>() : sceneIds) {
                for (SceneBean s : list) {
                    if (s.getId().equals(id) && !sorted.contains(s)) {
                        sorted.add(s);
                    }
                }
            }
            if (sorted.isEmpty() && !list.isEmpty()) {
                error = InMemoryCloud.ERR_PARAM;
            } else {
                for (SceneBean s : list) {
                    if (!sorted.contains(s)) {
                        sorted.add(s);
                    }
                }
                list.clear();
                list.addAll(sorted);
            }
        }
        InMemoryCloud.done(error, callback);
    }

    // ---------------------------------------------------------------- one scene

    /** The handle on one scene (TuyaHomeSdk.newSceneInstance). */
    public ITuyaHomeScene scene(final String sceneId, boolean handle) {
        return new ITuyaHomeScene() {
            @Override
            public void executeScene(IResultCallback callback) {
                InMemoryCloud.done(execute(sceneId, new ArrayList<>()), callback);
            }

            @Override
            public void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback) {
                SceneBean stored = null;
                String error;
                Long home;
                synchronized (CloudScenes.this) {
                    home = homeOf(sceneId);
                    error = home == null ? InMemoryCloud.ERR_NOT_FOUND : check(home, sceneBean.getName(), sceneBean.getActions());
                    if (error == null) {
                        List<SceneBean> list = scenes(home);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equals(sceneId)) {
                                stored = copy(sceneBean);
                                stored.setId(sceneId);
                                stamp(stored);
                                list.set(i, stored);
                            }
                        }
                    }
                }
                if (error == null) {
                    changed(home);
                }
                answer(callback, error, copy(stored));
            }

            @Override
            public void deleteScene(IResultCallback callback) {
                String error;
                Long home;
                synchronized (CloudScenes.this) {
                    home = homeOf(sceneId);
                    error = home == null ? InMemoryCloud.ERR_NOT_FOUND
                            : !cloud.isAdminOf(home) ? InMemoryCloud.ERR_NO_PERMISSION : null;
                    if (error == null) {
                        scenes(home).removeIf(s -> s.getId().equals(sceneId));
                    }
                }
                if (error == null) {
                    changed(home);
                }
                InMemoryCloud.done(error, callback);
            }

            @Override
            public void enableScene(String id, IResultCallback callback) {
                InMemoryCloud.done(setEnabled(id, true), callback);
            }

            @Override
            public void disableScene(String id, IResultCallback callback) {
                InMemoryCloud.done(setEnabled(id, false), callback);
            }

            @Override
            public void enableSceneWithTime(String id, int time, IResultCallback callback) {
                InMemoryCloud.done(setEnabled(id, true), callback);
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    /** Enables or disables an automation; a tap-to-run scene (no conditions) can't be. */
    String setEnabled(String sceneId, boolean enabled) {
        Long home;
        synchronized (this) {
            home = homeOf(sceneId);
            SceneBean s = scene(sceneId);
            if (s == null) {
                return InMemoryCloud.ERR_NOT_FOUND;
            }
            if (s.getConditions() == null || s.getConditions().isEmpty()) {
                return InMemoryCloud.ERR_PARAM;
            }
            s.setEnabled(enabled);
            s.setDisableTime(enabled ? 0 : System.currentTimeMillis());
        }
        changed(home);
        return null;
    }

    /**
     * Runs a scene's actions in order: data points to devices and groups, other scenes, automations
     * enabled or disabled, notices into the message list. A delay only orders the actions (nothing waits
     * here). Every run is logged with one detail per action. Returns an error code, or null.
     */
    String execute(String sceneId, List<String> running) {
        SceneBean s;
        long homeId;
        synchronized (this) {
            s = copy(scene(sceneId));
            Long home = homeOf(sceneId);
            homeId = home == null ? 0 : home;
        }
        if (s == null) {
            return InMemoryCloud.ERR_NOT_FOUND;
        }
        if (running.contains(sceneId)) {
            return InMemoryCloud.ERR_PARAM;
        }
        running.add(sceneId);
        List<SceneLogDetailBean> details = new ArrayList<>();
        boolean ok = true;
        for (SceneTask t : s.getActions() == null ? new ArrayList<SceneTask>() : s.getActions()) {
            String error = run(t, running);
            SceneLogDetailBean d = new SceneLogDetailBean();
            d.setActionId(t.getId());
            d.setActionEntityId(t.getEntityId());
            d.setActionEntityName(t.getEntityName());
            d.setActionExecutor(t.getActionExecutor());
            d.setExecuteTime(System.currentTimeMillis());
            d.setExecStatus(error == null ? EXEC_SUCCESS : EXEC_FAILURE);
            d.setErrorCode(error);
            d.setErrorMsg(error);
            List<SceneLogDetailBean.Detail> failures = new ArrayList<>();
            if (error != null) {
                ok = false;
                SceneLogDetailBean.Detail f = new SceneLogDetailBean.Detail();
                f.setDetailId(t.getEntityId());
                f.setDetailName(t.getEntityName());
                f.setMsg(error);
                f.setStatus(EXEC_FAILURE);
                failures.add(f);
            }
            d.setDetail(failures);
            details.add(d);
        }
        SceneLogResBean.SceneLog log = new SceneLogResBean.SceneLog();
        log.setEventId("ev" + cloud.newId());
        log.setRuleId(sceneId);
        log.setRuleName(s.getName());
        log.setExecResult(ok ? EXEC_SUCCESS : EXEC_FAILURE);
        log.setFailureCause(ok ? null : "ACTION_FAILED");
        log.setExecTime(System.currentTimeMillis());
        synchronized (cloud) {
            log.setUid(cloud.currentUser == null ? null : cloud.currentUser.getUid());
        }
        synchronized (this) {
            logs.computeIfAbsent(homeId, k -> new ArrayList<>()).add(0, log);
            logDetails.put(log.getEventId(), details);
        }
        return null;
    }

    private String run(SceneTask t, List<String> running) {
        String executor = t.getActionExecutor() == null ? "" : t.getActionExecutor();
        Map<String, Object> property = t.getExecutorProperty() == null ? new HashMap<>() : t.getExecutorProperty();
        switch (executor) {
            case "dpIssue":
            case "irIssueVii":
            case "irIssue":
                return cloud.publishDps(t.getEntityId(), JSON.toJSONString(property));
            case "deviceGroupDpIssue":
                try {
                    return cloud.publishGroupDps(Long.parseLong(t.getEntityId()), JSON.toJSONString(property));
                } catch (NumberFormatException e) {
                    return InMemoryCloud.ERR_PARAM;
                }
            case "ruleTrigger":
                return execute(t.getEntityId(), running);
            case "ruleEnable":
                return setEnabled(t.getEntityId(), true);
            case "ruleDisable":
                return setEnabled(t.getEntityId(), false);
            case "appPushTrigger":
            case "mobileVoiceSend":
            case "smsSend":
                cloud.addMessage(executor, String.valueOf(t.getEntityName()));
                return null;
            case "delay":
                return null;
            default:
                return InMemoryCloud.ERR_PARAM;
        }
    }

    // ---------------------------------------------------------------- scene API names (CloudApi)

    /** How many tap-to-run scenes and automations a home may hold. */
    public static final int SCENE_LIMIT = 100;
    public static final int AUTOMATION_LIMIT = 100;

    /**
     * The answers of the scene code's API requests. Phone-call and SMS notice packages are a paid
     * service that is not rebuilt here: they answer unpaid (no calls or messages left). There is no
     * shop (no product pages) and no guide banners; a home's face-recognition cameras are its devices
     * of category "sp", and the people they know are the "facePersons:<homeId>" records.
     */
    Object api(InMemoryCloud c, String name, Map<String, Object> d, long gid) {
        switch (name) {
            case "tuya.m.linkage.rule.query.count": {
                int manual = 0;
                int auto = 0;
                for (SceneBean s : list(gid)) {
                    if (s.getConditions() == null || s.getConditions().isEmpty()) {
                        manual++;
                    } else {
                        auto++;
                    }
                }
                JSONObject o = new JSONObject();
                o.put("sceneCount", manual);
                o.put("sceneLimit", SCENE_LIMIT);
                o.put("automationCount", auto);
                o.put("automationLimit", AUTOMATION_LIMIT);
                return o;
            }
            case "tuya.m.mobile.voice.times.count":
            case "tuya.m.notification.subscribe.info": {
                JSONObject o = new JSONObject();
                o.put("remainingTimes", 0);
                o.put("packageStatus", 0);
                o.put("expireDate", 0);
                return o;
            }
            case "tuya.m.linkage.voice.config.user.query":
            case "tuya.m.notification.subscribe.linkage.usage": {
                JSONObject o = new JSONObject();
                o.put("userList", new JSONArray());
                return o;
            }
            case "tuya.m.third.party.info":
                return new JSONArray();
            case "tuya.m.linkage.face.dev.list": {
                JSONArray ids = new JSONArray();
                for (DeviceBean dev : c.homeDevices(num(d.get("gid")))) {
                    if ("sp".equals(dev.getCategory())) {
                        ids.add(dev.getDevId());
                    }
                }
                return ids;
            }
            case "tuya.m.ai.face.person.group.get":
                return new JSONArray(new ArrayList<Object>(c.records("facePersons:" + num(d.get("gid")))));
            case "tuya.m.linkage.recom.query.collection":
                synchronized (this) {
                    return JSON.parseArray(JSON.toJSONString(recommend(gid)));
                }
            case "tuya.seller.commodity.url.get": {
                JSONObject o = new JSONObject();
                o.put("commodityStatus", 0);
                return o;
            }
            case "tuya.m.common.lead.tip": {
                JSONObject o = new JSONObject();
                o.put("bannerLeadList", new JSONArray());
                return o;
            }
            default:
                return null;
        }
    }

    private static long num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v == null || !String.valueOf(v).matches("\\d+") ? 0 : Long.parseLong(String.valueOf(v));
    }

    // ---------------------------------------------------------------- recommended scenes

    /** Recommends one tap-to-run scene per device of the home with a switch: turning it off. */
    private List<SceneBean> recommend(long homeId) {
        List<SceneBean> out = recommended.computeIfAbsent(homeId, k -> new ArrayList<>());
        for (DeviceBean d : cloud.homeDevices(homeId)) {
            if (d.getSchemaMap() == null) {
                continue;
            }
            for (SchemaBean sb : d.getSchemaMap().values()) {
                if (!"bool".equals(sb.getSchemaType()) || "ro".equals(sb.getMode())) {
                    continue;
                }
                String id = String.valueOf(Math.abs((d.getDevId() + ":" + sb.getId()).hashCode()));
                boolean known = false;
                for (SceneBean r : out) {
                    known |= r.getId().equals(id);
                }
                if (!known) {
                    SceneBean r = new SceneBean();
                    r.setId(id);
                    r.setName(d.getName() + " off");
                    r.setRecomDescription(sb.getName());
                    r.setConditions(new ArrayList<>());
                    Map<String, Object> dps = new LinkedHashMap<>();
                    dps.put(sb.getId(), false);
                    r.setActions(new ArrayList<>(Arrays.asList(createDpTask(d.getDevId(), dps))));
                    out.add(r);
                }
                break;
            }
        }
        return out;
    }

    @Override
    public void getRecommendSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        List<SceneBean> out;
        synchronized (this) {
            out = copies(recommend(homeId));
        }
        answer(callback, null, out);
    }

    @Override
    public void requestRecomMore(long homeId, IResultCallback callback) {
        synchronized (this) {
            recommend(homeId);
        }
        InMemoryCloud.done(null, callback);
    }

    private SceneBean recommendation(long homeId, long sceneId) {
        for (SceneBean r : recommend(homeId)) {
            if (r.getId().equals(String.valueOf(sceneId))) {
                return r;
            }
        }
        return null;
    }

    @Override
    public void recommendSceneSave(long homeId, long sceneId, SceneBean sceneBean, IResultCallback callback) {
        SceneBean r;
        synchronized (this) {
            r = recommendation(homeId, sceneId);
        }
        if (r == null) {
            InMemoryCloud.done(InMemoryCloud.ERR_NOT_FOUND, callback);
            return;
        }
        SceneBean s = copy(sceneBean == null ? r : sceneBean);
        s.setId(null);
        try {
            create(homeId, s);
            synchronized (this) {
                recommend(homeId).remove(r);
            }
            InMemoryCloud.done(null, callback);
        } catch (InMemoryCloud.Failure f) {
            InMemoryCloud.done(f.code, callback);
        }
    }

    @Override
    public void recommendSceneTrigger(long homeId, long sceneId, SceneBean sceneBean, IResultCallback callback) {
        SceneBean r;
        synchronized (this) {
            r = recommendation(homeId, sceneId);
        }
        String error = r == null ? InMemoryCloud.ERR_NOT_FOUND : null;
        if (r != null) {
            for (SceneTask t : r.getActions()) {
                String e = run(t, new ArrayList<>());
                error = error == null ? e : error;
            }
        }
        InMemoryCloud.done(error, callback);
    }

    @Override
    public void recommendSceneRemove(long homeId, long sceneId, SceneBean sceneBean, IResultCallback callback) {
        boolean removed;
        synchronized (this) {
            removed = recommend(homeId).remove(recommendation(homeId, sceneId));
        }
        InMemoryCloud.done(removed ? null : InMemoryCloud.ERR_NOT_FOUND, callback);
    }

    // ---------------------------------------------------------------- covers

    @Override
    public void getSceneAppearances(ITuyaResultCallback<SceneAppearance> callback) {
        SceneAppearance a = new SceneAppearance();
        a.setCoverColors(new ArrayList<>(Arrays.asList("#FF6A5C", "#FFB340", "#4CD964", "#34AADC", "#5856D6", "#8E8E93")));
        a.setCoverIconList(new ArrayList<>(Arrays.asList("scene_icon_home", "scene_icon_leave", "scene_icon_sleep", "scene_icon_wake")));
        a.setCoverPics(new ArrayList<>(Arrays.asList("scene_bg_1", "scene_bg_2", "scene_bg_3")));
        answer(callback, null, a);
    }

    @Override
    public void getSceneBgs(ITuyaResultCallback<ArrayList<String>> callback) {
        answer(callback, null, new ArrayList<>(Arrays.asList("scene_bg_1", "scene_bg_2", "scene_bg_3")));
    }

    // ---------------------------------------------------------------- what a scene may use

    @Override
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask t = new SceneTask();
        DeviceBean d = cloud.device(devId);
        t.setEntityId(devId);
        t.setEntityName(d == null ? devId : d.getName());
        t.setActionExecutor("dpIssue");
        t.setExecutorProperty(dps == null ? new HashMap<>() : new LinkedHashMap<>(dps));
        if (d != null) {
            t.setDevIcon(d.getIconUrl());
            t.setProductId(d.getProductId());
        }
        return t;
    }

    /** Devices of the home that have a data point a scene may set. */
    private List<DeviceBean> writable(long homeId) {
        List<DeviceBean> out = new ArrayList<>();
        for (DeviceBean d : cloud.homeDevices(homeId)) {
            if (!functions(d).isEmpty()) {
                out.add(d);
            }
        }
        return out;
    }

    @Override
    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        answer(callback, cloud.home(homeId) == null ? InMemoryCloud.ERR_NOT_FOUND : null, writable(homeId));
    }

    @Override
    public void getTaskDevAndGoupList(long homeId, ITuyaResultCallback<SceneTaskGroupDevice> callback) {
        if (cloud.home(homeId) == null) {
            answer(callback, InMemoryCloud.ERR_NOT_FOUND, null);
            return;
        }
        SceneTaskGroupDevice r = new SceneTaskGroupDevice();
        r.setDevices(writable(homeId));
        List<GroupBean> groups = new ArrayList<>();
        synchronized (cloud) {
            for (Map.Entry<Long, Long> e : cloud.groupHome.entrySet()) {
                if (e.getValue() == homeId && cloud.groups.get(e.getKey()) != null) {
                    groups.add(cloud.groups.get(e.getKey()));
                }
            }
        }
        r.setGoups(groups);
        r.setExts(new HashMap<>());
        answer(callback, null, r);
    }

    /** The function groups of a device: one per data point it can be set to. */
    private static List<FunctionListBean> functions(DeviceBean d) {
        List<FunctionListBean> out = new ArrayList<>();
        if (d == null || d.getSchemaMap() == null) {
            return out;
        }
        for (SchemaBean s : d.getSchemaMap().values()) {
            if ("ro".equals(s.getMode()) || s.getSchemaType() == null) {
                continue;
            }
            FunctionDataPoint p = new FunctionDataPoint();
            p.setDpId(Integer.parseInt(s.getId()));
            p.setDpCode(s.getCode());
            p.setDpName(s.getName());
            p.setType(s.getSchemaType());
            p.setValueType(s.getSchemaType());
            p.setEditable(true);
            JSONObject prop = JSON.parseObject(s.getProperty());
            HashMap<String, String> tasks = new LinkedHashMap<>();
            switch (s.getSchemaType()) {
                case "bool":
                    tasks.put("true", "ON");
                    tasks.put("false", "OFF");
                    break;
                case "enum":
                    if (prop != null && prop.getJSONArray("range") != null) {
                        for (Object v : prop.getJSONArray("range")) {
                            tasks.put(String.valueOf(v), String.valueOf(v));
                        }
                    }
                    break;
                case "value":
                    p.setValueSceheamData(prop == null ? new ValueSchemaBean() : JSON.parseObject(prop.toJSONString(), ValueSchemaBean.class));
                    p.setDefaultValue(InMemoryCloud.defaultValue(s));
                    break;
                default:
                    continue;
            }
            p.setTasks(tasks);
            FunctionListBean f = new FunctionListBean();
            f.setFunctionName(s.getName());
            f.setFunctionType(0);
            f.setDataPoints(new ArrayList<>(Arrays.asList(p)));
            out.add(f);
        }
        return out;
    }

    @Override
    public void getDeviceTaskFunctionList(String devId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        DeviceBean d = cloud.device(devId);
        answer(callback, d == null ? InMemoryCloud.ERR_NOT_FOUND : null, functions(d));
    }

    @Override
    public void getDeviceTaskFunctionListByGoup(String groupId, ITuyaResultCallback<List<FunctionListBean>> callback) {
        GroupBean g = groupId == null || !groupId.matches("\\d+") ? null : cloud.group(Long.parseLong(groupId));
        DeviceBean first = g == null || g.getDevIds() == null || g.getDevIds().isEmpty() ? null : cloud.device(g.getDevIds().get(0));
        answer(callback, g == null ? InMemoryCloud.ERR_NOT_FOUND : null, functions(first));
    }

    /** Data points of a device that a condition may test, with their operators. */
    private static List<TaskListBean> conditionOperations(DeviceBean d) {
        List<TaskListBean> out = new ArrayList<>();
        if (d == null || d.getSchemaMap() == null) {
            return out;
        }
        for (SchemaBean s : d.getSchemaMap().values()) {
            if ("wr".equals(s.getMode()) || s.getSchemaType() == null) {
                continue;
            }
            TaskListBean t = new TaskListBean();
            t.setId(Long.parseLong(s.getId()));
            t.setDpId(Long.parseLong(s.getId()));
            t.setName(s.getName());
            t.setType(s.getSchemaType());
            t.setEntityName(d.getName());
            t.setEntityType(1);
            JSONObject prop = JSON.parseObject(s.getProperty());
            HashMap<Object, String> tasks = new LinkedHashMap<>();
            switch (s.getSchemaType()) {
                case "bool":
                    tasks.put(true, "ON");
                    tasks.put(false, "OFF");
                    t.setOperators(new ArrayList<>(Arrays.asList("==")));
                    break;
                case "enum":
                    if (prop != null && prop.getJSONArray("range") != null) {
                        for (Object v : prop.getJSONArray("range")) {
                            tasks.put(v, String.valueOf(v));
                        }
                    }
                    t.setOperators(new ArrayList<>(Arrays.asList("==")));
                    break;
                case "value":
                    t.setValueSchemaBean(prop == null ? new ValueSchemaBean() : JSON.parseObject(prop.toJSONString(), ValueSchemaBean.class));
                    t.setOperators(new ArrayList<>(Arrays.asList("<", "==", ">")));
                    break;
                default:
                    continue;
            }
            t.setTasks(tasks);
            out.add(t);
        }
        return out;
    }

    @Override
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        List<DeviceBean> out = new ArrayList<>();
        for (DeviceBean d : cloud.homeDevices(homeId)) {
            if (!conditionOperations(d).isEmpty()) {
                out.add(d);
            }
        }
        answer(callback, cloud.home(homeId) == null ? InMemoryCloud.ERR_NOT_FOUND : null, out);
    }

    /** Devices of the home of a category that recognises people (face or door lock conditions). */
    @Override
    public void getSceneConditionDevList(long homeId, int conditionType, ITuyaResultCallback<List<DeviceBean>> callback) {
        List<DeviceBean> out = new ArrayList<>();
        for (DeviceBean d : cloud.homeDevices(homeId)) {
            String category = d.getCategory() == null ? "" : d.getCategory();
            if ((conditionType == 9 && category.equals("sp")) || (conditionType == 11 && category.endsWith("ms"))) {
                out.add(d);
            }
        }
        answer(callback, cloud.home(homeId) == null ? InMemoryCloud.ERR_NOT_FOUND : null, out);
    }

    @Override
    public void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
        DeviceBean d = cloud.device(devId);
        answer(callback, d == null ? InMemoryCloud.ERR_NOT_FOUND : null, conditionOperations(d));
    }

    /** The weather kinds a condition may test; temperatures in the unit asked for. */
    @Override
    public void getConditionListAll(long homeId, boolean fahrenheit, String windSpeedUnit, ITuyaResultCallback<List<ConditionListBean>> callback) {
        List<ConditionListBean> out = new ArrayList<>();
        out.add(kind(1, "temp", "Temperature", Arrays.asList("<", "==", ">"),
                value(fahrenheit ? -40 : -40, fahrenheit ? 104 : 40, 1, fahrenheit ? "\u2109" : "\u2103")));
        out.add(kind(2, "humidity", "Humidity", Arrays.asList("=="), enums("dry", "Dry", "comfort", "Comfortable", "wet", "Humid")));
        out.add(kind(3, "condition", "Weather", Arrays.asList("=="),
                enums("sunny", "Sunny", "cloudy", "Cloudy", "rainy", "Rainy", "snowy", "Snowy", "polluted", "Hazy")));
        out.add(kind(4, "pm25", "PM2.5", Arrays.asList("=="), enums("fine", "Good", "well", "Moderate", "polluted", "Polluted")));
        out.add(kind(5, "sunsetrise", "Sunset/Sunrise", Arrays.asList("=="), enums("sunrise", "Sunrise", "sunset", "Sunset")));
        out.add(kind(6, "windSpeed", "Wind speed", Arrays.asList("<", "==", ">"),
                value(0, 62, 1, windSpeedUnit == null || windSpeedUnit.isEmpty() ? "m/s" : windSpeedUnit)));
        answer(callback, null, out);
    }

    private static ConditionListBean kind(long id, String type, String name, List<String> operators, Object property) {
        ConditionListBean c = new ConditionListBean();
        c.setId(id);
        c.setType(type);
        c.setName(name);
        c.setEntityType(3);
        c.setEntityName(name);
        c.setOperators(new ArrayList<>(operators));
        c.setProperty((com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty) property);
        return c;
    }

    private static ValueProperty value(int min, int max, int step, String unit) {
        ValueProperty v = new ValueProperty();
        v.setMin(min);
        v.setMax(max);
        v.setStep(step);
        v.setUnit(unit);
        return v;
    }

    private static EnumProperty enums(String... keyAndLabel) {
        EnumProperty e = new EnumProperty();
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyAndLabel.length; i += 2) {
            m.put(keyAndLabel[i], keyAndLabel[i + 1]);
        }
        e.setEnums(m);
        return e;
    }

    // ---------------------------------------------------------------- cities and places

    private static PlaceFacadeBean city(Object[] r) {
        PlaceFacadeBean p = new PlaceFacadeBean();
        p.setCityId((Long) r[0]);
        p.setCity((String) r[1]);
        p.setProvince((String) r[2]);
        p.setArea((String) r[2]);
        p.setPinyin(((String) r[1]).toLowerCase());
        p.setLat((Double) r[4]);
        p.setLon((Double) r[5]);
        return p;
    }

    @Override
    public void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
        List<PlaceFacadeBean> out = new ArrayList<>();
        for (Object[] r : CITIES) {
            if (countryCode == null || countryCode.isEmpty() || r[3].equals(countryCode)) {
                out.add(city(r));
            }
        }
        answer(callback, null, out);
    }

    @Override
    public void getCityByCityIndex(long cityId, ITuyaResultCallback<PlaceFacadeBean> callback) {
        for (Object[] r : CITIES) {
            if ((Long) r[0] == cityId) {
                answer(callback, null, city(r));
                return;
            }
        }
        answer(callback, InMemoryCloud.ERR_NOT_FOUND, null);
    }

    /** The nearest known city to a place. */
    @Override
    public void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback) {
        double x;
        double y;
        try {
            x = Double.parseDouble(lon);
            y = Double.parseDouble(lat);
        } catch (RuntimeException e) {
            answer(callback, InMemoryCloud.ERR_PARAM, null);
            return;
        }
        Object[] best = null;
        double bestD = Double.MAX_VALUE;
        for (Object[] r : CITIES) {
            double dx = (Double) r[5] - x;
            double dy = (Double) r[4] - y;
            double dist = dx * dx + dy * dy;
            if (dist < bestD) {
                bestD = dist;
                best = r;
            }
        }
        answer(callback, null, city(best));
    }

    @Override
    public SceneCondition createGeoFenceCondition(double lat, double lng, int radius, String geoTitle, GeoType geoType) {
        SceneCondition c = new SceneCondition();
        c.setEntityType(10);
        c.setEntityId(String.valueOf(cloud.newId()));
        c.setEntityName(geoTitle);
        c.setEntitySubIds(geoType.getType());
        List<Object> expr = new ArrayList<>();
        expr.add(new ArrayList<>(Arrays.asList("$action", "==", geoType.getType())));
        c.setExpr(expr);
        com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean extra = new com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean();
        Map<String, Double> center = new HashMap<>();
        center.put("latitude", lat);
        center.put("longitude", lng);
        extra.setCenter(center);
        extra.setRadius(radius);
        extra.setGeotitle(geoTitle);
        c.setExtraInfo(extra);
        return c;
    }

    // ---------------------------------------------------------------- logs

    /** A page of the home's runs between the two times, newest first, after the run {@code lastId} when given. */
    @Override
    public void getSceneLogs(long homeId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
                             ITuyaResultCallback<SceneLogResBean> callback) {
        getSceneDevLogs(homeId, null, startTime, endTime, size, lastId, lastRecordTime, callback);
    }

    /** As getSceneLogs, only the runs with an action on the device (all runs when devId is null). */
    @Override
    public void getSceneDevLogs(long homeId, String devId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
                                ITuyaResultCallback<SceneLogResBean> callback) {
        List<SceneLogResBean.SceneLog> page = new ArrayList<>();
        int total;
        synchronized (this) {
            List<SceneLogResBean.SceneLog> all = logs.getOrDefault(homeId, new ArrayList<>());
            boolean after = lastId == null || lastId.isEmpty();
            total = 0;
            for (SceneLogResBean.SceneLog l : all) {
                if (l.getExecTime() < startTime || l.getExecTime() > endTime || (devId != null && !acted(l.getEventId(), devId))) {
                    continue;
                }
                total++;
                if (!after) {
                    after = l.getEventId().equals(lastId);
                    continue;
                }
                if (size <= 0 || page.size() < size) {
                    page.add(JSON.parseObject(JSON.toJSONString(l), SceneLogResBean.SceneLog.class));
                }
            }
        }
        SceneLogResBean r = new SceneLogResBean();
        r.setDatas(page);
        r.setTotalCount(total);
        answer(callback, null, r);
    }

    private boolean acted(String eventId, String devId) {
        for (SceneLogDetailBean d : logDetails.getOrDefault(eventId, new ArrayList<>())) {
            if (devId.equals(d.getActionEntityId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getSceneLogDetail(long homeId, String eventId, long startTime, long endTime, int page,
                                  ITuyaResultCallback<ArrayList<SceneLogDetailBean>> callback) {
        ArrayList<SceneLogDetailBean> out = null;
        synchronized (this) {
            List<SceneLogDetailBean> d = logDetails.get(eventId);
            if (d != null) {
                out = new ArrayList<>(JSON.parseArray(JSON.toJSONString(d), SceneLogDetailBean.class));
            }
        }
        answer(callback, out == null ? InMemoryCloud.ERR_NOT_FOUND : null, out);
    }

    // ---------------------------------------------------------------- Zigbee gateways

    /**
     * Writes the Zigbee tasks of a scene into their gateways: a task is written when its device is a
     * Zigbee sub-device that is online; the others fail with an error code under the task's id.
     */
    @Override
    public ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(final List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        return new ITuyaZigBeeLocalScene() {
            @Override
            public void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback) {
                List<SceneTask> all = new ArrayList<>();
                if (addTasks != null) {
                    all.addAll(addTasks);
                }
                if (deleteTasks != null) {
                    all.addAll(deleteTasks);
                }
                retrySendCommandTask(all, callback);
            }

            @Override
            public void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback) {
                final List<SceneTask> written = new ArrayList<>();
                final Map<String, Integer> errors = new HashMap<>();
                for (SceneTask t : tasks == null ? new ArrayList<SceneTask>() : tasks) {
                    DeviceBean d = cloud.device(t.getEntityId());
                    if (d != null && d.isZigBeeSubDev() && Boolean.TRUE.equals(d.getIsOnline())) {
                        written.add(t);
                    } else {
                        errors.put(t.getId() == null ? String.valueOf(t.getEntityId()) : t.getId(), d == null ? 1 : 2);
                    }
                }
                if (callback != null) {
                    InMemoryCloud.main(() -> callback.onLocalSceneConfigSuccess(written, errors));
                }
            }

            @Override
            public void executeLocalScene(List<SceneTask> tasks, IResultCallback callback) {
                String error = null;
                for (SceneTask t : tasks == null ? new ArrayList<SceneTask>() : tasks) {
                    String e = run(t, new ArrayList<>());
                    error = error == null ? e : error;
                }
                InMemoryCloud.done(error, callback);
            }

            @Override
            public void executeNewLocalScene(String meshId, String sceneId, IResultCallback callback) {
                InMemoryCloud.done(execute(sceneId, new ArrayList<>()), callback);
            }

            @Override
            public void executeSceneOnline(String meshId, String sceneId, IResultCallback callback) {
                InMemoryCloud.done(execute(sceneId, new ArrayList<>()), callback);
            }

            @Override
            public void onDestroy() {
            }
        };
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public void registerSmartUpdateListener(ISmartUpdateListener listener) {
        if (listener != null && !smartListeners.contains(listener)) {
            smartListeners.add(listener);
        }
    }

    @Override
    public void unRegisterSmartUpdateListener(ISmartUpdateListener listener) {
        smartListeners.remove(listener);
    }

    @Override
    public void reisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener) {
        if (listener != null && !devSceneListeners.contains(listener)) {
            devSceneListeners.add(listener);
        }
    }

    @Override
    public void unRegisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener) {
        devSceneListeners.remove(listener);
    }

    @Override
    public void onDestroy() {
    }
}
