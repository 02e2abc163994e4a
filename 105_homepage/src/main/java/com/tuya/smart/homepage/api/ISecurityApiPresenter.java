package com.tuya.smart.homepage.api;

import com.tuya.smart.homepage.security.api.SecurityApi;

/**
 * A home page presenter that the home-security module can be joined to.
 */
public interface ISecurityApiPresenter {

    void setSecurityApi(SecurityApi api);

    SecurityApi getSecurityApi();
}
