/*
 * Backs a React Native image view that loads an encrypted image: the encryptKey and encryptPath
 * props are stored per view, and either setter reloads the image from the pair stored so far.
 * Since props arrive in any order, loading with decryption starts only once both are non-empty.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagemanager;

import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.drawee.view.DecryptImageView;

public class TYRCTEncryptImageManager extends SimpleViewManager<DecryptImageView> implements  ITYRCTEncryptImageManagerSpec<DecryptImageView> {
    /**
     * Weak keys let a view's stored path and key be dropped once the view is unreferenced.
     */
    private final Map<DecryptImageView, String> paths = new WeakHashMap<>();
    private final Map<DecryptImageView, String> keys = new WeakHashMap<>();

    @ReactProp(name = "encryptKey")
    @Override
    public void setEncryptKey(DecryptImageView view, String key) {
        keys.put(view, key);
        setImageUri(view);
    }


    @ReactProp(name = "encryptPath")
    @Override
    public void setEncryptPath(DecryptImageView view, String path) {
        paths.put(view, path);
        setImageUri(view);
    }


    private void setImageUri(DecryptImageView imageView) {
        String path = paths.get(imageView);
        String key = keys.get(imageView);
        // If the key comes first, path is still null here and the plain load runs.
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
