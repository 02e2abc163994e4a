/*
 * Loads the device-category tree used for pairing in three levels, plus two gateway entries,
 * serving each level first from memory, then from a cached file, then from the network. Query
 * methods only post result codes through the base model's success and error calls. The caller then
 * reads the data back through the matching getters, which fall back to the cache files. Shared
 * fields tie the two halves together: currentShowLevel1Code picks which level-2 list the getter
 * returns, and currentCategory picks the level-3 detail. Successful network replies refresh the
 * in-memory maps and rewrite the cache files.
 */
package com.tuya.smart.deviceconfig.base.model;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean;
import com.tuya.smart.activator.guide.api.bean.LinkModeBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.activator.guide.api.bean.TyGuideConfigBean;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {

    private static final String TAG = "DeviceTypeModel";
    /**
     * Error code passed to resultError when a request succeeds but its payload is empty or
     * incomplete.
     */
    private static final String WHAT_API_DATA_NULL = "data_empty";

    /**
     * Level-1 categories in server order; index 0 is the one shown by default. The list object is
     * cleared and refilled in place, never replaced.
     */
    private List<CategoryLevelOneBean> level1List = new ArrayList<>();
    /**
     * Level-2 lists keyed by level-1 code; a key that is present but holds a null list is treated
     * as missing by every lookup.
     */
    private Map<String, List<CategoryLevelTwoBean>> level2Map = new HashMap<>();
    private Map<String, CategoryLevelThirdBean> categoryMap = new HashMap<>();
    /**
     * Cache-file state of the most recent query; it is only compared inside the same call that set
     * it.
     */
    private int state = -1;

    /**
     * Gateway entries taken from the level-1 response and split by their first link mode; the
     * getters reload them lazily from cache when they are still null.
     */
    private CategoryLevelThirdBean wifiGateway;
    private CategoryLevelThirdBean cableGateway;
    private String currentCategory;
    private String currentShowLevel1Code;

    @SuppressLint("TuyaBusinessDestroy")
    private ConfigBusiness mBusiness = new ConfigBusiness();


    /**
     * Result codes come in fail/success pairs, one pair per network query.
     */
    public static final int MSG_QUERY_DEFAULT_CATEGORY_FAIL = 101;
    public static final int MSG_QUERY_DEFAULT_CATEGORY_SUCC = 102;

    public static final int MSG_QUERY_LEVEL_2_CATEGORY_FAIL = 103;
    public static final int MSG_QUERY_LEVEL_2_CATEGORY_SUCC = 104;

    public static final int MSG_JUDEGE_SHOW_GUIDE_FAIL = 105;
    public static final int MSG_JUDEGE_SHOW_GUIDE_SUCC = 106;

    public static final int MSG_QUERY_CATEGORY_DETAIL_FAIL = 107;
    public static final int MSG_QUERY_CATEGORY_DETAIL_SUCC = 108;


    /**
     * Sent when level-3 detail is already in memory or in a valid cache file, whereas 108 carries
     * the freshly fetched bean.
     */
    public static final int MSG_GET_CATEGORY_DETAIL_SUCC = 109;

    public static final String WIFI_GATEWAY_TYPE_DATA = "wifi_gateway_type";
    public static final String CABLE_GATEWAY_TYPE_DATA = "cable_gateway_type";

    /**
     * Cache file names; the level-2 prefix gets the level-1 code appended, and the level-3 prefix
     * gets bizValue followed by bizType.
     */
    private static final String CATEGORY_LEVEL_1 = "category_level_1";
    private static final String CATEGORY_LEVEL_2 = "level_2_default_";
    private static final String CATEGORY_LEVEL_3 = "level_3_default_";


    public DeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void queryCategoryDefault() {
        // The network request below runs in every case. A valid cache therefore gives an immediate
        // success now and a silent refresh later, because the request callbacks only report when
        // no cache file existed.
        state = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_1));
        // a cached copy exists: show it before the network answers
        if (state == CacheUtil.FILE_STATE_VALID) {
            resultSuccess(MSG_QUERY_DEFAULT_CATEGORY_SUCC, null);
        }
        getCategoryDefaultShowData();
    }

    @Override
    public void queryCategoryLevel2(String level1Code, int regionCode) {
        // Already in memory: switch the shown level-1 code and report success without any request
        // or cache check.
        if (level2Map.get(level1Code) != null) {
            currentShowLevel1Code = level1Code;
            resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, null);
            return;
        }
        // Same cache-then-network flow as the default query, keyed by the level-1 code.
        state = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_2 + level1Code));
        if (state == CacheUtil.FILE_STATE_VALID) {
            currentShowLevel1Code = level1Code;
            resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, null);
        }
        getCategoryLevel2ShowData(level1Code, regionCode);
    }

    @Override
    public void queryCategoryLevelThirdDetail(CategoryLevelThirdBean levelThirdBean, int bizType, String bizValue) {
        // Plain string concatenation, e.g. bizValue "abc" with bizType 2 gives "abc2". That key
        // serves the memory lookup, the cache file name and getCategoryLevelThirdDetailDatas.
        currentCategory = bizValue + bizType;
        if (categoryMap.get(currentCategory) != null) {
            resultSuccess(MSG_GET_CATEGORY_DETAIL_SUCC, null);
            return;
        }
        state = CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_3 + currentCategory));
        if (state == CacheUtil.FILE_STATE_VALID) {
            resultSuccess(MSG_GET_CATEGORY_DETAIL_SUCC, null);
        }
        getCategoryLevelThirdDetail(levelThirdBean, bizType, bizValue);
    }

    @Override
    public @Nullable
    CategoryLevelThirdBean getCategoryLevelThirdDetailDatas() {
        // Reads whatever key the last detail query set. On a memory miss it parses the cache file,
        // and a parse exception leaves the result null.
        CategoryLevelThirdBean thirdBean = categoryMap.get(currentCategory);
        if (thirdBean != null) {
            return thirdBean;
        }
        String langObject = FileUtil.readTxtFile(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_3 + currentCategory));
        try {
            thirdBean = JSONObject.parseObject(langObject, CategoryLevelThirdBean.class);
        } catch (Exception e) {
        }
        return thirdBean;
    }

    @Override
    public List<CategoryLevelOneBean> getCategoryLevel1Datas() {
        // Memory first; otherwise the cached file refills the same list, and a null parse leaves
        // it empty.
        if (null != level1List && !level1List.isEmpty()) {
            return level1List;
        }

        String langObject = FileUtil.readTxtFile(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_1));
        try {
            if (level1List != null) {
                level1List.clear();
                // The parsed list, when present, fills the field.
                List<CategoryLevelOneBean> parsed = JSONObject.parseArray(langObject, CategoryLevelOneBean.class);
                if (parsed != null) {
                    level1List.addAll(parsed);
                }
            }
        } catch (Exception e) {
        }
        // Also makes the first entry the shown level-1 code, so a following getCategoryLevel2Datas
        // looks up the default level-2 list.
        if (level1List != null
                && !level1List.isEmpty()
                && level1List.get(0) != null) {
            currentShowLevel1Code = level1List.get(0).getLevel1Code();
        }
        return level1List;
    }

    @Override
    public List<CategoryLevelTwoBean> getCategoryLevel2Datas() {
        // Without level-1 data there is no level-2 data either, so it returns null rather than an
        // empty list.
        if (level1List == null || level1List.isEmpty()) {
            return null;
        }
        if (null != level2Map && level2Map.get(currentShowLevel1Code) != null) {
            return level2Map.get(currentShowLevel1Code);
        }
        // Cache fallback for the current level-1 code. The parse result is stored under that code
        // even when it is null, and a null entry counts as a miss on the next call.
        String langObject = FileUtil.readTxtFile(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_2 + currentShowLevel1Code));
        List<CategoryLevelTwoBean> level2List = new ArrayList<>();
        try {
            level2List = JSONObject.parseArray(langObject, CategoryLevelTwoBean.class);
        } catch (Exception e) {
        }
        if (level2Map != null) {
            level2Map.put(currentShowLevel1Code, level2List);
        }
        return level2List;
    }

    @Override
    public CategoryLevelThirdBean getCableGatewayBean() {
        // Lazy load from cache when no level-1 response has set it during this model's life.
        if (cableGateway == null) {
            cableGateway = CacheUtil.parseCategoryData(mContext, CABLE_GATEWAY_TYPE_DATA, CategoryLevelThirdBean.class);
        }
        return cableGateway;
    }

    @Override
    public CategoryLevelThirdBean getWifiGatewayBean() {
        if (wifiGateway == null) {
            wifiGateway = CacheUtil.parseCategoryData(mContext, WIFI_GATEWAY_TYPE_DATA, CategoryLevelThirdBean.class);
        }
        return wifiGateway;
    }

    @Override
    public void judgeConfigGuideSecond() {
        mBusiness.getGuideInfo(new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map o, String error) {
                resultError(MSG_JUDEGE_SHOW_GUIDE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map map, String error) {
                // The reply maps keys to JSON arrays. Each array that parses to a non-empty list
                // replaces what was collected so far, so only the last such list in map iteration
                // order is sent. Entries that fail to cast or parse are skipped. If nothing is
                // collected, or the map is null or empty, no message is posted at all.
                List<TyGuideConfigBean> datas = new ArrayList<>();
                if (map != null && map.size() > 0) {
                    Iterator<Map.Entry> entries = map.entrySet().iterator();
                    while (entries.hasNext()) {
                        try {
                            Map.Entry entry = entries.next();
                            JSONArray value = (JSONArray) entry.getValue();
                            List<TyGuideConfigBean> retList = JSONObject.parseArray(value.toJSONString(), TyGuideConfigBean.class);
                            if (retList != null && !retList.isEmpty()) {
                                datas.clear();
                                datas.addAll(retList);
                            }
                        } catch (Exception e) {
                        }
                    }
                    if (!datas.isEmpty()) {
                        resultSuccess(MSG_JUDEGE_SHOW_GUIDE_SUCC, datas);
                    }
                }
            }
        });
    }

    @SuppressLint("JavaChineseString")
    private void getCategoryLevel2ShowData(String level1Code, int regionCode) {
        mBusiness.requestCategoryLevel2Data(level1Code, regionCode, new Business.ResultListener<ArrayList<CategoryLevelTwoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelTwoBean> result, String error) {
                // Failure is reported only when no cache file exists; otherwise the cached data
                // already reported stays in use.
                if (CacheUtil.FILE_STATE_UNEXIST == CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_2 + level1Code))) {
                    resultError(MSG_QUERY_LEVEL_2_CATEGORY_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelTwoBean> result, String error) {
                if (result == null || result.isEmpty()) {
                    // An empty reply counts as failure even when queryCategoryLevel2 has already
                    // sent success from a valid cache.
                    resultError(MSG_QUERY_LEVEL_2_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null");
                } else {
                    level2Map.put(level1Code, result);
                    currentShowLevel1Code = level1Code;
                    // Success goes out only when there was no cache file, because otherwise
                    // queryCategoryLevel2 has already sent one. The check runs before the cache
                    // write below, so it sees the state from before this reply.
                    if (CacheUtil.FILE_STATE_UNEXIST == CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_2 + level1Code))) {
                        resultSuccess(MSG_QUERY_LEVEL_2_CATEGORY_SUCC, null);
                    }
                    CacheUtil.cacheCategoryData(mContext, result, CATEGORY_LEVEL_2 + level1Code);
                }
            }
        });
    }

    /**
     * 二级类目点击数据拉取
     */
    @SuppressLint("JavaChineseString")
    private void getCategoryLevelThirdDetail(CategoryLevelThirdBean levelThirdBean, int bizType, String bizValue) {
        mBusiness.requestCategoryLevelThirdDetail(bizType, bizValue, new Business.ResultListener<CategoryLevelThirdBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CategoryLevelThirdBean result, String error) {
                // As for level 2, an error is posted only when no cache file exists for this
                // bizValue and bizType.
                if (CacheUtil.FILE_STATE_UNEXIST == CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_3 + bizValue + bizType))) {
                    resultError(MSG_QUERY_CATEGORY_DETAIL_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CategoryLevelThirdBean result, String error) {
                if (result == null) {
                    resultError(MSG_QUERY_CATEGORY_DETAIL_FAIL, WHAT_API_DATA_NULL, "data is null");
                } else {
                    // Copies the fetched display, lead and link-mode fields onto the caller's
                    // bean. That same bean is then stored, sent and cached, so the caller's object
                    // is updated in place.
                    levelThirdBean.setDisplay(result.getDisplay());
                    levelThirdBean.setEnableLead(result.isEnableLead());
                    levelThirdBean.setLinkModes(result.getLinkModes());
                    // The memory key comes from the reply's category, while the cache file name
                    // uses bizValue plus bizType.
                    categoryMap.put(result.getCategory(), levelThirdBean);
                    if (CacheUtil.FILE_STATE_UNEXIST == CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_3 + bizValue + bizType))) {
                        resultSuccess(MSG_QUERY_CATEGORY_DETAIL_SUCC, levelThirdBean);
                    }
                    CacheUtil.cacheCategoryData(mContext, levelThirdBean, CATEGORY_LEVEL_3 + bizValue + bizType);
                }
            }
        });
    }

    @SuppressLint("JavaChineseString")
    private void getCategoryDefaultShowData() {
        mBusiness.requestCategoryLevel1Data(new Business.ResultListener<CategoryResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CategoryResultBean result, String error) {
                if (CacheUtil.FILE_STATE_UNEXIST == CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_1))) {
                    resultError(MSG_QUERY_DEFAULT_CATEGORY_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CategoryResultBean result, String error) {
                // Both the level-1 list and the default level-2 list must be present, and the
                // level-1 list non-empty. A missing gateway list is allowed.
                if (result == null
                        || result.getLevel1List() == null
                        || result.getLevel1List().isEmpty()
                        || result.getDefaultLevel2List() == null) {//默认请求失败
                    // Covers a null result, a null or empty level-1 list and a null default
                    // level-2 list; a missing gateway list still counts as success.
                    resultError(MSG_QUERY_DEFAULT_CATEGORY_FAIL, WHAT_API_DATA_NULL, "data is null");
                } else {
                    // Replaces level-1 in place, makes its first entry the shown code and stores
                    // the bundled default level-2 list under that code.
                    level1List.clear();
                    level1List.addAll(result.getLevel1List());
                    currentShowLevel1Code = level1List.get(0).getLevel1Code();
                    level2Map.put(currentShowLevel1Code, result.getDefaultLevel2List());
                    List<CategoryLevelThirdBean> wgList = result.getDefaultWglist();

                    if (wgList != null) {
                        // Each gateway is classified by its first link mode: WN goes to the cable
                        // slot and any other mode to the Wi-Fi slot. A later entry of the same
                        // kind overwrites an earlier one.
                        for (CategoryLevelThirdBean data : wgList) {
                            List<LinkModeBean> linkModeBeans = data.getLinkModes();
                            if (linkModeBeans.get(0).getLinkMode() == ConfigModeEnum.WN.getType()) {
                                cableGateway = data;
                            } else {
                                wifiGateway = data;
                            }
                        }
                    }

                    // Reported only when the cache file was absent; with a valid cache,
                    // queryCategoryDefault has already sent this success.
                    if (CacheUtil.FILE_STATE_UNEXIST == CacheUtil.getFileState(CacheUtil.getCacheFile(mContext, CATEGORY_LEVEL_1))) {
                        resultSuccess(MSG_QUERY_DEFAULT_CATEGORY_SUCC, null);
                    }
                    //缓存数据
                    CacheUtil.cacheCategoryData(mContext, level1List, CATEGORY_LEVEL_1);
                    // These writes follow the state check above, so they refresh the files for the
                    // next load without a second success message; the level-2 file is keyed by the
                    // first level-1 code.
                    CacheUtil.cacheCategoryData(mContext, result.getDefaultLevel2List(), CATEGORY_LEVEL_2 + level1List.get(0).getLevel1Code());
                    CacheUtil.cacheCategoryData(mContext, cableGateway, CABLE_GATEWAY_TYPE_DATA);
                    CacheUtil.cacheCategoryData(mContext, wifiGateway, WIFI_GATEWAY_TYPE_DATA);
                }
            }
        });
    }
}
