// Stand-in for ExoPlayer's ExtractorMediaSource (removed before 2.14): its Factory hands on to ExoPlayer 2.14.2's ProgressiveMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    /**
     * No instances are made; only the nested Factory has behaviour.
     */
    private ExtractorMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory mFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            // Every source this Factory makes comes from one ProgressiveMediaSource factory over
            // the given data source factory.
            mFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            // The Uri is wrapped in a MediaItem, the input the progressive factory takes.
            return mFactory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
