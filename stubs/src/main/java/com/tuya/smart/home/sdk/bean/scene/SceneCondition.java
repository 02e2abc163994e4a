// Stand-in for the cloud SDK's scene condition bean: what starts an automation (a device's data point, weather, a time, a place).
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.io.Serializable;
import java.util.List;

public class SceneCondition implements Serializable {
    private String id;
    private String entityId;
    private String entityName;
    private int entityType;
    private String entitySubIds;
    private List<Object> expr;
    private String exprDisplay;
    private ConditionExtraInfoBean extraInfo;
    private String iconUrl;
    private String productId;
    private String productPic;
    private String deleteDevIcon;
    private boolean devDelMark;
    private Integer condType;
    private int orderNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<Object> getExpr() {
        return expr;
    }

    public void setExpr(List<Object> expr) {
        this.expr = expr;
    }

    public String getExprDisplay() {
        return exprDisplay;
    }

    public void setExprDisplay(String exprDisplay) {
        this.exprDisplay = exprDisplay;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /** A device condition: the device's data point {@code dpId} tested by {@code rule}. */
    public static SceneCondition createDevCondition(DeviceBean dev, String dpId, Rule rule) {
        SceneCondition c = new SceneCondition();
        c.setEntityType(1);
        c.setEntityId(dev.getDevId());
        c.setEntityName(dev.getName());
        c.setEntitySubIds(dpId);
        c.setIconUrl(dev.getIconUrl());
        c.setProductId(dev.getProductId());
        c.setExpr(rule.getExpr());
        return c;
    }

    /** A weather condition at a city: the weather value {@code type} tested by {@code rule}. */
    public static SceneCondition createWeatherCondition(PlaceFacadeBean place, String type, Rule rule) {
        SceneCondition c = new SceneCondition();
        c.setEntityType(3);
        c.setEntityId(String.valueOf(place.getCityId()));
        c.setEntityName(place.getCity());
        c.setEntitySubIds(type);
        c.setExpr(rule.getExpr());
        return c;
    }

    /** A schedule condition: {@code display} is the time shown, {@code name} the condition's name. */
    public static SceneCondition createTimerCondition(String display, String name, String type, Rule rule) {
        SceneCondition c = new SceneCondition();
        c.setEntityType(6);
        c.setEntityId(type);
        c.setEntityName(name);
        c.setEntitySubIds(type);
        c.setExprDisplay(display);
        c.setExpr(rule.getExpr());
        return c;
    }
}
