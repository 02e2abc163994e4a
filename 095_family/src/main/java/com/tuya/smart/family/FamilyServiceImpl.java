/*
 * The current home id and name live in memory and in a private preference file. getCurrentHomeId
 * reloads them from that file while memory holds NONE_FAMILY_ID. refreshHomeList is the central
 * path: login, an accepted invitation, a dismissed or left home, a request made while no home is
 * known, and a home added while none is current all end there. Its answer does one of three
 * things: it answers the waiting getters, shifts to the first home, or clears the state and
 * reports that there is no home. Waiting getters come from requestCurrentFamilyInfo; each is
 * removed from the list before it is called, so each one is answered once per wait.
 */
package com.tuya.smart.family;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.ITuyaHomeResultCallbackEx;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.family.listener.HomeInviteListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current home of the signed-in user: which home it is (kept across starts), its list of
 * homes, switching between them, and the home/member calls that can take the current home away
 * (dismiss, leave, invitation). Observers hear of each switch, of a home's detail, and of having no
 * home left.
 */
public class FamilyServiceImpl extends AbsFamilyService {
    /**
     * Preference file name. The two keys below are written together by shiftCurrentFamily, and the
     * whole file is cleared on logout or when the current home is lost.
     */
    private static final String PREFS = "family_service";
    private static final String KEY_HOME_ID = "current_home_id";
    private static final String KEY_HOME_NAME = "current_home_name";

    /**
     * Copy-on-write lists let each loop walk a snapshot. Removing a getter inside its own loop, or
     * an observer unregistering during a callback, therefore does not throw
     * ConcurrentModificationException.
     */
    private final List<OnFamilyChangeObserver> mShiftObservers = new CopyOnWriteArrayList<>();
    private final List<OnFamilyDetailObserver> mDetailObservers = new CopyOnWriteArrayList<>();
    private final List<OnFamilyUpdateToolBarObserver> mToolbarObservers = new CopyOnWriteArrayList<>();
    private final List<OnCurrentFamilyGetter> mPendingGetters = new CopyOnWriteArrayList<>();
    /**
     * Homes from the last successful list answer. The list is replaced whole on each answer and
     * handed out only as copies.
     */
    private final List<HomeBean> mHomeList = new ArrayList<>();
    /**
     * NONE_FAMILY_ID means "not loaded yet". getCurrentHomeId then reads the preference file.
     */
    private long mCurrentHomeId = NONE_FAMILY_ID;
    private String mCurrentHomeName;
    /** Set when the current home was dismissed or left, until the next home list answer. */
    private boolean mCurrentHomeRemoved;

    /** A home added (created or joined) while there is no current home becomes the current one. */
    private final HomeInviteListener mHomeAdded = new HomeInviteListener() {
        @Override
        public void onHomeAdded(long homeId) {
            // getCurrentHomeId also looks at the preference file, so a home stored there counts as
            // current.
            if (getCurrentHomeId() == NONE_FAMILY_ID) {
                refreshHomeList();
            }
        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
        }
    };

    private SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        // null and repeated observers are ignored, so each registered observer hears each event
        // once.
        if (observer != null && !mShiftObservers.contains(observer)) {
            mShiftObservers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        mShiftObservers.remove(observer);
    }

    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        // Memory and preferences are updated before any observer runs, so an observer that reads
        // the current home sees the new one.
        mCurrentHomeId = homeId;
        mCurrentHomeName = homeName;
        // apply writes in the background; reads in this class use the in-memory values.
        prefs().edit().putLong(KEY_HOME_ID, homeId).putString(KEY_HOME_NAME, homeName).apply();
        for (OnFamilyChangeObserver observer : mShiftObservers) {
            observer.onFamilyShift(homeId, homeName);
        }
        // Each waiting getter is removed, then answered with the new home, so it is answered once.
        for (OnCurrentFamilyGetter getter : mPendingGetters) {
            mPendingGetters.remove(getter);
            getter.onCurrentFamilyInfoGet(homeId, homeName);
        }
    }

    @Override
    public void getHomeDetail(final ITuyaHomeResultCallback callback, final boolean isCallShift) {
        TuyaHomeSdk.newHomeInstance(getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Shifts only when the answer is still for the current home and its name differs
                // from the stored one. Observers then hear the new name, and the preferences keep
                // it.
                if (isCallShift && bean.getHomeId() == getCurrentHomeId()
                        && !android.text.TextUtils.equals(bean.getName(), mCurrentHomeName)) {
                    shiftCurrentFamily(bean.getHomeId(), bean.getName());
                }
                // Detail observers hear every successful answer, even when callback is null.
                for (OnFamilyDetailObserver observer : mDetailObservers) {
                    observer.onGetCurrentFamilyDetail(bean);
                }
                // A callback of the extended type gets only onSuccessEx, never onSuccess as well.
                if (callback instanceof ITuyaHomeResultCallbackEx) {
                    // the home as the cloud has it now (not from a local cache)
                    ((ITuyaHomeResultCallbackEx) callback).onSuccessEx(bean, false);
                } else if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Failures reach only the callback; detail observers are not told.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public ITuyaHome getTuyaHome() {
        return TuyaHomeSdk.newHomeInstance(getCurrentHomeId());
    }

    /**
     * Answers at once when a current home is known; otherwise loads the home list, takes the first
     * home as the current one and answers then (or tells the observers there is no home). When the
     * home list cannot be loaded, it answers with no home.
     */
    @Override
    public void requestCurrentFamilyInfo(final OnCurrentFamilyGetter observer) {
        // A home known only from the preference file, left by an earlier run, is answered here at
        // once without a query.
        if (getCurrentHomeId() != NONE_FAMILY_ID) {
            observer.onCurrentFamilyInfoGet(getCurrentHomeId(), getCurrentHomeName());
            return;
        }
        // The same getter asked twice waits only once, but each request starts another home list
        // query.
        if (!mPendingGetters.contains(observer)) {
            mPendingGetters.add(observer);
        }
        refreshHomeList();
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter observer) {
        // A removed getter is not answered when the list arrives.
        mPendingGetters.remove(observer);
    }

    @Override
    public long getCurrentHomeId() {
        // Lazy load: the first read after start takes the id and name from the preferences. If
        // none is stored, the id stays NONE_FAMILY_ID and the next call reads the preferences
        // again.
        if (mCurrentHomeId == NONE_FAMILY_ID) {
            mCurrentHomeId = prefs().getLong(KEY_HOME_ID, NONE_FAMILY_ID);
            mCurrentHomeName = prefs().getString(KEY_HOME_NAME, null);
        }
        return mCurrentHomeId;
    }

    @Override
    public String getCurrentHomeName() {
        // Called for its side effect: it loads the name from the preferences when needed.
        getCurrentHomeId();
        return mCurrentHomeName;
    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        // A copy, so callers cannot change the internal list and a later refresh does not change
        // theirs.
        return new ArrayList<>(mHomeList);
    }

    @Override
    public void onLogin() {
        // After login the list decides the current home: the stored one if it still exists, else
        // the first one.
        refreshHomeList();
    }

    @Override
    public void onLogout() {
        // The removed flag is cleared too, so a first empty list after the next login reports a
        // user who never had a home.
        mCurrentHomeRemoved = false;
        mCurrentHomeId = NONE_FAMILY_ID;
        mCurrentHomeName = null;
        mHomeList.clear();
        prefs().edit().clear().apply();
    }

    @Override
    public void onDestroy() {
        // Only the listeners are dropped; the current home and the home list stay.
        mShiftObservers.clear();
        mDetailObservers.clear();
        mToolbarObservers.clear();
        mPendingGetters.clear();
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver onFamilyDetailObserver) {
        if (onFamilyDetailObserver != null && !mDetailObservers.contains(onFamilyDetailObserver)) {
            mDetailObservers.add(onFamilyDetailObserver);
        }
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver onFamilyDetailObserver) {
        mDetailObservers.remove(onFamilyDetailObserver);
    }

    @Override
    public void dismissHome(final long homeId, IResultCallback calllback) {
        // The dismiss result goes through afterHomeGone, which clears the current home when it is
        // the one dismissed.
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(afterHomeGone(homeId, calllback));
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback calllback) {
        // The result goes straight to the caller; neither the current home nor the home list is
        // touched.
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, calllback);
    }

    /**
     * Leaving a home is removing one's own member entry (homeUid is that member's id).
     */
    @Override
    public void leaveHome(long homeId, long homeUid, IResultCallback calllback) {
        // The same member call as removeMember, but wrapped so that losing the current home is
        // handled.
        TuyaHomeSdk.getMemberInstance().removeMember(homeUid, afterHomeGone(homeId, calllback));
    }

    @Override
    public void processInvitation(final long homeId, final boolean accept, final IResultCallback calllback) {
        TuyaHomeSdk.newHomeInstance(homeId).processInvitation(accept, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // calllback is called without a null check here and on success, so callers must
                // pass one.
                calllback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The refresh is asynchronous, so calllback.onSuccess may run before the new list
                // has arrived.
                refreshHomeList();
                calllback.onSuccess();
            }
        });
    }

    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        // Reads the bean the current home instance returns at once; no query is made.
        HomeBean home = TuyaHomeSdk.newHomeInstance(getCurrentHomeId()).getHomeBean();
        // A null home, null rooms or null devId gives null, as does a device found in no room.
        if (home == null || home.getRooms() == null || devId == null) {
            return null;
        }
        for (RoomBean room : home.getRooms()) {
            if (room.getDeviceList() == null) continue;
            for (DeviceBean device : room.getDeviceList()) {
                // Calling equals on devId means a device with a null id is skipped rather than
                // throwing.
                if (devId.equals(device.getDevId())) {
                    return room;
                }
            }
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        HomeBean home = TuyaHomeSdk.newHomeInstance(getCurrentHomeId()).getHomeBean();
        if (home == null || home.getRooms() == null) {
            return null;
        }
        for (RoomBean room : home.getRooms()) {
            if (room.getGroupList() == null) continue;
            for (GroupBean group : room.getGroupList()) {
                // The first room whose group list holds the id wins.
                if (group.getId() == groupId) {
                    return room;
                }
            }
        }
        return null;
    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (observer != null && !mToolbarObservers.contains(observer)) {
            mToolbarObservers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        mToolbarObservers.remove(observer);
    }

    @Override
    public void updateToolbar(boolean show) {
        // A plain broadcast: the value is not stored, so an observer registered later does not get
        // it.
        for (OnFamilyUpdateToolBarObserver observer : mToolbarObservers) {
            observer.onToolbarUpdate(show);
        }
    }

    /**
     * Reloads the homes; keeps the current home when it is still among them, else takes the first
     * one, else tells the observers there is no home.
     */
    private void refreshHomeList() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // A null answer leaves the list empty and is then handled as "no homes".
                mHomeList.clear();
                if (homeBeans != null) {
                    mHomeList.addAll(homeBeans);
                }
                long current = getCurrentHomeId();
                // Example: dismissing the current home sets the id to NONE_FAMILY_ID and the flag
                // to true, so hadHome is true; a user with nothing stored and no flag gets false.
                boolean hadHome = current != NONE_FAMILY_ID || mCurrentHomeRemoved;
                // The flag is used for one answer only.
                mCurrentHomeRemoved = false;
                for (HomeBean home : mHomeList) {
                    // The current home is still present: nothing shifts and observers hear
                    // nothing; only the waiting getters are answered.
                    if (home.getHomeId() == current) {
                        for (OnCurrentFamilyGetter getter : mPendingGetters) {
                            mPendingGetters.remove(getter);
                            getter.onCurrentFamilyInfoGet(current, getCurrentHomeName());
                        }
                        return;
                    }
                }
                if (!mHomeList.isEmpty()) {
                    // The first home in list order becomes current; shiftCurrentFamily also
                    // answers the waiting getters.
                    shiftCurrentFamily(mHomeList.get(0).getHomeId(), mHomeList.get(0).getName());
                } else {
                    // With no homes the getters are not answered here and stay waiting, until a
                    // later shift answers them.
                    mCurrentHomeId = NONE_FAMILY_ID;
                    mCurrentHomeName = null;
                    prefs().edit().clear().apply();
                    // From now on a created or joined home triggers mHomeAdded, which makes it
                    // current through another refresh. This listener is registered on every empty
                    // answer.
                    TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(mHomeAdded);
                    for (OnFamilyChangeObserver observer : mShiftObservers) {
                        // true: the current home was taken away (else the user never had one)
                        if (observer instanceof OnFamilyChangeExObserver2) {
                            ((OnFamilyChangeExObserver2) observer).onNotifyNoneFamily(hadHome);
                        } else if (observer instanceof OnFamilyChangeExObserver) {
                            ((OnFamilyChangeExObserver) observer).onNotifyNoneFamily();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // no home list: those waiting get the current home as it stands (none when unknown)
                for (OnCurrentFamilyGetter getter : mPendingGetters) {
                    // Each waiting getter is removed, then answered, with NONE_FAMILY_ID when
                    // neither memory nor the preferences hold a home.
                    mPendingGetters.remove(getter);
                    getter.onCurrentFamilyInfoGet(getCurrentHomeId(), getCurrentHomeName());
                }
            }
        });
    }

    /**
     * Wraps the caller's callback for the calls that can take a home away.
     */
    private IResultCallback afterHomeGone(final long homeId, final IResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // State is cleared only when the home that is gone is the current one; the list is
                // refreshed either way.
                if (homeId == getCurrentHomeId()) {
                    mCurrentHomeRemoved = true;
                    mCurrentHomeId = NONE_FAMILY_ID;
                    mCurrentHomeName = null;
                    prefs().edit().clear().apply();
                }
                // The refresh runs after the clear, so the set flag makes hadHome true, or the
                // first remaining home becomes current. The caller hears of success before that
                // answer arrives.
                refreshHomeList();
                callback.onSuccess();
            }
        };
    }
}
