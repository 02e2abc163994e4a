/*
 * Listener contract for receiving a login-close event carrying a LoginCloseModel.
 */
package com.tuya.smart.login.base.event;

import com.tuya.smart.login.base.model.LoginCloseModel;

public interface LoginCloseEvent {
    void onEvent(LoginCloseModel loginCloseModel);
}
