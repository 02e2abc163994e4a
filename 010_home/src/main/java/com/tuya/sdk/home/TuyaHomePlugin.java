/*
 * Implements ITuyaHomePlugin by building a fresh TuyaHome or TuyaHomeRoom for each id it is given.
 * Its other accessors return shared singletons through getInstance: manager, member, relation
 * cache, operate and local cache. onDestroy tears down the manager state, empties the home and
 * room caches and then destroys the relation listener manager. The class holds no state of its own
 * besides a log tag.
 */
package com.tuya.sdk.home;

import com.tuya.sdk.home.cache.TuyaHomeCache;
import com.tuya.sdk.home.cache.TuyaHomeDataLocalCache;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.sdk.home.cache.TuyaRoomCache;
import com.tuya.sdk.home.model.TuyaHomeOperate;
import com.tuya.sdk.home.presenter.TuyaHome;
import com.tuya.sdk.home.presenter.TuyaHomeManager;
import com.tuya.sdk.home.presenter.TuyaHomeMember;
import com.tuya.sdk.home.presenter.TuyaHomeRoom;
import com.tuya.sdk.home.presenter.TuyaReleationListenerManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;
import com.tuya.smart.interior.home.ITuyaHomeOperate;

public class TuyaHomePlugin implements ITuyaHomePlugin {


    private static final String TAG = "TuyaHomePlugin";

    public TuyaHomePlugin() {

    }

    @Override
    public ITuyaHome newHomeInstance(long homeId) {
        // A new TuyaHome is made on each call, so two calls with the same homeId return distinct
        // objects.
        return new TuyaHome(homeId);
    }

    @Override
    public ITuyaHomeManager getHomeManagerInstance() {
        return TuyaHomeManager.getInstance();
    }

    @Override
    public ITuyaRoom newRoomInstance(long roomId) {
        // Like newHomeInstance, this allocates a new room object per call rather than reusing one.
        return new TuyaHomeRoom(roomId);
    }

    @Override
    public ITuyaHomeMember getMemberInstance() {
        return TuyaHomeMember.getInstance();
    }

    @Override
    public IHomeCacheManager getRelationInstance() {
        return TuyaHomeRelationCacheManager.getInstance();
    }


    public ITuyaHomeOperate getHomeOperateIntance() {
        return TuyaHomeOperate.getInstance();
    }

    @Override
    public ITuyaHomeDataLocalCache getCacheInstance() {
        return TuyaHomeDataLocalCache.getInstance();
    }

    @Override
    public void onDestroy() {
        // All four teardown steps share one try block, so an exception in an earlier step skips
        // the later ones. The exception is logged and printed rather than passed back to the
        // caller.
        try {
            TuyaHomeManager.getInstance().onDestroy();
            TuyaHomeCache.getInstance().clear();
            TuyaRoomCache.getInstance().clear();
            TuyaReleationListenerManager.getInstance().onDestroy();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
