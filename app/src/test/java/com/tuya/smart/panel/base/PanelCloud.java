package com.tuya.smart.panel.base;

import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.syteno.stencil.CloudData;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;

/**
 * Puts the panel tests' starting data into the in-memory cloud: a signed-in administrator's home (made the
 * current one) with a room and devices.
 */
public final class PanelCloud {
    public final InMemoryCloud cloud = InMemoryCloud.get();
    public final HomeBean home;

    public PanelCloud() {
        CloudData.signIn("owner@example.com");
        // the account's data region: its API host is this machine
        Domain domain = new Domain();
        domain.setMobileApiUrl("http://localhost/api.json");
        cloud.getUser().setDomain(domain);
        home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall", "Bedroom"));
        MicroServiceManager.getInstance().<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(home.getHomeId(), home.getName());
    }

    /** A device of the product joins the home. */
    public DeviceBean add(String name, String productId) {
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, productId);
    }
}
