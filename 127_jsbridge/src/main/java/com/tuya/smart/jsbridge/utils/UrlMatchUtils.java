/*
 * Classifies a URL against a whitelist's banned, exclude and include regex lists. The lists are
 * checked in that order, and the first match decides the result.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.jsbridge.data.WhiteListData;

public class UrlMatchUtils {

    // first: url matches no banned pattern; second: url matches an include pattern (and no exclude pattern)
    public static Pair<Boolean, Boolean> match(WhiteListData data, String url) {
        // This default, allowed but not included, is returned for null data, an empty url or no
        // match.
        Pair<Boolean, Boolean> playResult = new Pair<>(true, false);
        if (null != data) {
            if (null != data.banned) {
                for (String pattern : data.banned) {
                    // String.matches requires the whole url to match the pattern, not just part of
                    // it. Empty patterns are skipped.
                    if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                        playResult = new Pair<>(false, false);
                        return playResult;
                    }
                }
            }
            if (null != data.exclude) {
                for (String pattern : data.exclude) {
                    if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                        // An exclude match returns before the include list is checked, so a url
                        // that matches both lists gives (true, false).
                        playResult = new Pair<>(true, false);
                        return playResult;
                    }
                }
            }
            if (null != data.include) {
                for (String pattern : data.include) {
                    if (!TextUtils.isEmpty(pattern) && !TextUtils.isEmpty(url) && url.matches(pattern)) {
                        playResult = new Pair<>(true, true);
                        return playResult;
                    }
                }
            }
        }
        return playResult;
    }

}
