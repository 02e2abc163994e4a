/*
 * Runs a bound music player over the media store's songs. Binding reloads the song list and
 * returns a binder that gives the service itself. selectMusic creates a fresh MediaPlayer for one
 * song and a Visualizer on its audio session, whose FFT frames go to the FFT listener. start,
 * pause and stop act on that single player, and each reports the change through the play listener
 * when one is set. release frees the player and visualizer on every song change and on
 * destruction.
 */
package com.syteno.stencil.component.media;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.syteno.stencil.component.media.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's music (the media store's songs) for a bound screen, tells it what the player does, and hands on
 * the FFT of what plays (the platform's visualizer) so lights can follow the music.
 */
public class MusicPlayService extends Service {

    public interface IMusicPlayListener {
        void MusicStart();

        void MusicStoped();

        void MusicPlaying(int current, int total);

        void MusicPaused();

        void MusicResumed();

        void MusicChange(int index, int total);
    }

    public interface IMusicFFTListener {
        void onFFTDataRefresh(byte[] fft, int brightness);
    }

    public class PlayBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    /**
     * The indexes in selectMusic and current refer to this list. Reloading it clears and refills
     * it.
     */
    private final List<Song> songs = new ArrayList<>();
    private MediaPlayer player;
    private Visualizer visualizer;
    private IMusicPlayListener playListener;
    private IMusicFFTListener fftListener;
    /**
     * Holds -1 until a song is chosen.
     */
    private int current = -1;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind refreshes the list, so songs added since the last bind appear.
        initMediaData();
        return new PlayBinder();
    }

    /** The songs, read again from the media store. */
    public void initMediaData() {
        songs.clear();
        // The cursor is closed after reading. A null cursor leaves the list empty.
        try (Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                songs.add(new Song(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
            }
        }
    }

    public List<Song> getMusicData() {
        return songs;
    }

    /** Plays the song at the index from its start. */
    public void selectMusic(int index) {
        // Out-of-range indexes are ignored, including any index when the list is empty.
        if (index < 0 || index >= songs.size()) {
            return;
        }
        // Frees the previous player and visualizer first, so only one of each exists at a time.
        release();
        current = index;
        try {
            player = new MediaPlayer();
            player.setDataSource(songs.get(index).getPath());
            // When a song ends, the next one starts, wrapping around. With 3 songs, finishing
            // index 2 plays index 0.
            player.setOnCompletionListener(mp -> selectMusic((current + 1) % songs.size()));
            player.prepare();
            player.start();
            // The visualizer follows this player's audio session.
            listenToFft(player.getAudioSessionId());
        } catch (Exception e) {
            // On failure the listener hears MusicStoped only, never MusicChange or MusicStart.
            release();
            if (playListener != null) {
                playListener.MusicStoped();
            }
            return;
        }
        if (playListener != null) {
            playListener.MusicChange(index, songs.size());
            playListener.MusicStart();
        }
    }

    private void listenToFft(int session) {
        try {
            visualizer = new Visualizer(session);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                    if (fftListener != null) {
                        // The FFT frame is passed on with a brightness of 0.
                        fftListener.onFFTDataRefresh(fft, 0);
                    }
                }
            }, Visualizer.getMaxCaptureRate() / 2, false, true);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            visualizer = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Goes on after a pause (or plays the first song when none was chosen). */
    public void start() {
        // With no player, for example after stop, playback starts again from the first song.
        if (player == null) {
            selectMusic(0);
        } else if (!player.isPlaying()) {
            player.start();
            if (playListener != null) {
                playListener.MusicResumed();
            }
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (playListener != null) {
                playListener.MusicPaused();
            }
        }
    }

    /**
     * MusicStoped is sent only when a player existed.
     */
    public void stop() {
        if (player != null) {
            release();
            if (playListener != null) {
                playListener.MusicStoped();
            }
        }
    }

    /**
     * The visualizer, which listens to the player's session, is freed before the player. Both
     * fields end null, so isPlaying returns false and start treats the service as having no
     * player.
     */
    private void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setMusicPlayListener(IMusicPlayListener listener) {
        playListener = listener;
    }

    public void setMusicFFTListener(IMusicFFTListener listener) {
        fftListener = listener;
    }

    public void removeMusicFFTListener() {
        fftListener = null;
    }

    @Override
    public void onDestroy() {
        // Frees the player and visualizer when the service goes away.
        release();
        super.onDestroy();
    }
}
