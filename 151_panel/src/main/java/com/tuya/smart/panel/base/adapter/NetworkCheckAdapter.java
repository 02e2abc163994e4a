/*
 * Shows the rows of a network check, one NetworkCheckBean per row, in either a progress mode or a
 * result mode chosen by the flag passed to setData. onBindViewHolder sets each row's text, colors,
 * icons and spinner in a fixed order where later steps override earlier visibility choices, so the
 * order of its blocks matters when changing it. Each setData call copies the beans into list and
 * redraws every row.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.theme.TyTheme;

import java.util.ArrayList;
import java.util.List;

public class NetworkCheckAdapter extends RecyclerView.Adapter<NetworkCheckAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Package-private; in this file it is filled only through setData.
     */
    List<NetworkCheckBean> list = new ArrayList<>();

    private boolean showResult;

    public NetworkCheckAdapter(Context context) {
        mContext = context;
        showResult = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_network_check, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NetworkCheckBean bean = list.get(position);
        holder.mCheckTv.setText(bean.getCheckName());
        // Reset first because only the result-mode branch without tips turns it back on.
        holder.mCheckResultTv.setVisibility(View.GONE);
        // A resource id of 0 means no icon: the state icon is hidden here, and below the checking
        // icon's image is cleared.
        if (bean.getResId() != 0) {
            holder.mStateIv.setImageResource(bean.getResId());
            holder.mStateIv.setVisibility(View.VISIBLE);
        } else {
            holder.mStateIv.setVisibility(View.GONE);
        }

        if (bean.getResBackId() != 0) {
            holder.mCheckingStateIv.setImageResource(bean.getResBackId());
        } else {
            holder.mCheckingStateIv.setImageResource(0);

        }
        // A finished row shows the finish mark in place of the checking icon.
        if (bean.isFinishedCheck()) {
            holder.mFInishCheckIv.setVisibility(View.VISIBLE);
            holder.mCheckingStateIv.setVisibility(View.GONE);
        } else {
            holder.mFInishCheckIv.setVisibility(View.GONE);
            holder.mCheckingStateIv.setVisibility(View.VISIBLE);
        }

        // Result mode always hides the finish mark. A bean with tips shows them and swaps the
        // title to the result name colored b6_n1; a bean without tips keeps the check name and
        // shows the result name in its own view.
        if (showResult) {
            holder.mFInishCheckIv.setVisibility(View.GONE);
            if (bean.getCheckTips() != null) {
                holder.mTipsTv.setText(bean.getCheckTips());
                holder.mTipsTv.setVisibility(View.VISIBLE);
                holder.mCheckResultTv.setVisibility(View.GONE);
                holder.mCheckTv.setText(bean.getResultCheckName());
                holder.mCheckTv.setTextColor(TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_b6_n1));
            } else {
                holder.mCheckResultTv.setVisibility(View.VISIBLE);
                holder.mCheckResultTv.setText(bean.getResultCheckName());
                holder.mTipsTv.setText("");
                holder.mTipsTv.setVisibility(View.GONE);
            }
        } else {

            holder.mTipsTv.setText("");
            holder.mTipsTv.setVisibility(View.GONE);
            holder.mCheckTv.setText(bean.getCheckName());
            // In progress mode the name color tells checked rows (b6_n1) from unchecked ones
            // (b6_n3).
            if (bean.isChecked()) {
                holder.mCheckTv.setTextColor(TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_b6_n1));
            } else {
                holder.mCheckTv.setTextColor(TyTheme.INSTANCE.getColor(mContext, R.color.ty_theme_color_b6_n3));
            }
        }

        // Only the rotate loading image spins; any other image clears the animation so a recycled
        // holder stops a spinner left from an earlier row.
        if (bean.getResBackId() == R.drawable.panel_rotate_loading) {
            addAnimation(holder.mCheckingStateIv);
        } else {
            holder.mCheckingStateIv.clearAnimation();
        }

        // Last step, so it overrides the choices above: with showLeft only the state icon can
        // show, otherwise only the checking icon. E.g. finished, progress mode, showLeft false:
        // finish mark visible, checking and state icons gone.
        if (bean.isShowLeft()) {
            holder.mCheckingStateIv.setVisibility(View.GONE);
        } else {
            holder.mStateIv.setVisibility(View.GONE);
        }
    }

    private void addAnimation(ImageView mStateIv) {
        // Builds a fresh rotation from panel_rotate_wifi on each call and runs it at a constant
        // rate.
        Animation circle_anim = AnimationUtils.loadAnimation(mContext, R.anim.panel_rotate_wifi);
        LinearInterpolator interpolator = new LinearInterpolator();
        if (circle_anim != null) {
            circle_anim.setInterpolator(interpolator);
            mStateIv.startAnimation(circle_anim);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mCheckTv;
        private TextView mTipsTv;
        private TextView mCheckResultTv;
        private ImageView mStateIv;
        private ImageView mCheckingStateIv;
        private ImageView mFInishCheckIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mCheckTv = itemView.findViewById(R.id.tv_check_state);
            mTipsTv = itemView.findViewById(R.id.tv_check_tips);
            mStateIv = itemView.findViewById(R.id.iv_check_state);
            mCheckResultTv = itemView.findViewById(R.id.tv_panel_check_net_result_tv);
            mCheckingStateIv = itemView.findViewById(R.id.iv_checking_state);
            mFInishCheckIv = itemView.findViewById(R.id.iv_finish_check_iv);
        }
    }

    /**
     * A null list empties the rows; the flag applies to all rows at once.
     */
    public void setData(List<NetworkCheckBean> networkCheckBeanList, boolean isShowResult) {
        list.clear();
        if (networkCheckBeanList != null) {
            list.addAll(networkCheckBeanList);
        }
        this.showResult = isShowResult;
        notifyDataSetChanged();
    }
}
