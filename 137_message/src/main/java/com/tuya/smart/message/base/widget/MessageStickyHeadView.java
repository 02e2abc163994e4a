/*
 * Header row for message lists that shows a title and, depending on the bound state, either an
 * edit icon or a selection checkbox. Its views come from layout_message_header in initView.
 * setHeadTitle shows the title alone. setHeadMessage picks one of the two controls from the bean's
 * edit flag and wires both to report that bean to the listener set through setOnEditClickListener.
 */
package com.tuya.smart.message.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

public class MessageStickyHeadView extends RelativeLayout {
    TextView mTitle;
    TextView mEditTv;
    LinearLayout mSelectLayout;
    ImageView mEditMenu;
    CheckBoxWithAnim mSelectView;
    /**
     * Read at click time, so it may be set before or after a bean is bound; while it is null,
     * clicks do nothing.
     */
    private onEditClickListener mOnEditClickListener;

    public void setOnEditClickListener(onEditClickListener onEditClickListener) {
        mOnEditClickListener = onEditClickListener;
    }

    public MessageStickyHeadView(Context context) {
        super(context);
    }

    public MessageStickyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_message_header, this);
        mTitle = (TextView) v.findViewById(R.id.tv_title);
        mEditTv = (TextView) v.findViewById(R.id.tv_edit);
        mSelectLayout = (LinearLayout) v.findViewById(R.id.ll_message_select);
        mEditMenu = (ImageView) v.findViewById(R.id.iv_edit);
        mSelectView = (CheckBoxWithAnim) v.findViewById(R.id.iv_select);
        // Taps go to the enclosing select layout, whose listener reports the bean; the checkbox
        // only mirrors the checked flag.
        mSelectView.setClickable(false);
    }

    public void setHeadTitle(CharSequence title) {
        mTitle.setText(title);
        // A plain title header hides both the edit icon and the selection area.
        mEditMenu.setVisibility(View.GONE);
        mSelectLayout.setVisibility(View.GONE);
    }

    public void setHeadMessage(MessageStatusBean bean, boolean isAnim) {
        mTitle.setText(bean.getTitle());
        if (bean.isEdit()) {
            mSelectLayout.setVisibility(View.VISIBLE);
            mEditMenu.setVisibility(View.GONE);
            // The box is set directly from isChecked on every bind, so a reused header does not
            // keep the previous row's state.
            if (bean.isChecked()) {
                mSelectView.setChecked(true, false);
            } else {
                mSelectView.setChecked(false, false);
            }
        } else {
            mSelectLayout.setVisibility(View.GONE);
            mEditMenu.setVisibility(View.VISIBLE);
        }
        final MessageStatusBean data = bean;
        // Listeners are replaced on each bind, so both controls report the latest bean.
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onClick(data);
                }
            }
        });

        mEditMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onClick(data);
                }
            }
        });
    }

    public interface onEditClickListener {
        void onClick(MessageStatusBean item);
    }

}
