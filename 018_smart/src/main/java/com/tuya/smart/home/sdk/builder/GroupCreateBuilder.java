/*
 * Collects the parameters for creating a group in one mutable object whose setters store the value
 * unchecked and return the same instance, so calls chain as new
 * GroupCreateBuilder().setName(n).setHomeId(h). Fields that are never set keep their defaults:
 * null for the strings, 0 for groupType and -1 for homeId.
 */
package com.tuya.smart.home.sdk.builder;

public class GroupCreateBuilder {

    /**
     * 组名
     */
    private String name;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 组类型
     */
    private int groupType;
    /**
     * 家庭ID，未设置时为 -1
     */
    private long homeId = -1;
    /**
     * 品类ID
     */
    private String category;

    public String getName() {
        return name;
    }

    public GroupCreateBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public GroupCreateBuilder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public int getGroupType() {
        return groupType;
    }

    public GroupCreateBuilder setGroupType(int mGroupType) {
        this.groupType = mGroupType;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    /**
     * Passing -1 makes the home id look unset again, since -1 is also the default.
     */
    public GroupCreateBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public GroupCreateBuilder setCategory(String category) {
        this.category = category;
        return this;
    }
}
