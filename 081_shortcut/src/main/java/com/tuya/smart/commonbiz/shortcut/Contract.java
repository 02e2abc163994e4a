/*
 * Declares the view, presenter and business-model roles for pinning a launcher shortcut. The
 * presenter checks whether pinning is supported, whether a shortcut is already pinned and whether
 * one can be pinned, and starts creation. The model issues the pin request with a callback intent,
 * and the view hears the outcome.
 */
package com.tuya.smart.commonbiz.shortcut;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.tuya.smart.arch.clean.BasePresenter;
import com.tuya.smart.arch.clean.BaseView;
import com.tuya.smart.commonbiz.shortcut.api.IShortcutPlugin;

public interface Contract {
    interface View extends BaseView<Presenter> {


        void onRequestPinShortcut(IShortcutPlugin.Params params);

        void onHasPinnedShortcut(IShortcutPlugin.Params params);

        void onShortcutCreateSuccess();

        void onShortcutCreateFailed();
    }

    interface BizModel {

        /**
         * The boolean reports whether the request was issued, not whether the shortcut was placed.
         */
        boolean createPinShortcut(IShortcutPlugin.Params params, Intent callbackIntent);
    }

    interface Presenter extends BasePresenter {
        /**
         * 判断设备是否支持快捷方式放置
         */
        boolean isRequestPinShortcutSupported(@NonNull Context context);

        /**
         * 判断快捷方式是否已创建
         */
        boolean hasPinnedShortcut(@NonNull Context context, IShortcutPlugin.Params params);

        /**
         * 创建快捷方式
         *
         * @param params  快捷方式创建参数
         * @return 触发快捷方式创建的结果
         */
        boolean requestPinShortcut(IShortcutPlugin.Params params);

        /**
         * Returns nothing, unlike requestPinShortcut.
         */
        void createPinShortcut(IShortcutPlugin.Params params);

        boolean canPinShortcut(@NonNull Context context, IShortcutPlugin.Params params);
    }
}
