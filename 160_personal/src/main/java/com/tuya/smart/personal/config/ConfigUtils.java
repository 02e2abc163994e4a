/*
 * Reads per-page link settings for the personal center from the TuyaConfig group named by GROUP,
 * falling back to the caller's defaults. The two shorter path overloads chain into the
 * three-argument one, which supplies an empty link and visible=true.
 */
package com.tuya.smart.personal.config;

import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.tangram.api.TypeWrapper;
import com.tuya.smart.personal.config.bean.LinkBean;

/**
 * 我的 模块配置帮助类
 */

public class ConfigUtils {
    public static final String GROUP = "personcenter:config";
    //消息中心页面
    public static final String MESSAGE_CENTER = "message_center";
    //扫一扫页面
    public static final String SCAN = "scan";
    //设置页面
    public static final String SETTING = "setting";
    //更多服务
    public static final String MORE_SERVICE = "more_service";
    public static final String FAMILY_MANAGER = "family_manager";
    public static final String PANEL_DEBUG = "panel_debug";
    public static final String HELP_CENTER = "help_center";


    public static LinkBean path(String path) {
        return path(path, "");
    }

    public static LinkBean path(String path, String defaultPath) {
        return path(path, defaultPath, true);
    }

    public static LinkBean path(String path, String defaultPath, boolean defaultShow) {
        LinkBean linkBean = new LinkBean();
        linkBean.setLink(defaultPath);
        linkBean.setShow(defaultShow);
        // Every lookup goes to the same config group, so path is a key inside that group.
        TuyaConfig tuyaConfig = TuyaConfig.path(GROUP);
        // The prefilled bean is the fallback result. The anonymous TypeWrapper subclass keeps
        // LinkBean as a type argument at runtime, so the stored value can be read as that type.
        return tuyaConfig.value(path, linkBean, new TypeWrapper<LinkBean>() {
        });
    }
}
