/*
 * Binds a general message into a list row with an optional icon, a separate time label, a title
 * and content text. The constructor caches the views and applies a themed card shadow once, and
 * create inflates the row layout. bindView decides whether the time appears as a prefix of the
 * content (when the icon is shown) or in its own label. It then renders the content as plain text
 * or with a trailing clickable detail link, depending on the action URL.
 */
package com.tuya.smart.message.base.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.message.base.utils.TimeUtils;
import com.tuya.smart.message.weiget.drawable.ShadowDrawable;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.theme.TyTheme;

public class MessageViewHolder extends MessageBaseViewHolder {

    private SimpleDraweeView mIvIcon;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvTitle;

    public MessageViewHolder(View itemView) {
        super(itemView);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvContent = itemView.findViewById(R.id.tv_content);

        View llContent = itemView.findViewById(R.id.cv_content);
        Context context = itemView.getContext();

        // The background colour is resolved from the application context, while the remaining
        // values use the view's context.
        ShadowDrawable.setShadowDrawable(llContent,
                TyTheme.INSTANCE.getColor(MicroContext.getApplication(), R.color.ty_theme_color_b3),
                context.getResources().getDimensionPixelOffset(R.dimen.ty_theme_dimen_c3_3),
                ContextCompat.getColor(context, R.color.personal_card_shadows),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_4),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_2));

    }

    /**
     * The message time is treated as seconds and converted to milliseconds before formatting, as
     * in the report row.
     */
    @Override
    public void bindView(final MessageStatusBean bean, final int position,
                         boolean isAnim, MessageListAdapter.OnItemClickListener listener) {
        super.bindView(bean, position, isAnim, listener);
        MessageBean data = bean.getData();
        String time = TimeUtils.format(MicroContext.getApplication(), data.getTime() * 1000L);
        mTvTime.setText(time);
        // The icon is shown only for a non-empty icon URL on a bean of type 2. In that case time
        // becomes a "time | " prefix and the separate label is hidden; otherwise the prefix is
        // empty and the label is shown. Either way the time appears exactly once.
        if (!TextUtils.isEmpty(data.getIcon()) && bean.getType() == 2) {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageURI(Uri.parse(data.getIcon()));
            time += " | ";  //判断符合条件，则包含头像，设置时间显示
            mTvTime.setVisibility(View.GONE);//判断符合条件，则包含头像，设置时间显示
        } else {
            time = "";  //判断不符合条件，则不包含头像，时间不显示
            mIvIcon.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE); //判断不符合条件，则不包含头像，时间显示

        }
        mTvTitle.setText(data.getMsgTypeContent());
        // On type 3 beans below API 21 (Lollipop), the content is always plain text with no link,
        // even if an action URL exists.
        if (bean.getType() == 3 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTvContent.setText(time + data.getMsgContent());
        } else {
            if (data.getActionURL() == null) {//纯文字无跳转
                mTvContent.setText(time + data.getMsgContent());
                // The description is cleared so a recycled row that previously showed a link does
                // not keep its "view more" description.
                mTvContent.setContentDescription(null);
            } else {
                final String action = itemView.getContext().getString(R.string.message_center_detail);
                // Unlike the report row, the message text is always included even when empty. The
                // result is prefix, message, a space and the action, and the span below covers
                // only the trailing action characters.
                SpannableString ss = new SpannableString(time + data.getMsgContent() + " " + action);
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(itemView.getContext(), R.color.personal_text_action));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        // Taps are ignored while editing or without a listener; the position and
                        // bean are the ones captured at bind time.
                        if (listener != null && !bean.isEdit()) {
                            listener.onGoNextClick(widget, position, bean);
                        }
                    }
                }, ss.length() - action.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvContent.setText(ss);
                // LinkMovementMethod is required for the ClickableSpan to receive taps.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                mTvContent.setContentDescription(MicroContext.getApplication().getString(R.string.auto_test_message_view_more));
            }
        }
    }

    /**
     * Inflates the general message row without attaching it, leaving attachment to the
     * RecyclerView.
     */
    static MessageViewHolder create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(R.layout.personal_item_message, parent, false);
        return new MessageViewHolder(itemView);
    }
}
