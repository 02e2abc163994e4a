package com.tuya.smart.commonbiz.iconfont;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where the downloaded icon font lives, and the glyph of each icon code (assets/fonts/iconfont.json:
 * code → hex code point).
 */
class IconFontUtils {

    private static final String FONT_FILE = "iconfont.ttf";
    private static JSONObject sGlyphs;

    static String getFontsDirectory() {
        return new File(MicroContext.getApplication().getFilesDir(), "fonts").getAbsolutePath();
    }

    static String getFontsAllPath() {
        return new File(getFontsDirectory(), FONT_FILE).getAbsolutePath();
    }

    static void deleteFontsFile() {
        new File(getFontsAllPath()).delete();
    }

    /** True once a downloaded font passed verification (its version is stored). */
    static boolean needUseDownloadIconFont() {
        return !TextUtils.isEmpty(PreferencesGlobalUtil.getString("fonts_ttf_version"));
    }

    /** The font's icon name map as the cloud named it. */
    static String getIconFontMap() {
        return PreferencesGlobalUtil.getString("fonts_icon_name");
    }

    /** The HTML entity of the code's glyph (e.g. "&#xe643;"), or "" for an unknown code. */
    static String getIconFontContent(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String hex = glyphs().getString(key);
        return TextUtils.isEmpty(hex) ? "" : "&#x" + hex + ";";
    }

    private static synchronized JSONObject glyphs() {
        if (sGlyphs == null) {
            try (InputStream in = MicroContext.getApplication().getAssets().open("fonts/iconfont.json")) {
                byte[] data = new byte[in.available()];
                int n = in.read(data);
                sGlyphs = JSON.parseObject(new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8));
            } catch (IOException e) {
                sGlyphs = new JSONObject();
            }
        }
        return sGlyphs;
    }
}
