/*
 * Control for a numeric DP, giving its range, step, scale and unit plus a display mode. SHOW_TYPE
 * maps the mode strings percent, percent1 and plain to constants.
 */
package com.tuya.smart.android.shortcutparser.api;

public interface INumDpControl extends IDpControl {

    /**
     * 获取最大值
     * @return
     */
    int getMax();

    /**
     * 获取最小值
     * @return
     */
    int getMin();

    /**
     * 获取步长
     * @return
     */
    int getStep();

    /**
     * 获取精度
     * @return
     */
    int getScale();

    /**
     * 获取单位
     * @return
     */
    String getUnit();

    /**
     * 获取展示类型
     * @return
     */
    SHOW_TYPE getShowType();

    enum SHOW_TYPE {
        SHOW_TYPE_PERCENT("percent"),
        SHOW_TYPE_PERCENT1("percent1"),
        SHOW_TYPE_PLAIN("plain");

        SHOW_TYPE(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Matches the string exactly against each constant's status. Any other string, including
         * null, yields null rather than an exception, so callers treat null as having no display
         * mode.
         */
        public static SHOW_TYPE valueOfStatus(String status) {
            SHOW_TYPE result = null;
            if (SHOW_TYPE_PERCENT.getStatus().equals(status)) {
                result = SHOW_TYPE_PERCENT;
            } else if (SHOW_TYPE_PERCENT1.getStatus().equals(status)) {
                result = SHOW_TYPE_PERCENT1;
            } else if (SHOW_TYPE_PLAIN.getStatus().equals(status)) {
                result = SHOW_TYPE_PLAIN;
            }
            return result;
        }

        public String status;
    }
}
