/*
 * Process-wide holder of tab styling: tab size, per-type icon resource pairs, and per-type default
 * title string ids. Lookups by type fall back when nothing is found: a missing icon gives null and
 * a missing title gives an empty string. An icon pair becomes a StateListDrawable with a selected
 * image and a default image.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import androidx.core.util.Pair;
import androidx.appcompat.content.res.AppCompatResources;

import com.tuya.smart.api.logger.LogUtil;

import java.util.Map;

public class TabStyleManager {

    private static volatile TabStyleManager instance;

    /**
     * Double-checked locking: the volatile field makes other threads see a fully built instance,
     * and the second null check inside the lock stops two instances from being created.
     */
    public static TabStyleManager getInstance() {
        if (instance == null) {
            synchronized (TabStyleManager.class) {
                if (instance == null) {
                    instance = new TabStyleManager();
                }
            }
        }
        return instance;
    }

    private TabStyleManager() {
    }

    /***** 样式ID部分 *****/
    //-------------- tab相关 -----------------
    private int tabWidth;
    private int tabHeight;
    /**
     * Keyed by tab type; first holds the selected-state drawable id and second holds the normal
     * one.
     */
    private Map<String, Pair<Integer, Integer>> customDrawableIds;
    private String configFileName = "tab_config.json";

    //-------------- 国际化相关 -----------------
    private Map<String, Integer> defaultTitleIds;

    private boolean enabled = true;

    /**
     * 获取自定义tab图标(包括selected效果)
     *
     * @param context
     * @param type    图标type
     */
    public Drawable getCustomDrawable(Context context, String type) {
        if (customDrawableIds == null || customDrawableIds.get(type) == null) {
            LogUtil.d("TabConfig", "no cuntom drawable found: " + type);
            return null;
        }

        return createStateDrawable(context, customDrawableIds.get(type));
    }

    public int getTabWidth(Context context) {
        return tabWidth;
    }

    public int getTabHeight(Context context) {
        return tabHeight;
    }

    public String getDefaultTitle(Context context, String type) {
        if (defaultTitleIds == null || defaultTitleIds.get(type) == null) {
            LogUtil.w("TabConfig", "no default title found: " + type);
            return "";
        }

        // The id is resolved with the given context on each call, so the title follows that
        // context's resources.
        return context.getString(defaultTitleIds.get(type));
    }

    public boolean isEnabled() {
        return enabled;
    }

    // ---------------------------- 私有接口 ------------------------

    private StateListDrawable createStateDrawable(Context context, Pair<Integer, Integer> pair) {
        // If either id is missing, the method returns null instead of a half-built drawable.
        if (pair == null || pair.first == null || pair.second == null) {
            LogUtil.d("TabConfig", "id invalid: " + pair);
            return null;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable s = AppCompatResources.getDrawable(context, pair.first);

        // StateListDrawable uses the first matching state set, and the empty set matches every
        // state, so the selected entry has to be added before the default one.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, s);
        stateListDrawable.addState(new int[]{}, AppCompatResources.getDrawable(context, pair.second));
        return stateListDrawable;
    }
}
