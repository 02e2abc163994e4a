package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;

/**
 * Presenter of an RN panel screen: the launch options its JS app starts with. onDestroy releases
 * what a presenter registered.
 */
public abstract class TYRCTPanelPresenter {

    public abstract Bundle getLaunchOptions();

    public void onDestroy() {
    }
}
