// Stand-in for the cloud behind the home SDK: homes, rooms, members, member rights and invitation codes,
// kept in memory for the signed-in user (TuyaHomeSdk.getUserInstance()); answers on the main thread.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeCloud {
    public static final int ROLE_CUSTOM = -1;
    public static final int ROLE_MEMBER = 0;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_OWNER = 2;
    /** memberStatus / homeStatus: invited and not answered yet; accepted. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_ACCEPTED = 2;
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_DEVICE = 6;
    private static final long INVITATION_VALID_MS = 3L * 24 * 60 * 60 * 1000;

    private static final HomeCloud INSTANCE = new HomeCloud();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Long, Home> homes = new LinkedHashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Invitation> invitations = new HashMap<>();
    private final List<ITuyaHomeChangeListener> listeners = new CopyOnWriteArrayList<>();
    private long nextId = 1000;

    public static HomeCloud get() {
        return INSTANCE;
    }

    /** Empties the cloud (a fresh install against a fresh cloud). */
    public synchronized void clear() {
        homes.clear();
        accounts.clear();
        invitations.clear();
        listeners.clear();
    }

    /** Makes an account known to the cloud, so members can be added and linked by it. */
    public synchronized void registerAccount(String account, String uid) {
        accounts.put(account, uid);
    }

    // ---- data ----

    private static class Home {
        long id;
        String name;
        double lon;
        double lat;
        String geoName;
        final List<RoomBean> rooms = new ArrayList<>();
        final List<DeviceBean> devices = new ArrayList<>();
        final List<GroupBean> groups = new ArrayList<>();
        final List<MemberBean> members = new ArrayList<>();
        final Map<Long, List<Long>> roomRights = new HashMap<>();
        final Map<Long, List<String>> sceneRights = new HashMap<>();
        final List<SceneAuthBean> scenes = new ArrayList<>();
    }

    private static class Invitation {
        long id;
        long homeId;
        String code;
        long validUntil;
    }

    private String currentUid() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? null : user.getUid();
    }

    private String currentAccount() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user == null ? null : user.getUsername();
    }

    private MemberBean me(Home home) {
        String uid = currentUid();
        for (MemberBean m : home.members) {
            if (uid != null && uid.equals(m.getUid())) {
                return m;
            }
        }
        return null;
    }

    private Home home(long homeId) {
        return homes.get(homeId);
    }

    private MemberBean member(long memberId) {
        for (Home home : homes.values()) {
            for (MemberBean m : home.members) {
                if (m.getMemberId() == memberId) {
                    return m;
                }
            }
        }
        return null;
    }

    private HomeBean toBean(Home home) {
        HomeBean bean = new HomeBean();
        bean.setHomeId(home.id);
        bean.setName(home.name);
        bean.setLon(home.lon);
        bean.setLat(home.lat);
        bean.setGeoName(home.geoName);
        bean.setRooms(new ArrayList<>(home.rooms));
        bean.setDeviceList(new ArrayList<>(home.devices));
        bean.setGroupList(new ArrayList<>(home.groups));
        MemberBean me = me(home);
        if (me != null) {
            bean.setAdmin(me.isAdmin());
            bean.setRole(me.getRole());
            bean.setHomeStatus(me.getMemberStatus());
            if (me.getMemberStatus() == STATUS_PENDING) {
                MemberBean owner = owner(home);
                bean.setInviteName(owner == null ? null : owner.getNickName());
            }
        }
        return bean;
    }

    private MemberBean owner(Home home) {
        for (MemberBean m : home.members) {
            if (m.getRole() == ROLE_OWNER) {
                return m;
            }
        }
        return null;
    }

    private RoomBean newRoom(String name) {
        RoomBean room = new RoomBean();
        room.setRoomId(nextId++);
        room.setName(name);
        room.setDeviceList(new ArrayList<DeviceBean>());
        room.setGroupList(new ArrayList<GroupBean>());
        return room;
    }

    private MemberBean addMemberTo(Home home, String name, String account, String countryCode, int role, int status) {
        MemberBean m = new MemberBean();
        m.setMemberId(nextId++);
        m.setHomeId(home.id);
        m.setNickName(name);
        m.setAccount(account);
        m.setCountryCode(countryCode);
        m.setRole(role);
        m.setAdmin(role >= ROLE_ADMIN);
        m.setMemberStatus(status);
        m.setUid(account == null ? null : accounts.get(account));
        home.members.add(m);
        return m;
    }

    // ---- answers on the main thread ----

    private void ok(final IResultCallback cb) {
        if (cb != null) main.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    private void fail(final IResultCallback cb, final String code, final String msg) {
        if (cb != null) main.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, msg);
            }
        });
    }

    private <T> void ok(final ITuyaDataCallback<T> cb, final T value) {
        if (cb != null) main.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    private <T> void fail(final ITuyaDataCallback<T> cb, final String code, final String msg) {
        if (cb != null) main.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, msg);
            }
        });
    }

    /** Hands a JSON answer to a data callback as the bean type the callback was declared with. */
    @SuppressWarnings("unchecked")
    private <T> void okAs(ITuyaDataCallback<T> cb, JSONObject json) {
        Type type = Object.class;
        for (Type t : cb.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ITuyaDataCallback.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        ok(cb, (T) JSON.parseObject(json.toJSONString(), type));
    }

    private void notifyListeners(final boolean added, final long homeId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (ITuyaHomeChangeListener l : listeners) {
                    if (added) l.onHomeAdded(homeId);
                    else l.onHomeRemoved(homeId);
                }
            }
        });
    }

    /** Names of homes, rooms and members are kept to this many characters; longer ones are refused. */
    public static final int NAME_MAX_LENGTH = 25;
    private static final String NAME_TOO_LONG = "NAME_TOO_LONG";
    private static final String NAME_TOO_LONG_MSG = "The name is too long";

    private static boolean tooLong(String name) {
        return name != null && name.length() > NAME_MAX_LENGTH;
    }

    private static final String NOT_LOGIN = "USER_SESSION_INVALID";
    private static final String NO_HOME = "HOME_NOT_EXIST";
    private static final String NO_PERMISSION = "NO_PERMISSION";

    // ---- facades ----

    final ITuyaHomeManager homeManager = new ITuyaHomeManager() {
        @Override
        public void queryHomeList(final ITuyaGetHomeListCallback callback) {
            final List<HomeBean> list = new ArrayList<>();
            synchronized (HomeCloud.this) {
                for (Home home : homes.values()) {
                    if (me(home) != null) {
                        list.add(toBean(home));
                    }
                }
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (currentUid() == null) {
                        callback.onError(NOT_LOGIN, "Not signed in");
                    } else {
                        callback.onSuccess(list);
                    }
                }
            });
        }

        @Override
        public void queryHomeInfo(long homeId, ITuyaHomeResultCallback callback) {
            newHome(homeId).getHomeDetail(callback);
        }

        @Override
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, final ITuyaHomeResultCallback callback) {
            final HomeBean bean;
            synchronized (HomeCloud.this) {
                if (currentUid() == null) {
                    failHome(callback, NOT_LOGIN, "Not signed in");
                    return;
                }
                if (tooLong(name)) {
                    failHome(callback, NAME_TOO_LONG, NAME_TOO_LONG_MSG);
                    return;
                }
                Home home = new Home();
                home.id = nextId++;
                home.name = name;
                home.lon = lon;
                home.lat = lat;
                home.geoName = geoName;
                if (rooms != null) {
                    for (String room : rooms) {
                        home.rooms.add(newRoom(room));
                    }
                }
                MemberBean owner = addMemberTo(home, currentAccount(), currentAccount(), null, ROLE_OWNER, STATUS_ACCEPTED);
                owner.setUid(currentUid());
                homes.put(home.id, home);
                bean = toBean(home);
            }
            notifyListeners(true, bean.getHomeId());
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(bean);
                }
            });
        }

        @Override
        public void joinHomeByInviteCode(String code, IResultCallback callback) {
            long homeId;
            synchronized (HomeCloud.this) {
                Invitation inv = code == null ? null : invitations.get(code.trim());
                if (inv == null || home(inv.homeId) == null) {
                    fail(callback, "INVITATION_CODE_INVALID_OR_NOT_EXIST", "The invitation code is invalid or does not exist");
                    return;
                }
                if (inv.validUntil < System.currentTimeMillis()) {
                    fail(callback, "INVITATION_CODE_EXPIRED", "The invitation code has expired");
                    return;
                }
                if (currentUid() == null) {
                    fail(callback, NOT_LOGIN, "Not signed in");
                    return;
                }
                Home home = home(inv.homeId);
                if (me(home) == null) {
                    MemberBean m = addMemberTo(home, currentAccount(), currentAccount(), null, ROLE_MEMBER, STATUS_ACCEPTED);
                    m.setUid(currentUid());
                } else {
                    me(home).setMemberStatus(STATUS_ACCEPTED);
                }
                homeId = home.id;
            }
            notifyListeners(true, homeId);
            ok(callback);
        }

        @Override
        public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
            listeners.remove(listener);
        }
    };

    private void failHome(final ITuyaHomeResultCallback cb, final String code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, msg);
            }
        });
    }

    ITuyaHome newHome(final long homeId) {
        return new ITuyaHome() {
            @Override
            public HomeBean getHomeBean() {
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    return home == null ? null : toBean(home);
                }
            }

            @Override
            public void getHomeDetail(final ITuyaHomeResultCallback callback) {
                final HomeBean bean = getHomeBean();
                if (bean == null) {
                    failHome(callback, NO_HOME, "The home does not exist");
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(bean);
                    }
                });
            }

            @Override
            public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
                updateHome(name, lon, lat, geoName, null, false, callback);
            }

            @Override
            public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean isAdd, IResultCallback callback) {
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    if (home == null) {
                        fail(callback, NO_HOME, "The home does not exist");
                        return;
                    }
                    if (me(home) == null || !me(home).isAdmin()) {
                        fail(callback, NO_PERMISSION, "Only an administrator can change the home");
                        return;
                    }
                    if (tooLong(name)) {
                        fail(callback, NAME_TOO_LONG, NAME_TOO_LONG_MSG);
                        return;
                    }
                    home.name = name;
                    home.lon = lon;
                    home.lat = lat;
                    home.geoName = geoName;
                    if (isAdd && rooms != null) {
                        for (String room : rooms) {
                            home.rooms.add(newRoom(room));
                        }
                    }
                }
                ok(callback);
            }

            @Override
            public void dismissHome(IResultCallback callback) {
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    if (home == null) {
                        fail(callback, NO_HOME, "The home does not exist");
                        return;
                    }
                    if (me(home) == null || me(home).getRole() != ROLE_OWNER && home.members.size() > 1) {
                        fail(callback, NO_PERMISSION, "Only the owner can delete the home");
                        return;
                    }
                    homes.remove(homeId);
                    for (Iterator<Invitation> it = invitations.values().iterator(); it.hasNext(); ) {
                        if (it.next().homeId == homeId) it.remove();
                    }
                }
                notifyListeners(false, homeId);
                ok(callback);
            }

            @Override
            public void processInvitation(boolean accept, IResultCallback callback) {
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    MemberBean me = home == null ? null : me(home);
                    if (me == null) {
                        fail(callback, NO_HOME, "There is no invitation to this home");
                        return;
                    }
                    if (accept) {
                        me.setMemberStatus(STATUS_ACCEPTED);
                    } else {
                        home.members.remove(me);
                    }
                }
                ok(callback);
            }

            @Override
            public void addRoom(String name, final ITuyaRoomResultCallback callback) {
                final RoomBean room;
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    if (home == null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(NO_HOME, "The home does not exist");
                            }
                        });
                        return;
                    }
                    if (tooLong(name)) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(NAME_TOO_LONG, NAME_TOO_LONG_MSG);
                            }
                        });
                        return;
                    }
                    room = newRoom(name);
                    home.rooms.add(room);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(room);
                    }
                });
            }

            @Override
            public void removeRoom(long roomId, IResultCallback callback) {
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    RoomBean room = home == null ? null : findRoom(home, roomId);
                    if (room == null) {
                        fail(callback, "ROOM_NOT_EXIST", "The room does not exist");
                        return;
                    }
                    home.rooms.remove(room);
                }
                ok(callback);
            }

            @Override
            public void sortRoom(List<Long> roomIds, IResultCallback callback) {
                synchronized (HomeCloud.this) {
                    Home home = home(homeId);
                    if (home == null) {
                        fail(callback, NO_HOME, "The home does not exist");
                        return;
                    }
                    List<RoomBean> sorted = new ArrayList<>();
                    for (Long id : roomIds) {
                        RoomBean room = findRoom(home, id);
                        if (room != null) sorted.add(room);
                    }
                    for (RoomBean room : home.rooms) {
                        if (!sorted.contains(room)) sorted.add(room);
                    }
                    home.rooms.clear();
                    home.rooms.addAll(sorted);
                    for (int i = 0; i < sorted.size(); i++) {
                        sorted.get(i).setDisplayOrder(i);
                    }
                }
                ok(callback);
            }
        };
    }

    private static RoomBean findRoom(Home home, long roomId) {
        for (RoomBean room : home.rooms) {
            if (room.getRoomId() == roomId) return room;
        }
        return null;
    }

    ITuyaRoom newRoom(final long roomId) {
        return new ITuyaRoom() {
            @Override
            public void updateRoom(String name, IResultCallback callback) {
                if (tooLong(name)) {
                    fail(callback, NAME_TOO_LONG, NAME_TOO_LONG_MSG);
                    return;
                }
                synchronized (HomeCloud.this) {
                    for (Home home : homes.values()) {
                        RoomBean room = findRoom(home, roomId);
                        if (room != null) {
                            room.setName(name);
                            ok(callback);
                            return;
                        }
                    }
                }
                fail(callback, "ROOM_NOT_EXIST", "The room does not exist");
            }

            /** The listed devices and groups become the room's; each leaves the room it was in. */
            @Override
            public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
                synchronized (HomeCloud.this) {
                    for (Home home : homes.values()) {
                        RoomBean target = findRoom(home, roomId);
                        if (target == null) continue;
                        List<DeviceBean> devices = new ArrayList<>();
                        List<GroupBean> groups = new ArrayList<>();
                        for (DeviceAndGroupInRoomBean entry : list) {
                            if (entry.getType() == TYPE_GROUP) {
                                for (GroupBean g : home.groups) {
                                    if (String.valueOf(g.getId()).equals(entry.getId())) groups.add(g);
                                }
                            } else {
                                for (DeviceBean d : home.devices) {
                                    if (TextUtils.equals(d.getDevId(), entry.getId())) devices.add(d);
                                }
                            }
                        }
                        for (RoomBean room : home.rooms) {
                            room.getDeviceList().removeAll(devices);
                            room.getGroupList().removeAll(groups);
                        }
                        target.getDeviceList().clear();
                        target.getDeviceList().addAll(devices);
                        target.getGroupList().clear();
                        target.getGroupList().addAll(groups);
                        ok(callback);
                        return;
                    }
                }
                fail(callback, "ROOM_NOT_EXIST", "The room does not exist");
            }
        };
    }

    final ITuyaHomeMember memberManager = new ITuyaHomeMember() {
        @Override
        public void queryMemberList(long homeId, final ITuyaGetMemberListCallback callback) {
            final List<MemberBean> list;
            synchronized (HomeCloud.this) {
                Home home = home(homeId);
                if (home == null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(NO_HOME, "The home does not exist");
                        }
                    });
                    return;
                }
                list = new ArrayList<>(home.members);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(list);
                }
            });
        }

        @Override
        public void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback) {
            MemberBean m;
            synchronized (HomeCloud.this) {
                Home home = home(bean.getHomeId());
                if (home == null) {
                    fail(callback, NO_HOME, "The home does not exist");
                    return;
                }
                if (me(home) == null || !me(home).isAdmin()) {
                    fail(callback, NO_PERMISSION, "Only an administrator can add members");
                    return;
                }
                if (tooLong(bean.getNickName())) {
                    fail(callback, NAME_TOO_LONG, NAME_TOO_LONG_MSG);
                    return;
                }
                m = addMemberTo(home, bean.getNickName(), TextUtils.isEmpty(bean.getAccount()) ? null : bean.getAccount(),
                        bean.getCountryCode(), bean.getRole(), STATUS_PENDING);
                m.setHeadPic(bean.getHeadPic());
                final long homeId = home.id;
                final String homeName = home.name;
                if (m.getUid() != null && m.getUid().equals(currentUid())) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ITuyaHomeChangeListener l : listeners) l.onHomeInvite(homeId, homeName);
                        }
                    });
                }
            }
            ok(callback, m);
        }

        @Override
        public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                MemberBean m = member(bean.getMemberId());
                if (m == null) {
                    fail(callback, "MEMBER_NOT_EXIST", "The member does not exist");
                    return;
                }
                MemberBean me = me(home(m.getHomeId()));
                if (me == null || (!me.isAdmin() && me != m)) {
                    fail(callback, NO_PERMISSION, "Only an administrator can change members");
                    return;
                }
                if (tooLong(bean.getNickName())) {
                    fail(callback, NAME_TOO_LONG, NAME_TOO_LONG_MSG);
                    return;
                }
                if (bean.getNickName() != null) m.setNickName(bean.getNickName());
                if (bean.getHeadPic() != null) m.setHeadPic(bean.getHeadPic());
                if (m.getRole() != ROLE_OWNER) {
                    m.setRole(bean.getRole());
                    m.setAdmin(bean.getRole() >= ROLE_ADMIN);
                }
            }
            ok(callback);
        }

        @Override
        public void removeMember(long memberId, IResultCallback callback) {
            long homeId;
            boolean self;
            synchronized (HomeCloud.this) {
                MemberBean m = member(memberId);
                if (m == null) {
                    fail(callback, "MEMBER_NOT_EXIST", "The member does not exist");
                    return;
                }
                Home home = home(m.getHomeId());
                MemberBean me = me(home);
                self = me == m;
                if (!self && (me == null || !me.isAdmin() || m.getRole() == ROLE_OWNER)) {
                    fail(callback, NO_PERMISSION, "This member cannot be removed");
                    return;
                }
                if (self && m.getRole() == ROLE_OWNER && home.members.size() > 1) {
                    fail(callback, NO_PERMISSION, "The owner cannot leave the home");
                    return;
                }
                home.members.remove(m);
                homeId = home.id;
                if (home.members.isEmpty()) {
                    homes.remove(homeId);
                }
            }
            if (self) notifyListeners(false, homeId);
            ok(callback);
        }

        @Override
        public void addMemberAccount(long memberId, String countryCode, String account, int role, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                MemberBean m = member(memberId);
                if (m == null) {
                    fail(callback, "MEMBER_NOT_EXIST", "The member does not exist");
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    fail(callback, "ACCOUNT_EMPTY", "The account cannot be empty");
                    return;
                }
                m.setAccount(account);
                m.setCountryCode(countryCode);
                m.setUid(accounts.get(account));
                m.setRole(role);
                m.setAdmin(role >= ROLE_ADMIN);
                m.setMemberStatus(STATUS_PENDING);
            }
            ok(callback);
        }

        @Override
        public void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback) {
            List<RoomAuthBean> list = new ArrayList<>();
            synchronized (HomeCloud.this) {
                Home home = home(homeId);
                if (home == null) {
                    fail(callback, NO_HOME, "The home does not exist");
                    return;
                }
                List<Long> rights = home.roomRights.get(memberId);
                for (RoomBean room : home.rooms) {
                    RoomAuthBean auth = new RoomAuthBean();
                    auth.setRoomId(room.getRoomId());
                    auth.setName(room.getName());
                    auth.setAuth(rights != null && rights.contains(room.getRoomId()));
                    list.add(auth);
                }
            }
            ok(callback, list);
        }

        @Override
        public void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                Home home = home(homeId);
                if (home == null) {
                    fail(callback, NO_HOME, "The home does not exist");
                    return;
                }
                home.roomRights.put(memberId, new ArrayList<>(roomIds));
            }
            ok(callback);
        }

        @Override
        public void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback) {
            List<SceneAuthBean> list = new ArrayList<>();
            synchronized (HomeCloud.this) {
                Home home = home(homeId);
                if (home == null) {
                    fail(callback, NO_HOME, "The home does not exist");
                    return;
                }
                List<String> rights = home.sceneRights.get(memberId);
                for (SceneAuthBean scene : home.scenes) {
                    SceneAuthBean auth = JSON.parseObject(JSON.toJSONString(scene), SceneAuthBean.class);
                    auth.setAuth(rights != null && rights.contains(scene.getRuleId()));
                    list.add(auth);
                }
            }
            ok(callback, list);
        }

        @Override
        public void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                Home home = home(homeId);
                if (home == null) {
                    fail(callback, NO_HOME, "The home does not exist");
                    return;
                }
                home.sceneRights.put(memberId, new ArrayList<>(ruleIds));
            }
            ok(callback);
        }

        @Override
        public <T> void getInvitationMessage(long homeId, ITuyaDataCallback<T> callback) {
            JSONObject json;
            synchronized (HomeCloud.this) {
                Home home = home(homeId);
                if (home == null) {
                    fail(callback, NO_HOME, "The home does not exist");
                    return;
                }
                if (me(home) == null || !me(home).isAdmin()) {
                    fail(callback, NO_PERMISSION, "Only an administrator can invite");
                    return;
                }
                Invitation inv = new Invitation();
                inv.id = nextId++;
                inv.homeId = homeId;
                inv.code = newCode();
                inv.validUntil = System.currentTimeMillis() + INVITATION_VALID_MS;
                invitations.put(inv.code, inv);
                json = invitationJson(home, inv);
            }
            okAs(callback, json);
        }

        @Override
        public <T> void reInviteMember(long invitationId, ITuyaDataCallback<T> callback) {
            JSONObject json;
            synchronized (HomeCloud.this) {
                Invitation inv = null;
                for (Invitation i : invitations.values()) {
                    if (i.id == invitationId) inv = i;
                }
                if (inv == null || home(inv.homeId) == null) {
                    fail(callback, "INVITATION_NOT_EXIST", "The invitation does not exist");
                    return;
                }
                invitations.remove(inv.code);
                inv.code = newCode();
                inv.validUntil = System.currentTimeMillis() + INVITATION_VALID_MS;
                invitations.put(inv.code, inv);
                json = invitationJson(home(inv.homeId), inv);
            }
            okAs(callback, json);
        }

        @Override
        public void cancelMemberInvitationCode(long invitationId, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                for (Iterator<Invitation> it = invitations.values().iterator(); it.hasNext(); ) {
                    if (it.next().id == invitationId) {
                        it.remove();
                        ok(callback);
                        return;
                    }
                }
            }
            fail(callback, "INVITATION_NOT_EXIST", "The invitation does not exist");
        }

        @Override
        public void getInvitationFamilyInfo(String code, ITuyaDataCallback<InviteFamilyInfoBean> callback) {
            InviteFamilyInfoBean info;
            synchronized (HomeCloud.this) {
                Invitation inv = code == null ? null : invitations.get(code.trim());
                if (inv == null || home(inv.homeId) == null || inv.validUntil < System.currentTimeMillis()) {
                    fail(callback, "INVITATION_CODE_INVALID_OR_NOT_EXIST", "The invitation code is invalid or does not exist");
                    return;
                }
                info = new InviteFamilyInfoBean();
                info.setGroupId(inv.homeId);
                info.setGroupName(home(inv.homeId).name);
                info.setInvitationCode(inv.code);
            }
            ok(callback, info);
        }

        /** The member's devices: none are bound to a member in this cloud. */
        @Override
        public void getMemberDeviceList(long relationId, ITuyaDataCallback<Map<String, Object>> callback) {
            ok(callback, (Map<String, Object>) new HashMap<String, Object>());
        }
    };

    private JSONObject invitationJson(Home home, Invitation inv) {
        JSONObject json = new JSONObject();
        json.put("invitationCode", inv.code);
        json.put("invitationId", inv.id);
        json.put("validTime", inv.validUntil);
        json.put("invitationMsgContent", "Join my home \"" + home.name + "\" with the invitation code " + inv.code);
        return json;
    }

    private String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        long seed = nextId++ * 2654435761L + System.nanoTime();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt((int) ((seed >>> (i * 5)) & 31)));
        }
        return invitations.containsKey(sb.toString()) ? newCode() : sb.toString();
    }

    /** A device of the signed-in user's homes by id (the home data cache). */
    synchronized DeviceBean deviceBean(String devId) {
        for (Home home : homes.values()) {
            for (DeviceBean d : home.devices) {
                if (TextUtils.equals(d.getDevId(), devId)) return d;
            }
        }
        return null;
    }
}
