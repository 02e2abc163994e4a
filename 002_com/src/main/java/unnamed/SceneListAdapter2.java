/*
 * Feeds a grid RecyclerView with scene rows through three adapter delegates registered in the
 * constructor. setScenes flattens the manual and automatic scene lists into one list, and each
 * non-empty group is preceded by a title item. Each delegate renders the item types it handles.
 * spanSizeLookup, read by the grid, gives manual scenes one span and most other rows two, so in a
 * two-column grid manual scenes sit side by side.
 */
package unnamed;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene list adapter.
 */
public class SceneListAdapter2 extends ListDelegationAdapter<List<ISceneUIItem>> {
    public Context context;
    public List<SceneUIDelegate> delegates;

    public SceneListAdapter2(Context context, OnCreateByTemplateItemListener onCreateByTemplateItemListener) {
        this.context = context;
        delegates = createDelegates(context, LayoutInflater.from(context), onCreateByTemplateItemListener);
        for (SceneUIDelegate delegate : delegates) {
            // The delegates manager assigns view types in the order delegates are added.
            delegatesManager.addDelegate(delegate);
        }
    }

    public static List<SceneUIDelegate> createDelegates(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener onCreateByTemplateItemListener) {
        List<SceneUIDelegate> adapters = new ArrayList<>();
        adapters.add(new SceneTitleAdapter(context, inflater));
        adapters.add(new ManualSceneAdapter(context, inflater, onCreateByTemplateItemListener));
        adapters.add(new SceneSmartAdapter(context, inflater, onCreateByTemplateItemListener));

        return adapters;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {

            // A null list before setScenes, or a position outside the list, gets the full width of
            // 2 spans instead of failing.
            if (items != null && position >= 0 && position < items.size()) {
                ISceneUIItem sceneUIItem = items.get(position);
                if(sceneUIItem instanceof SceneTitleAdapter){
                    return 2;
                } else if(sceneUIItem instanceof SmartSceneBean){
                    //智能场景
                    if (((SmartSceneBean) sceneUIItem).isSmartScene()) {
                        return 2;
                    } else {//手动场景
                        return 1;
                    }
                }
                // Any item that is not a SmartSceneBean gets 2 spans here.
                return 2;
            }
            return 2;
        }
    };

    /**
     * A null list counts as empty. For example, 2 manual and 0 smart scenes give 3 items: a title,
     * then the two scenes. If both lists are empty, the result is an empty list.
     */
    public void setScenes(List<SmartSceneBean> manualList, List<SmartSceneBean> smartList) {
        List<ISceneUIItem> sceneItems = new ArrayList<>();
        if(manualList != null && !manualList.isEmpty()) {
            sceneItems.add(new SceneTitleItemBean(context.getString(R.string.scene_ui_one_click_excute)));
            sceneItems.addAll(manualList);
        }
        if (smartList != null && !smartList.isEmpty()) {
            sceneItems.add(new SceneTitleItemBean(context.getString(R.string.ty_automatic)));
            sceneItems.addAll(smartList);
        }
        setItems(sceneItems);
    }
}
