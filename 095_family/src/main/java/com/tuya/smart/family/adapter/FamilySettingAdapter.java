/*
 * Positions run as the head at 0, members at 1 to n and the foot at n+1. Because getItemCount is
 * n+2, the head and foot show even with no members. The setters only store flags and listeners.
 * setOwner and setShowTransferButton do not redraw, so they take effect at the next bind, for
 * example after notifyDataSetChanged(members, isAdmin). Holder click handlers are set once, in the
 * holder constructors, and read the current listener field at click time, so a listener set after
 * the holders exist still works.
 */
package com.tuya.smart.family.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.R;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.family.bean.FamilyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home settings list: a head (home name, rooms, location), the members, and a foot (add
 * member, transfer ownership, leave or delete the home).
 */
public class FamilySettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type comes from the position alone, never from the data.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_FOOT = 2;

    private final Context mContext;
    private FamilyBean mFamilyBean;
    /**
     * Never null: the notify method replaces a null list with an empty one.
     */
    private List<MemberBean> mMembers = new ArrayList<>();
    private boolean mIsAdmin;
    private boolean mIsOwner;
    private boolean mShowTransfer;
    private OnHeadFootClickListener mHeadFootListener;
    private OnItemClickListener mItemClickListener;

    public FamilySettingAdapter(Context context, FamilyBean familyBean) {
        mContext = context;
        mFamilyBean = familyBean;
    }

    public void setOnHeadFootClickListener(OnHeadFootClickListener listener) {
        mHeadFootListener = listener;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * No redraw here; the foot shows the new text at its next bind.
     */
    public void setOwner(boolean owner) {
        mIsOwner = owner;
    }

    public void setShowTransferButton(boolean show) {
        mShowTransfer = show;
    }

    public void notifyDataSetChanged(List<MemberBean> members, boolean isAdmin) {
        // The list is kept by reference, not copied, so the caller's later changes show at the
        // next redraw.
        mMembers = members == null ? new ArrayList<MemberBean>() : members;
        mIsAdmin = isAdmin;
        notifyDataSetChanged();
    }

    public void updateHead(FamilyBean familyBean) {
        mFamilyBean = familyBean;
        // The head is always position 0, so only that item is redrawn.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        // Example with 3 members: the count is 5, position 4 is the foot and positions 1 to 3 are
        // members.
        return position == getItemCount() - 1 ? TYPE_FOOT : TYPE_MEMBER;
    }

    @Override
    public int getItemCount() {
        return mMembers.size() + 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            // Inflating with a null parent means the item root's layout params from the XML are
            // not applied.
            return new HeadHolder(View.inflate(mContext, R.layout.family_recycle_item_setting_head, null));
        } else if (viewType == TYPE_FOOT) {
            return new FootHolder(View.inflate(mContext, R.layout.family_recycle_item_setting_foot, null));
        }
        return new MemberHolder(View.inflate(mContext, R.layout.family_recycle_item_member, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            HeadHolder head = (HeadHolder) holder;
            head.tvName.setText(mFamilyBean.getFamilyName());
            // Null rooms count as 0 in the formatted count.
            int rooms = mFamilyBean.getRooms() == null ? 0 : mFamilyBean.getRooms().size();
            head.tvRoomCount.setText(mContext.getString(R.string.family_room_count, rooms));
            head.tvLocation.setText(mFamilyBean.getAddress());
        } else if (holder instanceof FootHolder) {
            FootHolder foot = (FootHolder) holder;
            foot.tvAddMember.setVisibility(mIsAdmin ? View.VISIBLE : View.GONE);
            foot.tvTransfer.setVisibility(mShowTransfer ? View.VISIBLE : View.GONE);
            // The owner sees delete, others see leave; both texts lead to onLeaveFamilyClick.
            foot.tvLeave.setText(mIsOwner ? R.string.family_delete : R.string.family_leave);
        } else {
            MemberHolder member = (MemberHolder) holder;
            // position - 1 skips the head: position 1 shows member 0.
            final MemberBean bean = mMembers.get(position - 1);
            // An empty or null head URL shows the theme's default avatar; anything else is loaded
            // as a URI.
            if (TextUtils.isEmpty(bean.getHeadUrl())) {
                ThemeAdaptUtils.adaptDefaultAvatar(mContext, member.ivHead);
            } else {
                member.ivHead.setImageURI(Uri.parse(bean.getHeadUrl()));
            }
            member.tvName.setText(bean.getMemberName());
            member.tvAccount.setText(bean.getAccount());
            // The account line is hidden when the account is empty, so no blank row is shown.
            member.tvAccount.setVisibility(TextUtils.isEmpty(bean.getAccount()) ? View.GONE : View.VISIBLE);
            // The badge shows only for admins; role 2 is labelled owner and any other role admin.
            member.tvAdmin.setVisibility(bean.isAdmin() ? View.VISIBLE : View.GONE);
            member.tvAdmin.setText(bean.getRole() == 2 ? R.string.family_owner : R.string.family_admin);
            // A new listener on each bind captures this position's bean, so a recycled holder
            // never reports a previous member.
            member.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(bean);
                    }
                }
            });
        }
    }

    private final class HeadHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvRoomCount;
        final TextView tvLocation;

        HeadHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_family_name);
            tvRoomCount = itemView.findViewById(R.id.tv_room_count);
            tvLocation = itemView.findViewById(R.id.tv_family_location);
            // Each head row reads mHeadFootListener at click time; while it is null, clicks do
            // nothing.
            itemView.findViewById(R.id.rl_family_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onFamilyNameClick();
                }
            });
            itemView.findViewById(R.id.rl_room_manage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onRoomManageClick();
                }
            });
            itemView.findViewById(R.id.rl_family_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onLocationClick();
                }
            });
            itemView.findViewById(R.id.rl_device_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onAddShareClick();
                }
            });
        }
    }

    /**
     * Not static, unlike MemberHolder, because its click handlers read the adapter's listener
     * field.
     */
    private final class FootHolder extends RecyclerView.ViewHolder {
        final TextView tvAddMember;
        final TextView tvTransfer;
        final TextView tvLeave;

        FootHolder(View itemView) {
            super(itemView);
            tvAddMember = itemView.findViewById(R.id.tv_add_member);
            tvTransfer = itemView.findViewById(R.id.tv_transfer_owner);
            tvLeave = itemView.findViewById(R.id.tv_leave_family);
            tvAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onAddMemberClick();
                }
            });
            tvTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onTransferClick();
                }
            });
            tvLeave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeadFootListener != null) mHeadFootListener.onLeaveFamilyClick();
                }
            });
        }
    }

    /**
     * Holds only views; the member click is set in onBindViewHolder, where the bean is known.
     */
    private static final class MemberHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView ivHead;
        final TextView tvName;
        final TextView tvAccount;
        final TextView tvAdmin;

        MemberHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head_icon);
            tvName = itemView.findViewById(R.id.member_name);
            tvAccount = itemView.findViewById(R.id.member_account);
            tvAdmin = itemView.findViewById(R.id.tv_admin);
        }
    }

    /**
     * One callback per head row and foot button. onLeaveFamilyClick serves both leave and delete,
     * so the receiver must tell them apart itself.
     */
    public interface OnHeadFootClickListener {
        void onFamilyNameClick();

        void onRoomManageClick();

        void onLocationClick();

        void onAddShareClick();

        void onLeaveFamilyClick();

        void onAddMemberClick();

        void onTransferClick();
    }

    public interface OnItemClickListener {
        void onItemClick(MemberBean memberBean);
    }
}
