/*
 * Backs a drag-to-reorder list of scenes shown in a SwipeMenuRecyclerView. Touching a row's sort
 * handle starts a drag on that view, and the remove button passes its row's scene to SortListener.
 */
package com.tuya.smart.scene.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    /**
     * Replaced by reference in setScenes, so whatever order the caller's list holds is the order
     * shown.
     */
    public List<SmartSceneBean> scenes;
    public SwipeMenuRecyclerView recyclerView;

    public SortListener sortListener;

    public SceneSortAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
        this.scenes = new ArrayList<>();
    }

    public void setSceneSortListener(SortListener sceneSortListener) {
        this.sortListener = sceneSortListener;
    }

    public void setScenes(List<SmartSceneBean> scenes) {
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    /**
     * Returns null when the position is at or past the end, instead of throwing.
     */
    public SmartSceneBean getScene(int position) {
        if (scenes.size() > position) {
            return scenes.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(inflater.inflate(R.layout.scene_recycle_item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SortViewHolder) holder).bind(scenes.get(position));
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        public TextView nameText;
        public ImageView sortButton;
        public View removeButton;

        @SuppressLint("ClickableViewAccessibility")
        public SortViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.scene_name);
            sortButton = (ImageView) itemView.findViewById(R.id.sort_btn);
            removeButton = itemView.findViewById(R.id.iv_remove);
            // Dragging starts from the sort handle only, not from the whole row.
            sortButton.setOnTouchListener(this);
            // removeClickListener is a field initializer, so it is already assigned when the
            // constructor body runs and can be passed here.
            ViewUtil.preventRepeatedClick(removeButton, removeClickListener);
        }

        public void bind(SmartSceneBean smartSceneBean) {
            nameText.setText(smartSceneBean.getName());
            // The bean travels as the remove button's tag, so a recycled holder always reports the
            // scene it was last bound to.
            removeButton.setTag(smartSceneBean);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recyclerView.startDrag(this);
            }
            // Returning false leaves the touch unconsumed, so normal handling of the event
            // continues after the drag starts.
            return false;
        }

        public View.OnClickListener removeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_remove) {
                    if (sortListener != null) {
                        sortListener.onRemoveScene((SmartSceneBean) v.getTag());
                    }
                }
            }
        };
    }

    public interface SortListener {
        void onRemoveScene(SmartSceneBean bean);
    }
}
