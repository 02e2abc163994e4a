/*
 * Detects repeat deliveries of the same push arriving over several channels. addMessage records
 * each accepted message in the shared static msgList with its msgId, server timestamp, channel and
 * local arrival time. ifMsgExist scans that list and reports a hit either by msgId or by a
 * near-equal timestamp. On a hit it also sends a statistics event naming which channel arrived
 * first and by how many milliseconds. Callers check with ifMsgExist first and call addMessage only
 * when it returns false.
 */
package com.tuya.smart.pushcenter.parser;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.pushcenter.constant.Constant;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * need filter same message for multi channel time
 */

public class MessageFilter {

    private static final String TAG = "Push-MessageFilter";
    public static final String MSG_KEY = "msgId";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String TIMESTAMP_LOCAL_KEY = "timestamp_local";
    public static final String CHANNEL_KEY = "channel";
    /**
     * Copy-on-write list, so the for-each in ifMsgExist walks a snapshot and cannot fail while
     * addMessage appends from another thread.
     */
    public static volatile CopyOnWriteArrayList<Map<String, String>> msgList = new CopyOnWriteArrayList<>();

    public static boolean ifMsgExist(String msgId, String timestamp) {
        try {
            // Uses the label other as the channel, and turns any exception, such as a non-numeric
            // timestamp, into false, meaning not a duplicate.
            return ifMsgExist(msgId, timestamp, "other");
        }catch (Exception e){
            return false;
        }
    }

    /**
     * @param msgId
     * @param timestamp
     * @return if msgId, or timestamp is exist return true,else return false
     */
    public static boolean ifMsgExist(String msgId, String timestamp, String channel) {
        long cacheTimeStampLong;
        String cacheTimeStampLongString;
        String cacheTimestampLocal;
        // May be null; the statistics events below are then skipped, while duplicate detection
        // still runs.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        long nowTime = System.currentTimeMillis();

        L.i(TAG, "msgId:" + msgId + "   timestamp:" + timestamp + "   channel: "+ channel);

        for (Map<String, String> currentMap : msgList) {
            //如果msgID存在，判断是否命中
            if (!TextUtils.isEmpty(msgId) && currentMap.containsValue(msgId)) {
                cacheTimestampLocal = currentMap.get(TIMESTAMP_LOCAL_KEY);
                long temp = 0;
                // An entry with no local time is not counted as a hit and the scan moves on; an
                // unparsable local time still counts as a hit, with the cached time taken as 0.
                if (cacheTimestampLocal != null && cacheTimestampLocal.length() > 0) {
                    try {
                        temp = Long.parseLong(cacheTimestampLocal);
                    } catch (NumberFormatException e) {
                        L.e(TAG, e.getMessage());
                        Map<String, String> param = new HashMap(1);
                        param.put("time", cacheTimestampLocal);
                        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110012.getErrorCode(),
                                e.getMessage(), param);
                    }
                    cacheTimeStampLong = temp;
                    L.i(TAG, "msgId is exist！");

                    String whoFaster = currentMap.get(CHANNEL_KEY) + " faster than " + channel;
                    // Milliseconds between the earlier arrival and now; for example, cached at
                    // 1000 and checked at 1350 gives 350.
                    String fasterTime = " " + (nowTime - cacheTimeStampLong);
                    L.i(TAG, whoFaster + fasterTime);
                    if (statService != null) {
                        Map<String, String> param = new HashMap<>();
                        param.put("PUSH_WHO_FASTER", whoFaster);
                        param.put("PUSH_FASTER_TIME", fasterTime);
                        statService.event(Constant.PUSH_STATISTICS_ARRIVE_INTERVAL, param);
                    }

                    return true;
                }

            } else if (!TextUtils.isEmpty(timestamp)) {
                cacheTimeStampLong = 0;
                cacheTimeStampLongString = currentMap.get(TIMESTAMP_KEY);
                // Throws NumberFormatException for a non-numeric timestamp, and the exception
                // leaves this method; the two-argument overload and MessageReceiver catch it.
                long timeStampLong = Long.parseLong(timestamp);

                if (cacheTimeStampLongString != null && cacheTimeStampLongString.length() > 0) {
                    try {
                        cacheTimeStampLong = Long.parseLong(cacheTimeStampLongString);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                        Map<String, String> param = new HashMap(1);
                        param.put("time", cacheTimeStampLongString);
                        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110013.getErrorCode(),
                                e.getMessage(), param);
                        continue;
                    }

                    L.i(TAG, "cacheTimeStampLong：" + cacheTimeStampLong);
                } else {
                    L.w(TAG, "cacheTimeStampLongString is empty");
                    continue;
                }

                // 本次推送时间戳在缓存的时间戳 1s 内，且两者都不以 000 结尾时，放行
                if ((Math.abs(cacheTimeStampLong - timeStampLong) <= 1000)) {
                    if (!timestamp.endsWith("000") && !cacheTimeStampLongString.endsWith("000")) {
                        return false;
                    }
                } else {
                    continue;
                }

                //我记录当前时间戳  cacheTimeStampLongString 的本地时间
                String timestampLocalString = currentMap.get(TIMESTAMP_LOCAL_KEY);
                if (timestampLocalString != null && timestampLocalString.length() > 0) {
                    long timestampLong = Long.parseLong(timestampLocalString);
                    L.i(TAG, "timestamp is exist！");

                    String whoFaster = currentMap.get(CHANNEL_KEY) + " faster than " + channel;
                    String fasterTime = " " + (nowTime - timestampLong);
                    L.i(TAG, whoFaster + fasterTime);
                    if (statService != null) {
                        Map<String, String> param = new HashMap<>();
                        param.put("PUSH_WHO_FASTER", whoFaster);
                        param.put("PUSH_FASTER_TIME", fasterTime);
                        statService.event(Constant.PUSH_STATISTICS_ARRIVE_INTERVAL, param);
                    }

                    return true;
                } else {
                    L.w(TAG, "timestampLocalString is empty");
                }
            }
        }
        // No entry matched, so the message is treated as new.
        return false;
    }


    /**
     * add msgId, timestamp, channel and the local time to msgList
     *
     * @param msgId
     * @param timestamp
     */
    public static void addMessage(String msgId, String timestamp, String channel) {
        // Four keys are stored. A null or empty msgId or timestamp stored here never matches a
        // later lookup by that field.
        Map<String, String> currentMap = new HashMap<>(4);
        currentMap.put(MSG_KEY, msgId);
        currentMap.put(TIMESTAMP_KEY, timestamp);
        currentMap.put(CHANNEL_KEY, channel);
        // Local arrival time in epoch milliseconds as a string, read back by ifMsgExist to compute
        // how much faster one channel was.
        currentMap.put(TIMESTAMP_LOCAL_KEY, System.currentTimeMillis() + "");
        L.d(TAG, "put in cache");
        msgList.add(currentMap);
    }
}
