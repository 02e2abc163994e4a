/*
 * Maps a selected push-channel name to one static registration call on RegisterChannels, after
 * logging the name.
 */
package com.tuya.smart.push.api;

import com.tuya.smart.android.common.utils.L;

public class ChannelRegister {

    private static final String TAG = ChannelRegister.class.getSimpleName();

    public static void registChannel(String selectedChannel) {
        L.i(TAG, "registChannel: " + selectedChannel);
        // Matching is exact and case-sensitive, so a name with other capitals or trailing spaces
        // registers nothing, and a null name makes the string switch throw NullPointerException.
        // The first case matches its own literal, not PushProviders.PUSH_PROVIDER_MI.
        switch (selectedChannel) {
            case "xiaomi":
                RegisterChannels.registMiPush();
                break;
            case PushProviders.PUSH_PROVIDER_HUAWEI:
                RegisterChannels.registHuaweiPush();
                break;
            case PushProviders.PUSH_PROVIDER_OPPO:
                RegisterChannels.registOppo();
                break;
            case PushProviders.PUSH_PROVIDER_VIVO:
                RegisterChannels.registVivo();
                break;
            case "TYPush":
                RegisterChannels.registerTuyaPush();
                break;
            case "TuyaPushAggregation":
                RegisterChannels.registTuyaPushAggregation();
                break;
            case PushProviders.PUSH_PROVIDER_FCM:
                RegisterChannels.registFCM();
                break;
            // "NONE" only logs at error level; any other unmatched name falls through with no log
            // beyond the first.
            case "NONE":
                L.e(TAG, "registChannel: " + selectedChannel);
                break;
        }
    }

}
