/*
 * Orders camera setting functions by a position table read from the configList.json asset, then
 * flattens the supported ones into displayable list items. A lazily built map from type name to
 * list position drives the order. A second map links bound type names to placeholder slots, and a
 * placeholder is inserted once when any of its bound functions is supported. Both public methods
 * call the loader first. The map is assigned before the asset is read, so the single shared
 * instance reads the asset at most once.
 */
package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.AssetUtils;
import com.tuya.smart.ipc.panelmore.func.FuncEmpty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicSettingManager {
    /**
     * Maps a type name or placeholder tag to its position in the configured list; it is non-null
     * once initIndex returns.
     */
    private Map<String, Integer> indexMap;
    /**
     * Maps a bound type name to its placeholder tag; it stays null when no entry lists bound
     * types.
     */
    private Map<String, String> emptyTagMap;

    private DynamicSettingManager() {
    }

    private static class Holder {
        private static final DynamicSettingManager manager = new DynamicSettingManager();
    }

    public static DynamicSettingManager getInstance() {
        return Holder.manager;
    }

    /**
     * Because indexMap is assigned before the asset is read, a missing or unparsable list still
     * counts as loaded and leaves an empty map.
     */
    private void initIndex(Context context) {
        if (indexMap == null) {
            indexMap = new HashMap<>();
            String json = AssetUtils.getJson(context, "configList.json");
            ConfigListBean configListBean = JSON.parseObject(json, ConfigListBean.class);
            if (configListBean != null) {
                List<ConfigListBean.CameraSettingIndexBean> cameraSettingIndex = configListBean.getCameraSettingIndex();
                if (cameraSettingIndex != null) {
                    int index = 0;
                    for (ConfigListBean.CameraSettingIndexBean bean : cameraSettingIndex) {
                        String key = bean.getType();
                        List<String> bindTypes = bean.getBindTypes();
                        // Entries with bound types become placeholder slots shown when any bound type is supported
                        if (bindTypes != null) {
                            // Example: entries A, {bindTypes [B]}, B give A=0, empty1=1, B=2 and
                            // B→empty1. The bound entry's own type is not indexed, and a type
                            // bound in two entries keeps the later tag.
                            String emptyTag = "empty" + index;
                            key = emptyTag;
                            if (emptyTagMap == null) {
                                emptyTagMap = new HashMap<>();
                            }
                            for (String s : bindTypes) {
                                emptyTagMap.put(s, emptyTag);
                            }
                        }
                        // If a key repeats, it keeps its last position.
                        indexMap.put(key, index);
                        index++;
                    }
                }
            }
        }
    }

    public List<IDisplayableItem> getSortedDisplayItem(Context context, List<ICameraFunc> allFunc) {
        initIndex(context);
        List<CameraFuncHolder> holders = new ArrayList<>();
        List<CameraFuncHolder> empty = null;
        Set<String> addedEmptyTag = null;
        for (ICameraFunc func : allFunc) {
            // A function whose type name has no position is dropped entirely, so it can never
            // produce items or placeholders.
            if (indexMap == null || indexMap.containsKey(func.dynamicTypeName())) {
                CameraFuncHolder cameraFuncHolder = new CameraFuncHolder(func, indexMap == null ? null : indexMap.get(func.dynamicTypeName()));
                holders.add(cameraFuncHolder);
                // Only a supported bound function adds its placeholder. The set ensures each tag
                // adds one holder, even when several bound functions are supported.
                if (func.isSupport() && emptyTagMap != null && emptyTagMap.containsKey(func.dynamicTypeName())) {
                    String emptyTag = emptyTagMap.get(func.dynamicTypeName());
                    if (indexMap.containsKey(emptyTag)) {
                        if (addedEmptyTag == null) {
                            addedEmptyTag = new HashSet<>();
                        }
                        if (!addedEmptyTag.contains(emptyTag)) {
                            addedEmptyTag.add(emptyTag);
                            if (empty == null) {
                                empty = new ArrayList<>();
                            }
                            empty.add(new CameraFuncHolder(new FuncEmpty(emptyTag), indexMap.get(emptyTag)));
                        }
                    }

                }
            }
        }
        if (empty != null) {
            holders.addAll(empty);
        }
        // Indices are list positions or -1, so the subtraction cannot overflow. The sort is
        // stable, so equal indices keep their input order. With the example above, a supported B
        // yields A, empty1, B.
        Collections.sort(holders, new Comparator<CameraFuncHolder>() {
            @Override
            public int compare(CameraFuncHolder o1, CameraFuncHolder o2) {
                return o1.index - o2.index;
            }
        });

        List<IDisplayableItem> mShowData = new ArrayList<>();
        for (CameraFuncHolder holder : holders) {
            // Unsupported functions take part in the sort but contribute no items.
            if (holder.func.isSupport()) {
                mShowData.addAll(holder.func.getDisplayableItemClassType(context));
            }
        }
        return mShowData;
    }

    /**
     * Returns true only when the asset listed at least one entry.
     */
    public boolean isDynamicConfigExist(Context context) {
        initIndex(context);
        return indexMap != null && !indexMap.isEmpty();
    }
}
