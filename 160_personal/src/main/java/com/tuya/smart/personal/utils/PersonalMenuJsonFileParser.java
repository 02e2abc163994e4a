/*
 * Loads a named JSON file from the app's assets, decodes it as UTF-8 and turns one top-level array
 * of it into PersonalMenuBean entries. Every failure is logged and becomes a null result, so
 * callers check for null rather than catching anything.
 */
package com.tuya.smart.personal.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a menu section (e.g. "my", "account") of a JSON asset file into its entries.
 */
public final class PersonalMenuJsonFileParser {
    private static final String TAG = "PersonalMenuJsonFileParser";

    private PersonalMenuJsonFileParser() {
    }

    /** The entries of the section, or null when the file or the section is missing or unreadable. */
    public static ArrayList<PersonalMenuBean> readJsonFileAndParse(String fileName, String section) {
        // The try-with-resources closes the asset stream on every path, including the early null
        // return.
        try (InputStream in = MicroContext.getApplication().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject config = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            JSONArray entries = config == null ? null : config.getJSONArray(section);
            if (entries == null) {
                return null;
            }
            // Each array element is bound to PersonalMenuBean by field name; the copy gives the
            // ArrayList type that the method signature returns.
            List<PersonalMenuBean> beans = entries.toJavaList(PersonalMenuBean.class);
            return new ArrayList<>(beans);
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "no menu section " + section + " in " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
