package com.tuya.smart.login.base.model;

/**
 * Event that asks the open login page to close (LoginPresenter finishes its Activity on it).
 */
public class LoginCloseModel {
}
