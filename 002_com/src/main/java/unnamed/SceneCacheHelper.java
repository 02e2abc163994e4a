/*
 * A single shared facade that forwards scene editing and cache calls to other singletons.
 * Condition edits go to SceneConditionEditor, action edits to SceneActionHelper, preconditions to
 * PreConditionManager, and scene lists, the editing scene, cached strings and load requests to
 * SceneCacheDataManager. The class keeps no state of its own, so each caller works on the same
 * data held by those managers.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import java.util.List;
import java.util.Map;

public class SceneCacheHelper {

    public static SceneCacheHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * An index of 0 or more replaces the condition at that position, e.g. 2 replaces the third; -1
     * or any other negative value appends.
     */
    public void addCondition(String sceneId, SceneCondition condition,int index) {
        if(index>-1){
            SceneConditionEditor.getInstance().replaceConditionAt(sceneId,condition,index);
        }else {
            SceneConditionEditor.getInstance().addCondition(sceneId, condition);
        }
    }

    public void removeCondition(String sceneId, int index) {
        SceneConditionEditor.getInstance().removeConditionAt(sceneId, index);
    }

    public void addConditions(String sceneId, List<SceneCondition> conditions,int index) {
        SceneConditionEditor.getInstance().updateConditions(sceneId,conditions,index);
    }

    /**
     * Only delegates to the editor's removeConditionsByEntityId with both ids; no value is set
     * here.
     */
    public void setConditionValue(String entityId, String entitySubId) {
        SceneConditionEditor.getInstance().removeConditionsByEntityId(entityId, entitySubId);
    }

    public void setSceneList(List<SmartSceneBean> beans) {
        SceneCacheDataManager.getInstance().classifyScenes(beans);
    }

    public Map<String, SceneIdBean> getSceneIdMap(){
        return SceneCacheDataManager.getInstance().getSceneIdsByGwId();
    }

    /**
     * With an index, the task replaces the action at that position; addTaskDefault below appends
     * instead.
     */
    public void addTask(String sceneId, SceneTask task,int index) {
        SceneActionHelper.getInstance().replaceAction(sceneId, task,index);
    }

    public void addTaskDefault(String sceneId, SceneTask task) {
        SceneActionHelper.getInstance().addAction(sceneId, task);
    }

    public void removeTask(String sceneId, int index) {
        SceneActionHelper.getInstance().removeAction(sceneId, index);
    }

    public void addTasks(String sceneId, List<SceneTask> tasks,int index) {
        SceneActionHelper.getInstance().replaceActionsByType(sceneId, tasks,index);
    }

    public void addPreCondition(String sceneId, PreCondition condition) {
        PreConditionManager.getInstance().setPreConditions(sceneId, condition);
    }

    /**
     * Returns the manager's createDefaultTimeCondition result for the scene.
     */
    public List<PreCondition> getPreConditions(String sceneId) {
        return PreConditionManager.getInstance().createDefaultTimeCondition(sceneId);
    }

    /**
     * Each list getter maps to a differently named manager list: this one to no-condition scenes,
     * and the next three to recommended condition, recommended no-condition and condition scenes.
     */
    public List<SmartSceneBean> getAllScenes() {
        return SceneCacheDataManager.getInstance().getNoConditionScenes();
    }

    public List<SmartSceneBean> getSceneCache() {
        return SceneCacheDataManager.getInstance().getRecommendConditionScenes();
    }

    public List<SmartSceneBean> getFavoriteScenes() {
        return SceneCacheDataManager.getInstance().getRecommendNoConditionScenes();
    }

    public List<SmartSceneBean> getSceneSnapshot() {
        return SceneCacheDataManager.getInstance().getConditionScenes();
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return SceneCacheDataManager.getInstance().getSceneMap();
    }

    /**
     * Reads the same map that putScene writes, keyed by scene id.
     */
    public SmartSceneBean getSceneById(String sceneId) {
        return SceneCacheDataManager.getInstance().getSceneMap().get(sceneId);
    }

    public void removeScene(String id) {
        SceneCacheDataManager.getInstance().removeScene(id);
    }

    /**
     * Keyed by the bean's id, so a second bean with the same id replaces the first.
     */
    public void putScene(SmartSceneBean bean) {
        SceneCacheDataManager.getInstance().getSceneMap().put(bean.getId(), bean);
    }

    public SmartSceneBean getCurrentScene(){
       return SceneCacheDataManager.getInstance().getEditingScene();
    }

    public void setCurrentScene(SmartSceneBean bean){
        // Goes through the manager's cloneEditingScene; getCurrentScene reads the result back
        // through getEditingScene.
        SceneCacheDataManager.getInstance().cloneEditingScene(bean);
    }

    public void saveScenes(List<SmartSceneBean> list){
        // Callers hand in scenes they already hold (route extras), so they go into the id map.
        for (SmartSceneBean bean : list) {
            putScene(bean);
        }
    }
    public void cancelSceneRequest(SceneCacheDataManager.SceneDataRequestListener listener){
         // Makes the same loadSimpleScenes call that requestScenes makes.
         SceneCacheDataManager.getInstance().loadSimpleScenes(listener);
     }

     public void requestSceneDetail(String sceneId, SceneCacheDataManager.SceneDataDetailRequestListener listener){
         SceneCacheDataManager.getInstance().loadSceneDetail(sceneId, listener);
     }

     public void requestScenes(SceneCacheDataManager.SceneDataRequestListener listener){
         SceneCacheDataManager.getInstance().loadSimpleScenes(listener);
     }

     public void requestScenesByHome(String gwId, SceneCacheDataManager.SceneDataRequestListener listener){
         SceneCacheDataManager.getInstance().findScenesByEntity(gwId, listener);
     }

    public void updateSceneField(String sceneId, String field){
        // DeviceChoosePresenter stores panel JSON here under a device id; getSceneValue reads it
        // back by the same key.
        SceneCacheDataManager.getInstance().putCacheValue(sceneId, field);
    }

    public String getSceneValue(String sceneId){
        return SceneCacheDataManager.getInstance().getCacheValue(sceneId);
    }

    public void registerAppearanceListener(SceneCacheDataManager.SceneAppearanceListener listener){
        SceneCacheDataManager.getInstance().loadSceneAppearances(listener);
    }

    /**
     * These three getters return the manager's cover pictures, cover colors and cover icons, in
     * that order.
     */
    public List<String> getSceneIdList(){
       return SceneCacheDataManager.getInstance().getCoverPics();
    }

    public List<String> getDeviceIdList(){
        return SceneCacheDataManager.getInstance().getCoverColors();
    }

    public List<String> getRoomIdList(){
        return SceneCacheDataManager.getInstance().getCoverIcons();
    }
    public static class SingletonHolder {
        /**
         * The JVM creates this when the holder class is first initialized, normally on the first
         * getInstance call, and its class-init lock makes that happen once.
         */
        public static final SceneCacheHelper INSTANCE = new SceneCacheHelper();

        public static SceneCacheHelper getInstance() {
            return INSTANCE;
        }
    }

}
