/*
 * Header row of a message list. create inflates layout_message_header, and the constructor hides
 * its edit icon and selection area so only the title remains. bindView sets the row's title.
 */
package com.tuya.smart.message.base.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.MessageStatusBean;

/**
 * The title row at the top of a message list (the list's sticky head view above it handles editing).
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.tv_title);
        // Hidden once here because the shared layout also carries editing controls, and nothing in
        // this holder shows them again.
        itemView.findViewById(R.id.iv_edit).setVisibility(View.GONE);
        itemView.findViewById(R.id.ll_message_select).setVisibility(View.GONE);
    }

    /**
     * Only the bean's title is used; isAnim has no effect.
     */
    public void bindView(MessageStatusBean bean, boolean isAnim) {
        mTitle.setText(bean.getTitle());
    }

    static HeaderViewHolder create(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_message_header, parent, false));
    }
}
