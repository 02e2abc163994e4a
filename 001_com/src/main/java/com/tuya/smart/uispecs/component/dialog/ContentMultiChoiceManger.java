/*
 * Builds the body of a multi-choice dialog: a list of text rows, each with a checkbox that a row
 * tap toggles. The caller's boolean array is stored as is and shared with the adapter. Each tap
 * flips one entry and rebinds that row. getData returns that same array, so the caller reads the
 * final choices straight from it.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentMultiChoiceManger implements IContentManager {

    private String[] items;
    /**
     * This holds the same array object the caller passed in, not a copy, so toggles show up in the
     * caller's array too.
     */
    private boolean[] checkedItems;
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView mRv;
    private ContentMultiChoiceAdapter adapter;

    public ContentMultiChoiceManger(Context activity, String[] items, boolean[] checkedItems) {
        activityWeakReference = new WeakReference<>(activity);
        this.items = items;
        this.checkedItems = checkedItems;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        // The adapter keeps its own plain reference to the context resolved here, so later binds
        // do not go through the weak reference.
        adapter = new ContentMultiChoiceAdapter(items, checkedItems, activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // Returns the live array with every toggle applied. For example, with items {"A","B"} and
        // checked {false,false}, a tap on B makes this return {false,true}.
        return adapter.getCheckItems();
    }

    /**
     * Reuses the single-choice row holder and row layout, so both dialog types show identical
     * rows.
     */
    static class ContentMultiChoiceAdapter extends RecyclerView.Adapter<ContentSingleChoiceManger.ContentChoiceViewHolder> {
        private boolean[] checkItems;
        private String[] items;
        private Context mContext;

        public boolean[] getCheckItems() {
            return checkItems;
        }

        public ContentMultiChoiceAdapter(String[] items, boolean[] checkItems, Context context) {
            this.items = items;
            this.checkItems = checkItems;
            this.mContext = context;
        }

        @Override
        public ContentSingleChoiceManger.ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentSingleChoiceManger.ContentChoiceViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_single_choice, null));
        }

        @Override
        public void onBindViewHolder(final ContentSingleChoiceManger.ContentChoiceViewHolder holder, int position) {
            // The checkbox ignores direct taps, so the row click below is the only way to change
            // the state and the array stays the single source of truth.
            holder.mCheckBox.setClickable(false);
            final int adapterPosition = position;
            holder.mTv.setText(items[adapterPosition]);
            // Both branches set the checkbox and the text colour, because recycled holders still
            // carry the previous row's state.
            if (checkItems[adapterPosition]) {
                holder.mCheckBox.setChecked(true, true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));
            } else {
                holder.mCheckBox.setChecked(false, true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
            }
            holder.mRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkItems[adapterPosition]) {
                        checkItems[adapterPosition] = false;
                    } else {
                        checkItems[adapterPosition] = true;
                    }
                    // Rebinding just this row redraws its checkbox and colour from the updated
                    // array.
                    notifyItemChanged(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The checked array must be at least as long as items, or binding throws an index
            // error.
            return items.length;
        }
    }
}
