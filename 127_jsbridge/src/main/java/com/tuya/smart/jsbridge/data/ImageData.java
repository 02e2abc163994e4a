/*
 * initialIndex points into images and is not checked against its size.
 */
package com.tuya.smart.jsbridge.data;

import java.util.List;

// 图片预览参数
public class ImageData {
    public List<String> images; // 图片地址
    public int initialIndex; // 初始显示的位置
}
