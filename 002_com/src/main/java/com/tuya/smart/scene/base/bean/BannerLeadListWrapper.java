package com.tuya.smart.scene.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The guide banners of the scenes tab, as the cloud answers them.
 */
public class BannerLeadListWrapper implements Serializable {
    public List<BannerLeadBean> bannerLeadList;

    public List<BannerLeadBean> getBannerLeadList() {
        return bannerLeadList;
    }

    public void setBannerLeadList(List<BannerLeadBean> bannerLeadList) {
        this.bannerLeadList = bannerLeadList;
    }
}
