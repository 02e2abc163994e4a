/*
 * Posts camera notifications on one high-importance channel. The start call posts an ongoing
 * full-screen call notification under a fixed id, and the stop call cancels that id.
 * sendNotification posts under the device id's hash, so a newer push for a device replaces its
 * older one. The title and text come from the intent's "title" and "content" extras.
 */
package com.tuya.smart.camera;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;

/**
 * The camera pushes' notifications, for when the app may not open a screen itself (Android 10 in
 * the background): a doorbell call stays up until the camera route runs; other events get one
 * notification per device. Tapping one runs the intent's route ("url").
 */
public class CameraPushService extends AbsCameraPushService {

    private static final String CHANNEL_ID = "camera_push";
    /**
     * Start and stop share this id, so a second call notification replaces the first instead of
     * stacking.
     */
    private static final int CALL_NOTIFICATION_ID = 0x1ca11;

    @Override
    public void starTuyaCameraService(Intent intent, Context context) {
        notify(context, CALL_NOTIFICATION_ID, intent, true);
    }

    @Override
    public void stopTuyaCameraService() {
        // Stop receives no context, so the application's context supplies the notification
        // manager.
        manager(MicroContext.getApplication()).cancel(CALL_NOTIFICATION_ID);
    }

    @Override
    public void sendNotification(Intent intent, Context ctx, String devId) {
        // A null device id maps to 0. Two device ids with equal hashCode values share a slot and
        // overwrite each other's notification.
        notify(ctx, devId == null ? 0 : devId.hashCode(), intent, false);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void notify(Context context, int id, Intent intent, boolean ongoing) {
        NotificationManager manager = manager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not fail, so this can run on every
            // notify.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ipc_doorbell_active), NotificationManager.IMPORTANCE_HIGH));
        }
        // The notification id doubles as the request code, so each slot keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT puts the latest intent's extras into it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Uses the app's icon, or a system icon when the app has none, because a notification
        // needs a small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(ongoing);
        if (ongoing) {
            // A full-screen intent with the call category lets the call screen open at once where
            // the system allows it.
            builder.setFullScreenIntent(pendingIntent, true).setCategory(NotificationCompat.CATEGORY_CALL);
        }
        manager.notify(id, builder.build());
    }
}
