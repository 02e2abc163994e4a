/*
 * Keeps one shared instance that edits the preconditions of the scene cached as current in
 * SceneCacheHelper. Both methods act only when that scene's id equals the given sceneId, and each
 * replaces the whole precondition list with a single entry.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PreConditionManager {

    /**
     * The nested holder creates INSTANCE on first use, so getInstance needs no locking.
     */
    public static class SingletonHolder {
        public static final PreConditionManager INSTANCE = new PreConditionManager();

        public static PreConditionManager getInstance() {
            return INSTANCE;
        }
    }


    public static PreConditionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setPreConditions(String sceneId, PreCondition preCondition) {
        SmartSceneBean smartScene = SceneCacheHelper.getInstance().getCurrentScene();
        // A missing or mismatched current scene makes this a no-op. Otherwise any earlier
        // preconditions are dropped.
        if (smartScene != null && TextUtils.equals(smartScene.getId(), sceneId)) {
            List<PreCondition> list = new ArrayList<>();
            list.add(preCondition);
            smartScene.setPreConditions(list);
        }
    }

    /**
     * 默认时间条件
     */
    public List<PreCondition> createDefaultTimeCondition(String sceneId) {
        // Returns null when the current scene does not match. Otherwise it returns a list with one
        // timeCheck condition from 00:00 to 23:59 with a seven-character loops string of 1s, empty
        // city fields and the default time zone id.
        SmartSceneBean smartScene = SceneCacheHelper.getInstance().getCurrentScene();
        if (smartScene != null && TextUtils.equals(smartScene.getId(), sceneId)) {
            PreCondition preCondition = new PreCondition();
            PreConditionExpr expr = new PreConditionExpr();
            expr.setCityName("");
            expr.setCityId("");
            expr.setStart("00:00");
            expr.setEnd("23:59");
            expr.setLoops("1111111");
            expr.setTimeInterval("allDay");
            preCondition.setCondType("timeCheck");
            expr.setTimeZoneId(TimeZone.getDefault().getID());
            preCondition.setExpr(expr);
            List<PreCondition> preConditions = new ArrayList<>();
            preConditions.add(preCondition);
            smartScene.setPreConditions(preConditions);
            return preConditions;
        }
        return null;
    }



}
