/*
 * Decides whether a product's translation file must be downloaded, based on whether the file for
 * the current timestamp exists, whether it holds the current system language, and a persisted
 * per-language flag. The flag lives in a global key-value store under a hashed key built from the
 * product id, timestamp and language, so a language change or a new timestamp starts unflagged.
 */
package com.tuya.smart.panel.i18n;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TuyaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class I18nCacheManager {
    public static final String KEY_PREFIX = "i18n_downloaded_";

    /**
     * A timestamp of zero or less never triggers a download; otherwise a missing file does, and an
     * existing file does only when it lacks the current language and no flag has been set for it.
     */
    public static boolean needsDownload(I18nEntry entry) {
        if (entry.getTimestamp() > 0) {
            if (I18nFilePaths.exists2(entry.getKey(), entry.getTimestamp())) {
                if (!hasLangFile(entry) && !isDownloadFlagSet(entry)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    public static boolean isDownloadFlagSet(I18nEntry entry) {
        return GlobalMMKVManager.getMMKVManager().getBoolean(downloadFlagKey(entry), false);
    }

    public static boolean hasLangFile(I18nEntry entry) {
        String filePath = I18nFilePaths.getFilePath(entry.getKey(), entry.getTimestamp());
        String lang = TuyaUtil.getLang(TuyaUtil.getSystemApp());
        return hasLangEntry(filePath, lang);
    }

    /**
     * Reads the file and reports whether its JSON has an entry under lang; empty arguments or a
     * missing file give false.
     */
    public static boolean hasLangEntry(String filePath, String lang) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(lang)) {
            return false;
        }
        File file = new File(filePath);
        byte[] filecontent = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            in.read(filecontent);
        } catch (IOException e) {

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String content = new String(filecontent, Charset.defaultCharset());
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            JSONObject object = JSON.parseObject(content);
            if (object != null && object.containsKey(lang)) {
                return !TextUtils.isEmpty(object.getJSONObject(lang).toJSONString());
            } else {
                return false;
            }
        }
    }

    public static void setDownloadFlag(I18nEntry entry, boolean isOk) {
        GlobalMMKVManager.getMMKVManager().putBoolean(downloadFlagKey(entry), isOk);
    }

    /**
     * The product id, timestamp and language are joined and hashed; e.g. product p1, timestamp 5
     * and language en hash the text i18n_downloaded_p15en.
     */
    public static String downloadFlagKey(I18nEntry entry) {
        return MD5Util.md5AsBase64(KEY_PREFIX + entry.getKey() + entry.getTimestamp()
                + TuyaUtil.getLang(TuyaUtil.getSystemApp()));
    }
}
