/*
 * Builds MediaStore query pieces: an ordered argument array and a comma-separated list of
 * placeholders. Arguments are media types first, then "video/mp4" and the max video length
 * whenever video is included, then the album id, then any selected types.
 */
package com.tuya.smart.gallery.util;

import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;

public class QueryUtil {

    /**
     * Format template whose %s is meant to take a placeholder list such as the one genQueryHolder
     * returns.
     */
    public static final String MIME_TYPE_FILTER = " AND " + android.provider.MediaStore.MediaColumns.MIME_TYPE + " IN (%s)";

    public static String[] getSelectionAlbumArgsForeMediaType(Boolean isShowImage, Boolean isShowVideo, String albumId,
                                                              ArrayList<String> selectedTypes, int videoMaxLength) {
        ArrayList<String> argsList = new ArrayList<>();
        if (isShowImage && !isShowVideo) {
            argsList.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (!isShowImage && isShowVideo) {
            argsList.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            argsList.add("video/mp4");
            argsList.add(String.valueOf(videoMaxLength));
        } else {
            argsList.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            argsList.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            argsList.add("video/mp4");
            argsList.add(String.valueOf(videoMaxLength));
        }

        // An album id of "-1" or an empty one adds no argument.
        if (!"-1".equals(albumId) && !TextUtils.isEmpty(albumId)) {
            argsList.add(albumId);
        }

        if (selectedTypes != null && !selectedTypes.isEmpty()) {
            argsList.addAll(selectedTypes);
        }
        int len = argsList.size();
        String[] argArray = new String[len];
        System.arraycopy(argsList.toArray(), 0, argArray, 0, len);
        return argArray;
    }

    /**
     * Returns one "?" per entry joined by commas, e.g. 3 gives "?,?,?"; a length of 0 or less
     * still returns a single "?".
     */
    public static String genQueryHolder(int length) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");

        for (int i = 0; i < length - 1; i++) {

            stringBuilder.append(",").append("?");
        }

        return stringBuilder.toString();
    }

}
