/*
 * Shows SocialItemBean entries as an icon with a channel name and reports taps on the icon to a
 * registered listener, passing the bean and its position. The constructor takes the caller's list
 * directly, and the adapter offers no method to replace it, so the row count is whatever that list
 * holds when RecyclerView asks.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.SocialItemBean;

import java.util.ArrayList;

public class SocialLoginAdapter extends RecyclerView.Adapter<SocialLoginAdapter.SocialLoginViewHolder> {
    private ArrayList<SocialItemBean> beans = new ArrayList<>();
    private Context context;

    public SocialLoginAdapter(Context context, ArrayList<SocialItemBean> socialItemList) {
        // Keeps the caller's list rather than a copy. It must be non-null, because getItemCount
        // calls size on it.
        this.beans = socialItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public SocialLoginAdapter.SocialLoginViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root layout params from the item XML are not applied.
        return new SocialLoginAdapter.SocialLoginViewHolder(View.inflate(this.context, R.layout.login_item_social_items, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SocialLoginAdapter.SocialLoginViewHolder socialLoginViewHolder, int position) {
        final int adapterPositon = position;
        socialLoginViewHolder.tvSocialChannelName.setText(beans.get(position).getInfo());
        // getIcon is used as a drawable resource id.
        socialLoginViewHolder.ivSocialChannelIcon.setImageResource(beans.get(position).getIcon());
        // Gives the icon a spoken label for accessibility services.
        socialLoginViewHolder.ivSocialChannelIcon.setContentDescription(beans.get(position).getContentDes());
        // Only the icon gets a click listener, so taps on the name text do nothing.
        socialLoginViewHolder.ivSocialChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has supplied a listener. The
                // position passed is the one captured at bind time.
                if (null != mListener) {
                    mListener.onItemClick(beans.get(adapterPositon), adapterPositon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class SocialLoginViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSocialChannelName;
        private ImageView ivSocialChannelIcon;

        public SocialLoginViewHolder(View itemView) {
            super(itemView);
            tvSocialChannelName = (TextView) itemView.findViewById(R.id.tv_social_channel_name);
            ivSocialChannelIcon = (ImageView) itemView.findViewById(R.id.iv_social_channel_icon);
        }
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(SocialItemBean t, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
