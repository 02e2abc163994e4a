/*
 * Shows push options as rows with an icon, a title, an optional subtitle and a checkbox, and
 * toggles each option's chosen state when its row is tapped. Binding stores the row's OperateBean
 * as the row view's tag. The shared click listener reads the bean back, changes the chosen flag on
 * every row with the same key, and redraws the list. It then passes the tapped bean to the item
 * listener and tells the empty listener whether any row is still chosen. The selection lives in
 * the beans themselves, so callers read it through getDataBean.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class PushOperateAdapter extends RecyclerView.Adapter<PushOperateAdapter.PushOperateViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private EmptyListener mEmptyListener;

    /**
     * Returns the live list, not a copy, so a caller's edits change what the adapter shows.
     */
    public List<OperateBean> getDataBean() {
        return mDataList;
    }

    private List<OperateBean> mDataList;

    /**
     * Holds the bean of the last tapped row. Binding a chosen row also writes it here.
     */
    private OperateBean mChooseBean;

    public PushOperateAdapter(Context context, List<OperateBean> data) {
        this.mContext = context;
        this.mDataList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Refills the held list in place, or creates one when none is held, and then reports to the
     * empty listener whether any new row is chosen.
     */
    public void updateData(List<OperateBean> data) {
        if (mDataList != null) {
            mDataList.clear();

        } else {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
        notifyDataSetChanged();
        if (null != mEmptyListener){
            mEmptyListener.isEmpty(isEmpty());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * One listener instance serves every row; the tapped bean comes from the view tag that update
     * sets.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mChooseBean = (OperateBean) view.getTag();
            // The three-way check reads indexes 0 to 2, so a list of two or fewer rows always
            // toggles the tapped key.
            if (mDataList.size() <= 2) {
                operateChoose();
            } else {
                boolean msg = mDataList.get(0).isChoose();
                boolean phone = mDataList.get(1).isChoose();
                boolean sms = mDataList.get(2).isChoose();
                // When the first three rows are all chosen, a tap only clears the rows with the
                // tapped key. Example: with [msg on, phone on, sms on], tapping phone leaves msg
                // and sms on. Otherwise the key is toggled.
                if (msg && phone && sms) {
                    for (OperateBean operateBean : mDataList) {
                        if (operateBean.getKey().equals(mChooseBean.getKey())){
                            operateBean.setChoose(false);
                        }
                    }
                } else {
                    operateChoose();
                }

            }
            // Every row is redrawn, as the rows sharing the tapped key changed too.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(mChooseBean);
            }
            if (null != mEmptyListener){
                mEmptyListener.isEmpty(isEmpty());
            }
        }
    };

    /**
     * Flips isChoose on every row whose key equals the tapped bean's key, so rows that share a key
     * always change together.
     */
    private void operateChoose() {
        for (OperateBean operateBean : mDataList) {
            if (operateBean.getKey().equals(mChooseBean.getKey())){
                if (operateBean.isChoose()){
                    operateBean.setChoose(false);
                }else {
                    operateBean.setChoose(true);
                }
            }
        }
    }

    @NonNull
    @Override
    public PushOperateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PushOperateViewHolder(mLayoutInflater.inflate(R.layout.scene_operate_push_list_item, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PushOperateViewHolder holder, int position) {
        // Row 0 gets the message-center description and every other row gets the phone
        // description, whatever the bean holds.
        if (position == 0){
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_send_message_center));
        } else {
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_send_phone));
        }
        OperateBean operateBean = mDataList.get(position);
        // The row's position from the last bind.
        operateBean.setPosition(position);
        holder.update(operateBean);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class PushOperateViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tv_call_to;
        private View topLine, middleLine, contentView;
        private ImageView imageView;
        private CheckBoxWithAnim checkbox;

        public PushOperateViewHolder(@NonNull View itemView, View.OnClickListener listener) {
            super(itemView);
            contentView = itemView;
            contentView.setOnClickListener(listener);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tv_call_to = itemView.findViewById(R.id.tv_call_to);
            checkbox = itemView.findViewById(R.id.checkbox);
            checkbox.setClickable(false);
            topLine = itemView.findViewById(R.id.menu_list_divider_start);
            middleLine = itemView.findViewById(R.id.menu_list_divider_mid);
            imageView = itemView.findViewById(R.id.iv_icon);

        }

        public void update(OperateBean bean) {
            contentView.setTag(bean);
            tvTitle.setText(bean.getTitle());
            imageView.setImageResource(bean.getIconRes());
            if (bean.isChoose()) {
                // Binding a chosen row overwrites mChooseBean, so after a redraw it points at the
                // last chosen row bound.
                mChooseBean = bean;
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
            // A row with an empty subtitle hides the subtitle line. A row with a subtitle shows it
            // in red when the bean reports a service error, and in the secondary title color
            // otherwise.
            if (TextUtils.isEmpty(bean.getSubTitle())) {
                tv_call_to.setVisibility(View.GONE);
            } else {
                tv_call_to.setVisibility(View.VISIBLE);
                tv_call_to.setText(bean.getSubTitle());
                if (bean.isServiceError()) {
                    tv_call_to.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    tv_call_to.setTextColor(mContext.getResources().getColor(R.color.uispecs_text_color_title_second));
                }
            }
            // Mode 0 shows the top divider, mode 1 shows the middle divider, and -1 or any other
            // value leaves both dividers as they are.
            switch (bean.getLocationMode()) {
                case -1:
                    break;
                case 0:
                    topLine.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.GONE);
                    break;
                case 1:
                    topLine.setVisibility(View.GONE);
                    middleLine.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(OperateBean operateBean);
    }

    /**
     * Returns true when the list is null, empty, or has no chosen row. Example: rows [off, off]
     * give true and [off, on] give false.
     */
    private boolean isEmpty(){
        boolean isEmpty = true;
        if (null != mDataList){
            for (OperateBean operateBean : mDataList) {
                if (operateBean.isChoose()){
                    isEmpty = false;
                }
            }
        }
        return isEmpty;
    }

    public interface EmptyListener{
        void isEmpty(boolean isEmpty);
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.mEmptyListener = emptyListener;
    }
}
