/*
 * Renders a merged system-message row: an icon, a title, a line made of the formatted time and the
 * message text, an unread dot, and an optional home name. The constructor gives the card and the
 * strip below it the same shadow background and raises the card above its siblings. bindView first
 * lets the base class apply the edit-mode shift and checkbox state, then fills the views from the
 * MessageBean held by the status bean. The adapter uses this holder for group rows and for any
 * view type it does not recognize.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;

/**
 * 系统消息合并类型
 */
public class MessageGroupViewHolder extends MessageBaseViewHolder {

    private TextView mTvTitle;

    private TextView mTvContent;

    private ImageView mIvRedDot;

    private TextView mTvHomeName;

    private SimpleDraweeView mIvIcon;

    public MessageGroupViewHolder(@NonNull View itemView) {
        super(itemView);

        mIvIcon = itemView.findViewById(R.id.iv_icon);

        mTvTitle = itemView.findViewById(R.id.tv_title);

        mTvContent = itemView.findViewById(R.id.tv_content);

        mIvRedDot = itemView.findViewById(R.id.iv_red_dot);

        mTvHomeName = itemView.findViewById(R.id.tv_home_name);

        View view = itemView.findViewById(R.id.cv_content);
        Context context = itemView.getContext();
        // The same six arguments are passed for bottomView below, so the two parts of the card
        // match. Change them together.
        ShadowDrawable.setShadowDrawable(view, TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
        // bringToFront moves the card to the end of its parent's child order, so it is drawn over
        // any sibling it overlaps.
        view.bringToFront();

        View bottomView = itemView.findViewById(R.id.fl_content_bottom);
        ShadowDrawable.setShadowDrawable(bottomView, TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
    }

    @Override
    public void bindView(MessageStatusBean bean, int position, boolean isAnim, MessageListAdapter.OnItemClickListener mOnClickListener) {
        // The base binding runs first, so edit-mode layout and checkbox state are set before the
        // text is filled.
        super.bindView(bean, position, isAnim, mOnClickListener);
        // Group rows require non-null message data, because every getter below reads from it.
        MessageBean data = bean.getData();

        // Visibility is set on each bind because holders are reused across rows.
        mIvIcon.setVisibility(View.VISIBLE);
        mIvIcon.setImageURI(data.getIcon());
        mTvTitle.setText(data.getMsgTypeContent());
        // The time is multiplied by 1000L before formatting. The long literal keeps the product in
        // long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 instead of overflowing int.
        // The text reads as the formatted time, then " | ", then the message.
        mTvContent.setText(TimeUtils.format(MicroContext.getApplication(),data.getTime()*1000L) + " | " + data.getMsgContent());

        // The unread dot is GONE rather than INVISIBLE, so it takes no space when the message has
        // been read.
        if (data.isHasNotRead()) {
            mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            mIvRedDot.setVisibility(View.GONE);
        }

        // A null or empty home name hides the label completely. Otherwise the label is shown with
        // a home icon in the left compound-drawable slot, and the icon is set again on every bind.
        if(TextUtils.isEmpty(bean.getData().getHomeName())){
            mTvHomeName.setVisibility(View.GONE);
        }else{
            mTvHomeName.setVisibility(View.VISIBLE);
            mTvHomeName.setText(bean.getData().getHomeName());
            mTvHomeName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.personal_icon_home,0,0,0);
        }
        mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
    }


    /**
     * Inflated with attachToRoot false; RecyclerView adds the view itself.
     */
    static MessageGroupViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_item_message_group, parent, false);
        return new MessageGroupViewHolder(view);
    }
}
