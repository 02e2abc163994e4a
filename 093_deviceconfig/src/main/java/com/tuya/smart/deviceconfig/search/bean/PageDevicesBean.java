/*
 * Holds one page of product-search results as they come back: its page number, the total page
 * count and that page's products, each a ProductListBean. Nothing here compares pageNo with
 * totalPage or checks the list; callers decide what those numbers mean for loading more.
 */
package com.tuya.smart.deviceconfig.search.bean;

import com.tuya.smart.activator.guide.api.bean.DeviceTypeConfigBean;

import java.util.List;

/**
 * One page of the product search: its number, the page count and the products found.
 */
public class PageDevicesBean {
    private int pageNo;
    private int totalPage;
    /**
     * Null until set, and stored as given, not copied.
     */
    private List<ProductListBean> productList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * A product found: its id, name, icon, category, pairing modes and guide texts.
     */
    public static class ProductListBean {
        /**
         * The product id; the other product fields are independent of it and may be set or left
         * null on their own.
         */
        private String pid;
        private String name;
        private String icon;
        private String category;
        /**
         * The pairing modes as integers; this class gives the numbers no meaning.
         */
        private List<Integer> linkModes;
        /**
         * The product's guide texts, kept as one DeviceTypeConfigBean.
         */
        private DeviceTypeConfigBean display;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public List<Integer> getLinkModes() {
            return linkModes;
        }

        public void setLinkModes(List<Integer> linkModes) {
            this.linkModes = linkModes;
        }

        public DeviceTypeConfigBean getDisplay() {
            return display;
        }

        public void setDisplay(DeviceTypeConfigBean display) {
            this.display = display;
        }
    }
}
