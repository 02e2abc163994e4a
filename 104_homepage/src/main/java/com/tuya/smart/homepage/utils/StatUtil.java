/*
 * Holds the event id constants for statistics and reports an event by looking up the StatService
 * implementation through the micro service manager. setStatEvent takes one of these ids and passes
 * it on unchanged. If no service is registered, the event is dropped with no error.
 */
package com.tuya.smart.homepage.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

public final class StatUtil {
    private StatUtil() {

    }

    public static final String EVENT_ID_GO_TO_PANEL = "4f3nbUVR1c9H3ofCcpRen";

    //设备、群组卡片点击：开关
    public static final String EVENT_ID_SWITCH_CLICK = "4YxsLvpijz4jH03KzlWfg";

    //设备、群组卡片点击：长按多功能区快捷指令
    public static final String EVENT_ID_QUICK_SWITCH = "473ajM1zSfIb4SynsxVOv";

    //房间管理入口点击：全屋>>房间管理
    public static final String EVENT_ID_ROOM_MANAGEMENT = "4rOyhkMP5rJkl9SgraBRw";

    //语音助手：全屋>>语音>>已绑定，点击说语音指令
    public static final String EVENT_ID_SPEECH = "44roGFQqs6YEKgldNr01u";

    //家庭名称：允许用户修改家庭名称，家庭>>修改家庭名称或者家庭管理中点击名称编辑
    public static final String EVENT_ID_FAMILY_NAME = "4hmnKiS7Gkz0RpB9AIpfu";

    //转移设备：设备所在房间>>点击右上角更多>>转移设备
    public static final String EVENT_ID_SHIFT_ROOM = "4u8FFj1aelqnwLIfBsDts";

    //全屋设备列表入口点击：全屋>>全屋设备
    public static final String EVENT_ID_ALL_DEVICE = "4NO8ufDvZKwToTYY2AogA";

    //页面点击：添加设备
    public static final String EVENT_ID_ADD_DEVICE = "4TJGW9Cbq4CEQfEsUNi1M";

    public static final String EVENT_CLICK_HOME_VOICE = "d077b17f40473eecb363881a6404faec";
    public static final String EVENT_CLICK_HOME_POP_SORT = "3e9c21353d80a01330171d2c63fc1492";
    public static final String EVENT_CLICK_HOME_POP_HOME_MANAGER = "2ec6bf7d398f63b1bab56d5746bf1549";
    public static final String EVENT_CLICK_HOME_POP_CELL_TYPE = "3e001bec6c2c38a5f65d04a164af63d9";
    public static final String EVENT_CLICK_HOME_SHOW_POP_OPTIONS = "3cfa25e20fc51de6a614d2dca99441b6";
    public static final String EVENT_CLICK_HOME_DEVICE_ITEM_SWITCH = "edffd7f343789da1ff93a0e4277aacd8";
    public static final String EVENT_CLICK_HOME_UNFOLD_DEVICE_ACTION = "6dfa046915ea3795c8b7c349e0ed380d";

    //切换语言：以下路径均允许切换语言，我的-设置-国家地区-选择语言  或者  更多-设置-国家地区-选择语言
    public static final String EVENT_APP_CHANGE_LANGUAGE = "4f472f9159e7fb624bc1dc388fe0951f";

    /**
     * Takes an event id, normally one of the constants above, and forwards it as is.
     */
    public static void setStatEvent(String key) {
        // Looks the service up by interface class name on every call, so no reference is kept
        // between calls.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        // A null lookup result means no event is sent and no exception is raised.
        if (null != statService) {
            statService.event(key);
        }
    }
}
