/*
 * Control for an enum DP, exposing its allowed values with display names at matching indexes.
 */
package com.tuya.smart.android.shortcutparser.api;

import java.util.ArrayList;

public interface IEnumDpControl extends IDpControl {

    /**
     * 枚举类型dp的所有值的集合
     * @return
     */
    ArrayList<Object> getRangList();


    /**
     * 枚举类型dp的所有值对应的展示信息集合
     * @return
     */
    ArrayList<String> getDisplayNameList();


}
