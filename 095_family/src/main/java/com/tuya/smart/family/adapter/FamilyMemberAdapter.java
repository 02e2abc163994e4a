/*
 * Lists family members as rows showing avatar, name and an optional account line. A tap on a row
 * is reported to the listener with the member bound to that row and the row's current adapter
 * position. The member list may be given at construction or replaced later through
 * notifyDataSetChanged(List); while it is null the list shows no rows.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.R;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;

import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<FamilyMemberAdapter.MemberViewHolder> {
    private Context mContext;
    private List<MemberBean> members;

    private OnItemClickListener mListener;

    public FamilyMemberAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public FamilyMemberAdapter(Context mContext, List<MemberBean> members) {
        this.mContext = mContext;
        this.members = members;
    }

    /**
     * Stores the reference as given and rebinds every row.
     */
    public void notifyDataSetChanged(List<MemberBean> members) {
        this.members = members;
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MemberViewHolder(View.inflate(mContext, R.layout.family_recycle_item_member, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MemberViewHolder holder, int position) {
        // Assumes members is non-null here; getItemCount returns 0 when it is null, so no bind is
        // requested then.
        final MemberBean memberBean = members.get(position);
        // A null or empty head URL falls back to the themed default avatar; otherwise the drawee
        // view loads the parsed URI.
        if (TextUtils.isEmpty(memberBean.getHeadUrl())) {
            ThemeAdaptUtils.adaptDefaultAvatar(mContext, holder.mIvHeadIcon);
        } else {
            holder.mIvHeadIcon.setImageURI(Uri.parse(memberBean.getHeadUrl()));
        }

        holder.tv_member_name.setText(memberBean.getMemberName());
        // An empty account hides its line with GONE, so no blank gap is left. Both branches set
        // visibility, so recycled rows stay correct.
        if (!TextUtils.isEmpty(memberBean.getAccount())) {
            holder.tv_member_account.setVisibility(View.VISIBLE);
            holder.tv_member_account.setText(memberBean.getAccount());
        } else {
            holder.tv_member_account.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // The bean is the one captured at bind time, while getAdapterPosition is read
                    // at click time, so it reflects moves since binding and may be
                    // RecyclerView.NO_POSITION during removal.
                    mListener.onItemClick(memberBean, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return null == members ? 0 : members.size();
    }

    final class MemberViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mIvHeadIcon;
        private TextView tv_member_name;
        private TextView tv_member_account;
        private TextView tv_admin;
        private ImageView iv_arrow;

        private MemberViewHolder(View itemView) {
            super(itemView);
            mIvHeadIcon = itemView.findViewById(R.id.iv_head_icon);
            tv_member_name = itemView.findViewById(R.id.member_name);
            tv_member_account = itemView.findViewById(R.id.member_account);
            tv_admin = itemView.findViewById(R.id.tv_admin);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            // Each row gets the selector background, and its admin label and arrow are hidden once
            // at creation; binding never changes them.
            itemView.setBackgroundResource(R.drawable.family_selector_normal);
            tv_admin.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MemberBean bean, int position);
    }

}
