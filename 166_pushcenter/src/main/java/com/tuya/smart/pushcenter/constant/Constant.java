package com.tuya.smart.pushcenter.constant;

/**
 * pushcenter sdk 的常量配置
 */

public class Constant {

    //推送通道的命中率
    public static final String PUSH_STATISTICS_CHANNEL="1C43sxxcL6BFZIFzEgkKB";

    //各个推送通道的推送效率
    public static final String PUSH_STATISTICS_ARRIVE_INTERVAL="4viGcfurQfOgScaFDGMuu";

}
