/*
 * Include, exclude and banned string lists of a fetched white list.
 */
package com.tuya.smart.jsbridge.data;

import java.util.List;

public class WhiteListData {
    public List<String> include; // 白名单
    public List<String> exclude; // 排除
    public List<String> banned;  // 阻止
}
