/*
 * Builds a sectioned scene list for a RecyclerView. setSceneData flattens two lists of
 * SmartSceneBean into one item list and puts a title item before each non-empty part. The
 * delegates registered in the constructor then choose a layout for each item. The span lookup
 * returned by getSpanSizeLookupo gives a SmartSceneBean whose isSmartScene() is false one span and
 * every other item two spans, so a two-span grid lays out only those beans as half-width cards.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.BaseDelegate;
import com.tuya.smart.scene.main.adapter.delegate.ManualDelegate;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.main.adapter.delegate.SceneDelegate;
import com.tuya.smart.scene.main.adapter.delegate.TitleDelegate;

import java.util.ArrayList;
import java.util.List;

public class SceneItemAdapter extends ListDelegationAdapter<List<ISceneUIItem>> {

    /**
     * Built once in the constructor; these same instances are the ones registered with
     * delegatesManager.
     */
    private List<BaseDelegate> mDelegateList;

    /**
     * Kept so setSceneData can resolve the section title strings.
     */
    private Context mContext;

    /**
     * 网格布局管理器的SpanSizeLookup
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        // Reads the adapter's current items, so it follows the latest setSceneData call. Null
        // items or an out-of-range position return the default of 2. Only a SmartSceneBean whose
        // isSmartScene() is false gets 1; a title item or a smart scene at any position gives 2.
        @Override
        public int getSpanSize(int position) {
            int spanCount = 2;
            if (items != null
                    && position >= 0 && position < items.size()) {
                ISceneUIItem sceneUIItem = items.get(position);
                if (sceneUIItem instanceof TitleDelegate) {
                    spanCount = 2;
                } else if (sceneUIItem instanceof SmartSceneBean) {
                    if (((SmartSceneBean) sceneUIItem).isSmartScene()) {
                        spanCount = 2;
                    } else {
                        spanCount = 1;
                    }
                }
            }
            return spanCount;
        }
    };

    /**
     * Delegates are added in the order generateSceneCreateByTemmlateList builds them, which is the
     * order in which they are asked whether they handle an item.
     */
    public SceneItemAdapter(Context context, OnCreateByTemplateItemListener listener) {
        mContext = context;
        mDelegateList = generateSceneCreateByTemmlateList(context, LayoutInflater.from(context), listener);
        for (BaseDelegate delegate : mDelegateList) {
            this.delegatesManager.addDelegate(delegate);
        }
    }

    /**
     * Returns the same lookup instance on every call; it has an effect only once it is set on the
     * GridLayoutManager showing this adapter.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookupo() {
        return mSpanSizeLookup;
    }

    /**
     * A null or empty list adds neither its title nor its items, so with both empty the adapter
     * gets an empty list. For example, 2 smart beans and 0 manual beans give 3 items: a title,
     * then the 2 beans.
     */
    public void setSceneData(List<SmartSceneBean> smartSceneBeans, List<SmartSceneBean> manualSceneBeans) {
        List<ISceneUIItem> datas = new ArrayList<>();
        if (smartSceneBeans != null && !smartSceneBeans.isEmpty()) {
            datas.add(new SceneTitleItemBean(mContext.getString(R.string.scene_ui_one_click_excute)));
            datas.addAll(smartSceneBeans);
        }
        if (manualSceneBeans != null && !manualSceneBeans.isEmpty()) {
            datas.add(new SceneTitleItemBean(mContext.getString(R.string.ty_automatic)));
            datas.addAll(manualSceneBeans);
        }
        super.setItems(datas);
    }

    /**
     * Both scene delegates get the same listener, so clicks from either kind of card reach one
     * handler.
     */
    private static List<BaseDelegate> generateSceneCreateByTemmlateList(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        List<BaseDelegate> delegates = new ArrayList<>();
        // 标题：自动化场景、手动执行场景
        delegates.add(new TitleDelegate(context, inflater));
        // 手动执行场景条目
        delegates.add(new ManualDelegate(context, inflater, listener));
        // 自动化场景条目
        delegates.add(new SceneDelegate(context, inflater, listener));
        return delegates;
    }

}
