// Stand-in for the cloud SDK's scene action bean: one task a scene runs (a device's data points, another scene, a delay, a notice).
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SceneTask implements Serializable {
    private String id;
    private String entityId;
    private String entityName;
    private int entityType;
    private String entitySubIds;
    private String actionExecutor;
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;
    private Map<String, List<String>> actionDisplayNew;
    private String uiid;
    private String devIcon;
    private String deleteDevIcon;
    private boolean devDelMark;
    private String productId;
    private String productPic;
    private SceneIdBean sceneId;
    private int orderNum;
    private int status;

    public SceneTask() {
    }

    /** A copy of another action (its maps shared, as the SDK's copy does). */
    public SceneTask(SceneTask other) {
        id = other.id;
        entityId = other.entityId;
        entityName = other.entityName;
        entityType = other.entityType;
        entitySubIds = other.entitySubIds;
        actionExecutor = other.actionExecutor;
        executorProperty = other.executorProperty;
        extraProperty = other.extraProperty;
        actionDisplayNew = other.actionDisplayNew;
        uiid = other.uiid;
        devIcon = other.devIcon;
        deleteDevIcon = other.deleteDevIcon;
        devDelMark = other.devDelMark;
        productId = other.productId;
        productPic = other.productPic;
        sceneId = other.sceneId;
        orderNum = other.orderNum;
        status = other.status;
    }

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

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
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

    /** The Zigbee gateway scene this action was written to (gateway, group and scene ids), if any. */
    public SceneIdBean getSceneIdBean() {
        return sceneId;
    }

    public void setSceneId(SceneIdBean sceneId) {
        this.sceneId = sceneId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
