/*
 * Immutable toolbar settings made through Builder: a family-management-only flag, a menu click
 * callback and a menu resource id. The config has only getters and a private constructor, so its
 * values are fixed once build copies them in.
 */
package com.tuya.smart.custom.toolbar;

/**
 * 配置TuyaHomeToolbar
 */

public class TuyaHomeToolbarConfig {
    private boolean showFamilyManageOnly;
    private TuyaHomeToolbar.OnMenuClickCallback mOnMenuClickListener;
    /**
     * Zero when the builder's menuLayoutId was never called, and the callback stays null likewise.
     */
    private int menuLayoutId;

    public boolean showFamilyManageOnly() {
        return showFamilyManageOnly;
    }

    public TuyaHomeToolbar.OnMenuClickCallback getMenuClickCallback() {
        return mOnMenuClickListener;
    }

    public int getMenuLayoutId() {
        return menuLayoutId;
    }

    private TuyaHomeToolbarConfig() {

    }

    public static class Builder {
        private boolean showFamilyManageOnly;
        private TuyaHomeToolbar.OnMenuClickCallback mOnMenuClickListener;
        private int mMenuLayoutId;


        /**
         * 仅展示家庭管理页
         */
        public Builder showFamilyOnly() {
            // Only sets the flag; the builder offers no way to reset it to false.
            showFamilyManageOnly = true;
            return this;
        }

        /**
         * 自定义Menu样式资源，如果想自己添加按钮，可以将自定义样式的menu.xml资源id传入
         */
        public Builder menuLayoutId(int menuLayoutId) {
            mMenuLayoutId = menuLayoutId;
            return this;
        }

        /**
         * 监听Menu项的点击事件，与对应的menu.xml资源文件搭配使用
         */
        public Builder onMenuClickCallback(final TuyaHomeToolbar.OnMenuClickCallback clickListener) {
            mOnMenuClickListener = clickListener;
            return this;
        }

        public TuyaHomeToolbarConfig build() {
            // Each build call makes a new config from the builder's current values, so later
            // builder calls don't change configs already built.
            final TuyaHomeToolbarConfig entity = new TuyaHomeToolbarConfig();
            entity.mOnMenuClickListener = mOnMenuClickListener;
            entity.showFamilyManageOnly = showFamilyManageOnly;
            entity.menuLayoutId = mMenuLayoutId;
            return entity;
        }
    }
}
