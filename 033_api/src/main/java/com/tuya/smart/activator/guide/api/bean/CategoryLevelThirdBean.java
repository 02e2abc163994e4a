/*
 * Holds one third-level category item: display strings, a DeviceTypeConfigBean, link modes, a
 * capability int and flags. The capability constants are bit masks. setLinkModes also fills
 * linkModeTypes from each mode's getLinkMode value, so the two lists agree only while setLinkModes
 * was the last to write them.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryLevelThirdBean {

        /**
         * Single-bit masks: WIFI 1, CABLE 2, GPRS 4, NBIOT 8, BLE 1024, MESH 2048, SUB_ZIGBEE
         * 4096, SUB_WIFI 16384.
         */
        public static final int CAPABILITY_WIFI = 1;
        public static final int CAPABILITY_CABLE = 1 << 1;
        public static final int CAPABILITY_GPRS = 1 << 2; // GPRS
        public static final int CAPABILITY_NBIOT = 1 << 3; // NBIOT
        public static final int CAPABILITY_BLE = 1 << 10;
        public static final int CAPABILITY_MESH = 1 << 11;
        /**
         * Combined masks: GATEWAY_MESH is 2048|1 = 2049, GATEWAY_ZIGBEE 4097, GATEWAY_CABLE 4096|2
         * = 4098 and GATEWAY_WIFI 16385. A test (v & CAPABILITY_WIFI) != 0 is also true for 2049,
         * 4097 and 16385, so match combined values by equality or by (v & mask) == mask.
         */
        public static final int CAPABILITY_GATEWAY_MESH = CAPABILITY_MESH | 1; // GATEWAY_MESH
        public static final int CAPABILITY_SUB_ZIGBEE = 1 << 12;
        public static final int CAPABILITY_GATEWAY_ZIGBEE = CAPABILITY_SUB_ZIGBEE | 1; // GATEWAY_ZIGBEE
        public static final int CAPABILITY_GATEWAY_CABLE = CAPABILITY_SUB_ZIGBEE | CAPABILITY_CABLE; // GATEWAY_CABLE
        public static final int CAPABILITY_SUB_WIFI = 1 << 14;
        public static final int CAPABILITY_GATEWAY_WIFI = CAPABILITY_SUB_WIFI | 1; // GATEWAY_WIFI



    private String name;
    private String icon;
    private DeviceTypeConfigBean display;
    private String category;
    private List<LinkModeBean> linkModes;
    private String activatorDes;
    private String sale;
    /**
     * A boxed Long that stays null until set, so unboxing the getter's result to long throws
     * NullPointerException.
     */
    private Long attribute;
    private String pid;
    private int capability;
    private boolean enableLead;
    private List<Integer> linkModeTypes  ;

    public boolean isEnableLead() {
        return enableLead;
    }

    public void setEnableLead(boolean enableLead) {
        this.enableLead = enableLead;
    }

    public List<Integer> getLinkModeTypes() {
        return linkModeTypes;
    }

    /**
     * Replaces the list that setLinkModes derived; a later setLinkModes call overwrites it again.
     */
    public void setLinkModeTypes(List<Integer> linkModeTypes) {
        this.linkModeTypes = linkModeTypes;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }


    public String getActivatorDes() {
        return activatorDes;
    }

    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public Long getAttribute() {
        return attribute;
    }

    public void setAttribute(Long attribute) {
        this.attribute = attribute;
    }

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

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Never returns null. An unset list yields Collections.emptyList(), which is immutable, so
     * add() on it throws UnsupportedOperationException. A set list is returned itself, so edits to
     * it change this bean.
     */
    public List<LinkModeBean> getLinkModes() {
        if(linkModes != null){
            return linkModes;
        }else{
            return Collections.emptyList();
        }
    }

    /**
     * linkModes must not be null, since the loop iterates it. For example, modes whose getLinkMode
     * gives 1, 2, 2 produce linkModeTypes [1, 2, 2]: order and duplicates are kept. The list is a
     * fresh snapshot, so later edits to linkModes do not reach it.
     */
    public void setLinkModes(List<LinkModeBean> linkModes) {
        this.linkModes = linkModes;
        linkModeTypes = new ArrayList<>();
        for(LinkModeBean linkModeBean: linkModes){
            linkModeTypes.add(linkModeBean.getLinkMode());
        }
    }



}
