/*
 * Draws an icon-and-title row on top of the clickable text row's binding. The base binding runs
 * first, then the icon is taken from a web URL or a drawable resource and tinted with the
 * navigation bar font colour.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;

public class IconTitleViewHolder extends ClickableTextViewHolder{
    private SimpleDraweeView simpleDraweeView;
    private Context mContext;
    public IconTitleViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        simpleDraweeView = itemView.findViewById(R.id.iv_menu_list_item_image);
    }


    @Override
    public void update(ClickableTextBean dataBean) {
        super.update(dataBean);
        // Beans of any other type get only the base binding and no icon change.
        if(dataBean instanceof IconTitleBean){
            IconTitleBean data = (IconTitleBean) dataBean;
            boolean hasSet = false;
            // a remote icon url takes precedence over the local resource
            if(!TextUtils.isEmpty(data.getIconUrl()) && (data.getIconUrl().startsWith("https://") || data.getIconUrl().startsWith("http://"))){
                simpleDraweeView.setImageURI(Uri.parse(data.getIconUrl()));
                hasSet = true;
            }

            if(!hasSet && data.getIconResId() != 0){
                simpleDraweeView.setActualImageResource(data.getIconResId());
            }
            // SRC_IN fills the image's opaque pixels with the colour, so remote and local icons
            // both show in one flat colour.
            simpleDraweeView.setColorFilter(ContextCompat.getColor(mContext,R.color.navbar_font_color), PorterDuff.Mode.SRC_IN);

        }

    }
}
