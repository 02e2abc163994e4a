/*
 * Shows one row per FamilyBean in a SwipeMenuRecyclerView, followed by a single footer row with
 * create and join actions. The caller replaces the list through notifyDataSetChanged(List) and
 * switches drag mode through isEdit(boolean), which rebinds every row so the trailing icon changes
 * between drag handle and arrow. While edit mode is on, pressing a row's touch area asks the
 * recycler view to start dragging that holder. A family with status 1 gets a pending label beside
 * its name, and the name's maximum width shrinks by the label width so both fit the precomputed
 * title width.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.base.utils.SizeUtils;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyDragTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; getItemViewType returns only these two.
     */
    private static final int TYPE_LIST = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private SwipeMenuRecyclerView mMenuRecyclerView;
    private List<FamilyBean> mDataList = new ArrayList<>();
    /**
     * Static so the static DataViewHolder.onTouch can read it. One value is shared by every
     * instance of this adapter, so the last isEdit call wins.
     */
    private static boolean isEdit = false;
    private final int fStatusMargin;
    /**
     * Screen width minus 62 dp is the widest the family name may be when no status label is shown.
     */
    private final int fTitleMaxWidth;
    private final int textSize;
    private final String tojoinText;
    private final int textWidth;
    private OnFooterItemClickListener mListener;


    public FamilyDragTouchAdapter(Context context, SwipeMenuRecyclerView recyclerView) {
        this.mMenuRecyclerView = recyclerView;
        this.mContext = context;
        // A 12 dp gap is reserved beside the status label. It is added to the label's max width
        // and subtracted from the name's.
        fStatusMargin = DensityUtil.dip2px(context, 12);
        fTitleMaxWidth = SizeUtils.getWidth() - SizeUtils.dp2px(62);
        textSize = (int) mContext.getResources().getDimension(R.dimen.ts_16);
        tojoinText = mContext.getString(R.string.home_wait_join);
        // The label is measured at 16 sp under the current font scale, plus 10 px of slack. For
        // example, a label measuring 80 px gives 90, so on a status-1 row the label may take 90 +
        // margin and the name gets fTitleMaxWidth - 90 - margin.
        textWidth = (int) getTextWidth(mContext, tojoinText, 16) + 10;
    }

    public void notifyDataSetChanged(List<FamilyBean> list) {
        // Keeps the caller's list reference as given; a null list leaves only the footer.
        this.mDataList = list;
        super.notifyDataSetChanged();
    }

    public void setOnFooterItemClickListener(OnFooterItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; with a null list the footer is the only row.
        return mDataList == null ? 1 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always follows the last family entry
        if (mDataList == null || position == mDataList.size())
            return TYPE_FOOTER;
        return TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LIST: {
                // The holder receives the recycler view so its touch listener can start a drag on
                // it.
                DataViewHolder viewHolder = new DataViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_family, null));
                viewHolder.mMenuRecyclerView = mMenuRecyclerView;
                return viewHolder;
            }
            case TYPE_FOOTER: {
                FooterViewHolder addHolder = new FooterViewHolder(View.inflate(mContext, R.layout.family_recycle_item_footer, null));
                return addHolder;
            }
        }
        // Fallback for unknown view types; getItemViewType never returns anything but the two
        // handled above.
        RecyclerView.ViewHolder holder = new DataViewHolder(View.inflate(mContext, R.layout.family_recycle_item_drag_touch_family, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_LIST:
                DataViewHolder viewHolder = (DataViewHolder) holder;
                // position indexes mDataList directly because every data row comes before the
                // footer.
                viewHolder.setData(mDataList.get(position));
                // The icon follows the static edit flag at bind time, which is why isEdit rebinds
                // every row.
                viewHolder.iv_touch.setImageResource(isEdit ? R.drawable.family_drag : R.drawable.family_arrow);
                viewHolder.rl_touch.setContentDescription(mContext.getString(R.string.auto_test_family_list));
                FamilyBean familyBean = mDataList.get(position);
                // Status 1 shows the pending label; any other value hides it with GONE and gives
                // the name the full width. Both branches set text, visibility and widths, so a
                // recycled holder never keeps the other row's state.
                if (familyBean.getFamilyStatus() == 1) {
                    viewHolder.dealStatusTv.setMaxWidth(textWidth + fStatusMargin);
                    viewHolder.dealStatusTv.setText(tojoinText);
                    viewHolder.dealStatusTv.setVisibility(View.VISIBLE);
                    viewHolder.tv.setMaxWidth(fTitleMaxWidth - textWidth - fStatusMargin);
                } else {
                    viewHolder.dealStatusTv.setText("");
                    viewHolder.dealStatusTv.setVisibility(View.GONE);
                    viewHolder.tv.setMaxWidth(fTitleMaxWidth);
                }
                break;
            case TYPE_FOOTER:
                FooterViewHolder addHolder = (FooterViewHolder) holder;
                // Listeners are recreated on each bind and read mListener at click time, so a
                // listener set after binding still gets clicks; with none set, clicks do nothing.
                addHolder.mTvCreateFamily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAddFamily();
                        }
                    }
                });
                // The join action is made visible on every bind.
                addHolder.mTvJoinFamily.setVisibility(View.VISIBLE);
                addHolder.mTvJoinFamily.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onJoinFamily();
                        }
                    }
                });
                break;
        }
    }

        /**
         * Sets the shared edit flag, then rebinds all rows to swap icons. Touch handling reads the
         * flag at once, while visible icons change only after this rebind.
         */
        public void isEdit(boolean isEdit) {
            FamilyDragTouchAdapter.isEdit = isEdit;
            super.notifyDataSetChanged();
        }

        /**
         * Row holder that also listens for touches on rl_touch so it can start a drag.
         */
        static class DataViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

            TextView tv;

            TextView dealStatusTv;

            SwipeMenuRecyclerView mMenuRecyclerView;
            ImageView iv_touch;
            View rl_touch;

            public DataViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv_family);
                iv_touch = itemView.findViewById(R.id.iv_touch);
                rl_touch = itemView.findViewById(R.id.rl_touch);
                dealStatusTv = (TextView) itemView.findViewById(R.id.family_manage_dealstatus_tv);
                if (null != rl_touch) {
                    rl_touch.setOnTouchListener(this);
                }
            }

            public void setData(FamilyBean bean) {
                tv.setText(bean.getFamilyName());
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Outside edit mode touches are ignored. Returning false in every case lets the
                // row's normal touch handling still receive the event.
                if (!isEdit) return false;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Only ACTION_DOWN starts a drag; move and up events pass through
                        // unchanged.
                        mMenuRecyclerView.startDrag(this);
                        break;
                }
                return false;
            }
        }

        static class FooterViewHolder extends RecyclerView.ViewHolder {

            private TextView mTvCreateFamily;
            private TextView mTvJoinFamily;

            public FooterViewHolder(View itemView) {
                super(itemView);
                mTvCreateFamily = itemView.findViewById(R.id.tv_add_item);
                mTvJoinFamily = itemView.findViewById(R.id.tv_join_family);
            }
        }

        public interface OnFooterItemClickListener {
            void onAddFamily();

            void onJoinFamily();
        }


    /**
     * Converts sp to px through scaledDensity so the width follows the user's font scale, then
     * measures with a fresh TextPaint using its default typeface.
     */
    private float getTextWidth(Context context, String text, int textSize) {
        TextPaint paint = new TextPaint();
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(scaledDensity * textSize);
        return paint.measureText(text);
    }

    }
