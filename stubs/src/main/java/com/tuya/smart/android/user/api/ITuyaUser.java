// Stand-in for the user SDK's account facade: who is signed in on this device (in-memory session).
package com.tuya.smart.android.user.api;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public class ITuyaUser {
    private User user;

    public boolean isLogin() {
        return null != user;
    }

    public User getUser() {
        return user;
    }

    public void saveUser(User user) {
        this.user = user;
    }

    public void removeUser() {
        this.user = null;
    }

    /**
     * Ends the session on this device; the callback comes on the main thread.
     */
    public void logout(final ILogoutCallback callback) {
        user = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Deletes the signed-in account and ends the session; fails when nobody is signed in.
     */
    public void cancelAccount(final IResultCallback callback) {
        final boolean signedIn = user != null;
        user = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (signedIn) {
                    callback.onSuccess();
                } else {
                    callback.onError("USER_SESSION_INVALID", "Not signed in");
                }
            }
        });
    }
}
