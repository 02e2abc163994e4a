// Stand-in for the cloud itself: one in-memory store of accounts, homes, rooms, members, devices, groups, scenes, timers, messages, feedback.
package com.tuya.smart.home.sdk.cloud;

import java.util.Set;
import java.util.LinkedHashSet;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class InMemoryCloud {
    public static final String ERR_NOT_LOGIN = "USER_SESSION_LOSS";
    public static final String ERR_PARAM = "PARAM_ILLEGAL";
    public static final String ERR_NOT_FOUND = "NOT_FOUND";
    public static final String ERR_PASSWORD = "USER_PASSWD_WRONG";
    public static final String ERR_EXISTS = "USER_NAME_IS_EXIST";
    public static final String ERR_NO_API = "API_NOT_SUPPORTED";
    public static final String ERR_NO_PERMISSION = "NO_PERMISSION";
    public static final String ERR_NAME_TOO_LONG = "NAME_TOO_LONG";
    /** How many devices one home may hold. */
    public static final int HOME_DEVICE_LIMIT = 100;
    /** Names of homes, rooms and members are kept to this many characters. */
    public static final int NAME_MAX_LENGTH = 25;

    private static final InMemoryCloud INSTANCE = new InMemoryCloud();
    private static Handler mainHandler;

    /** A failed cloud call: an error code and message for the caller's onError/onFailure. */
    public static final class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An account: the password as the client sent it at registration and the user it signs in. */
    static final class Account {
        String password;
        User user;
        boolean deleted;
    }

    final AtomicLong ids = new AtomicLong(1000);
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    User currentUser;
    final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    final Map<Long, List<MemberBean>> members = new HashMap<>();
    final Map<String, Long> inviteCodes = new HashMap<>();
    /** QR log-in tokens: token -> {name of the screen asking, uid that approved it (null until then)}. */
    final Map<String, String[]> qrTokens = new HashMap<>();
    final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    final Map<String, Long> deviceHome = new HashMap<>();
    final Map<String, Long> deviceRoom = new HashMap<>();
    final Map<Long, GroupBean> groups = new LinkedHashMap<>();
    final Map<Long, Long> groupHome = new HashMap<>();
    final Map<Long, Long> groupRoom = new HashMap<>();
    final Map<Long, List<SceneBean>> scenes = new HashMap<>();
    final Map<String, List<JSONObject>> timers = new HashMap<>();
    final Map<String, List<JSONObject>> records = new HashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> feedback = new ArrayList<>();
    final Map<String, Long> activatorTokens = new HashMap<>();
    final Map<String, ProductBean> products = new HashMap<>();

    final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    final Map<String, List<IDeviceListener>> deviceListeners = new HashMap<>();
    final Map<Long, List<IGroupListener>> groupListeners = new HashMap<>();
    final List<ITuyaHomeChangeListener> homeListeners = new CopyOnWriteArrayList<>();

    private InMemoryCloud() {
        // the help centre's default page (Me → Help Center); a region's own record wins; no page is served there
        records("app.domain").add(new JSONObject().fluentPut("bizCode", "help_center").fluentPut("key", "main_page")
                .fluentPut("appDomain", "https://help.inmemory.invalid/index.html"));
    }

    public static InMemoryCloud get() {
        return INSTANCE;
    }

    /** The readable message the cloud answers with each error code it raises (the screens show it). */
    public static String message(String code) {
        switch (String.valueOf(code)) {
            case ERR_NOT_LOGIN:
                return "Your session has expired, please log in again";
            case ERR_PARAM:
                return "Invalid request";
            case ERR_NOT_FOUND:
                return "It does not exist";
            case ERR_PASSWORD:
                return "Incorrect account or password";
            case ERR_EXISTS:
                return "This account already exists";
            case ERR_NO_API:
                return "This service is not available";
            case ERR_NO_PERMISSION:
                return "You have no permission to do this";
            case ERR_NAME_TOO_LONG:
                return "The name is too long";
            case "VERIFY_CODE_WRONG":
                return "Incorrect verification code";
            case "DEVICE_OFFLINE":
                return "The device is offline";
            default:
                return code;
        }
    }

    /** Answers a plain callback on the main thread: success when there is no error code. */
    public static void done(String error, IResultCallback callback) {
        if (callback != null) {
            main(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, message(error));
                }
            });
        }
    }

    /** Runs an answer on the main thread, as the callers expect of every callback. */
    public static void main(Runnable r) {
        synchronized (InMemoryCloud.class) {
            if (mainHandler == null && Looper.getMainLooper() != null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        if (mainHandler == null) {
            // No Android main loop (a plain JVM): answer at once on the calling thread.
            r.run();
        } else {
            // the answer goes to the app that asked: one that arrives after that app has gone (a test that
            // ended while a background request was under way) is not handed to the next one
            final Object asker = com.tuya.smart.android.common.utils.TuyaUtil.getSystemApp();
            mainHandler.post(() -> {
                if (asker == null || asker == com.tuya.smart.android.common.utils.TuyaUtil.getSystemApp()) {
                    r.run();
                }
            });
        }
    }

    public long newId() {
        return ids.incrementAndGet();
    }

    public synchronized void clearListeners() {
        devListeners.clear();
        deviceListeners.clear();
        groupListeners.clear();
        homeListeners.clear();
    }

    // ---------------------------------------------------------------- accounts

    static String accountKey(String countryCode, String username) {
        return (countryCode == null ? "" : countryCode) + ":" + username;
    }

    /** Registers a new account and signs it in; fails when the name is taken. */
    public synchronized String register(String countryCode, String username, String password, String nickName) {
        if (isEmpty(username) || isEmpty(password)) {
            return ERR_PARAM;
        }
        Account a = accounts.get(accountKey(countryCode, username));
        if (a != null && !a.deleted) {
            return ERR_EXISTS;
        }
        a = newAccount(countryCode, username, password, nickName);
        currentUser = a.user;
        return null;
    }

    /** Signs in: an existing account must match the password; an unknown one is created (the client has validated it). */
    public synchronized String login(String countryCode, String username, String password) {
        if (isEmpty(username)) {
            return ERR_PARAM;
        }
        Account a = accounts.get(accountKey(countryCode, username));
        if (a == null || a.deleted) {
            a = newAccount(countryCode, username, password, null);
        } else if (password != null && a.password != null && !a.password.equals(password)) {
            return ERR_PASSWORD;
        }
        a.user.setSid(UUID.randomUUID().toString());
        currentUser = a.user;
        return null;
    }

    /** Signs in with a verification code: the code must be the last one sent to that name, when one was sent. */
    public synchronized String loginWithCode(String countryCode, String username, String code) {
        String sent = verifyCodes.get(accountKey(countryCode, username));
        if (isEmpty(code) || (sent != null && !sent.equals(code))) {
            return "VERIFY_CODE_WRONG";
        }
        return login(countryCode, username, null);
    }

    public synchronized String resetPassword(String countryCode, String username, String code, String newPassword) {
        Account a = accounts.get(accountKey(countryCode, username));
        if (a == null) {
            return ERR_NOT_FOUND;
        }
        String sent = verifyCodes.get(accountKey(countryCode, username));
        if (isEmpty(code) || (sent != null && !sent.equals(code))) {
            return "VERIFY_CODE_WRONG";
        }
        a.password = newPassword;
        return null;
    }

    /** Records a verification code for a name; the code is derived from the name and time, nothing is sent. */
    public synchronized String sendVerifyCode(String countryCode, String username) {
        if (isEmpty(username)) {
            return ERR_PARAM;
        }
        String code = String.valueOf(100000 + Math.abs((username + System.nanoTime()).hashCode()) % 900000);
        verifyCodes.put(accountKey(countryCode, username), code);
        return null;
    }

    public synchronized boolean checkCode(String countryCode, String username, String code) {
        String sent = verifyCodes.get(accountKey(countryCode, username));
        // A non-empty code passes for a name that no code was sent to (sent is null); a real
        // verification service accepts only the code it sent.
        return !isEmpty(code) && (sent == null || sent.equals(code));
    }

    public synchronized boolean accountExists(String countryCode, String username) {
        Account a = accounts.get(accountKey(countryCode, username));
        return a != null && !a.deleted;
    }

    private Account newAccount(String countryCode, String username, String password, String nickName) {
        Account a = new Account();
        a.password = password;
        User u = new User();
        u.setUid("u" + newId());
        u.setSid(UUID.randomUUID().toString());
        u.setUsername(username);
        u.setNickName(isEmpty(nickName) ? username : nickName);
        u.setPhoneCode(countryCode);
        if (username.contains("@")) {
            u.setEmail(username);
        } else {
            u.setMobile(username);
        }
        u.setTempUnit(1);
        u.setUserType(isEmpty(username) ? 8 : 1);
        com.tuya.smart.android.user.bean.Domain d = new com.tuya.smart.android.user.bean.Domain();
        d.setRegionCode("AY");
        u.setDomain(d);
        u.setExtras(new HashMap<>());
        a.user = u;
        accounts.put(accountKey(countryCode, username), a);
        return a;
    }

    /** A guest account, signed in at once; binding a name to it later makes it a normal account. */
    public synchronized User registerGuest(String countryCode, String nickName) {
        String name = "guest" + newId();
        Account a = newAccount(countryCode, name, null, nickName);
        a.user.setUserType(8);
        currentUser = a.user;
        return a.user;
    }

    public synchronized String bindUsername(String countryCode, String username, String password) {
        if (currentUser == null) {
            return ERR_NOT_LOGIN;
        }
        if (accountExists(countryCode, username)) {
            return ERR_EXISTS;
        }
        Account a = findAccount(currentUser);
        if (a != null) {
            accounts.values().remove(a);
            a.password = password;
            accounts.put(accountKey(countryCode, username), a);
        }
        currentUser.setUsername(username);
        currentUser.setUserType(1);
        if (username.contains("@")) {
            currentUser.setEmail(username);
        } else {
            currentUser.setMobile(username);
        }
        return null;
    }

    Account findAccount(User u) {
        for (Account a : accounts.values()) {
            if (a.user == u || (u != null && a.user.getUid().equals(u.getUid()))) {
                return a;
            }
        }
        return null;
    }

    public synchronized User getUser() {
        return currentUser;
    }

    public synchronized void setUser(User user) {
        if (user == null) {
            currentUser = null;
            return;
        }
        Account a = findAccount(user);
        if (a == null) {
            a = new Account();
            accounts.put(accountKey(user.getPhoneCode(), user.getUsername() == null ? user.getUid() : user.getUsername()), a);
        }
        a.user = user;
        currentUser = user;
    }

    public synchronized boolean isLogin() {
        return currentUser != null;
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public synchronized void cancelAccount() {
        Account a = findAccount(currentUser);
        if (a != null) {
            a.deleted = true;
        }
        currentUser = null;
    }

    // ---------------------------------------------------------------- QR log-in

    /** A log-in token another screen shows as a QR code; appName names that screen. */
    public synchronized String newQrToken(String appName) {
        String token = "qr" + newId();
        qrTokens.put(token, new String[]{appName, null});
        return token;
    }

    /** The uid of the user who approved the token, or null while none has. */
    public synchronized String qrTokenUser(String token) {
        String[] t = qrTokens.get(token);
        return t == null ? null : t[1];
    }

    synchronized String qrAppName(String token) {
        String[] t = qrTokens.get(token);
        if (t == null) {
            throw new Failure(ERR_NOT_FOUND, "no such token");
        }
        return t[0];
    }

    synchronized void approveQrToken(String token) {
        String[] t = qrTokens.get(token);
        if (t == null) {
            throw new Failure(ERR_NOT_FOUND, "no such token");
        }
        t[1] = currentUser.getUid();
    }

    // ---------------------------------------------------------------- homes, rooms, members

    public synchronized HomeBean createHome(String name, double lon, double lat, String geoName, List<String> rooms) {
        HomeBean h = new HomeBean();
        h.setHomeId(newId());
        h.setName(name);
        h.setLon(lon);
        h.setLat(lat);
        h.setGeoName(geoName);
        h.setAdmin(true);
        h.setRole(2);
        h.setHomeStatus(2);
        h.setRooms(new ArrayList<>());
        homes.put(h.getHomeId(), h);
        if (rooms != null) {
            for (String r : rooms) {
                addRoom(h.getHomeId(), r);
            }
        }
        List<MemberBean> list = new ArrayList<>();
        if (currentUser != null) {
            MemberBean owner = new MemberBean();
            owner.setMemberId(newId());
            owner.setHomeId(h.getHomeId());
            owner.setUid(currentUser.getUid());
            owner.setAccount(currentUser.getUsername());
            owner.setNickName(currentUser.getNickName());
            owner.setHeadPic(currentUser.getHeadPic());
            owner.setAdmin(true);
            owner.setRole(2);
            owner.setMemberStatus(2);
            list.add(owner);
        }
        members.put(h.getHomeId(), list);
        final long id = h.getHomeId();
        for (final ITuyaHomeChangeListener l : homeListeners) {
            main(() -> l.onHomeAdded(id));
        }
        return h;
    }

    /** The homes the signed-in user is a member of. */
    public synchronized List<HomeBean> homeList() {
        List<HomeBean> out = new ArrayList<>();
        if (currentUser == null) {
            return out;
        }
        for (HomeBean h : homes.values()) {
            if (memberOf(h.getHomeId(), currentUser.getUid()) != null) {
                out.add(fill(h));
            }
        }
        return out;
    }

    public synchronized HomeBean home(long homeId) {
        HomeBean h = homes.get(homeId);
        return h == null ? null : fill(h);
    }

    /** Fills a home's device, group and room lists from the store. */
    HomeBean fill(HomeBean h) {
        List<DeviceBean> devs = new ArrayList<>();
        for (DeviceBean d : devices.values()) {
            if (Long.valueOf(h.getHomeId()).equals(deviceHome.get(d.getDevId()))) {
                devs.add(d);
            }
        }
        List<GroupBean> grs = new ArrayList<>();
        for (GroupBean g : groups.values()) {
            if (Long.valueOf(h.getHomeId()).equals(groupHome.get(g.getId()))) {
                grs.add(g);
            }
        }
        h.setDeviceList(devs);
        h.setGroupList(grs);
        h.setSharedDeviceList(new ArrayList<>());
        h.setSharedGroupList(new ArrayList<>());
        if (h.getRooms() == null) {
            h.setRooms(new ArrayList<>());
        }
        for (RoomBean r : h.getRooms()) {
            List<DeviceBean> rd = new ArrayList<>();
            for (DeviceBean d : devs) {
                if (Long.valueOf(r.getRoomId()).equals(deviceRoom.get(d.getDevId()))) {
                    rd.add(d);
                }
            }
            List<GroupBean> rg = new ArrayList<>();
            for (GroupBean g : grs) {
                if (Long.valueOf(r.getRoomId()).equals(groupRoom.get(g.getId()))) {
                    rg.add(g);
                }
            }
            r.setDeviceList(rd);
            r.setGroupList(rg);
        }
        return h;
    }

    public synchronized String updateHome(long homeId, String name, double lon, double lat, String geoName) {
        HomeBean h = homes.get(homeId);
        if (h == null) {
            return ERR_NOT_FOUND;
        }
        if (name != null && name.length() > NAME_MAX_LENGTH) {
            return ERR_NAME_TOO_LONG;
        }
        h.setName(name);
        h.setLon(lon);
        h.setLat(lat);
        h.setGeoName(geoName);
        for (final ITuyaHomeChangeListener l : homeListeners) {
            main(() -> l.onHomeInfoChanged(homeId));
        }
        return null;
    }

    public synchronized String dismissHome(long homeId) {
        if (homes.remove(homeId) == null) {
            return ERR_NOT_FOUND;
        }
        members.remove(homeId);
        deviceHome.values().removeIf(v -> v == homeId);
        groupHome.values().removeIf(v -> v == homeId);
        for (final ITuyaHomeChangeListener l : homeListeners) {
            main(() -> l.onHomeRemoved(homeId));
        }
        return null;
    }

    public synchronized RoomBean addRoom(long homeId, String name) {
        HomeBean h = homes.get(homeId);
        if (h == null || isEmpty(name)) {
            return null;
        }
        RoomBean r = new RoomBean();
        r.setRoomId(newId());
        r.setName(name);
        r.setDisplayOrder(h.getRooms().size());
        r.setDeviceList(new ArrayList<>());
        r.setGroupList(new ArrayList<>());
        h.getRooms().add(r);
        return r;
    }

    public synchronized String removeRoom(long homeId, long roomId) {
        HomeBean h = homes.get(homeId);
        if (h == null || !h.getRooms().removeIf(r -> r.getRoomId() == roomId)) {
            return ERR_NOT_FOUND;
        }
        deviceRoom.values().removeIf(v -> v == roomId);
        groupRoom.values().removeIf(v -> v == roomId);
        return null;
    }

    public synchronized String sortRooms(long homeId, List<Long> roomIds) {
        HomeBean h = homes.get(homeId);
        if (h == null || roomIds == null) {
            return ERR_NOT_FOUND;
        }
        for (RoomBean r : h.getRooms()) {
            int i = roomIds.indexOf(r.getRoomId());
            r.setDisplayOrder(i < 0 ? roomIds.size() : i);
        }
        h.getRooms().sort((a, b) -> a.getDisplayOrder() - b.getDisplayOrder());
        return null;
    }

    /** The room and its home, or null. */
    public synchronized RoomBean room(long roomId) {
        for (HomeBean h : homes.values()) {
            for (RoomBean r : h.getRooms()) {
                if (r.getRoomId() == roomId) {
                    fill(h);
                    return r;
                }
            }
        }
        return null;
    }

    public synchronized long homeOfRoom(long roomId) {
        for (HomeBean h : homes.values()) {
            for (RoomBean r : h.getRooms()) {
                if (r.getRoomId() == roomId) {
                    return h.getHomeId();
                }
            }
        }
        return 0;
    }

    public synchronized String updateRoom(long roomId, String name) {
        RoomBean r = room(roomId);
        if (r == null) {
            return ERR_NOT_FOUND;
        }
        r.setName(name);
        return null;
    }

    /** Puts a device (or, for a numeric id of a group, a group) into a room, or out of any room when roomId is 0. */
    public synchronized String moveToRoom(String id, long roomId) {
        if (devices.containsKey(id)) {
            if (roomId == 0) {
                deviceRoom.remove(id);
            } else {
                deviceRoom.put(id, roomId);
            }
            return null;
        }
        try {
            long gid = Long.parseLong(id);
            if (groups.containsKey(gid)) {
                if (roomId == 0) {
                    groupRoom.remove(gid);
                } else {
                    groupRoom.put(gid, roomId);
                }
                return null;
            }
        } catch (NumberFormatException ignored) {
            // not a group id
        }
        return ERR_NOT_FOUND;
    }

    public synchronized List<MemberBean> memberList(long homeId) {
        List<MemberBean> list = members.get(homeId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    MemberBean memberOf(long homeId, String uid) {
        List<MemberBean> list = members.get(homeId);
        if (list == null || uid == null) {
            return null;
        }
        for (MemberBean m : list) {
            if (uid.equals(m.getUid())) {
                return m;
            }
        }
        return null;
    }

    public synchronized MemberBean member(long memberId) {
        for (List<MemberBean> list : members.values()) {
            for (MemberBean m : list) {
                if (m.getMemberId() == memberId) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Adds a member to a home; an account of that name, when there is one, is linked by its uid. */
    public synchronized MemberBean addMember(long homeId, String countryCode, String account, String nickName,
                                             String headPic, boolean admin, int role) {
        if (!homes.containsKey(homeId)) {
            return null;
        }
        MemberBean m = new MemberBean();
        m.setMemberId(newId());
        m.setHomeId(homeId);
        m.setAccount(account);
        m.setNickName(nickName);
        m.setHeadPic(headPic);
        m.setAdmin(admin);
        m.setRole(role);
        Account a = account == null ? null : accounts.get(accountKey(countryCode, account));
        m.setUid(a == null ? null : a.user.getUid());
        m.setMemberStatus(a == null ? 1 : 2);
        members.computeIfAbsent(homeId, k -> new ArrayList<>()).add(m);
        return m;
    }

    public synchronized String removeMember(long memberId) {
        MemberBean leaving = member(memberId);
        if (leaving != null && leaving.getRole() == 2 && currentUser != null
                && currentUser.getUid().equals(leaving.getUid()) && memberList(leaving.getHomeId()).size() > 1) {
            return ERR_NO_PERMISSION;
        }
        for (List<MemberBean> list : members.values()) {
            if (list.removeIf(m -> m.getMemberId() == memberId)) {
                return null;
            }
        }
        return ERR_NOT_FOUND;
    }

    /** Whether the signed-in user administers the home. */
    public synchronized boolean isAdminOf(long homeId) {
        MemberBean me = currentUser == null ? null : memberOf(homeId, currentUser.getUid());
        return me != null && me.isAdmin();
    }

    /** Answers an invitation to a home: accepting makes the user a member, declining removes them. */
    public synchronized String processInvitation(long homeId, boolean accept) {
        MemberBean me = currentUser == null ? null : memberOf(homeId, currentUser.getUid());
        if (me == null) {
            return ERR_NOT_FOUND;
        }
        if (accept) {
            me.setMemberStatus(2);
            return null;
        }
        return removeMember(me.getMemberId());
    }

    /** Links an account to a member that has none yet; it waits for that account to accept. */
    public synchronized String linkAccount(long memberId, String countryCode, String account, int role) {
        MemberBean m = member(memberId);
        if (m == null) {
            return ERR_NOT_FOUND;
        }
        if (isEmpty(account)) {
            return ERR_PARAM;
        }
        Account a = accounts.get(accountKey(countryCode, account));
        m.setAccount(account);
        m.setUid(a == null ? null : a.user.getUid());
        m.setRole(role);
        m.setAdmin(role >= 1);
        m.setMemberStatus(1);
        return null;
    }

    /** An invitation code for a home: a pending member who joins with the code. */
    public synchronized String newInviteCode(long homeId) {
        if (!homes.containsKey(homeId)) {
            return null;
        }
        String code = Long.toString(newId(), 36).toUpperCase();
        inviteCodes.put(code, homeId);
        return code;
    }

    public synchronized Long inviteHome(String code) {
        return inviteCodes.get(code);
    }

    public synchronized String joinByInviteCode(String code) {
        Long homeId = inviteCodes.get(code);
        if (homeId == null || !homes.containsKey(homeId)) {
            return ERR_NOT_FOUND;
        }
        if (currentUser == null) {
            return ERR_NOT_LOGIN;
        }
        if (memberOf(homeId, currentUser.getUid()) == null) {
            MemberBean m = addMember(homeId, currentUser.getPhoneCode(), currentUser.getUsername(),
                    currentUser.getNickName(), currentUser.getHeadPic(), false, 0);
            m.setUid(currentUser.getUid());
            m.setMemberStatus(2);
        }
        inviteCodes.remove(code);
        final long id = homeId;
        for (final ITuyaHomeChangeListener l : homeListeners) {
            main(() -> l.onHomeAdded(id));
        }
        return null;
    }

    // ---------------------------------------------------------------- devices, groups

    /** Starts pairing for a home: the token a device brings back when it joins. */
    public synchronized String newActivatorToken(long homeId) {
        String token = "tk" + Long.toString(newId(), 36);
        activatorTokens.put(token, homeId);
        return token;
    }

    /** Pairing done: a device carrying the token joins the token's home with the product's schema. */
    public synchronized DeviceBean activate(String token, String name, String productId) {
        Long homeId = activatorTokens.get(token);
        if (homeId == null || !homes.containsKey(homeId)) {
            return null;
        }
        DeviceBean d = newDevice(name, productId);
        deviceHome.put(d.getDevId(), homeId);
        final long id = homeId;
        for (final ITuyaHomeChangeListener l : homeListeners) {
            main(() -> l.onHomeInfoChanged(id));
        }
        return d;
    }

    DeviceBean newDevice(String name, String productId) {
        ProductBean p = product(productId == null ? "switch" : productId);
        DeviceBean d = new DeviceBean();
        d.setDevId("dev" + newId());
        d.setName(isEmpty(name) ? p.getName() : name);
        d.setProductId(p.getId());
        d.setCategory(p.getCategory());
        d.setLocalKey(String.format("%016x", Double.doubleToLongBits(Math.random())));
        d.setIsOnline(true);
        d.setTime(System.currentTimeMillis());
        d.setProductBean(p);
        d.setI18nTime(p.getI18nTime());
        d.setUi(p.getUiInfo().getUi());
        d.setUiConfig(p.getUiConfig() == null ? new HashMap<>() : p.getUiConfig());
        d.setPanelConfig(p.getPanelConfig());
        // its product's picture (an empty url when the product has none, as screens that show one expect a url)
        d.setIconUrl(p.getIcon() == null ? "" : p.getIcon());
        d.setAttribute(p.getAttribute());
        d.setSchemaMap(p.getSchemaInfo().getSchemaMap());
        d.setIsShare(false);
        // every device of the cloud runs its first firmware and can take firmware over the cloud (upgrade mode 0)
        d.setVerSw("1.0.0");
        d.setOtaUpgradeModes(new ArrayList<>(java.util.Collections.singletonList(0)));
        if (CloudCamera.CATEGORY.equals(p.getCategory())) {
            // a camera's skills name its P2P type: the cloud's cameras speak P2P 3.0 (type 4), as their config says
            d.setSkills(new HashMap<>(java.util.Collections.singletonMap("p2pType", (Object) 4)));
        }
        Map<String, Object> dps = new LinkedHashMap<>();
        Map<String, String> dpName = new HashMap<>();
        for (SchemaBean s : p.getSchemaInfo().getSchemaMap().values()) {
            dps.put(s.getId(), defaultValue(s));
            dpName.put(s.getId(), s.getName());
        }
        d.setDps(dps);
        d.setDpName(dpName);
        devices.put(d.getDevId(), d);
        return d;
    }

    /** A product known to the store; an unknown product id gets a one-switch schema. */
    public synchronized ProductBean product(String productId) {
        ProductBean p = products.get(productId);
        if (p != null) {
            return p;
        }
        p = new ProductBean();
        p.setId(productId);
        p.setName("Switch");
        p.setCategory("kg");
        Map<String, SchemaBean> schema = new LinkedHashMap<>();
        schema.put("1", schema("1", "switch_1", "Switch", "bool", "rw", null));
        schema.put("9", schema("9", "countdown_1", "Countdown", "value", "rw",
                "{\"min\":0,\"max\":86400,\"scale\":0,\"step\":1,\"unit\":\"s\"}"));
        ProductBean.SchemaInfo info = new ProductBean.SchemaInfo();
        info.setSchemaMap(schema);
        Map<String, SchemaBean> byCode = new LinkedHashMap<>();
        for (SchemaBean s : schema.values()) {
            byCode.put(s.getCode(), s);
        }
        info.setDpCodeSchemaMap(byCode);
        p.setSchemaInfo(info);
        p.setSchema(JSON.toJSONString(schema.values()));
        p.setI18nTime(System.currentTimeMillis());
        products.put(productId, p);
        return p;
    }

    /**
     * Puts a product into the store: its data points, one row each {id, code, name, type, mode, property}
     * (property may be null).
     */
    public synchronized ProductBean defineProduct(String productId, String name, String category, List<String[]> dps) {
        ProductBean p = new ProductBean();
        p.setId(productId);
        p.setName(name);
        p.setCategory(category);
        Map<String, SchemaBean> schema = new LinkedHashMap<>();
        Map<String, SchemaBean> byCode = new LinkedHashMap<>();
        for (String[] r : dps) {
            SchemaBean s = schema(r[0], r[1], r[2], r[3], r[4], r.length > 5 ? r[5] : null);
            schema.put(s.getId(), s);
            byCode.put(s.getCode(), s);
        }
        ProductBean.SchemaInfo info = new ProductBean.SchemaInfo();
        info.setSchemaMap(schema);
        info.setDpCodeSchemaMap(byCode);
        p.setSchemaInfo(info);
        p.setSchema(JSON.toJSONString(schema.values()));
        p.setI18nTime(System.currentTimeMillis());
        products.put(productId, p);
        return p;
    }

    static SchemaBean schema(String id, String code, String name, String type, String mode, String property) {
        SchemaBean s = new SchemaBean();
        s.setId(id);
        s.setCode(code);
        s.setName(name);
        s.setType("obj");
        s.setSchemaType(type);
        s.setMode(mode);
        s.setProperty(property == null ? "{\"type\":\"" + type + "\"}" : property);
        return s;
    }

    static Object defaultValue(SchemaBean s) {
        switch (s.getSchemaType()) {
            case "bool":
                return false;
            case "value":
                JSONObject p = JSON.parseObject(s.getProperty());
                return p == null ? 0 : p.getIntValue("min");
            case "enum":
                JSONObject e = JSON.parseObject(s.getProperty());
                return e == null || e.getJSONArray("range") == null || e.getJSONArray("range").isEmpty()
                        ? "" : e.getJSONArray("range").getString(0);
            default:
                return "";
        }
    }

    public synchronized DeviceBean device(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    public synchronized List<DeviceBean> homeDevices(long homeId) {
        List<DeviceBean> out = new ArrayList<>();
        for (DeviceBean d : devices.values()) {
            if (Long.valueOf(homeId).equals(deviceHome.get(d.getDevId()))) {
                out.add(d);
            }
        }
        return out;
    }

    public synchronized RoomBean deviceRoom(String devId) {
        Long roomId = deviceRoom.get(devId);
        return roomId == null ? null : room(roomId);
    }

    public synchronized RoomBean groupRoom(long groupId) {
        Long roomId = groupRoom.get(groupId);
        return roomId == null ? null : room(roomId);
    }

    /**
     * Applies published data points (a JSON object of dp id to value) to the device and reports them back
     * to its listeners. Returns an error code, or null on success.
     */
    public String publishDps(String devId, String dpsJson) {
        return publishDps(devId, dpsJson, null);
    }

    /** As publishDps; onApplied (e.g. the caller's success answer) runs after the values are applied, before the report. */
    public String publishDps(String devId, String dpsJson, Runnable onApplied) {
        final Map<String, Object> applied = new LinkedHashMap<>();
        final Map<String, Object> byCode = new LinkedHashMap<>();
        synchronized (this) {
            DeviceBean d = devices.get(devId);
            if (d == null) {
                return ERR_NOT_FOUND;
            }
            if (!Boolean.TRUE.equals(d.getIsOnline())) {
                return "DEVICE_OFFLINE";
            }
            JSONObject dps;
            try {
                dps = JSON.parseObject(dpsJson);
            } catch (RuntimeException e) {
                return ERR_PARAM;
            }
            if (dps == null || dps.isEmpty()) {
                return ERR_PARAM;
            }
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                SchemaBean s = d.getSchemaMap() == null ? null : d.getSchemaMap().get(e.getKey());
                if (s == null || "ro".equals(s.getMode()) || !fits(s, e.getValue())) {
                    return ERR_PARAM;
                }
            }
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                d.getDps().put(e.getKey(), e.getValue());
                d.getDpsTime().put(e.getKey(), System.currentTimeMillis());
                applied.put(e.getKey(), e.getValue());
                byCode.put(d.getSchemaMap().get(e.getKey()).getCode(), e.getValue());
                JSONObject h = new JSONObject();
                h.put("devId", devId);
                h.put("dpId", e.getKey());
                JSONObject data = new JSONObject();
                data.put(e.getKey(), e.getValue());
                h.put("dpData", data);
                h.put("createTime", System.currentTimeMillis());
                h.put("userId", currentUser == null ? null : currentUser.getUid());
                h.put("userName", currentUser == null ? null : currentUser.getNickName());
                records("history:" + devId).add(0, h);
            }
            CloudCamera.apSwitch(d, applied, byCode);
            CloudCamera.memoryPoint(this, d, applied, byCode);
        }
        if (onApplied != null) {
            onApplied.run();
        }
        reportDps(devId, applied, byCode);
        return null;
    }

    /** Applies data points given by code (e.g. {"switch_1": true}). */
    public String publishCommands(String devId, Map<String, Object> codes, Runnable onApplied) {
        JSONObject byId = new JSONObject(new LinkedHashMap<>());
        synchronized (this) {
            DeviceBean d = devices.get(devId);
            if (d == null) {
                return ERR_NOT_FOUND;
            }
            for (Map.Entry<String, Object> e : codes.entrySet()) {
                String id = null;
                for (SchemaBean s : d.getSchemaMap().values()) {
                    if (s.getCode().equals(e.getKey())) {
                        id = s.getId();
                    }
                }
                if (id == null) {
                    return ERR_PARAM;
                }
                byId.put(id, e.getValue());
            }
        }
        return publishDps(devId, byId.toJSONString(), onApplied);
    }

    static boolean fits(SchemaBean s, Object v) {
        switch (s.getSchemaType() == null ? "" : s.getSchemaType()) {
            case "bool":
                return v instanceof Boolean;
            case "value":
                if (!(v instanceof Number)) {
                    return false;
                }
                JSONObject p = JSON.parseObject(s.getProperty());
                long n = ((Number) v).longValue();
                return p == null || !p.containsKey("max") || (n >= p.getLongValue("min") && n <= p.getLongValue("max"));
            case "enum":
                JSONObject e = JSON.parseObject(s.getProperty());
                return v instanceof String && (e == null || e.getJSONArray("range") == null
                        || e.getJSONArray("range").contains(v));
            default:
                return v != null;
        }
    }

    /** The device itself reports values (read-only ones too), e.g. {"9": 30}; the cloud stores and passes them on. */
    public String deviceReport(String devId, String dpsJson) {
        final Map<String, Object> applied = new LinkedHashMap<>();
        final Map<String, Object> byCode = new LinkedHashMap<>();
        synchronized (this) {
            DeviceBean d = devices.get(devId);
            if (d == null) {
                return ERR_NOT_FOUND;
            }
            JSONObject dps = JSON.parseObject(dpsJson);
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                SchemaBean s = d.getSchemaMap() == null ? null : d.getSchemaMap().get(e.getKey());
                if (s == null || !fits(s, e.getValue())) {
                    return ERR_PARAM;
                }
            }
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                d.getDps().put(e.getKey(), e.getValue());
                d.getDpsTime().put(e.getKey(), System.currentTimeMillis());
                applied.put(e.getKey(), e.getValue());
                byCode.put(d.getSchemaMap().get(e.getKey()).getCode(), e.getValue());
            }
        }
        reportDps(devId, applied, byCode);
        return null;
    }

    void reportDps(final String devId, Map<String, Object> byId, final Map<String, Object> byCode) {
        final String json = JSON.toJSONString(byId);
        List<IDevListener> l1;
        List<IDeviceListener> l2;
        synchronized (this) {
            l1 = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
            l2 = new ArrayList<>(deviceListeners.getOrDefault(devId, new ArrayList<>()));
        }
        for (final IDevListener l : l1) {
            main(() -> l.onDpUpdate(devId, json));
        }
        for (final IDeviceListener l : l2) {
            main(() -> l.onDpUpdate(devId, byCode));
        }
        CloudLinks.follow(this, devId, byId);
    }

    public synchronized String renameDevice(String devId, String name) {
        DeviceBean d = devices.get(devId);
        if (d == null || isEmpty(name)) {
            return d == null ? ERR_NOT_FOUND : ERR_PARAM;
        }
        if (name.length() > NAME_MAX_LENGTH) {
            return ERR_NAME_TOO_LONG;
        }
        d.setName(name);
        for (final IDevListener l : devListeners.getOrDefault(devId, new ArrayList<>())) {
            main(() -> l.onDevInfoUpdate(devId));
        }
        return null;
    }

    /** Removes a device from its home (and from the store); resetFactory also clears its values first. */
    public String removeDevice(final String devId) {
        List<IDevListener> l1;
        synchronized (this) {
            if (devices.remove(devId) == null) {
                return ERR_NOT_FOUND;
            }
            deviceHome.remove(devId);
            deviceRoom.remove(devId);
            timers.remove(devId);
            for (GroupBean g : groups.values()) {
                if (g.getDevIds() != null) {
                    g.getDevIds().remove(devId);
                }
            }
            l1 = new ArrayList<>(devListeners.getOrDefault(devId, new ArrayList<>()));
        }
        for (final IDevListener l : l1) {
            main(() -> l.onRemoved(devId));
        }
        return null;
    }

    public synchronized void addDevListener(String devId, IDevListener l) {
        devListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(l);
    }

    public synchronized void removeDevListener(String devId, IDevListener l) {
        List<IDevListener> list = devListeners.get(devId);
        if (list != null) {
            if (l == null) {
                list.clear();
            } else {
                list.remove(l);
            }
        }
    }

    public synchronized void addDeviceListener(String devId, IDeviceListener l) {
        deviceListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>()).add(l);
    }

    public synchronized void removeDeviceListener(String devId, IDeviceListener l) {
        List<IDeviceListener> list = deviceListeners.get(devId);
        if (list != null) {
            list.remove(l);
        }
    }

    public synchronized GroupBean createGroup(long homeId, String name, String productId, List<String> devIds) {
        if (!homes.containsKey(homeId)) {
            return null;
        }
        GroupBean g = new GroupBean();
        g.setId(newId());
        g.setName(name);
        g.setProductId(productId);
        g.setTime(System.currentTimeMillis());
        g.setDevIds(new ArrayList<>(devIds == null ? new ArrayList<>() : devIds));
        g.setDps(new LinkedHashMap<>());
        groups.put(g.getId(), g);
        groupHome.put(g.getId(), homeId);
        return groupWithDevices(g);
    }

    public synchronized GroupBean group(long groupId) {
        GroupBean g = groups.get(groupId);
        return g == null ? null : groupWithDevices(g);
    }

    GroupBean groupWithDevices(GroupBean g) {
        List<DeviceBean> list = new ArrayList<>();
        if (g.getDevIds() != null) {
            for (String id : g.getDevIds()) {
                DeviceBean d = devices.get(id);
                if (d != null) {
                    list.add(d);
                }
            }
        }
        g.setDeviceBeans(list);
        return g;
    }

    /** Publishes to every device of the group, then reports the group's values to its listeners. */
    public String publishGroupDps(final long groupId, final String dpsJson) {
        List<String> ids;
        synchronized (this) {
            GroupBean g = groups.get(groupId);
            if (g == null) {
                return ERR_NOT_FOUND;
            }
            ids = g.getDevIds() == null ? new ArrayList<>() : new ArrayList<>(g.getDevIds());
        }
        for (String id : ids) {
            String err = publishDps(id, dpsJson);
            if (err != null) {
                return err;
            }
        }
        List<IGroupListener> ls;
        synchronized (this) {
            groups.get(groupId).getDps().putAll(JSON.parseObject(dpsJson));
            ls = new ArrayList<>(groupListeners.getOrDefault(groupId, new ArrayList<>()));
        }
        for (final IGroupListener l : ls) {
            main(() -> l.onDpUpdate(groupId, dpsJson));
        }
        return null;
    }

    public String removeGroup(final long groupId) {
        List<IGroupListener> ls;
        synchronized (this) {
            if (groups.remove(groupId) == null) {
                return ERR_NOT_FOUND;
            }
            groupHome.remove(groupId);
            groupRoom.remove(groupId);
            ls = new ArrayList<>(groupListeners.getOrDefault(groupId, new ArrayList<>()));
            groupListeners.remove(groupId);
        }
        for (final IGroupListener l : ls) {
            main(() -> l.onGroupRemoved(groupId));
        }
        return null;
    }

    public synchronized void addGroupListener(long groupId, IGroupListener l) {
        groupListeners.computeIfAbsent(groupId, k -> new CopyOnWriteArrayList<>()).add(l);
    }

    public synchronized void removeGroupListener(long groupId, IGroupListener l) {
        List<IGroupListener> ls = groupListeners.get(groupId);
        if (ls != null) {
            ls.remove(l);
        }
    }

    public void addHomeListener(ITuyaHomeChangeListener l) {
        if (l != null && !homeListeners.contains(l)) {
            homeListeners.add(l);
        }
    }

    public void removeHomeListener(ITuyaHomeChangeListener l) {
        homeListeners.remove(l);
    }

    // ---------------------------------------------------------------- scenes, timers, messages, feedback, records

    public synchronized List<SceneBean> sceneList(long homeId) {
        return new ArrayList<>(scenes.getOrDefault(homeId, new ArrayList<>()));
    }

    public synchronized SceneBean addScene(long homeId, String name) {
        SceneBean s = new SceneBean();
        s.setId("sc" + newId());
        s.setName(name);
        s.setEnabled(true);
        s.setConditions(new ArrayList<>());
        scenes.computeIfAbsent(homeId, k -> new ArrayList<>()).add(s);
        return s;
    }

    public synchronized List<JSONObject> timers(String devId) {
        return timers.computeIfAbsent(devId, k -> new ArrayList<>());
    }

    public synchronized List<JSONObject> messages() {
        return messages;
    }

    /**
     * Posts a message to the signed-in user (type 1 alarm, 2 home, 3 notice); alarms of one source (a device)
     * share a msgSrcId. The message is unread until read.
     */
    public synchronized JSONObject addMessage(int msgType, String title, String content, String msgSrcId) {
        JSONObject m = new JSONObject();
        m.put("id", String.valueOf(newId()));
        m.put("uid", currentUser == null ? null : currentUser.getUid());
        m.put("msgType", msgType);
        m.put("msgTypeContent", title);
        m.put("msgContent", content);
        m.put("msgSrcId", msgSrcId);
        m.put("time", System.currentTimeMillis() / 1000L);
        m.put("hasNotRead", true);
        messages.add(m);
        return m;
    }

    /** A notice to the signed-in user from the cloud's own services (e.g. a scene's push action), titled by its sender. */
    public synchronized void addMessage(String type, String content) {
        addMessage(3, type, content, null);
    }

    /** Feedback of the signed-in user: text, contact, the conversation (hdId) and its type (hdType). */
    public synchronized JSONObject addFeedback(String content, String contact, String hdId, int hdType) {
        JSONObject f = new JSONObject();
        f.put("id", newId());
        f.put("uid", currentUser == null ? null : currentUser.getUid());
        f.put("content", content);
        f.put("contact", contact);
        f.put("hdId", hdId);
        f.put("hdType", hdType);
        f.put("ctime", System.currentTimeMillis() / 1000L);
        f.put("type", 0);
        feedback.add(f);
        return f;
    }

    /** Changes the signed-in user: the change returns an error code, or null when it is applied. */
    public synchronized String updateUser(java.util.function.Function<User, String> change) {
        if (currentUser == null) {
            return ERR_NOT_LOGIN;
        }
        return change.apply(currentUser);
    }

    /** Generic per-key records (lock users, temporary passwords and the like). */
    public synchronized List<JSONObject> records(String key) {
        return records.computeIfAbsent(key, k -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- requests by API name

    /** Answers a request made by API name from the store; unknown names fail with an error code. */
    public BusinessResponse request(ApiParams p) {
        synchronized (this) {
            if (p.isSessionRequire() && currentUser == null) {
                return BusinessResponse.fail(p.getApiName(), ERR_NOT_LOGIN, "not signed in");
            }
        }
        Object result;
        try {
            result = CloudApi.answer(this, p);
        } catch (Failure f) {
            return BusinessResponse.fail(p.getApiName(), f.code, f.getMessage());
        }
        return BusinessResponse.ok(p.getApiName(), JSON.toJSONString(result));
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---------------------------------------------------------------- group members, gateway groups, shares

    /** Gateway (Zigbee) local groups: gateway mesh id + "/" + local id -> the devices in it. */
    final Map<String, Set<String>> gatewayGroups = new HashMap<>();
    /** Zigbee controllers' group relations: controller device id -> the devices it controls. */
    final Map<String, List<String>> groupRelations = new HashMap<>();

    /** Makes the devices (which must exist) the group's members. */
    public synchronized String setGroupDevices(long groupId, List<String> devIds) {
        GroupBean g = groups.get(groupId);
        if (g == null) {
            return ERR_NOT_FOUND;
        }
        for (String id : devIds) {
            if (!devices.containsKey(id)) {
                return ERR_NOT_FOUND;
            }
        }
        g.setDevIds(new ArrayList<>(devIds));
        return null;
    }

    /** The devices in a gateway's local group (a live set). */
    public synchronized Set<String> gatewayGroup(String meshId, String localId) {
        return gatewayGroups.computeIfAbsent(meshId + "/" + localId, k -> new LinkedHashSet<>());
    }

    /** The devices a Zigbee controller controls (a live list). */
    public synchronized List<String> groupRelations(String controllerId) {
        return groupRelations.computeIfAbsent(controllerId, k -> new ArrayList<>());
    }

    /** Gives back a device shared with the signed-in user: it leaves the user's devices. */
    public String removeReceivedShare(String devId) {
        DeviceBean d = device(devId);
        if (d == null) {
            return ERR_NOT_FOUND;
        }
        return Boolean.TRUE.equals(d.getIsShare()) ? removeDevice(devId) : ERR_NO_PERMISSION;
    }
}
