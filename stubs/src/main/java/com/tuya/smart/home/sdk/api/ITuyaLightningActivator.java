package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder;

import java.util.List;

/**
 * 闪电配网接口
 *
 */

public interface ITuyaLightningActivator {
    void startSearch(List<String> uuids, long interval, long activeTimeout, ITuyaLightningSearchListener listener);
    /**
     * 停止搜索
     */
    void stopSearch();

    /**
     * 取消激活某个设备
     * @param  datas 参数
     */
    void cancel(List<LightningSearchBean> datas);

    /**
     * Activation settings come from the builder; stopActive ends activation separately from
     * stopSearch, which ends the search.
     */
    void startActive(TuyaLightningDevActivatorBuilder builder);

    void stopActive();

}
