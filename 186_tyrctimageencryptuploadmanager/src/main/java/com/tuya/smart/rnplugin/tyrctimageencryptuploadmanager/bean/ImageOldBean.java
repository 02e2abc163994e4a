/*
 * Mutable record for one image through its upload: source and encrypted paths, keys, encrypted
 * size, file id, optional title and error.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean;

import androidx.annotation.Keep;

@Keep
public class ImageOldBean {
    public String originPath;
    public String image;
    public String destPath;
    public String cloudKey;
    public String localKey;
    public long fileSize;
    public String fileId;
    // 该字段只有v2传
    public String title;
    public String error;
}
