// Stand-in for the cloud's camera services: camera messages of the message centre (the signed-in user's messages of
// type 4, whose source is the camera), and face recognition (the faces a home's cameras learnt, faces waiting to be
// confirmed, each face's sightings, the value-added AI service of a camera in its older form) and cloud storage (its
// recordings, "cloud.video:<devId>" records of startTime/endTime/prefix in seconds, and its events, "cloud.event:<devId>"
// records of startTime/endTime/describe/snapshotUrl; the recordings are encrypted with the camera's local key, and read
// with the leave the cloud gives for their prefixes), and the memory points a PTZ camera keeps (CloudCamera.memoryPoint).
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Answers camera-related cloud API names from the in-memory cloud's keyed record lists and throws
 * an InMemoryCloud.Failure for any name it does not handle. Message queries take the user's
 * messages from CloudMessage.mine and keep those of type 4 from the asked source. They then filter
 * by time range and codes and page the result by offset and limit, where a limit of zero or less
 * returns all matches. Face calls move entries between a home's unconfirmed, face and face.record
 * lists. Storage calls read the cloud.video and cloud.event lists, and daily totals are grouped in
 * the requested time zone. Parameters read through num count as 0 when missing or not a whole
 * number.
 */
final class CloudIpc {
    /** The message type of camera events. */
    static final int CAMERA_MESSAGE = 4;

    private CloudIpc() {
    }

    static Object answer(InMemoryCloud c, String api, Map<String, Object> d) {
        switch (api) {
            case "tuya.m.msg.list.by.json":
                return messages(c, JSON.parseObject(String.valueOf(d.get("json"))));
            case "tuya.m.msg.days.by.json":
                return days(c, JSON.parseObject(String.valueOf(d.get("json"))));
            case "tuya.m.ipc.msg.sort.tag.get":
                return sortTags(c, String.valueOf(d.get("devId")));
            case "tuya.m.ai.face.unconfirm.count": {
                JSONObject count = new JSONObject();
                count.put("count", c.records("face.unconfirmed:" + d.get("gid")).size());
                return count;
            }
            case "tuya.m.ai.face.unconfirm.get":
                return c.records("face.unconfirmed:" + d.get("gid"));
            case "tuya.m.ai.face.confirm":
                return confirm(c, String.valueOf(d.get("gid")), String.valueOf(d.get("faceId")), num(d.get("confirmType")));
            case "tuya.m.ai.face.aquaintance.get":
                return c.records("face:" + d.get("gid"));
            case "tuya.m.ai.face.aquaintance.rename":
                face(c, String.valueOf(d.get("gid")), String.valueOf(d.get("faceId"))).put("name", d.get("name"));
                return true;
            case "tuya.m.ai.face.aquaintance.merge":
                return merge(c, String.valueOf(d.get("gid")), ids(d.get("faceIds")));
            case "tuya.m.ai.face.aquaintance.delete":
                return deleteFaces(c, String.valueOf(d.get("gid")), ids(d.get("faceIds")));
            case "tuya.m.ai.face.record.by.id.query":
                return sightings(c, String.valueOf(d.get("gid")), String.valueOf(d.get("faceId")), 0, Long.MAX_VALUE,
                        (int) num(d.get("offset")), (int) num(d.get("limit")));
            case "tuya.m.ai.face.record.by.timerange.query":
                return sightings(c, String.valueOf(d.get("gid")), null, num(d.get("timeGT")), num(d.get("timeLT")),
                        (int) num(d.get("offset")), (int) num(d.get("limit")));
            case "tuya.m.ai.face.record.by.id.delete": {
                List<String> gone = ids(d.get("recordIds"));
                return c.records("face.record:" + d.get("gid")).removeIf(r -> gone.contains(r.getString("id")));
            }
            case "tuya.customer.serve.type.instance.served.get":
                return served(c, "face", String.valueOf(d.get("instanceId")));
            case "tuya.customer.user.instance.served.get": {
                JSONObject served = served(c, "cloud", String.valueOf(d.get("instanceId")));
                if (served == null) {
                    throw new InMemoryCloud.Failure("SERVED_NOT_EXISTED", "the camera has no cloud storage");
                }
                return served;
            }
            case "tuya.m.ipc.storage.info.day.count":
                return recordingDays(c, String.valueOf(d.get("devId")), TimeZone.getTimeZone("GMT" + d.get("timeZone")));
            case "tuya.m.ipc.storage.secret.get": {
                JSONObject secret = new JSONObject();
                secret.put("encryptKey", c.device(String.valueOf(d.get("devId"))).getLocalKey());
                return secret;
            }
            case "tuya.m.ipc.storage.timeline.get": {
                JSONArray pieces = new JSONArray();
                pieces.addAll(within(c.records("cloud.video:" + d.get("devId")), num(d.get("timeGT")), num(d.get("timeLT"))));
                return pieces;
            }
            case "tuya.m.ipc.storage.prefixs.get": {
                // the recordings under the asked prefixes, by prefix: what the player is configured with
                JSONObject tags = new JSONObject();
                for (JSONObject piece : underPrefixes(c, d.get("devId"), d.get("prefixs"))) {
                    tags.put(piece.getString("prefix"), piece);
                }
                return tags;
            }
            case "tuya.m.ipc.storage.read.authority.get": {
                // leave to read each asked bucket (a prefix) that holds a recording of the camera: "devId/prefix"
                List<String> granted = new ArrayList<>();
                for (JSONObject piece : underPrefixes(c, d.get("devId"), d.get("buckets"))) {
                    granted.add(d.get("devId") + "/" + piece.getString("prefix"));
                }
                return granted;
            }
            case "tuya.m.ipc.storage.event.timerange.query": {
                List<JSONObject> events = within(c.records("cloud.event:" + d.get("devId")), num(d.get("timeGT")), num(d.get("timeLT")));
                int from = Math.min((int) num(d.get("offset")), events.size());
                int limit = num(d.get("limit")) <= 0 ? events.size() : (int) num(d.get("limit"));
                JSONObject page = new JSONObject();
                page.put("datas", new JSONArray(new ArrayList<>(events.subList(from, Math.min(events.size(), from + limit)))));
                page.put("totalCount", events.size());
                return page;
            }
            case "tuya.m.ipc.memory.point.list":
                return c.records("memory.point:" + d.get("devId"));
            case "tuya.m.ipc.memory.point.rename": {
                // a point's id is its camera's id, "-mp" and its mpId (CloudCamera.memoryPoint)
                String id = String.valueOf(d.get("id"));
                for (JSONObject point : c.records("memory.point:" + id.substring(0, Math.max(0, id.lastIndexOf("-mp"))))) {
                    if (id.equals(point.getString("id"))) {
                        point.put("name", d.get("name"));
                        return true;
                    }
                }
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NOT_FOUND, "no such memory point");
            }
            default:
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_NO_API, "the in-memory cloud does not answer " + api);
        }
    }

    /** The camera's cloud recordings whose prefix is one of those asked (a JSON list). */
    private static List<JSONObject> underPrefixes(InMemoryCloud c, Object devId, Object asked) {
        List<String> prefixes = JSON.parseArray(String.valueOf(asked), String.class);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject piece : c.records("cloud.video:" + devId)) {
            if (prefixes.contains(piece.getString("prefix"))) {
                found.add(piece);
            }
        }
        return found;
    }

    /**
     * The service of the type bought for the camera with this uuid (its last "serve:<type>:<devId>" record, as
     * CloudDisk keeps them) in the older form: running or expire, its name and end; null when none was bought.
     */
    private static JSONObject served(InMemoryCloud c, String type, String uuid) {
        synchronized (c) {
            for (DeviceBean device : c.devices.values()) {
                JSONObject service = uuid.equals(device.getUuid()) ? CloudDisk.service(c, type, device.getDevId()) : null;
                if (service != null) {
                    JSONObject o = new JSONObject();
                    long end = service.getLongValue("expireTime");
                    o.put("servedStatus", end > System.currentTimeMillis() ? "running" : "expire");
                    o.put("commodityName", service.getString("serviceName"));
                    o.put("gmtServedEnd", end);
                    return o;
                }
            }
        }
        return null;
    }

    /** The days with recordings ("uploadDay" yyyy-MM-dd in the zone, "sumDuration" seconds), oldest first. */
    private static JSONArray recordingDays(InMemoryCloud c, String devId, TimeZone zone) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(zone);
        Map<String, Long> seconds = new java.util.TreeMap<>();
        for (JSONObject piece : c.records("cloud.video:" + devId)) {
            seconds.merge(day.format(new Date(piece.getLongValue("startTime") * 1000L)),
                    piece.getLongValue("endTime") - piece.getLongValue("startTime"), Long::sum);
        }
        JSONArray days = new JSONArray();
        for (Map.Entry<String, Long> e : seconds.entrySet()) {
            JSONObject d = new JSONObject();
            d.put("uploadDay", e.getKey());
            d.put("sumDuration", e.getValue());
            days.add(d);
        }
        return days;
    }

    /** Records whose startTime lies in [from, to] (seconds), by start. */
    private static List<JSONObject> within(List<JSONObject> records, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            if (r.getLongValue("startTime") >= from && r.getLongValue("startTime") <= to) {
                out.add(r);
            }
        }
        out.sort((a, b) -> Long.compare(a.getLongValue("startTime"), b.getLongValue("startTime")));
        return out;
    }

    private static long num(Object v) {
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Ids sent as "[a,b]" or "a,b". */
    private static List<String> ids(Object v) {
        List<String> out = new ArrayList<>();
        for (String id : String.valueOf(v).replace("[", "").replace("]", "").split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** The camera's messages, newest first: within [startTime, endTime] (seconds), of the asked codes only, a page. */
    private static JSONObject messages(InMemoryCloud c, JSONObject q) {
        List<String> codes = q.getJSONArray("msgCodes") == null ? null : q.getJSONArray("msgCodes").toJavaList(String.class);
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : CloudMessage.mine(c)) {
            long time = m.getLongValue("time");
            if (m.getIntValue("msgType") == CAMERA_MESSAGE && q.getString("msgSrcId").equals(m.getString("msgSrcId"))
                    && time >= q.getLongValue("startTime") && time <= q.getLongValue("endTime")
                    && (codes == null || codes.contains(m.getString("msgCode")))) {
                hits.add(m);
            }
        }
        int from = Math.min(q.getIntValue("offset"), hits.size());
        int limit = q.getIntValue("limit") <= 0 ? hits.size() : q.getIntValue("limit");
        JSONObject page = new JSONObject();
        page.put("datas", new JSONArray(new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + limit)))));
        page.put("totalCount", hits.size());
        return page;
    }

    /** The days ("dd") of a month ("yyyy-M") on which the camera has messages, in the asked zone ("+08:00"). */
    private static JSONArray days(InMemoryCloud c, JSONObject q) {
        SimpleDateFormat month = new SimpleDateFormat("yyyy-M", Locale.US);
        SimpleDateFormat day = new SimpleDateFormat("dd", Locale.US);
        TimeZone zone = TimeZone.getTimeZone("GMT" + q.getString("timeZone"));
        month.setTimeZone(zone);
        day.setTimeZone(zone);
        JSONArray out = new JSONArray();
        for (JSONObject m : CloudMessage.mine(c)) {
            Date at = new Date(m.getLongValue("time") * 1000L);
            if (m.getIntValue("msgType") == CAMERA_MESSAGE && q.getString("msgSrcId").equals(m.getString("msgSrcId"))
                    && month.format(at).equals(q.getString("month")) && !out.contains(day.format(at))) {
                out.add(day.format(at));
            }
        }
        return out;
    }

    /** The types of message the camera has sent: all of them, then each code named by its messages' type text. */
    private static JSONArray sortTags(InMemoryCloud c, String devId) {
        Map<String, String> named = new LinkedHashMap<>();
        for (JSONObject m : CloudMessage.mine(c)) {
            if (m.getIntValue("msgType") == CAMERA_MESSAGE && devId.equals(m.getString("msgSrcId"))) {
                named.putIfAbsent(m.getString("msgCode"), m.getString("msgTypeContent"));
            }
        }
        JSONArray tags = new JSONArray();
        JSONObject all = new JSONObject();
        all.put("describe", "All");
        all.put("msgCode", new ArrayList<>(named.keySet()));
        tags.add(all);
        for (Map.Entry<String, String> e : named.entrySet()) {
            JSONObject tag = new JSONObject();
            tag.put("describe", e.getValue());
            tag.put("msgCode", new String[]{e.getKey()});
            tags.add(tag);
        }
        return tags;
    }

    private static JSONObject face(InMemoryCloud c, String gid, String faceId) {
        for (JSONObject f : c.records("face:" + gid)) {
            if (faceId.equals(f.getString("id"))) {
                return f;
            }
        }
        throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no face " + faceId);
    }

    /**
     * A waiting face confirmed (1) becomes a face of the home, its sighting its first record; refused (2) it is
     * dropped.
     */
    private static boolean confirm(InMemoryCloud c, String gid, String faceId, long confirmType) {
        List<JSONObject> waiting = c.records("face.unconfirmed:" + gid);
        JSONObject photo = null;
        for (JSONObject p : waiting) {
            if (faceId.equals(p.getString("id"))) {
                photo = p;
            }
        }
        if (photo == null || (confirmType != 1 && confirmType != 2)) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no such face waiting");
        }
        waiting.remove(photo);
        if (confirmType == 1) {
            JSONObject known = new JSONObject();
            known.put("id", photo.getString("id"));
            known.put("path", photo.getString("facePath"));
            known.put("encryption", photo.get("encryption"));
            c.records("face:" + gid).add(known);
            JSONObject sighting = new JSONObject();
            sighting.put("id", "r" + photo.getString("id"));
            sighting.put("faceId", photo.getString("id"));
            sighting.put("path", photo.getString("scenePath"));
            sighting.put("facePath", photo.getString("facePath"));
            sighting.put("createTime", num(photo.get("createTime")));
            sighting.put("devName", photo.getString("devName"));
            sighting.put("encryption", photo.get("encryption"));
            c.records("face.record:" + gid).add(sighting);
        }
        return true;
    }

    /** The first face keeps the others' sightings; the others go. */
    private static boolean merge(InMemoryCloud c, String gid, List<String> faceIds) {
        if (faceIds.size() < 2) {
            throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "merging needs two faces");
        }
        JSONObject kept = face(c, gid, faceIds.get(0));
        for (JSONObject r : c.records("face.record:" + gid)) {
            if (faceIds.contains(r.getString("faceId"))) {
                r.put("faceId", kept.getString("id"));
            }
        }
        c.records("face:" + gid).removeIf(f -> faceIds.contains(f.getString("id")) && f != kept);
        return true;
    }

    private static boolean deleteFaces(InMemoryCloud c, String gid, List<String> faceIds) {
        c.records("face.record:" + gid).removeIf(r -> faceIds.contains(r.getString("faceId")));
        return c.records("face:" + gid).removeIf(f -> faceIds.contains(f.getString("id")));
    }

    /** Sightings of one face (or of all) within (timeGT, timeLT) seconds, newest first, a page. */
    private static JSONObject sightings(InMemoryCloud c, String gid, String faceId, long after, long before, int offset, int limit) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject r : c.records("face.record:" + gid)) {
            long t = r.getLongValue("createTime");
            if ((faceId == null || faceId.equals(r.getString("faceId"))) && t > after && t < before) {
                hits.add(r);
            }
        }
        hits.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        int from = Math.min(offset, hits.size());
        JSONObject page = new JSONObject();
        page.put("datas", new JSONArray(new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + (limit <= 0 ? hits.size() : limit))))));
        page.put("totalCount", hits.size());
        return page;
    }
}
