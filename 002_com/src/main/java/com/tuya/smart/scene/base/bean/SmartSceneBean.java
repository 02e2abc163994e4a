/*
 * Holds one scene as the app shows it. The SceneBean constructor copies fields from an SDK scene
 * and turns its recommendation coefficient into a star rating, while panelType, deviceNum and the
 * recommended and collected flags are filled only through setters. Whether a scene is smart or
 * manual is derived from its condition list rather than stored. equals and hashCode compare the
 * same twelve fields of identity and rules, and leave display data such as stars, cover and
 * disable time out.
 */
package com.tuya.smart.scene.base.bean;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.io.Serializable;
import java.util.List;

public class SmartSceneBean extends SceneMenuBean implements Serializable {
    public static final String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    public static final String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";
    public static final String ACTIONEXECUTOR_SMS_NOTICE = "smsSend";
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";

    public static final String defaultCoverColor = "63A993";

    /**
     * Star thresholds step by 20: 20, 40, 60, 80 and 100. The SceneBean constructor compares the
     * recommendation coefficient against them.
     */
    public static final int ONE_STAR_LIMIT = 20;
    public static final int TWO_STAR_LIMIT = ONE_STAR_LIMIT * 2;
    public static final int THREE_STAR_LIMIT = ONE_STAR_LIMIT * 3;
    public static final int FOUR_STAR_LIMIT = ONE_STAR_LIMIT * 4;
    public static final int FIVE_STAR_LIMIT = ONE_STAR_LIMIT * 5;

    public String id;
    public String name;
    public String code;
    public boolean enabled;
    public String background;
    public boolean isTop;
    public int matchType;
    public List<SceneCondition> conditions;
    public List<SceneTask> actions;
    public List<PreCondition> preConditions;
    public boolean boundForPanel;
    public int panelType;
    public boolean localLinkage;
    public int ruleGenre;
    public boolean newLocalScene;
    /**
     * Starts false and changes only through setRecommended; the SceneBean constructor does not
     * touch it.
     */
    public boolean isRecommended = false;
    public String coverIcon;
    public String coverColor;
    public int deviceNum;
    public String recommandDes;
    public int star;  //1-5
    public long disableTime;
    public boolean boundForWiFiPanel;
    public boolean isCollected;
    public boolean cached;

    public SmartSceneBean() {
    }

    /**
     * Copies fields one by one. Lists are stored as the SceneBean getters return them, because the
     * setters here assign without copying. coverColor comes from getDisplayColor and isTop from
     * isStickyOnTop.
     */
    public SmartSceneBean(SceneBean sceneBean) {
        this.setId(sceneBean.getId());
        this.setName(sceneBean.getName());
        this.setCode(sceneBean.getCode());
        this.setEnabled(sceneBean.isEnabled());
        this.setBackground(sceneBean.getBackground());
        this.setTop(sceneBean.isStickyOnTop());
        this.setMatchType(sceneBean.getMatchType());
        this.setConditions(sceneBean.getConditions());
        this.setActions(sceneBean.getActions());
        this.setPreConditions(sceneBean.getPreConditions());
        this.setBoundForPanel(sceneBean.isBoundForPanel());
        this.setLocalLinkage(sceneBean.isLocalLinkage());
        this.setRuleGenre(sceneBean.getRuleGenre());
        this.setNewLocalScene(sceneBean.isNewLocalScene());
        this.setCoverIcon(sceneBean.getCoverIcon());
        this.setCoverColor(sceneBean.getDisplayColor());
        this.setDisableTime(sceneBean.getDisableTime());
        // A coefficient below 20 gives one star, below 40 two, and so on, with exactly 100 still
        // five stars; e.g. 45 gives 3. A coefficient above 100 matches no branch, so star keeps
        // its default 0, as it also does after the no-argument constructor.
        if (sceneBean.getRecomCoefficient() < ONE_STAR_LIMIT) {
            this.setStar(1);
        } else if (sceneBean.getRecomCoefficient() < TWO_STAR_LIMIT) {
            this.setStar(2);
        } else if (sceneBean.getRecomCoefficient() < THREE_STAR_LIMIT) {
            this.setStar(3);
        } else if (sceneBean.getRecomCoefficient() < FOUR_STAR_LIMIT) {
            this.setStar(4);
        } else if (sceneBean.getRecomCoefficient() <= FIVE_STAR_LIMIT) {
            this.setStar(5);
        }
        this.setRecommandDes(sceneBean.getRecomDescription());
        this.setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        this.setCached(sceneBean.isCached());
    }

    /**
     * Manual is defined purely as not smart: a scene whose condition list is null or empty.
     */
    public boolean isManual() {
        return !isSmartScene();
    }

    /**
     * A scene counts as smart once its condition list holds at least one entry. The entries
     * themselves are not inspected, and preconditions do not count.
     */
    public boolean isSmartScene() {
        if (getConditions() == null || getConditions().isEmpty()) {
            return false;
        }
        return true;
    }

    public String getRecommandDes() {
        return recommandDes;
    }

    public void setRecommandDes(String recommandDes) {
        this.recommandDes = recommandDes;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    @Override
    public String getCoverIcon() {
        return coverIcon;
    }

    @Override
    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    /**
     * Not set by the SceneBean constructor; stays 0 until setDeviceNum is called.
     */
    public int getDeviceNum() {
        return deviceNum;
    }

    public String getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(String coverColor) {
        this.coverColor = coverColor;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }


    /**
     * The identity accessors read and write this class's own id, name and code fields, which
     * equals and hashCode use.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(List<PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    /** The kind of panel a panel-bound scene belongs to (1: one for all devices); 0 when none. */
    public int getPanelType() {
        return panelType;
    }

    /**
     * The SceneBean constructor does not set panelType, so it stays 0 unless this setter is
     * called.
     */
    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    /**
     * Requires exactly the same class, so an instance of a subclass never equals a SmartSceneBean.
     * The primitives are checked before the nullable strings and lists. Two nulls count as equal,
     * and list equality depends on the element types' equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SmartSceneBean.class != o.getClass()) return false;

        SmartSceneBean that = (SmartSceneBean) o;

        if (enabled != that.enabled) return false;
        if (isTop != that.isTop) return false;
        if (matchType != that.matchType) return false;
        if (boundForPanel != that.boundForPanel) return false;
        if (localLinkage != that.localLinkage) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (background != null ? !background.equals(that.background) : that.background != null)
            return false;
        if (conditions != null ? !conditions.equals(that.conditions) : that.conditions != null)
            return false;
        if (actions != null ? !actions.equals(that.actions) : that.actions != null) return false;
        // Fields outside this comparison, such as star, coverIcon, ruleGenre or cached, can differ
        // between beans that are equal.
        return preConditions != null ? preConditions.equals(that.preConditions) : that.preConditions == null;

    }

    /**
     * Folds the same twelve fields as equals with a multiply-by-31 step, each null as 0 and each
     * boolean as 1 or 0, so equal beans hash equally. The hash changes if any of those fields is
     * mutated, so a bean used as a hash key must not be changed.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (background != null ? background.hashCode() : 0);
        result = 31 * result + (isTop ? 1 : 0);
        result = 31 * result + matchType;
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        result = 31 * result + (preConditions != null ? preConditions.hashCode() : 0);
        result = 31 * result + (boundForPanel ? 1 : 0);
        result = 31 * result + (localLinkage ? 1 : 0);
        return result;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;

    }

    /**
     * Set only through setCollected; the SceneBean constructor leaves it false.
     */
    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }
}
