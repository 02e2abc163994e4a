/*
 * Contract for a parser that turns a product's shortcut configuration and current DP values into a
 * main switch, quick controls and home-screen status entries; update re-parses them from new
 * values.
 */
package com.tuya.smart.android.shortcutparser.api;

import java.util.List;
import java.util.Map;

public interface IClientParser {

    enum SHORTCUT_SWITCH_STATUS {
        SWITCH_NONE(0), //没有开关DP
        SWITCH_ON(1),  //开关DP为true
        SWITCH_OFF(2); //开关DP为false

        SHORTCUT_SWITCH_STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Numeric code of the state: 0, 1 or 2, in declaration order.
         */
        public int status;
    }

    /**
     * 获取开关dp状态
     * return SHORTCUT_SWITCH_STATUS
     */
    SHORTCUT_SWITCH_STATUS getSwitchStatus();

    /**
     * 获取开关dp数据
     * return IBoolDpControl
     */
    IBoolDpControl getSwitchDpParse();

    /**
     * 获取快捷界面数据
     * @return
     */
    List<IDpControl> getDpShortcutControlList();

    /**
     * 获取首页数据
     * @return
     */
    List<IDpStatus> getDpShortcutStatusList();

    /**
     * dp数值变更刷新数据
     * @param dpValue
     */
    void update(Map<String, Object> dpValue, Map<String, String> dpParams);

}
