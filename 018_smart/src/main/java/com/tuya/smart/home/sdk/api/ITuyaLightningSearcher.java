package com.tuya.smart.home.sdk.api;

import java.util.List;

/**
 * @Description 快速配网接口
 */
@Deprecated
public interface ITuyaLightningSearcher {
    /**
     * 开始配网搜索设备
     */
    void startSearch(long interval, long searchTimeout, ITuyaLightningSearchListener listener);

    /**
     * 停止搜索
     */
    void stopSearch();

    /**
     * 取消激活某个设备
     * @param uuidList uuid 列表
     */
    void cancel(List<String> uuidList);
}
