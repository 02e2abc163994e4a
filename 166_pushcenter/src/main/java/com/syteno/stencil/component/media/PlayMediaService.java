/*
 * Runs as a started service that holds at most one MediaPlayer. Each start request releases the
 * previous player, then plays the requested sound and, when asked, a short vibration. Stopping the
 * service releases the player in onDestroy.
 */
package com.syteno.stencil.component.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

/**
 * Plays one sound (the address in INTENT_MEDIA_PLAY) and vibrates when INTENT_MEDIA_SHAKE is 1; a new
 * request replaces the sound playing, stopping the service stops it.
 */
public class PlayMediaService extends Service {
    public static final String EXTRA_MEDIA = "INTENT_MEDIA_PLAY";
    public static final String EXTRA_SHAKE = "INTENT_MEDIA_SHAKE";
    public static final String EXTRA_LOOP = "INTENT_MEDIA_LOOP";
    private static final long SHAKE_MS = 500;

    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Releasing first means a new request always cuts off the sound still playing, a
            // looping one included, even when the new request carries no sound.
            release();
            String media = intent.getStringExtra(EXTRA_MEDIA);
            if (!TextUtils.isEmpty(media)) {
                // MediaPlayer.create returns null when the address can't be opened, so playback is
                // skipped in that case.
                mPlayer = MediaPlayer.create(this, Uri.parse(media));
                if (mPlayer != null) {
                    mPlayer.setLooping(intent.getBooleanExtra(EXTRA_LOOP, false));
                    mPlayer.start();
                }
            }
            if (intent.getIntExtra(EXTRA_SHAKE, 0) == 1) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(SHAKE_MS);
                }
            }
        }
        // START_NOT_STICKY: if the system kills the process, the service is not restarted to
        // replay the sound.
        return START_NOT_STICKY;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
