package com.tuya.smart.pushcenter.parser;

import com.tuya.smart.pushcenter.bean.PushCenterBean;

/**
 * description：消息接受，初步解析--接口
 */

interface PushDataEvent {
        /**
         * 消息详情
         * @param messageBean PushCenterBean
         */
        void onEventMainThread(PushCenterBean messageBean);
}
