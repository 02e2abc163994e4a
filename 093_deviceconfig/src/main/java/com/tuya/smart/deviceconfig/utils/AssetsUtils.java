/*
 * Reads a text asset and parses it as JSON into StringAssets. When the content is blank or an
 * IOException occurs, it returns a freshly constructed StringAssets instead of null.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {

    public static final String TAG = "AssetsUtils";

    public static final String ASSETS_CONTENT = "asset_resource.json";

    private AssetsUtils() {
    }

    public static StringAssets getDataFromAssets(Context mContext, String assetName) {
        StringAssets code = new StringAssets();

        AssetManager am = mContext.getAssets();
        StringBuilder str = new StringBuilder();

        // try-with-resources closes the asset stream even when reading throws.
        try (InputStream inputStream = am.open(assetName)) {
            byte[] temp = new byte[512];
            int len;
            // Reads 512-byte chunks until read returns -1 at the end of the stream, decoding each
            // chunk before appending it.
            while ((len = inputStream.read(temp)) != -1) {
                str.append(new String(temp, 0, len));
            }
            String content = str.toString().trim();
            if (TextUtils.isEmpty(content)) {
                L.e(TAG, "asset_resource.json content is empty");
                return code;
            }
            // Reached only with non-blank trimmed content.
            code = JSON.parseObject(content, StringAssets.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return code;
    }
}
