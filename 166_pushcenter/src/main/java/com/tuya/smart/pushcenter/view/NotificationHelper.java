/*
 * Builds and posts a system notification for one push message held in a CommonMeta, with the
 * builder chosen by platform level. On Android O and later, notify uses getNotification, which
 * parses the message's sound code and turns it into a channel id through getChannelIdByMediaType.
 * Earlier releases use getNotificationCampt, which puts vibration and the sound URI directly on a
 * compat builder. Both builders attach a PendingIntent with a random request code that opens the
 * message's own Intent. The NotificationManager is fetched on first use and kept in a field.
 */
package com.tuya.smart.pushcenter.view;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.push.api.TuyaPushChnnels;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.syteno.stencil.component.media.PlayMediaEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NotificationHelper extends ContextWrapper {

    private static final String TAG = "PUSH-NotificationHelper";
    /**
     * Indexed in step with TuyaPushChnnels.medialFileTypes: getChannelIdByMediaType reads
     * medialFileTypes[i] for each index of this array, so that array must be at least as long.
     */
    public static final String[] channels = TuyaPushChnnels.channelIds;
    private NotificationManager manager;
    private Context context;

    public NotificationHelper(Context base) {
        super(base);
        this.context = base;
    }

    /**
     * The first call looks up the system service, and later calls return the cached instance.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getNotification(CommonMeta commonMeta) {
        // With no media or no sound, the string stays "0" and parses to code 0. A non-numeric
        // sound such as "default" fails to parse, is reported as ERROR_CODE_110009 together with
        // the message id, and leaves the code at 1.
        String sounds = "0";
        if (commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().getSound() != null) {
            sounds = commonMeta.getPlayMedia().getSound();
        }
        L.i(TAG, "sound:" + sounds);
        int sound = 1;
        try {
            sound = Integer.parseInt(sounds);
        } catch (NumberFormatException e) {
            L.e(TAG, e.getMessage());
            Map<String, String> errParams = new HashMap<String, String>(1);
            errParams.put("message", commonMeta.getMessageId());
            errParams.put("sound", sounds);
            PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110009.getErrorCode(), e.getMessage(), errParams);
        }
        int requestCode = 0;
        Random r = new Random();
        // The request code is drawn from 0 to 9999, so PendingIntents for different messages
        // usually differ and do not overwrite each other's extras under FLAG_UPDATE_CURRENT. Two
        // messages can still draw the same number.
        requestCode = r.nextInt(10000);
        // The channel comes from the parsed sound code, so on these releases the sound is
        // controlled by the channel rather than by the builder.
        Notification.Builder mBuilder = new Notification.Builder(getApplicationContext(), getChannelIdByMediaType(sound))
                .setContentTitle(commonMeta.getTitle())
                .setContentText(commonMeta.getContent())
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true);

        if (commonMeta.getIntent() != null) {
            L.d(TAG, "commonMeta.getIntent() != null");
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, commonMeta.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        } else {
            L.e(TAG, "commonMeta.getIntent() == null");
            // When the message has no Intent of its own, a tap sends the router action to this
            // app's package with a message-center url extra.
            Intent intent = new Intent("com.tuya.smart.action.router");
            intent.setPackage(MicroContext.getApplication().getPackageName());
            intent.putExtra("url", "syteNo://messageCenter");
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }
        return mBuilder;
    }

    /**
     * Pre-O path: there are no channels, so vibration and sound go on the builder itself. Unlike
     * getNotification, a null Intent leaves the notification with no tap action.
     */
    public NotificationCompat.Builder getNotificationCampt(CommonMeta commonMeta) {
        L.d(TAG, "getNotificationCampt");
        // 创建通知栏
        int requestCode = 0;
        Random r = new Random();
        requestCode = r.nextInt(10000);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                getApplicationContext()
        ).setSmallIcon(getSmallIcon())
                .setContentText(commonMeta.getContent())
                .setContentTitle(commonMeta.getTitle())
                .setAutoCancel(true)
                .setOnlyAlertOnce(false);

        if (commonMeta.getPlayMedia() != null && commonMeta.getPlayMedia().isShake()) {
            // Values are in milliseconds and alternate between waiting and vibrating: wait 300,
            // vibrate 1000, wait 300, vibrate 1000.
            mBuilder.setVibrate(new long[]{300, 1000, 300, 1000});
            L.d(TAG, "Shake");
        }

        if (commonMeta.getIntent() != null) {
            L.d(TAG, "commonMeta.getIntent() != null");
            PendingIntent resultPendingIntent = PendingIntent.getActivity
                    (context,
                            requestCode,
                            commonMeta.getIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        } else {
            L.e(TAG, "commonMeta.getIntent() == null");
        }
        // getPlayMedia() may be null here, as the shake check above also allows.
        String sound = commonMeta.getPlayMedia() != null ? commonMeta.getPlayMedia().getSound() : null;
        L.d(TAG, "sound: " + sound);
        // "default" plays the COMMON media file and "nosound" sets no sound. A number such as "3"
        // maps through PlayMediaEnum.to(3). Anything else, including null, makes parseInt throw,
        // and the catch below falls back to the system default sound.
        if ("default".equals(sound)) {
            sound = PlayMediaEnum.COMMON.medialFile;
            mBuilder.setSound(Uri.parse(sound));
        } else if ("nosound".equals(sound)) {
            sound = null;
        } else {
            try {
                L.d(TAG, "parse sound");
                int value = Integer.parseInt(sound);
                sound = PlayMediaEnum.to(value).medialFile;
                mBuilder.setSound(Uri.parse(sound));
            } catch (Exception e) {
                L.e(TAG, "sound parse fail");
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        return mBuilder;
    }

    private int getSmallIcon() {
        return R.drawable.ic_launcher_48;
    }

    /**
     * Reusing an id replaces the earlier notification with that id. Any exception thrown while
     * building or posting is logged here and does not reach the caller.
     */
    public void notify(int id, CommonMeta commonMeta) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                L.d(TAG, ">o");
                getManager().notify(id, getNotification(commonMeta).build());
            } else {
                L.d(TAG, "<o");
                getManager().notify(id, getNotificationCampt(commonMeta).build());
            }
        } catch (Exception e) {
            L.e(TAG, "notify ERROR!");
        }

    }

    /**
     * Returns the channel at the first index whose media type equals soundcode. If no index
     * matches, the check on the last pass sets channels[0]. Example: if the types were {1, 5} and
     * soundcode were 7, the result would be channels[0]. Only an empty channels array skips the
     * loop and returns "default_channle".
     */
    public String getChannelIdByMediaType(int soundcode) {
        String channelId = "default_channle";
        for (int i = 0; i < channels.length; i++) {
            if (soundcode == TuyaPushChnnels.medialFileTypes[i]) {
                channelId = channels[i];
                break;
            }
            if (i == channels.length - 1) {
                channelId = channels[0];
            }
        }
        return channelId;
    }

}
