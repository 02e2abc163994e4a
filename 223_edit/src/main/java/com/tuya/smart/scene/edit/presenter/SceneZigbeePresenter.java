/*
 * Backs the Zigbee validation result screen. It reads the task map passed in the launching intent
 * under "zigbeeTask", sizes the layout by task count, and shows succeeded and failed tasks with
 * the model's error code. When the handler receives WHAT_RETRY_FINISH, it unpacks the retry result
 * map and refreshes the same list.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.model.SceneZigbeeModel;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.utils.DensityUtil;

import java.util.List;
import java.util.Map;

public class SceneZigbeePresenter extends BasePresenter {
    private SceneZigbeeModel mModel;
    public static final int WHAT_RETRY_FINISH = 2001;
    private ISceneZigbeeView mView;
    private Activity mContext;
    /**
     * Height bounds in dp: the computed height is capped at MAXHEIGHT, and no resize happens
     * unless it exceeds MINHEIGHT.
     */
    private static final int MAXHEIGHT = 550;
    private static final int MINHEIGHT = 215;
    public SceneZigbeePresenter(Context context, ISceneZigbeeView view) {
        super();
        mContext = (Activity) context;
        mModel = new SceneZigbeeModel(context);
        this.mView = view;

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RETRY_FINISH:
                Result result = (Result) msg.obj;
                // The result object must be a map holding "sucTasks" and "failTasks" lists.
                Map<String, List<SceneTask>> obj = (Map<String, List<SceneTask>>) result.getObj();
                List<SceneTask> suc = obj.get("sucTasks");
                List<SceneTask> fail = obj.get("failTasks");
                mView.updateSceneTaskList(suc, fail,mModel.getErrorCode());
                break;
        }
        return super.handleMessage(msg);

    }
    public void updateView(){
        Intent intent = mContext.getIntent();
        Map<String, Object> map = (Map<String, Object>) intent.getSerializableExtra("zigbeeTask");
        List<SceneTask> wrapperList = mModel.getData(map);
        int taskShowCount = wrapperList.size();
        int listHeight = 40*taskShowCount; //每个条目高度
        int dp = 100 + listHeight + 19; //调整高度到合适
        int parentHeight = 0;
        // Worked example: 3 tasks give 120 + 119 = 239 dp, which is used as is. 12 tasks give 599
        // dp, so the parent is capped at 550 and the list shrinks by 49 to 431. 2 tasks give 199
        // dp, so the layout is left alone.
        if (dp > MINHEIGHT) {
            if (dp <= MAXHEIGHT) {
                parentHeight = dp;
            }else{
                int dHeight = dp - MAXHEIGHT;
                parentHeight = MAXHEIGHT;
                listHeight = listHeight - dHeight;
            }
            mView.resetContentLayoutHeight(DensityUtil.dip2px(mContext, parentHeight), DensityUtil.dip2px(mContext, listHeight)); //修改父布局高度和listview显示高度
        }
        // The lists shown come straight from the intent map, while the count used for sizing comes
        // from the model's getData.
        List<SceneTask> sucTasks = (List<SceneTask>) map.get("sucTasks");
        List<SceneTask> failTasks = (List<SceneTask>) map.get("failTasks");
        mView.updateSceneTaskList(sucTasks, failTasks,mModel.getErrorCode());
        // The fail button is hidden only when the failed list is empty.
        if(failTasks.isEmpty()){
            mView.hideFailButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public List<SceneTask> getSucTasks(){
        return mModel.getSucTasks();
    }
    public List<SceneTask> getFailTasks(){
        return mModel.getFailTasks();
    }
}
