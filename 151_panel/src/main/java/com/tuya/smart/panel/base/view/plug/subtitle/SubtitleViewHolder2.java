/*
 * Binds a SubtitleClickableBean2 to a row with a title, a subtitle and a red-dot image. update
 * runs the base text binding first, then shows the red dot or the subtitle but never both: a bean
 * that has something new hides the subtitle, and any other bean hides the dot.
 */
package com.tuya.smart.panel.base.view.plug.subtitle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class SubtitleViewHolder2 extends AbsTextViewHolder<SubtitleClickableBean2> {

    private TextView title;
    private TextView subtitle;
    private ImageView ivRedDot;

    public SubtitleViewHolder2(View rootView) {
        super(rootView);
        title = rootView.findViewById(R.id.menu_list_title);
        subtitle = rootView.findViewById(R.id.menu_list_sub_title);
        ivRedDot = rootView.findViewById(R.id.iv_red_dot);
    }

    @Override
    public void update(SubtitleClickableBean2 bean2) {
        super.update(bean2);
        title.setText(bean2.getText());
        if (bean2.hasNew()) {
            // Both views get their visibility set in each branch, because the same holder can be
            // updated again with a bean in the other state.
            subtitle.setVisibility(View.GONE);
            ivRedDot.setVisibility(View.VISIBLE);
        }else{
            ivRedDot.setVisibility(View.GONE);
            subtitle.setVisibility(View.VISIBLE);
            // A null or empty subtitle is written as an empty string, so the view never keeps text
            // from an earlier update.
            if (TextUtils.isEmpty(bean2.getSubTitle())) {
                subtitle.setText("");
            }else{
                subtitle.setText(bean2.getSubTitle());
            }
        }
    }
}
