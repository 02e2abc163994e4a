// Stand-in for the user SDK's account facade: who is signed in on this device (in-memory session).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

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
}
