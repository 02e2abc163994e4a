/*
 * Builds and posts one compat notification for a push message, with vibration, a tap action and a
 * sound taken from the message's media. Every call uses the fixed value 100 as both the
 * notification id and the PendingIntent request code. A new message therefore replaces the one
 * shown before it. When the message has no Intent, the tap action falls back to a router Intent
 * that opens the message center in this app's package.
 */
package com.tuya.smart.pushcenter.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.syteno.stencil.component.media.PlayMediaEnum;

public class PCenterNotification {
    private static final String TAG = "PUSH-PCenterNotification";
    /**
     * Serves as both the PendingIntent request code and the notification id, so notifications from
     * this class never stack.
     */
    private static final int requestCode = 100;

    public void showNotification(Context context, CommonMeta commonMeta) {
        L.i(TAG, "showNotification");

        // 创建通知栏
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(commonMeta.getContent())
                .setContentTitle(commonMeta.getTitle())
                .setAutoCancel(true)
                .setOnlyAlertOnce(false);

        // getPlayMedia() is read without a null check, so the CommonMeta passed in must carry
        // media.
        if (commonMeta.getPlayMedia().isShake()) {
            mBuilder.setVibrate(new long[]{300, 1000, 300, 1000});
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

            Intent intent = new Intent("com.tuya.smart.action.router");
            intent.setPackage(MicroContext.getApplication().getPackageName());
            intent.putExtra("url", "syteNo://messageCenter");
            // Because the request code is fixed, FLAG_UPDATE_CURRENT replaces the extras of any
            // earlier PendingIntent with the same action and package instead of creating a new
            // one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        // The string is compared with equals below, so a null sound cannot reach the numeric
        // branch.
        String sound = commonMeta.getPlayMedia().getSound();
        L.d(TAG, "sound: " + sound);

        // A numeric sound code maps through PlayMediaEnum; anything else that is neither "default" nor
        // "nosound" falls back to the system default sound. A null sound is not handled here.
        if (sound.equals("default")) {
            sound = PlayMediaEnum.COMMON.medialFile;
            mBuilder.setSound(Uri.parse(sound));
        } else if (sound.equals("nosound")) {
            sound = null;
        } else {
            try {
                sound = PlayMediaEnum.to(Integer.parseInt(sound)).medialFile;
                mBuilder.setSound(Uri.parse(sound));
            } catch (NumberFormatException e) {
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }

        Notification notification = mBuilder.build();
        // The manager is looked up from the caller's context on each call rather than cached.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //第二个参数可以根据不同的类别使用不同的标号，这样不同类别的通知就不会覆盖了
        notificationManager.notify(requestCode, notification);
    }
}
