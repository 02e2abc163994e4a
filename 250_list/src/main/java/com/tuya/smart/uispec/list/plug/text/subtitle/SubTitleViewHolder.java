/*
 * Fills a row's title and sub-title views from a SubTitleClickableBean after the base text
 * binding, and exposes both views to callers.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class SubTitleViewHolder  extends AbsTextViewHolder<SubTitleClickableBean>{
    private TextView title;
    private TextView subTitle;

    public SubTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.menu_list_title);
        subTitle = itemView.findViewById(R.id.menu_list_sub_title);

    }

    @Override
    public void update(SubTitleClickableBean dataBean) {
        super.update(dataBean);

        title.setText(dataBean.getText());
        // A null or empty sub-title is written as "", so a reused row never keeps the previous
        // bean's sub-title.
        if(TextUtils.isEmpty(dataBean.getSubTitle())){
            subTitle.setText("");
        }else {
            subTitle.setText(dataBean.getSubTitle());
        }
    }

    /**
     * The getters return the views found in the constructor, so callers can restyle them.
     */
    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }
}
