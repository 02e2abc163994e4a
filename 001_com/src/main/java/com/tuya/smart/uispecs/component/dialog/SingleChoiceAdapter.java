/*
 * Shows an array of strings as single-choice rows in a RecyclerView. The chosen row shows a tinted
 * check image and one fixed text colour, and every other row hides the image and uses another
 * colour. The chosen index starts from the constructor and is replaced whenever a row is tapped.
 * After a tap the whole list is rebound, so the old row loses its mark and the new one gains it.
 * Callers read the result with getChoosePosition.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.SingleChoiceViewHolder> {
    private Context mContext;
    private String[] mItms;
    /**
     * Index of the chosen row; a value outside 0 to length-1, such as -1, leaves every row
     * unmarked until one is tapped.
     */
    private int mChoosePosition;
    private OnChooseClickListener mListener;

    public SingleChoiceAdapter(Context context, String[] items, int position) {
        mItms = items;
        this.mContext = context;
        mChoosePosition = position;
    }

    @Override
    public SingleChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item's root view are not applied
        // from the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.uispecs_item_single_choice_dialog, null);
        return new SingleChoiceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SingleChoiceViewHolder holder, int position) {
        // Final copy so the click listener below records the index this row was bound at.
        final int adapterPosition = position;
        if (mChoosePosition == position) {
            //选中状态
            holder.iv.setVisibility(View.VISIBLE);
            holder.iv.setColorFilter(mContext.getResources().getColor(R.color.uispecs_check_color));
            holder.tv.setTextColor(0xff22242c);
        } else {
            //非选中状态
            holder.iv.setVisibility(View.GONE);
            holder.tv.setTextColor(0xffa2a3aa);
        }
        holder.tv.setText(mItms[position]);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoosePosition = adapterPosition;
                // A full refresh is needed because the previously chosen row, anywhere in the
                // list, must be rebound to hide its check image; refreshing only the tapped row
                // would leave two rows marked.
                notifyDataSetChanged();
            }
        });
    }

    public int getChoosePosition() {
        return mChoosePosition;
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The items array must be non-null, since its length is read here.
        return mItms.length;
    }

    public  interface OnChooseClickListener {
        void onClick(int position);
    }

    class SingleChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;
        RelativeLayout rl;

        public SingleChoiceViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }
}
