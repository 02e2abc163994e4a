package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean;

/**
 * The signed storage slot the photo album API answers: the user SDK's upload sign (url and the headers the PUT
 * sends, among them cloudKey and the localKey the file is encrypted with).
 */
public class StorageSign extends com.tuya.sdk.user.bean.StorageSign {
}
