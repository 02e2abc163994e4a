/*
 * Fills a horizontal strip of icon cells, one per ThirdControlBean, used as the nested list inside
 * a grid row. Each bind first clears the cell's image and click action, then picks an icon URI.
 * Three attribute keys map to bundled drawables chosen by the theme id, and any other bean parses
 * its mini-icon string. Only when a URI results is the icon loaded through Fresco and the cell
 * made tappable. A tap hands the bean's URL to the listener, with client id and language query
 * parameters added when the bean asks for them.
 */
package com.tuya.smart.camera.uiview.adapter.delegate;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.syteno.stencil.app.Wgine;

import java.util.List;
import java.util.Locale;

public class GridItemAdapter extends RecyclerView.Adapter<GridItemAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ThirdControlBean> dataList;
    private OnItemOperateListener mOnItemOperateListener;
    /**
     * Compared with AppCompatDelegate.MODE_NIGHT_NO: an equal value selects the plain drawables
     * and any other value selects the "_white" variants.
     */
    private int curThemeId;


    public GridItemAdapter(Context context, List<ThirdControlBean> dataList, OnItemOperateListener onItemOperateListener, int themeId) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.dataList = dataList;
        this.mOnItemOperateListener = onItemOperateListener;
        this.curThemeId = themeId;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_newui_recycle_item_grid_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The bean is passed as stored; a null entry reaches update, which then leaves the cell
        // blank and not clickable.
        holder.update(mContext, dataList.get(position), mOnItemOperateListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to index into it.
        return null != dataList ? dataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }

        public void update(Context context, final ThirdControlBean data, final OnItemOperateListener mOnItemOperateListener) {
            // Holders are recycled, so the old state is cleared first. Without this, a cell whose
            // bean is null or whose icon string fails to parse would keep the previous bean's
            // image and click action.
            imageView.setController(null);
            imageView.setOnClickListener(null);
            if (null == data) {
                return;
            }
            Uri uri = null;
            if ("ECHO_SUPPORT".equals(data.getAttributeKey())) {
                uri = Uri.parse("res://" + context.getPackageName() + "/" + (curThemeId == AppCompatDelegate.MODE_NIGHT_NO ? R.drawable.camera_set_thrid_support_alex : R.drawable.camera_set_thrid_support_alex_white));
            } else if ("GOOGLE_HOME_SUPPORT".equals(data.getAttributeKey())) {
                uri = Uri.parse("res://" + context.getPackageName() + "/" + (curThemeId == AppCompatDelegate.MODE_NIGHT_NO ? R.drawable.camera_set_thrid_support_google : R.drawable.camera_set_thrid_support_google_white));
            } else if ("IFTTT_SUPPORT".equals(data.getAttributeKey())) {
                uri = Uri.parse("res://" + context.getPackageName() + "/" + (curThemeId == AppCompatDelegate.MODE_NIGHT_NO ? R.drawable.camera_set_thrid_support_ifttt : R.drawable.camera_set_thrid_support_ifttt_white));
            } else {
                // If parsing throws, uri stays null and the cell is left blank and not clickable.
                try {
                    uri = Uri.parse(data.getIconMini());
                } catch (Exception ex) {

                }
            }

            if (null != uri) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .build();
                imageView.setController(controller);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnItemOperateListener) {
                            // When the bean requests it, clientId (the app id) and lang (the
                            // default locale's language code, such as "en") are appended before
                            // the URL is passed on. Otherwise the stored URL goes out unchanged.
                            if (data.isIsNeedDeal()) {
                                String url = data.getUrl();
                                // buildUpon keeps any existing query. For example, a URL ending in
                                // "?a=1" becomes one ending in "?a=1&clientId=<app id>&lang=en".
                                Uri.Builder builder = Uri.parse(url).buildUpon();
                                builder.appendQueryParameter("clientId", Wgine.appId)
                                        .appendQueryParameter("lang", Locale.getDefault().getLanguage());
                                mOnItemOperateListener.onThirdSupportClick(builder.build().toString());
                            } else {
                                mOnItemOperateListener.onThirdSupportClick(data.getUrl());
                            }
                        }
                    }
                });
            }

        }
    }

}
