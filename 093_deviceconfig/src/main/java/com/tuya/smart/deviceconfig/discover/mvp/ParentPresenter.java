/*
 * Lifecycle pair for a presenter; the discovery fragment calls start in onCreate and destroy in
 * onDestroy.
 */
package com.tuya.smart.deviceconfig.discover.mvp;

public interface ParentPresenter {

    void start();

    void destroy();
}
