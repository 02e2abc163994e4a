/*
 * Interface that creates a mesh view from an inflater and container and offers a destroy hook.
 */
package com.tuya.smart.mesh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBlueMeshViewManager {
    View getView(LayoutInflater inflater,ViewGroup container, boolean attachToRoot);

    void onDestroy();
}
