/*
 * Exposes a DecryptImageView to React under the name TYRCTEncryptImageManager and gives it an
 * image path plus an optional decryption key. Each prop setter stores its value for that view and
 * then rebuilds the image source from both stored values, so the props can arrive in either order.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagemanager;

import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.drawee.view.DecryptImageView;

public class TYRCTEncryptImageManager extends SimpleViewManager<DecryptImageView> implements ITYRCTEncryptImageManagerSpec<DecryptImageView> {
    /**
     * Weak keys let an entry drop once its view is otherwise unreferenced; each map holds only the
     * latest value per view.
     */
    private final Map<DecryptImageView, String> paths = new WeakHashMap<>();
    private final Map<DecryptImageView, String> keys = new WeakHashMap<>();
    @Override
    @ReactProp(name = "encryptKey")
    public void setEncryptKey(DecryptImageView view, String encryptKey) {
        keys.put(view, encryptKey);
        setImageUri(view);
    }

    @Override
    @ReactProp(name = "encryptPath")
    public void setEncryptPath(DecryptImageView view, String encryptPath) {
        paths.put(view, encryptPath);
        setImageUri(view);
    }

    private void setImageUri(DecryptImageView imageView) {
        String path = paths.get(imageView);
        String key = keys.get(imageView);
        // The key is used only when both strings are non-empty; for example, a path set before any
        // key takes the plain-path branch.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
            imageView.setImageURI(path, key.getBytes());
        } else {
            imageView.setImageURI(path);
        }
    }

    @Override
    public String getName() {
      return "TYRCTEncryptImageManager";
    }

    @Override
    protected DecryptImageView createViewInstance(ThemedReactContext reactContext) {
        return new DecryptImageView(reactContext);
    }
}
