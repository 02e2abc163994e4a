/*
 * Fills the right-hand list from a flat GrideData list that mixes title rows (view type 0) with
 * item rows (any other type). Item rows show a CategoryLevelThirdBean's name, its optional
 * activator description and its icon. Tapping an item row first records tracking data on the row
 * view and in ConfigConstant. It then reports the bean through IHandClickCallBack.rightClick,
 * together with an id and a menu index. getItemViewType, onCreateViewHolder and onBindViewHolder
 * all key off the same getViewType value, so each row's holder class matches the cast made when
 * binding.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GrideData> grideDataList;
    private IHandClickCallBack iHandClickCallBack;

    public ConfigAllHandRightAdapter(Context context, List<GrideData> grideDataList, IHandClickCallBack iHandClickCallBack) {
        this.mContext = context;
        this.grideDataList = grideDataList;
        this.iHandClickCallBack = iHandClickCallBack;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the section title layout; every other value falls through to the item
        // layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.config_hand_right, null);
            TitleViewHolder title = new TitleViewHolder(view);
            return title;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.config_item_hand_right, null);
            ContentViewHolder content = new ContentViewHolder(view);
            return content;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return grideDataList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GrideData grideData = grideDataList.get(position);
        // This check repeats the getItemViewType test, so the cast below matches the holder that
        // was created for this type.
        if (grideData.getViewType() == 0) {
            TitleViewHolder holder1 = (TitleViewHolder) holder;
            holder1.config_right_item_type_name.setText(grideData.getTitle());
        } else {
            ContentViewHolder holder2 = (ContentViewHolder) holder;
            final CategoryLevelThirdBean level3Bean = grideData.getCategoryLevelThirdBean();
            if (level3Bean != null) {
                holder2.config_right_item_tv.setText(level3Bean.getName());
                // Empty descriptions and icons still get an explicit value, so a recycled row does
                // not keep the previous item's text or image. A description "abc" is shown as
                // "(abc)".
                if (!TextUtils.isEmpty(level3Bean.getActivatorDes())) {
                    holder2.config_right_item_category.setText("("+level3Bean.getActivatorDes()+")");
                }else{
                    holder2.config_right_item_category.setText("");
                }
                if (!TextUtils.isEmpty(level3Bean.getIcon())) {
                    Uri uri = Uri.parse(level3Bean.getIcon());
                    holder2.config_right_item_img.setImageURI(uri);
                }else{
                    holder2.config_right_item_img.setImageURI(Uri.parse(""));
                }
            }
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode2_list));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != level3Bean) {
                        fillingPoint(holder.itemView, level3Bean);
                        // The product id is preferred and is reported with menu index 1. When it
                        // is empty, the category is used with index 0. When both are empty the tap
                        // is ignored, although the tracking data has already been set.
                        String id = level3Bean.getPid();
                        int rightMenuPosition = 1;
                        if (TextUtils.isEmpty(id)) {
                            id = level3Bean.getCategory();
                            rightMenuPosition = 0;
                        }
                        if (TextUtils.isEmpty(id)) {
                            return;
                        }
                        iHandClickCallBack.rightClick(level3Bean, rightMenuPosition, id);
                    }
                }
            });
        }
    }

    private void fillingPoint(View itemView, CategoryLevelThirdBean levelThirdBean) {
        // The bean is stored in ConfigConstant on every tap, even when no tracking map is built.
        ConfigConstant.setLevelThirdBean(levelThirdBean);
        // Without link modes the tracking tag is cleared, so a recycled row does not carry data
        // from an earlier item.
        if (levelThirdBean.getLinkModeTypes()==null || levelThirdBean.getLinkModeTypes().isEmpty()){
            itemView.setTag(R.id.network_config_track_business, null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(levelThirdBean.getCategory())) {
            map.put("category", levelThirdBean.getCategory());
        }
        // Only the first link mode is tracked, and it also picks the video URL. For link modes [3,
        // 5], the map gets linkmode 3 and the URL returned for 3.
        int currentlinkMode = levelThirdBean.getLinkModeTypes().get(0);
        map.put("linkmode", currentlinkMode);

        map.put("video_id", ResetDataRepo.Companion.dataProvider().getVideoUrl(currentlinkMode));
        L.d("ConfigAllHandRightAdapter", "fillingPoint : "+map.toString() );
        // The map is attached to the row view under network_config_track_business and is replaced
        // on each tap.
        itemView.setTag(R.id.network_config_track_business, map);
    }

    @Override
    public int getItemCount() {
        return grideDataList.size();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView config_right_item_type_name;

        public TitleViewHolder(View itemView) {
            super(itemView);
            config_right_item_type_name = (TextView) itemView.findViewById(R.id.tv_config_type_name_text);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView config_right_item_tv;
        private TextView config_right_item_category;
        private ImageView config_right_item_img;

        public ContentViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = (ImageView) itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = (TextView) itemView.findViewById(R.id.tv_config_right_item);
            config_right_item_category = (TextView) itemView.findViewById(R.id.tv_config_right_item_category);
        }
    }

}
