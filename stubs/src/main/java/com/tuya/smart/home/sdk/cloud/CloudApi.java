// Stand-in for the cloud's API endpoints: maps the API names the app requests to reads and changes of the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Maps each API name the app requests to a read or change of the in-memory cloud it is given.
 * answer takes the request's post data, takes the country code from that data or else from the
 * request, and then either handles the name itself or passes it to a helper class for that area.
 * Many areas keep their data as lists of JSON records under a key such as a prefix plus a device
 * id, and find, update and remove match those records by one field compared as text. Failures are
 * thrown as InMemoryCloud.Failure with an error code, and a name with no case gets the no-API
 * code.
 */
final class CloudApi {

    /** Countries the sign-in screens list: abbreviation, dialling code, names. */
    private static final String[][] COUNTRIES = {
            {"CN", "86", "China", "中国", "zhongguo"},
            {"US", "1", "United States", "美国", "meiguo"},
            {"GB", "44", "United Kingdom", "英国", "yingguo"},
            {"DE", "49", "Germany", "德国", "deguo"},
            {"FR", "33", "France", "法国", "faguo"},
            {"IN", "91", "India", "印度", "yindu"},
            {"JP", "81", "Japan", "日本", "riben"},
    };

    private CloudApi() {
    }

    private static void check(String error) {
        if (error != null) {
            throw new InMemoryCloud.Failure(error, InMemoryCloud.message(error));
        }
    }

    private static String str(Map<String, Object> d, String k) {
        Object v = d.get(k);
        return v == null ? null : String.valueOf(v);
    }

    private static long num(Map<String, Object> d, String k) {
        Object v = d.get(k);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String username(Map<String, Object> d) {
        for (String k : new String[]{"username", "userName", "email", "mobile"}) {
            if (d.get(k) != null) {
                return str(d, k);
            }
        }
        return null;
    }

    /**
     * The password as the store keeps it (its MD5 hex). Requests that carry "ifencrypt" already send the
     * MD5 (the RSA step is a no-op here); others send the password itself.
     */
    private static String password(Map<String, Object> d) {
        String p = d.containsKey("passwd") ? str(d, "passwd") : str(d, "password");
        return d.containsKey("ifencrypt") || p == null ? p : MD5Util.md5AsBase64(p);
    }

    static Object answer(InMemoryCloud c, ApiParams p) {
        Map<String, Object> d = p.getPostData();
        String cc = d.containsKey("countryCode") ? str(d, "countryCode") : p.getCountryCode();
        switch (p.getApiName()) {
            // ---- sign-in and account
            case "tuya.m.country.list": {
                JSONArray out = new JSONArray();
                for (String[] s : COUNTRIES) {
                    JSONObject o = new JSONObject();
                    o.put("abbr", s[0]);
                    o.put("code", s[1]);
                    o.put("countryCode", s[1]);
                    o.put("english", s[2]);
                    o.put("name", s[2]);
                    o.put("chinese", s[3]);
                    o.put("spell", s[4]);
                    // the short keys of the country list reply: abbreviation, name, dialling code, spelling
                    o.put("a", s[0]);
                    o.put("n", s[2]);
                    o.put("c", s[1]);
                    o.put("p", s[4]);
                    out.add(o);
                }
                return out;
            }
            case "tuya.m.user.username.token.get":
            case "tuya.m.user.username.mfa.code.get": {
                JSONObject t = new JSONObject();
                t.put("token", UUID.randomUUID().toString());
                t.put("publicKey", "inmemory");
                t.put("exponent", "65537");
                t.put("pbKey", "inmemory");
                return t;
            }
            case "tuya.m.user.mobile.passwd.login":
            case "tuya.m.user.email.password.login":
                check(c.login(cc, username(d), password(d)));
                return userJson(c.getUser());
            case "tuya.m.user.email.code.login":
                check(c.loginWithCode(cc, username(d), str(d, "code")));
                return userJson(c.getUser());
            case "tuya.m.user.username.code.get":
            case "tuya.m.user.email.bind.code.send":
                check(c.sendVerifyCode(cc, username(d)));
                return Boolean.TRUE;
            case "tuya.m.user.username.code.verify":
                if (!c.checkCode(cc, username(d), str(d, "code"))) {
                    throw new InMemoryCloud.Failure("VERIFY_CODE_WRONG", "wrong verification code");
                }
                return Boolean.TRUE;
            case "tuya.m.user.guest.register":
                return userJson(c.registerGuest(cc, str(d, "nickName")));
            case "tuya.m.user.bind.mobile":
            case "tuya.m.user.guest.bind.username":
            case "tuya.m.user.bind.email":
                if (!c.checkCode(cc, username(d), str(d, "code"))) {
                    throw new InMemoryCloud.Failure("VERIFY_CODE_WRONG", "wrong verification code");
                }
                check(c.bindUsername(cc, username(d), password(d)));
                return Boolean.TRUE;
            // QR log-in: a token for another screen, its name, approval by the signed-in user
            case "tuya.m.user.qr.token.get":
                return c.newQrToken(str(d, "appName"));
            case "tuya.m.user.qr.app.info":
                return c.qrAppName(str(d, "token"));
            case "tuya.m.user.qr.token.login":
                c.approveQrToken(str(d, "token"));
                return Boolean.TRUE;
            case "tuya.m.user.qr.token.user.get": {
                String uid = c.qrTokenUser(str(d, "token"));
                if (uid == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "not approved");
                }
                JSONObject u = new JSONObject();
                u.put("uid", uid);
                return u;
            }
            case "tuya.m.user.info.get": {
                JSONObject u = userJson(c.getUser());
                u.put("nickname", c.getUser().getNickName());
                return u;
            }
            case "tuya.m.user.apply.logout":
                c.cancelAccount();
                return Boolean.TRUE;
            // ---- homes and members
            case "tuya.m.room.default.list":
            case "tuya.m.room.recommend.list": {
                // The room names every new home is offered, each unchecked.
                JSONArray out = new JSONArray();
                for (String n : new String[]{"Living Room", "Master Bedroom", "Second Bedroom", "Dining Room",
                        "Kitchen", "Study Room"}) {
                    JSONObject o = new JSONObject();
                    o.put("name", n);
                    o.put("sel", false);
                    out.add(o);
                }
                return out;
            }
            case "tuya.m.app.family.edit.get":
                // Editing homes is allowed for the signed-in owner of at least one home, or when there is none yet.
                return c.homeList().isEmpty() || c.homeList().stream().anyMatch(HomeBean::isAdmin);
            case "tuya.m.group.invitation.list": {
                long homeId = num(d, "groupId");
                JSONArray out = new JSONArray();
                for (MemberBean m : c.memberList(homeId)) {
                    if (m.getMemberStatus() == 1) {
                        JSONObject o = new JSONObject();
                        o.put("invitationId", m.getMemberId());
                        o.put("memberName", m.getNickName());
                        o.put("role", m.getRole());
                        out.add(o);
                    }
                }
                return out;
            }
            case "tuya.m.group.invitation.member.update": {
                MemberBean m = c.member(num(d, "invitationId"));
                if (m == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such invitation");
                }
                m.setNickName(str(d, "name"));
                m.setRole((int) num(d, "role"));
                m.setAdmin(m.getRole() >= 1);
                return Boolean.TRUE;
            }
            // ---- gateways
            case "tuya.m.transfer.gw.enable":
            case "tuya.m.transfer.gw.enable.list":
            case "tuya.m.transfer.gw":
            case "tuya.m.transfer.gw.status":
                return CloudGateway.answer(c, p.getApiName(), d, p.getGid());
            // ---- logs and app info
            case "m.hades.app.real.time.log":
                c.records("log").add(JSONObject.parseObject(JSON.toJSONString(d)));
                return Boolean.TRUE;
            // ---- lock users, unlock modes and temporary passwords, kept as records per device
            case "tuya.m.device.member.list":
            case "tuya.m.device.member.panel.list":
            case "tuya.m.scale.history.door.user.list":
                return new ArrayList<>(c.records("lockuser:" + str(d, "devId")));
            case "tuya.m.device.member.add":
            case "tuya.m.scale.history.user.add": {
                JSONObject u = JSONObject.parseObject(JSON.toJSONString(d));
                u.put("userId", String.valueOf(c.newId()));
                u.put("id", u.get("userId"));
                c.records("lockuser:" + str(d, "devId")).add(u);
                return u;
            }
            case "tuya.m.device.member.update":
            case "tuya.m.scale.history.user.update":
                return update(c.records("lockuser:" + str(d, "devId")), "userId", d);
            case "tuya.m.device.member.remove":
            case "m.smart.scale.history.user.delete":
                return remove(c.records("lockuser:" + str(d, "devId")), "userId", d);
            case "tuya.m.device.member.get":
            case "tuya.m.device.member.detail":
                return find(c.records("lockuser:" + str(d, "devId")), "userId", d);
            case "tuya.m.device.member.opmode.list":
                return new ArrayList<>(c.records("opmode:" + str(d, "devId")));
            case "tuya.m.device.member.opmode.add": {
                JSONObject o = JSONObject.parseObject(JSON.toJSONString(d));
                o.put("opModeId", c.newId());
                o.put("id", o.get("opModeId"));
                c.records("opmode:" + str(d, "devId")).add(o);
                return o;
            }
            case "tuya.m.device.member.opmode.update":
                return update(c.records("opmode:" + str(d, "devId")), "opModeId", d);
            case "tuya.m.device.member.opmode.remove":
                return remove(c.records("opmode:" + str(d, "devId")), "opModeId", d);
            case "tuya.m.device.member.opmode.get":
                return find(c.records("opmode:" + str(d, "devId")), "opModeId", d);
            case "tuya.m.device.lock.temppwd.list":
                return new ArrayList<>(c.records("temppwd:" + str(d, "devId")));
            case "tuya.m.device.lock.temppwd.create": {
                JSONObject o = JSONObject.parseObject(JSON.toJSONString(d));
                o.remove("password");
                o.put("id", c.newId());
                o.put("gmtCreate", System.currentTimeMillis());
                o.put("effective", 1);
                o.put("phase", 1);
                c.records("temppwd:" + str(d, "devId")).add(o);
                return Boolean.TRUE;
            }
            case "tuya.m.device.lock.temppwd.del":
                return remove(c.records("temppwd:" + str(d, "devId")), "id", d);
            // ---- data-point history: every value the in-memory cloud applied, newest first
            case "m.smart.scale.history.get.list":
            case "tuya.m.scale.history.list":
                return history(c, d, false);
            case "tuya.m.scale.history.get.hijacking":
                return history(c, d, true);
            case "tuya.m.scale.hijacking.add.config": {
                JSONObject o = JSONObject.parseObject(JSON.toJSONString(d));
                c.records("hijack:" + str(d, "devId")).add(o);
                return Boolean.TRUE;
            }
            case "tuya.m.scale.hijacking.remove.config": {
                List<JSONObject> list = c.records("hijack:" + str(d, "devId"));
                boolean removed = list.removeIf(o -> String.valueOf(o.get("dpId")).equals(str(d, "dpId"))
                        && String.valueOf(o.get("dpValue")).equals(str(d, "dpValue")));
                if (!removed) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such config");
                }
                return Boolean.TRUE;
            }
            case "tuya.m.device.lock.dynapwd.get": {
                // A password that changes every five minutes, derived from the device id.
                long slot = System.currentTimeMillis() / 300000L;
                JSONObject o = new JSONObject();
                o.put("dynamicPassword", String.format("%08d",
                        Math.abs((str(d, "devId") + slot).hashCode()) % 100000000));
                return o;
            }
            // ---- upload sign: a slot of the cloud's storage (CloudStorage) for a named file, under biz/file name
            case "tuya.m.storage.upload.sign": {
                String fileName = str(d, "uploadFileName");
                if (InMemoryCloud.isEmpty(fileName)) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no file name");
                }
                // the object key it answers begins with a separator, which the icon updates leave out
                JSONObject sign = (JSONObject) CloudStorage.sign(c, str(d, "biz") + "/" + fileName, str(d, "type"), new JSONObject()).clone();
                sign.put("cloudKey", "/" + sign.getString("cloudKey"));
                return sign;
            }
            // ---- a device's photo album (encrypted files): a signed slot in the storage with the key the file is
            // encrypted with, then the uploaded file's entry ("photo:<devId>" records; 3.0 adds a video and its cover)
            case "tuya.m.photo.file.path": {
                if (c.device(str(d, "devId")) == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such device");
                }
                JSONObject headers = new JSONObject();
                String key = "photo/" + str(d, "devId") + "/" + UUID.randomUUID() + "-" + str(d, "fileName");
                headers.put("cloudKey", key);
                headers.put("localKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
                return CloudStorage.sign(c, key, str(d, "contentType"), headers);
            }
            case "tuya.m.photo.file.add": {
                JSONObject photo = new JSONObject();
                photo.put("title", str(d, "title"));
                if ("3.0".equals(p.getApiVersion())) {
                    photo.put("image", stored(JSON.parseObject(str(d, "image"))));
                    photo.put("video", stored(JSON.parseObject(str(d, "video"))));
                } else {
                    photo.putAll(stored(new JSONObject(d)));
                }
                photo.put("fileId", c.newId());
                c.records("photo:" + str(d, "devId")).add(photo);
                return photo.getLong("fileId");
            }
            // ---- icon font: the announced font is the last "iconfont" record
            case "tuya.m.app.iconfont.version":
                return iconFont(c).getString("version");
            case "tuya.m.app.iconfont.ttf":
                return iconFont(c);
            // ---- web container: a token for the signed-in user's pages ("web.token" records), the client's
            // url white list and config (last "client.url.conf" / "client.conf" record), business domains
            case "tuya.m.token.get": {
                JSONObject token = new JSONObject();
                token.put("uid", c.getUser().getUid());
                token.put("token", UUID.randomUUID().toString().replace("-", ""));
                c.records("web.token").add(token);
                return token;
            }
            case "tuya.m.client.url.conf.get":
                return last(c.records("client.url.conf"));
            case "tuya.m.client.conf.get":
                return last(c.records("client.conf"));
            // ---- config values per path (e.g. "oem:config"): the records under the path, later ones winning
            case "tuya.m.tangram.config.get": {
                JSONObject values = new JSONObject();
                c.records(str(d, "path")).forEach(values::putAll);
                return values;
            }
            case "tuya.ia.app.domain.query": {
                JSONArray domains = new JSONArray();
                for (JSONObject o : c.records("app.domain")) {
                    if (o.getString("bizCode").equals(str(d, "bizCode"))) {
                        JSONObject domain = new JSONObject();
                        domain.put("key", o.get("key"));
                        domain.put("appDomain", o.get("appDomain"));
                        domains.add(domain);
                    }
                }
                return domains;
            }
            // ---- app version check: the last "app.release" record (version, url, upgradeLevel, title,
            // message); no result when none is published. Android clients only.
            case "tuya.m.app.version.upgrade": {
                if (!"android".equals(str(d, "clientType"))) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "unsupported client type");
                }
                List<JSONObject> releases = c.records("app.release");
                return releases.isEmpty() ? null : releases.get(releases.size() - 1);
            }
            // ---- switch linkage: multi-control groups, synced devices (CloudLinks)
            case "tuya.m.linkage.multi.control.list":
            case "tuya.m.linkage.dev.list":
            case "tuya.m.linkage.device.multi.datapoint":
            case "tuya.m.linkage.multi.query.i18n":
            case "tuya.m.linkage.multi.control.save":
            case "tuya.m.linkage.multi.control.enable":
            case "tuya.m.linkage.multi.control.disable":
            case "tuya.m.linkage.dev.sync.query":
            case "tuya.m.linkage.dev.sync.list":
            case "tuya.m.linkage.dev.sync.save":
            case "tuya.m.linkage.dev.sync.del":
            case "tuya.m.linkage.dev.sync.dp.query":
            case "tuya.m.linkage.dev.sync.dp.save":
            case "tuya.m.linkage.sync.group.list":
            case "tuya.m.linkage.sync.group.update":
                return CloudLinks.answer(c, p.getApiName(), d, p.getGid());
            // ---- the home dashboard and weather (CloudDashboard)
            case "tuya.m.location.dashboard.list":
                return CloudDashboard.list(c, num(d, "gid"), (int) num(d, "limit"), (Map<String, Object>) d.get("options"));
            case "tuya.m.location.dashboard.sort":
                return CloudDashboard.sort(c, d.get("ids"));
            case "tuya.m.location.dashboard.unit.list.get":
                return CloudDashboard.units(str(d, "fieldName"));
            case "tuya.p.weather.city.aggregate":
                return CloudDashboard.weather(c, Double.parseDouble(str(d, "lon")), Double.parseDouble(str(d, "lat")));
            // ---- the mall: whether the mall serves the user's site (its dialling code, "mall.site" records)
            case "tuya.mall.app.site.app.access": {
                String site = String.valueOf(((Map<?, ?>) d.get("input")).get("site"));
                for (JSONObject o : c.records("mall.site")) {
                    if (site.equals(o.getString("site"))) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
            // ---- home page: its remote settings ("homepage.config" records), how many devices a home may
            // hold, and the latest warning of each device of a home ("warn:<devId>" records)
            case "tuya.m.homepage.config.get":
                return last(c.records("homepage.config"));
            case "tuya.m.home.device.limit.get": {
                JSONObject limit = new JSONObject();
                limit.put("allowMaxNum", InMemoryCloud.HOME_DEVICE_LIMIT);
                return limit;
            }
            case "tuya.m.device.latest.product.warn.info": {
                JSONArray warns = new JSONArray();
                for (DeviceBean dev : c.homeDevices(p.getGid())) {
                    List<JSONObject> list = c.records("warn:" + dev.getDevId());
                    if (!list.isEmpty()) {
                        warns.add(last(list));
                    }
                }
                return warns;
            }
            // ---- cameras: the connection config of a camera device (CloudCamera)
            case "tuya.m.rtc.session.init":
            case "tuya.m.rtc.config.get":
                return CloudCamera.INSTANCE.config(str(d, "devId"));
            // ---- the configuration of the products asked (a JSON list of ids): a Wi-Fi product has no config metas
            case "tuya.m.device.product.ref.list": {
                JSONArray configs = new JSONArray();
                for (Object pid : JSON.parseArray(str(d, "productIds"))) {
                    if (c.products.containsKey(String.valueOf(pid))) {
                        configs.add(new JSONObject().fluentPut("productId", pid));
                    }
                }
                return configs;
            }
            // ---- timers: whether a device (bizType 0) or group (1) can notify when its timers run
            case "tuya.m.timer.support.notice": {
                boolean group = num(d, "bizType") == 1;
                if (group ? c.group(num(d, "bizId")) == null : c.device(str(d, "bizId")) == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such device or group");
                }
                return Boolean.TRUE;
            }
            case "tuya.m.device.timezone.update": {
                DeviceBean dev = c.device(str(d, "devId"));
                if (dev == null || InMemoryCloud.isEmpty(str(d, "timeZoneId"))) {
                    throw new InMemoryCloud.Failure(dev == null ? InMemoryCloud.ERR_NOT_FOUND : InMemoryCloud.ERR_PARAM, "no device or zone");
                }
                dev.setTimezoneId(str(d, "timeZoneId"));
                return Boolean.TRUE;
            }
            // ---- firmware: a device's modules ("firmware:<devId>" records, see CloudOta), the progress of one
            // module's upgrade, and whether the cloud checks the device's Wi-Fi signal first (Wi-Fi devices,
            // weak below -70 dBm)
            case "tuya.m.device.upgrade.info":
                if (c.device(str(d, "devId")) == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such device");
                }
                return CloudOta.modules(c, str(d, "devId"), com.tuya.smart.android.blemesh.bean.BLEUpgradeBean.class);
            case "tuya.m.device.upgrade.process.info":
                for (JSONObject m : c.records("firmware:" + str(d, "devId"))) {
                    if (m.getIntValue("type") == num(d, "type")) {
                        JSONObject o = new JSONObject();
                        o.put("upgradeStatus", CloudOta.status(m));
                        o.put("progress", m.getIntValue("progress"));
                        return o;
                    }
                }
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such firmware module");
            case "tuya.m.device.upgrade.rssi.info.query": {
                DeviceBean dev = c.device(str(d, "devId"));
                if (dev == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such device");
                }
                JSONObject o = new JSONObject();
                o.put("supported", dev.getProductBean() != null && dev.getProductBean().hasWifi());
                o.put("value", -70);
                return o;
            }
            // ---- device details, sharing, offline reminder, controller groups, panel UI packages (CloudPanel)
            case "tuya.m.device.get":
            case "tuya.m.device.sub.get":
            case "tuya.m.product.default.image.list":
            case "tuya.m.device.info.get":
            case "tuya.m.device.icon.reset":
            case "tuya.m.device.update":
            case "tuya.m.share.resources.permit":
            case "tuya.m.sharing.sharer.resowner.find":
            case "tuya.m.linkage.dynamic.configuration":
            case "tuya.m.linkage.quick.function.list":
            case "tuya.m.linkage.quick.function.switch":
            case "tuya.m.device.group.dev.list":
            case "tuya.m.device.group.relations.save":
            case "s.m.ui.upgrade":
                return CloudPanel.answer(c, p.getApiName(), d);
            // ---- pairing: the add-device catalogue, scanned codes, binds by code, tokens' devices (see CloudPairing)
            case "tuya.m.category.scheme.level.one.list":
            case "tuya.m.category.scheme.sub.list":
            case "tuya.m.category.scheme.third.detail":
            case "tuya.m.category.scheme.third.list":
            case "tuya.m.product.nerwork.search.lang.support":
            case "tuya.m.product.info.app.search":
            case "tuya.m.product.info.get":
            case "tuya.m.product.click.number.add":
            case "tuya.m.qrcode.parse":
            case "tuya.m.nb.device.user.bind":
            case "tuya.m.device.user.bind":
            case "s.m.dev.virtual.add":
            case "tuya.m.device.list.token":
            case "tuya.m.device.reset":
            case "tuya.m.device.home.bind":
            case "tuya.council.feedback.add":
                return CloudPairing.answer(c, p);
            // ---- scenes: counts and limits, notice packages, face cameras and people, recommendations (CloudScenes)
            case "tuya.m.linkage.rule.query.count":
            case "tuya.m.mobile.voice.times.count":
            case "tuya.m.notification.subscribe.info":
            case "tuya.m.linkage.voice.config.user.query":
            case "tuya.m.notification.subscribe.linkage.usage":
            case "tuya.m.third.party.info":
            case "tuya.m.linkage.face.dev.list":
            case "tuya.m.ai.face.person.group.get":
            case "tuya.m.linkage.recom.query.collection":
            case "tuya.seller.commodity.url.get":
                return CloudScenes.INSTANCE.api(c, p.getApiName(), d, p.getGid());
            // ---- lead tips: type 1 the add-device screen's guide (CloudPairing), the others the scenes' banners
            case "tuya.m.common.lead.tip":
                return "1".equals(String.valueOf(d.get("type"))) ? CloudPairing.answer(c, p)
                        : CloudScenes.INSTANCE.api(c, p.getApiName(), d, p.getGid());
            // ---- message centre (the signed-in user's messages; see CloudMessage)
            case "tuya.m.msg.remove":
                return CloudMessage.remove(c, d.containsKey("msgType") ? (int) num(d, "msgType") : -1, str(d, "ids"), str(d, "msgSrcIds"));
            case "tuya.m.msg.read.batch":
                return CloudMessage.read(c, (int) num(d, "msgType"), str(d, "ids"));
            case "tuya.m.msg.read.all":
                return CloudMessage.readAll(c, (int) num(d, "msgType"));
            case "tuya.m.msg.new":
                return CloudMessage.hasNew(c);
            case "tuya.m.user.msg.new":
                return CloudMessage.hasNew(c).containsValue(Boolean.TRUE);
            case "tuya.m.device.family.get":
            case "tuya.m.scene.family.get": {
                // The home a message's device or scene belongs to (id, name, whether it is shared).
                long homeId = "tuya.m.device.family.get".equals(p.getApiName()) ? homeOfDevice(c, str(d, "devId"))
                        : homeOfScene(c, str(d, "sceneId"));
                HomeBean home = c.home(homeId);
                if (home == null) {
                    throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "not in a home of this user");
                }
                JSONObject g = new JSONObject();
                g.put("id", home.getHomeId());
                g.put("name", home.getName());
                g.put("sharing", false);
                return g;
            }
            // ---- push switch of this phone's user
            case "tuya.m.push.status.get":
                return CloudPush.status(c);
            case "tuya.m.push.status.set":
                return CloudPush.setStatus(c, num(d, "isPushEnable") == 1);
            // ---- time zones: every zone id the time-zone database knows, with its current offset
            case "tuya.m.timezone.list": {
                JSONArray out = new JSONArray();
                for (String id : java.util.TimeZone.getAvailableIDs()) {
                    if (id.matches("[A-Z][a-z]+/[A-Za-z_/-]+")) {
                        int minutes = java.util.TimeZone.getTimeZone(id).getRawOffset() / 60000;
                        JSONObject o = new JSONObject();
                        o.put("timezoneId", id);
                        o.put("display", String.format("GMT%s%02d:%02d %s", minutes < 0 ? "-" : "+",
                                Math.abs(minutes) / 60, Math.abs(minutes) % 60, id));
                        out.add(o);
                    }
                }
                return out;
            }
            case "tuya.m.user.timezone.update": {
                check(c.updateUser(CloudUser.timeZone(str(d, "timezoneId"))));
                return Boolean.TRUE;
            }
            // ---- feedback: the user's conversations (hdId/hdType), their messages and the replies to them
            case "tuya.m.feedback.type.list":
                return CloudFeedback.types(c);
            case "tuya.m.feedback.talk.list":
                return CloudFeedback.talks(c);
            case "tuya.m.feedback.msg.list":
                return CloudFeedback.messages(c, str(d, "hdId"), (int) num(d, "hdType"));
            case "tuya.m.feedback.add":
                return CloudFeedback.add(c, str(d, "content"), str(d, "contact"), str(d, "hdId"), (int) num(d, "hdType"));
            case "tuya.m.feedback.unread":
                return CloudFeedback.unread(c);
            // ---- a device's value-added services; a recorder's cloud disk: capacity, which cameras record to it
            case "tuya.m.ipc.serve.status.get":
                return CloudDisk.status(c, str(d, "type"), str(d, "devId"));
            case "tuya.m.cloud.disk.capacity.get":
                return CloudDisk.capacity(c, str(d, "devId"));
            case "tuya.m.cloud.disk.property.get":
                return CloudDisk.property(c, str(d, "devId"));
            case "tuya.m.cloud.disk.status.set":
                return CloudDisk.setStatus(c, str(d, "devId"), str(d, "nodeId"), Boolean.parseBoolean(str(d, "openStatus")));
            // ---- device panels: a product's texts ("en"), derived from its data points (dp_<code>, its enum values
            // dp_<code>_<value>, its unit dp_<code>_unit) and the offline notice
            case "tuya.m.i18n.get":
                return i18n(c.product(str(d, "productId")));
            // ---- extra device properties a panel keeps ("property:<bizType>:<id>" records of code and value)
            case "tuya.m.device.property.get": {
                JSONObject out = new JSONObject();
                for (JSONObject o : c.records("property:" + str(d, "bizType") + ":" + str(d, "resId"))) {
                    out.put(o.getString("code"), o.get("value"));
                }
                return out;
            }
            case "tuya.m.device.property.save": {
                List<JSONObject> properties = c.records("property:" + str(d, "bizType") + ":" + str(d, "resId"));
                synchronized (c) {
                    properties.removeIf(o -> o.getString("code").equals(str(d, "code")));
                    JSONObject o = new JSONObject();
                    o.put("code", str(d, "code"));
                    o.put("value", d.get("value"));
                    properties.add(o);
                }
                return true;
            }
            // ---- where a position lies: the position with the country and its dialling code of the signed-in
            // account's region (the store has no map of borders)
            case "tuya.m.app.location.info": {
                JSONObject out = new JSONObject();
                out.put("lat", d.get("lat"));
                out.put("lon", d.get("lon"));
                String phoneCode = c.getUser() == null ? null : c.getUser().getPhoneCode();
                out.put("phoneCode", phoneCode);
                for (String[] country : COUNTRIES) {
                    if (country[1].equals(phoneCode)) {
                        out.put("countryCode", country[0]);
                    }
                }
                return out;
            }
            case "tuya.m.msg.list.by.json":
            case "tuya.m.msg.days.by.json":
            case "tuya.m.ipc.msg.sort.tag.get":
            case "tuya.m.ai.face.unconfirm.count":
            case "tuya.m.ai.face.unconfirm.get":
            case "tuya.m.ai.face.confirm":
            case "tuya.m.ai.face.aquaintance.get":
            case "tuya.m.ai.face.aquaintance.rename":
            case "tuya.m.ai.face.aquaintance.merge":
            case "tuya.m.ai.face.aquaintance.delete":
            case "tuya.m.ai.face.record.by.id.query":
            case "tuya.m.ai.face.record.by.timerange.query":
            case "tuya.m.ai.face.record.by.id.delete":
            case "tuya.customer.serve.type.instance.served.get":
            case "tuya.customer.user.instance.served.get":
            case "tuya.m.ipc.storage.info.day.count":
            case "tuya.m.ipc.storage.secret.get":
            case "tuya.m.ipc.storage.timeline.get":
            case "tuya.m.ipc.storage.prefixs.get":
            case "tuya.m.ipc.storage.event.timerange.query":
            case "tuya.m.ipc.storage.read.authority.get":
            case "tuya.m.ipc.memory.point.list":
            case "tuya.m.ipc.memory.point.rename":
                return CloudIpc.answer(c, p.getApiName(), d);
            // ---- doorbells: the locks they may open, binding, remote unlock
            case "tuya.m.device.bindable.lock.list":
                return CloudDoorbell.bindable(c, str(d, "srcDevId"));
            case "tuya.m.device.bound.lock.list":
                return CloudDoorbell.boundList(c, str(d, "srcDevId"));
            case "tuya.m.device.bind":
                return CloudDoorbell.bind(c, str(d, "srcDevId"), str(d, "targetDevIds"));
            case "tuya.m.device.unbind":
                return CloudDoorbell.unbind(c, str(d, "srcDevId"), str(d, "targetDevIds"));
            case "tuya.m.device.lock.remote.host.unlock":
                return CloudDoorbell.unlock(c, str(d, "srcDevId"), str(d, "destDevId"));
            default:
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NO_API, "the in-memory cloud does not answer " + p.getApiName());
        }
    }

    /** The product's texts in English, from its data-point schema. */
    private static JSONObject i18n(com.tuya.smart.sdk.bean.ProductBean product) {
        JSONObject en = new JSONObject();
        en.put("devOffline", "The device is offline");
        for (com.tuya.smart.android.device.bean.SchemaBean s : product.getSchemaInfo().getSchemaMap().values()) {
            en.put("dp_" + s.getCode(), s.getName());
            JSONObject property = JSON.parseObject(s.getProperty());
            if (property != null && property.getJSONArray("range") != null) {
                for (Object value : property.getJSONArray("range")) {
                    en.put("dp_" + s.getCode() + "_" + String.valueOf(value).toLowerCase(), String.valueOf(value));
                }
            }
            if (property != null && property.getString("unit") != null) {
                en.put("dp_" + s.getCode() + "_unit", property.getString("unit"));
            }
        }
        JSONObject texts = new JSONObject();
        texts.put("en", en);
        return texts;
    }

    /** A page of a device's data-point history, for the dp ids asked (e.g. "[1, 2]"); hijack ones only when asked. */
    private static JSONObject history(InMemoryCloud c, Map<String, Object> d, boolean hijackOnly) {
        String devId = str(d, "devId");
        String ids = str(d, "dpIds");
        List<JSONObject> configs = c.records("hijack:" + devId);
        List<JSONObject> matching = new ArrayList<>();
        synchronized (c) {
            for (JSONObject h : c.records("history:" + devId)) {
                String dpId = h.getString("dpId");
                if (ids != null && !ids.replaceAll("[\\[\\] ]", "").isEmpty()
                        && !("," + ids.replaceAll("[\\[\\] ]", "") + ",").contains("," + dpId + ",")) {
                    continue;
                }
                if (hijackOnly && configs.stream().noneMatch(o -> dpId.equals(String.valueOf(o.get("dpId")))
                        && String.valueOf(h.getJSONObject("dpData").get(dpId)).equals(String.valueOf(o.get("dpValue"))))) {
                    continue;
                }
                matching.add(h);
            }
        }
        int offset = (int) num(d, "offset");
        int limit = d.containsKey("limit") ? (int) num(d, "limit") : matching.size();
        int end = Math.min(matching.size(), offset + Math.max(limit, 0));
        JSONObject page = new JSONObject();
        page.put("datas", offset < end ? new ArrayList<>(matching.subList(offset, end)) : new ArrayList<>());
        page.put("totalCount", matching.size());
        page.put("hasNext", end < matching.size());
        return page;
    }

    /** A file entry whose cloudKey names a file in the storage; one that was never uploaded fails. */
    private static JSONObject stored(JSONObject file) {
        if (file == null || file.getString("cloudKey") == null || CloudStorage.get(file.getString("cloudKey")) == null) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "the file is not in the storage");
        }
        return file;
    }

    private static long homeOfDevice(InMemoryCloud c, String devId) {
        synchronized (c) {
            Long homeId = c.deviceHome.get(devId);
            return homeId == null ? 0 : homeId;
        }
    }

    private static long homeOfScene(InMemoryCloud c, String sceneId) {
        synchronized (c) {
            for (Map.Entry<Long, List<com.tuya.smart.home.sdk.bean.scene.SceneBean>> e : c.scenes.entrySet()) {
                for (com.tuya.smart.home.sdk.bean.scene.SceneBean scene : e.getValue()) {
                    if (scene.getId().equals(sceneId)) {
                        return e.getKey();
                    }
                }
            }
            return 0;
        }
    }

    private static JSONObject last(List<JSONObject> records) {
        return records.isEmpty() ? new JSONObject() : records.get(records.size() - 1);
    }

    private static JSONObject iconFont(InMemoryCloud c) {
        List<JSONObject> fonts = c.records("iconfont");
        if (fonts.isEmpty()) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no icon font");
        }
        return fonts.get(fonts.size() - 1);
    }

    static JSONObject userJson(User u) {
        return u == null ? new JSONObject() : (JSONObject) JSON.toJSON(u);
    }

    private static Object find(List<JSONObject> list, String key, Map<String, Object> d) {
        for (JSONObject o : list) {
            if (String.valueOf(o.get(key)).equals(String.valueOf(d.get(key)))) {
                return o;
            }
        }
        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such " + key);
    }

    private static Object update(List<JSONObject> list, String key, Map<String, Object> d) {
        JSONObject o = (JSONObject) find(list, key, d);
        o.putAll(d);
        return Boolean.TRUE;
    }

    private static Object remove(List<JSONObject> list, String key, Map<String, Object> d) {
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().get(key)).equals(String.valueOf(d.get(key)))) {
                it.remove();
                return Boolean.TRUE;
            }
        }
        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such " + key);
    }
}
