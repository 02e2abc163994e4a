/*
 * Builds a dialog content view that lists string items in a RecyclerView and lets the user pick
 * one of them. The constructor inflates the list layout, and initView attaches a vertical
 * LinearLayoutManager and the inner adapter, which is fed the bean's items and its chosen index.
 * The adapter keeps a boolean array parallel to the items plus the chosen index. A tap updates
 * both, writes the index back into the bean, records in the bean whether it differs from the
 * bean's first value, and reports it to a ConfirmReturnListener. getData reads the index back from
 * the adapter.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class ContentSingleChoiceManger implements IContentManager{

    /**
     * Read only while the constructor builds the views; onDestroy clears it and sets it to null.
     */
    private WeakReference<Context> activityWeakReference;
    private RecyclerView mRv;

    /**
     * Holds the selection state that getData returns, so it must exist before getData is called;
     * the constructor guarantees this.
     */
    protected ContentSingleChoiceAdapter adapter;

    private ContentTypeSingleChooseBean mBean;

    private View mContentView;

    private IDialogListener mListener;



    public ContentSingleChoiceManger(Context context,  ContentTypeSingleChooseBean bean,IDialogListener listener){
        this.mBean = bean;
        this.activityWeakReference = new WeakReference<>(context);

        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // Inflated with no parent, so the layout's root LayoutParams apply only once the dialog
        // attaches the view.
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_list,null);
        this.mListener =  listener;
        initView();
    }

    private void initView(){

        mRv = (RecyclerView) mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));

        // The chosen index comes from the bean; any value outside 0 to items.length - 1 leaves
        // every row unchecked.
        adapter = new ContentSingleChoiceAdapter(mBean.getItems(),mBean.getChooseItem(),activityWeakReference.get());
        mRv.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }


    protected class ContentSingleChoiceAdapter extends RecyclerView.Adapter<ContentChoiceViewHolder> {

        private String[] items;
        private boolean[] checkItems;
        private int checkItem;
        private  Context mContext;

        public ContentSingleChoiceAdapter(String[] items,int checkItem,Context context){
            this.items = items;
            this.checkItem = checkItem;
            // Marks only the chosen slot: three items with checkItem 1 give {false, true, false},
            // and checkItem -1 gives all false.
            this.checkItems = new boolean[items.length];
            for (int i=0 ;i < items.length;i++){
                if(i == checkItem){
                    this.checkItems[i] = true;
                }else {
                    this.checkItems[i] = false;
                }
            }
            this.mContext = context;
        }

        public int getCheckItem(){
            return this.checkItem;
        }

        /**
         * Selects the item at checkItem (a negative value selects none).
         */
        public void setCheckItem(int checkItem) {
            // Rebuilds the array without notifying the RecyclerView, so the caller must refresh
            // the list before the rows redraw.
            for (int i = 0; i < checkItems.length; i++) {
                checkItems[i] = i == checkItem;
            }
            this.checkItem = checkItem;
        }

        @Override
        public ContentChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentChoiceViewHolder(View.inflate(mContext, R.layout.uipsecs_item_family_dialog_content_single_choice,null));
        }

        @Override
        public void onBindViewHolder(ContentChoiceViewHolder holder, int position) {
            // The checkbox takes no clicks of its own, so every tap lands on the row layout's
            // listener set below.
            holder.mCheckBox.setClickable(false);
            holder.mTv.setText(items[position]);
            // Frozen copy of the bound position, read later by the click listener.
            final int adapterPosition = position;
            // Holders are recycled, so the unchecked look is reset first; otherwise a reused row
            // would keep the previous row's check and colour.
            holder.mCheckBox.setChecked(false);
            holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_desc));
            if(checkItems[position]){
                holder.mCheckBox.setChecked(true,true);
                holder.mTv.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title));

            }
            ViewUtil.preventRepeatedClick(holder.mRl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap on the row that is already chosen, and on any position beyond
                    // the array.
                    if(checkItem != adapterPosition && checkItems.length > adapterPosition){
                        // The old index may be negative or out of range when it came from the
                        // bean, so it is cleared only when it is a valid slot.
                        if(checkItem >= 0 && checkItem < checkItems.length){
                            checkItems[checkItem] = false;
                        }
                        checkItems[adapterPosition] = true;
                        // Redraws every row, so the previously chosen row is drawn unchecked
                        // again.
                        notifyDataSetChanged();
                        checkItem = adapterPosition;
                        mBean.setChooseItem(checkItem);
                        // getData now returns the new index. The current object holds it only when
                        // it differs from the bean's first value: with first 0, tapping row 2
                        // stores 2, and tapping row 0 again stores null.
                        if (mBean.getFirst() !=(int)getData()){
                            mBean.setCurrentObject(getData());
                        }else {
                            mBean.setCurrentObject(null);
                        }
                        // Only a ConfirmReturnListener is told, through onStop, with the bean's
                        // position and the new index.
                        if (null != mListener && mListener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                            ((FamilyDialogUtils.ConfirmReturnListener) mListener).onStop(mBean.getPosition(), getData());
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

    }

    /**
     * Binds the row layout, its label and its animated checkbox from the item layout.
     */
    static class ContentChoiceViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout mRl;
        public TextView mTv;
        public CheckBoxWithAnim mCheckBox;

        public ContentChoiceViewHolder(View itemView) {
            super(itemView);

            mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mCheckBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);


        }
    }

    @Override
    public Object getData() {
        // Returns the chosen index as a boxed Integer; it is -1 or another out-of-range value when
        // nothing is chosen.
        return adapter.getCheckItem();
    }
}
