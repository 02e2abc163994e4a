package com.tuya.smart.panelcaller.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the panel caller.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Whether the panel language pack at filePath (a JSON object of language code to texts) holds
     * the language; false when the file is missing or unreadable.
     */
    public static boolean isLangJsonRegionExists(String filePath, String lang) {
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || lang == null) {
            return false;
        }
        try {
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return json != null && json.containsKey(lang);
        } catch (Exception e) {
            return false;
        }
    }
}
