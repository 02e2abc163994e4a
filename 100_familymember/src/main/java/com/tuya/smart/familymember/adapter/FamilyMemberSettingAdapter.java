/*
 * Builds the list for a family member's settings screen: row 0 is a header with the member's name,
 * account, role and optional room and scene counts, then one row per security device, then a
 * footer with invite and remove actions. MemberWrapper computes permission flags from the member's
 * role, the editor's role and both uids, and each bind method uses those flags to show or hide
 * arrows and actions. The public notify methods change the wrapper or the device list, then
 * refresh row 0 or the whole list. The header click listener is read once when the header holder
 * is built, the footer listener at each footer bind, and the device listener at click time.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.MemberDeviceBean;
import com.tuya.smart.family.base.utils.FamilyRightUtils;
import com.tuya.smart.family.base.utils.SizeUtils;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.familymember.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every bind method; the notify methods either replace it or change its MemberBean
     * in place before refreshing row 0.
     */
    private MemberWrapper mMemberData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * May be replaced by null through notifySecurityDeviceData; getItemCount, getItemViewType and
     * the header bind all treat null like an empty list.
     */
    private List<MemberDeviceBean> mSecurityProductList = new ArrayList<>();

    private OnMemberHeaderClickListener mHeaderClickListener;
    private OnMemberFooterClickListener mFooterClickListener;
    private OnSecurityDeviceClickListener mDeviceClickListener;

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder and onBindViewHolder, so
     * the three values only need to differ from each other.
     */
    public static final int TYPE_HEADER = 23;
    public static final int TYPE_SECURITY_DEVICE = 24;
    public static final int TYPE_FOOTER = 25;

    public FamilyMemberSettingAdapter(Context context, MemberWrapper memberBean){
        mContext = context;
        mMemberData = memberBean;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than header or footer falls through to the device row layout.
        if(viewType == TYPE_HEADER){
            viewHolder = new MemberHeaderViewHolder(mLayoutInflater.inflate(R.layout.family_recycle_item_member_header,
                    parent, false));
        }else if(viewType == TYPE_FOOTER){
            viewHolder = new MemberFooterViewHolder(mLayoutInflater.inflate(R.layout.family_recycle_item_member_footer,
                    parent, false));
        }else{
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.family_recycle_item_security_device,
                    parent, false);
            viewHolder = new SecurityDeviceViewHolder(footerView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, not from the holder, so the casts below
        // rely on getItemViewType giving the same answer as when the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType){
            case TYPE_HEADER:
                onBindHeaderViewHolder((MemberHeaderViewHolder)holder);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((MemberFooterViewHolder)holder);
                break;
            case TYPE_SECURITY_DEVICE:
                onBindDeviceViewHolder((SecurityDeviceViewHolder) holder, position);
                break;
            default:break;
        }
    }

    private void onBindHeaderViewHolder(MemberHeaderViewHolder holder){
        holder.tvName.setText(mMemberData.member.getMemberName());
        // Only members the editor outranks, or the editor's own entry, show a name arrow; the text
        // is moved to the parent's end edge when the arrow is hidden.
        if(!(mMemberData.isAdmin() || mMemberData.isOwn())){
            //非管理员
            holder.ivNameArrow.setVisibility(View.GONE);
            layoutAfterViewGone(holder.tvName);
        }else{
            holder.ivNameArrow.setVisibility(View.VISIBLE);
            layoutAfterViewVisible(holder.tvName);
        }
        // An empty or null head URL falls back to the themed default avatar, which also clears any
        // image left on a recycled holder.
        if(TextUtils.isEmpty(mMemberData.member.getHeadUrl())){
            ThemeAdaptUtils.adaptDefaultAvatar(mContext, holder.ivAvatar);
        }else{
            holder.ivAvatar.setImageURI(Uri.parse(mMemberData.member.getHeadUrl()));
        }
        //账号
        holder.tvAccount.setText(mMemberData.getAccountInfo(mContext));
        // The account arrow is hidden when an account is already linked, when the editor does not
        // outrank the member, or when the member id is 0; it shows only for an outranked member
        // with an id other than 0 and no account.
        if(!TextUtils.isEmpty(mMemberData.member.getAccount())
                || !mMemberData.isAdmin() || mMemberData.member.getMemberId() == 0){
            //已拥有账号或不是管理员
            holder.ivAccountArrow.setVisibility(View.GONE);
            // A temporary user keeps the text offset for an arrow, because the line after this
            // block makes the arrow visible again.
            if(!mMemberData.isTemporaryUser()){
                layoutAfterViewGone(holder.tvAccount);
            }else{
                layoutAfterViewVisible(holder.tvAccount);
            }
        }else{
            //拥有管理员权限，且成员未关联账号
            holder.ivAccountArrow.setVisibility(View.VISIBLE);
            layoutAfterViewVisible(holder.tvAccount);
        }
        // Runs after both branches above, so a temporary user always gets a visible account arrow
        // whatever the other conditions were.
        if(mMemberData.isTemporaryUser()) holder.ivAccountArrow.setVisibility(View.VISIBLE);
        //角色
        if(TextUtils.isEmpty(mMemberData.member.getAccount())){
            holder.rlRole.setVisibility(View.GONE);
        }else{
            holder.rlRole.setVisibility(View.VISIBLE);
            holder.tvRole.setText(FamilyRightUtils.getMemberTypeNameRes(mMemberData.getMemberData().getRole()));
            // isDisable was fixed when the wrapper was built, so a role changed later through
            // notifyRoleSetChanged updates the label but not the arrow.
            if(mMemberData.isDisable()){
                //自身或是比自己角色高的成员，设置不可点
                holder.ivRoleArrow.setVisibility(View.GONE);
                layoutAfterViewGone(holder.tvRole);
            }else{
                holder.ivRoleArrow.setVisibility(View.VISIBLE);
                layoutAfterViewVisible(holder.tvRole);
            }
        }

        //定制成员显示房间场景
        if(mMemberData.isCustomized() && mMemberData.isAdmin()){
            holder.rlRoom.setVisibility(View.VISIBLE);
            holder.rlScene.setVisibility(View.VISIBLE);
            // A count of 0 shows empty text and any other count shows its digits, so 3 displays
            // "3".
            holder.tvRoomCount.setText(0 == mMemberData.getAvailableRoom().getCount() ?
                    "" : mMemberData.getAvailableRoom().getCount() + "");
            holder.tvSceneCount.setText(0 == mMemberData.getAvailableScene().getCount() ?
                    "" : mMemberData.getAvailableScene().getCount() + "");
            if(mMemberData.isDisable()){
                holder.ivRoomOperate.setVisibility(View.GONE);
                holder.ivSceneOperate.setVisibility(View.GONE);
                layoutAfterViewGone(holder.tvRoomCount);
                layoutAfterViewGone(holder.tvSceneCount);
            }else{
                holder.ivRoomOperate.setVisibility(View.VISIBLE);
                holder.ivSceneOperate.setVisibility(View.VISIBLE);
                layoutAfterViewVisible(holder.tvRoomCount);
                layoutAfterViewVisible(holder.tvSceneCount);
                // A positive count shows the image as it is, tinted with the list arrow color; a
                // zero count wraps it in a themed layer drawable and removes any tint left from an
                // earlier bind.
                if (mMemberData.getAvailableRoom().getCount()>0){
                    holder.ivRoomOperate.setImageResource(mMemberData.getAvailableRoom().getImageRes());
                    holder.ivRoomOperate.setColorFilter(ContextCompat.getColor(mContext,
                            R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
                }else{
                    holder.ivRoomOperate.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(mContext,
                            mMemberData.getAvailableRoom().getImageRes(), true));
                    holder.ivRoomOperate.setColorFilter(null);
                }
                if (mMemberData.getAvailableScene().getCount()>0){
                    holder.ivSceneOperate.setImageResource(mMemberData.getAvailableScene().getImageRes());
                    holder.ivSceneOperate.setColorFilter(ContextCompat.getColor(mContext,
                            R.color.family_themed_list_item_arrow_color), PorterDuff.Mode.SRC_IN);
                }else{
                    holder.ivSceneOperate.setImageDrawable(ThemeAdaptUtils.createIconLayerDrawable(mContext,
                            mMemberData.getAvailableScene().getImageRes(), true));
                    holder.ivSceneOperate.setColorFilter(null);
                }

                // Sizes come from AvailableExtraData in dp: after updateAvailableData(3) the arrow
                // is 8 by 14 dp, after updateAvailableData(0) the add icon is 22 by 22 dp.
                RelativeLayout.LayoutParams lpIvRoom = (RelativeLayout.LayoutParams) holder.ivRoomOperate.getLayoutParams();
                lpIvRoom.width = SizeUtils.dp2px(mMemberData.getAvailableRoom().getImageWidth());
                lpIvRoom.height = SizeUtils.dp2px(mMemberData.getAvailableRoom().getImageHeight());
                holder.ivRoomOperate.setLayoutParams(lpIvRoom);

                RelativeLayout.LayoutParams lpIvScene = (RelativeLayout.LayoutParams) holder.ivSceneOperate.getLayoutParams();
                lpIvScene.width = SizeUtils.dp2px(mMemberData.getAvailableScene().getImageWidth());
                lpIvScene.height = SizeUtils.dp2px(mMemberData.getAvailableScene().getImageHeight());
                holder.ivSceneOperate.setLayoutParams(lpIvScene);
            }
        }else{
            holder.rlRoom.setVisibility(View.GONE);
            holder.rlScene.setVisibility(View.GONE);
        }

        //绑定安全设备标题位置
        if(mSecurityProductList == null || mSecurityProductList.size() == 0){
            holder.tvSecurityTitle.setVisibility(View.GONE);
        }else{
            holder.tvSecurityTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 因为有的元素会被Gone，所以需要处理布局关系
     * @param target 目标View(layout会被gone)
     */
    private void layoutAfterViewGone(View target){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        target.setLayoutParams(lp);
    }

    /**
     * Passing 0 as the subject removes the ALIGN_PARENT_END rule, so the text goes back to its
     * place next to the visible arrow.
     */
    private void layoutAfterViewVisible(View target){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
        target.setLayoutParams(lp);
    }
    private void onBindFooterViewHolder(MemberFooterViewHolder holder){
        // The invite-again and cancel area shows only when the member id is 0 or less and the
        // wrapper is not disabled; member id 5 hides it.
        if((mMemberData.member.getMemberId() > 0 ) || mMemberData.isDisable()){
            //账号注册状态下，不允许重新邀请及移除
            holder.llInvitationOperation.setVisibility(View.GONE);
        }else{
            holder.llInvitationOperation.setVisibility(View.VISIBLE);
        }

        // Removal shows only for an enabled wrapper whose member id is not 0: id 5 shows remove
        // and hides invitations, id 0 shows invitations and hides remove.
        if(mMemberData.isDisable() || 0 == mMemberData.member.getMemberId()){
            //是自己或者成员比自己角色高，不允许移除
            holder.tvRemoveMember.setVisibility(View.GONE);
        }else{
            holder.tvRemoveMember.setVisibility(View.VISIBLE);
        }

        // With no footer listener set, this bind attaches no click handlers to the three footer
        // actions.
        if(null == mFooterClickListener){ return;}
        holder.tvInviteAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onInviteAgain();
            }
        });
        holder.tvCancelInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onInvitationCancel();
            }
        });

        holder.tvRemoveMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFooterClickListener.onMemberRemove();
            }
        });
    }

    private void onBindDeviceViewHolder(SecurityDeviceViewHolder holder, int position){
        // Position 0 is the header, so device rows map to list indexes starting at 0: with three
        // devices, positions 1 to 3 read indexes 0 to 2.
        final MemberDeviceBean memberDevice = mSecurityProductList.get(position - 1);
        // An empty icon URL falls back to the themed default avatar image.
        if(TextUtils.isEmpty(memberDevice.icon)){
            ThemeAdaptUtils.adaptDefaultAvatar(mContext, holder.ivDevice);
        }else{
            holder.ivDevice.setImageURI(Uri.parse(memberDevice.icon));
        }
        holder.tvDeviceName.setText(memberDevice.deviceName);
        holder.tvRoomName.setText(memberDevice.room);
        // A relation of 0 shows the unbind text and any other value shows the bind text.
        holder.tvRelation.setText(memberDevice.relation == 0 ?
                R.string.family_relation_unbind : R.string.family_relation_bind);

        // canOperate depends only on the editor's role being 1 or more, not on the member, so
        // every device row gets the same arrow state.
        if(mMemberData.isCanOperate()){
            //拥有操作权限
            holder.ivArrow.setVisibility(View.VISIBLE);
            layoutAfterViewVisible(holder.tvRelation);
        }else{
            holder.ivArrow.setVisibility(View.GONE);
            layoutAfterViewGone(holder.tvRelation);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if(mDeviceClickListener != null){
                    mDeviceClickListener.onDeviceClick(memberDevice.devId);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With three devices, position 0 is the header, 1 to 3 are devices and 4 is the footer;
        // with an empty or null list, position 1 is the footer.
        if(position == 0){
            return TYPE_HEADER;
        }else if(position > 0 && mSecurityProductList != null && mSecurityProductList.size() > 0
                && position <= mSecurityProductList.size()){
            return TYPE_SECURITY_DEVICE;
        }
        return TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // Two rows are always present for the header and footer, so an empty or null device list
        // gives 2 and three devices give 5.
        return null == mSecurityProductList ? 2 : mSecurityProductList.size() + 2;
    }

    public MemberWrapper getMemberWrapper(){
        return mMemberData;
    }

    /**
     * Stores the given list itself, not a copy, and rebinds every row so the header's security
     * title and the device rows match it.
     */
    public void notifySecurityDeviceData(List<MemberDeviceBean> deviceData){
        mSecurityProductList = deviceData;
        notifyDataSetChanged();
    }

    /**
     * Only row 0 is refreshed, so the footer and device rows keep the flags of the earlier wrapper
     * until they are rebound.
     */
    public void notifyHeaderDataSetChanged(MemberWrapper updateData){
        mMemberData = updateData;
        notifyHeaderDataSetChanged();
    }

    private void notifyHeaderDataSetChanged(){
        notifyItemChanged(0);
    }

    /**
     * These methods change the wrapper's MemberBean in place and redraw only the header.
     */
    public void notifyMemberNameSetChanged(String name){
        mMemberData.member.setMemberName(name);
        notifyHeaderDataSetChanged();
    }

    public void notifyAccountSetChanged(String account){
        mMemberData.getMemberData().setAccount(account);
        notifyHeaderDataSetChanged();
    }

    /**
     * updateAvailableData also switches the icon and its size, which the header bind reads back
     * when it shows the room row.
     */
    public void notifyAvailableRooms(int count){
        mMemberData.getAvailableRoom().updateAvailableData(count);
        notifyHeaderDataSetChanged();
    }

    public void notifyAvailableScenes(int count){
        mMemberData.getAvailableScene().updateAvailableData(count);
        notifyHeaderDataSetChanged();
    }

    public void notifyRoleSetChanged(int role){
        mMemberData.getMemberData().setRole(role);
        notifyHeaderDataSetChanged();
    }

    /**
     * Must be called before the header holder is created, since the holder reads this listener
     * once in its constructor.
     */
    public void setOnMemberHeaderClickListener(OnMemberHeaderClickListener headerClickListener){
        mHeaderClickListener = headerClickListener;
    }

    public void setOnMemberFooterClickListener(OnMemberFooterClickListener footerClickListener){
        mFooterClickListener = footerClickListener;
    }

    public void setOnSecurityDeviceClickListener(OnSecurityDeviceClickListener deviceClickListener){
        mDeviceClickListener = deviceClickListener;
    }

    /**
     * 头部布局
     */
     class MemberHeaderViewHolder extends RecyclerView.ViewHolder {
        // 头像
        SimpleDraweeView ivAvatar;
        // 成员名字
        TextView tvName;
        // 关联账号
        TextView tvAccount;
        // 成员角色
        TextView tvRole;
        // 可分配房间数
        TextView tvRoomCount;
        // 可分配场景数
        TextView tvSceneCount;
        // 安全设备Title
        TextView tvSecurityTitle;

        // 修改成员名字arrow
        ImageView ivNameArrow;
        // 关联账号arrow
        ImageView ivAccountArrow;
        // 角色arrow
        ImageView ivRoleArrow;
        // 房间操作
        ImageView ivRoomOperate;
        // 场景操作
        ImageView ivSceneOperate;

        RelativeLayout rlName;
        RelativeLayout rlAccount;
        RelativeLayout rlRole;
        RelativeLayout rlRoom;
        RelativeLayout rlScene;

         public MemberHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            rlName = itemView.findViewById(R.id.rl_member_name);
            rlAccount = itemView.findViewById(R.id.rl_linked_account);
            rlRole = itemView.findViewById(R.id.rl_member_role);
            ivAvatar = itemView.findViewById(R.id.iv_head_icon);
            rlRoom = itemView.findViewById(R.id.rl_family_rooms);
            rlScene = itemView.findViewById(R.id.rl_family_scenes);
            tvName = itemView.findViewById(R.id.tv_member_name);
            tvAccount = itemView.findViewById(R.id.tv_member_account);
            tvRole = itemView.findViewById(R.id.tv_member_role);
            tvRoomCount = itemView.findViewById(R.id.tv_room_count);
            tvSceneCount = itemView.findViewById(R.id.tv_scene_count);
            tvSecurityTitle = itemView.findViewById(R.id.tv_security_section_title);
            ivNameArrow = itemView.findViewById(R.id.iv_name_arrow);
            ivAccountArrow = itemView.findViewById(R.id.iv_account_arrow);
            ivRoleArrow = itemView.findViewById(R.id.iv_role_arrow);
            ivRoomOperate = itemView.findViewById(R.id.iv_rooms_operate);
            ivSceneOperate = itemView.findViewById(R.id.iv_scenes_operate);
            initListeners();
        }

        private void initListeners(){
             // With no header listener at construction, none of the five header rows gets a click
             // handler for the life of this holder.
             if(null == mHeaderClickListener){ return;}
             rlName.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     mHeaderClickListener.onMemberNameClick();
                 }
             });
             rlAccount.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     mHeaderClickListener.onLinkedAccountClick();
                 }
             });
             rlRole.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     mHeaderClickListener.onMemberRoleClick();
                 }
             });

             rlRoom.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     mHeaderClickListener.onRoomElementClick();
                 }
             });
             rlScene.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     mHeaderClickListener.onSceneElementClick();
                 }
             });
        }
    }

    /**
     * 安全设备布局
     */
    static class SecurityDeviceViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView ivDevice;
        TextView tvRoomName;
        TextView tvDeviceName;
        TextView tvRelation;

        ImageView ivArrow;
        public SecurityDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDevice = itemView.findViewById(R.id.iv_device);
            tvRoomName = itemView.findViewById(R.id.tv_room_name);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvRelation = itemView.findViewById(R.id.tv_device_relation);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }
    }
    /**
     * 底部布局
     */
    static class MemberFooterViewHolder extends RecyclerView.ViewHolder{
        // 底部邀请操作区
        LinearLayout llInvitationOperation;
        TextView tvInviteAgain;
        TextView tvCancelInvite;
        // 底部移除成员开关
        TextView tvRemoveMember;

        public MemberFooterViewHolder(@NonNull View itemView) {
            super(itemView);
            llInvitationOperation = itemView.findViewById(R.id.ll_invite_operation);
            tvInviteAgain = itemView.findViewById(R.id.tv_invite_again);
            tvCancelInvite = itemView.findViewById(R.id.tv_invite_cancel);
            tvRemoveMember = itemView.findViewById(R.id.tv_remove_member);
        }
    }

    /**
     * Holds the member being edited and the permission flags worked out from it against the
     * editor, and the header and footer binds read these flags instead of comparing roles again.
     */
    public static class MemberWrapper {

        private MemberBean member;

        //是否是定制成员
        private boolean isCustom = false;
        //操作权限
        private boolean canOperate;
        //是否是用户本身(判定是否禁用)
        private boolean isOwn;
        //编辑者身份角色是否高于该成员(判定是否禁用)
        private boolean isAdmin;
        //是否不可用，自身或者身份角色高于自身
        private boolean isDisable;

        //编辑者角色
        private int editorRole;

        /**
         * Both start at count 0 with the 22 by 22 dp add icon, and only updateAvailableData
         * changes them.
         */
        private AvailableExtraData availableRoom;
        private AvailableExtraData availableScene;
        private User editor;

        /**
         * editorRole is compared with the member's role as an integer, and init reads the uid of
         * both the editor and the member, so neither may be null here.
         */
        public MemberWrapper(MemberBean memberBean, int editorRole, User editor){
            this.member = memberBean;
            this.editorRole = editorRole;
            this.editor = editor;
            init();
        }

        /**
         * Example: editor role 2 and member role 1 with different uids give canOperate and isAdmin
         * true and isDisable false; the same uids make isDisable true; editor role 0 makes
         * canOperate and isAdmin false and isDisable true.
         */
        private void init(){
            isOwn = TextUtils.equals(editor.getUid(), member.getUid());
            isCustom = member.getRole() == -1;
            // These flags are computed only here, so setting a new role on the MemberBean
            // afterwards leaves them unchanged.
            canOperate = editorRole >= 1;
            isAdmin = member.getRole() < editorRole && editorRole >= 1;
            isDisable = isOwn || !isAdmin;
            availableRoom = new AvailableExtraData(0, R.drawable.family_add_icon, 22, 22);
            availableScene = new AvailableExtraData(0, R.drawable.family_add_icon, 22, 22);
        }


        public boolean isCanOperate() {
            return canOperate;
        }

        public boolean isOwn() {
            return isOwn;
        }

        /**
         * Unlike the other flags, this one reads the member's current role on every call, so a
         * role set to or from -1 after construction shows up at the next bind.
         */
        public boolean isCustomized(){
            isCustom = member.getRole() == -1;
            return isCustom;
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public boolean isDisable() {
            return isDisable;
        }

        public MemberBean getMemberData() {
            return member;
        }

        /**
         * Starts from the linked account or the unbind text, then a member with id 0 and an
         * invitation id above 0 gets the invitation text (invalid when the status is 4, waiting
         * otherwise), and a temporary user always gets the not-logged-in text last.
         */
        private String getAccountInfo(Context context){
            String accountData = TextUtils.isEmpty(member.getAccount()) ? (context.getString(R.string.family_relation_unbind))
                    : member.getAccount();
            if(member.getMemberId() == 0 && member.getInvitationId() > 0){
                int statusResId = member.getMemberStatus() == 4 ?
                        R.string.family_invitation_invalid : R.string.home_wait_join;
                accountData = context.getString(statusResId);
            }
            if(editor!= null && editor.getUserType() == 8 && TextUtils.equals(member.getUid(), editor.getUid())){
                accountData = context.getString(R.string.family_not_login);
            }
            return accountData;
        }

        /**
         * True only when the editor is user type 8 and the wrapped member has the editor's uid;
         * this is the same test that picks the not-logged-in text above.
         */
        public boolean isTemporaryUser(){
            return editor!= null && editor.getUserType() == 8 && TextUtils.equals(member.getUid(), editor.getUid());
        }

        public void setAccount(String account){
            member.setAccount(account);
        }

        public AvailableExtraData getAvailableRoom() {
            return availableRoom;
        }

        public AvailableExtraData getAvailableScene() {
            return availableScene;
        }

        /**
         * Pairs a count with the icon and its size in dp that the header shows for the room or
         * scene row.
         */
        public static class AvailableExtraData{

            private int count;
            private int imageRes;
            private int imageWidth;
            private int imageHeight;

            public AvailableExtraData (int count, int imageRes, int imageWidth, int imageHeight){
                this.count = count;
                this.imageRes = imageRes;
                this.imageWidth = imageWidth;
                this.imageHeight = imageHeight;
            }

            public int getCount() {
                return count;
            }

            /**
             * Changes only the count; the icon and size stay as they were, unlike
             * updateAvailableData.
             */
            public void setCount(int count) {
                this.count = count;
            }

            public int getImageRes() {
                return imageRes;
            }

            public int getImageWidth() {
                return imageWidth;
            }

            public int getImageHeight() {
                return imageHeight;
            }

            /**
             * Any count other than 0 selects the arrow at 8 by 14 dp, and 0 selects the add icon
             * at 22 by 22 dp, so the icon always follows the last count given here.
             */
            public void updateAvailableData(int count){
                this.count = count;
                if(0 != count){
                    this.imageRes = R.drawable.family_arrow;
                    this.imageWidth = 8;
                    this.imageHeight = 14;
                }else{
                    this.imageRes = R.drawable.family_add_icon;
                    this.imageWidth = 22;
                    this.imageHeight = 22;
                }
            }
        }
    }

    /**
     * 头部点击事件
     */
    public interface OnMemberHeaderClickListener{
        void onMemberNameClick();
        void onLinkedAccountClick();
        void onMemberRoleClick();
        void onSceneElementClick();
        void onRoomElementClick();
    }

    /**
     * 底部点击事件
     */
    public interface OnMemberFooterClickListener{
        void onMemberRemove();
        void onInvitationCancel();
        void onInviteAgain();
    }

    /**
     * Receives the devId of the clicked device row.
     */
    public interface OnSecurityDeviceClickListener{
        void onDeviceClick(String devId);
    }

}
