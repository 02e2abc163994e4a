/*
 * Contract for a DP control view that follows host pause, resume and destroy, and shows a bottom
 * sheet dialog and toasts.
 */
package com.tuya.smart.homepage.view.api;

import androidx.annotation.Nullable;

import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;

import java.util.List;

public interface IDpControlView {

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Callers must check for null before using the dialog.
     */
    @Nullable
    ShortcutDialog showBottomSheetDpDialog(List<ContentViewPagerBean> contentViewPagerBeanList, String title);

    void showToast(int res);
}
