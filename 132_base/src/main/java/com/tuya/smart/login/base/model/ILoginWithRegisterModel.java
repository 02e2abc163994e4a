package com.tuya.smart.login.base.model;

/**
 * Model contract of the combined login/register page (LoginWithRegisterModel).
 */
public interface ILoginWithRegisterModel {
}
