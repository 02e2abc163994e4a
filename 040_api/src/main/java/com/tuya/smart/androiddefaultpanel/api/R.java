package com.tuya.smart.androiddefaultpanel.api;

public final class R {

    public static final class id {

        public static final int left = com.tuya.smart.androiddefaultpanel.R.id.left;
        public static final int right = com.tuya.smart.androiddefaultpanel.R.id.right;

    }

    public static final class attr {
        /**
         * item背景
         */
        public static final int itemBackground = com.tuya.smart.androiddefaultpanel.R.attr.itemBackground;
    }
}
