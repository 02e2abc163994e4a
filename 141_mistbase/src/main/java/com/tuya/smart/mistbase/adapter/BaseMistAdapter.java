/*
 * RecyclerView adapter that renders every list item through one template. The constructor requests
 * the template download once. Each new holder is a FrameLayout wrapping its own MistComponentItem,
 * kept in view tags. Binding pushes that position's object into the item as "itemBean" and renders
 * it again. setData replaces the list wholesale but does not notify the adapter, so the caller
 * must do that.
 */
package com.tuya.smart.mistbase.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.mistbase.R;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseMistAdapter<T> extends RecyclerView.Adapter<BaseMistAdapter.ViewHolder> {
    private static final String TAG = "BaseMistAdapter";

    private final Context mContext;
    /**
     * Env carrying only this app's package name, shared by the download and every item created.
     */
    private final Env mEnv;
    private final TemplateModel mModel;

    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseMistAdapter(Context context, String templateId) {
        mEnv = new Env();
        mEnv.packageName = context.getPackageName();
        mContext = context;
        // Model with the template id only and no inline template JSON.
        mModel = new TemplateModel(templateId, null, null);
        MistCore.getInstance().downloadTemplate(context, mEnv, Collections.singletonList(mModel));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own MistComponentItem, kept in view tags so binding can reuse it.
        return new ViewHolder(mockRpcExecute());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        updateView(mData.get(position), holder.itemView);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onItemLongClick(v, position);
                    return true;
                }
            });
        }
    }

    /**
     * Only works on views made by mockRpcExecute, since it reads the item from the R.id.mist_item
     * tag. The data is converted with JSONObject.toJSON, placed under "itemBean", then the node is
     * rebuilt and re-rendered in place.
     */
    protected void updateView(T data, View itemView) {
        MistComponentItem item = (MistComponentItem) itemView.getTag(R.id.mist_item);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("itemBean", JSONObject.toJSON(data));
        item.updateData(jsonObject);
        ViewGroup viewGroup = (ViewGroup) itemView.getTag(R.id.mist_item_group);
        // 然后初始化出 MistView
        item.buildDisplayNode();
        item.render();
    }

    /**
     * Creates the item with empty data and lays it out and renders it once, so the holder has a
     * view before its first bind. The tags let updateView find the item and its frame later.
     */
    protected View mockRpcExecute() {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // 然后初始化出 MistComponentItem
        MistComponentItem mistItem = MistCore.getInstance().createMistItem(mContext, mModel, mEnv, new JSONObject());

        mistItem.buildDisplayNode();

        // 然后初始化出 MistView
        View mistView = mistItem.render();

        frameLayout.addView(mistView);
        frameLayout.setTag(R.id.mist_item, mistItem);
        frameLayout.setTag(R.id.mist_item_group, frameLayout);
        return frameLayout;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the given list into the internal one; a null argument makes ArrayList.addAll throw.
     */
    public void setData(List<T> lists) {
        mData.clear();
        mData.addAll(lists);
    }

    /**
     * Returns null when position is at or past the end; a negative position still throws from
     * ArrayList.get.
     */
    public T getItem(int position) {
        if (mData.size() > position) {
            return mData.get(position);
        }
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
