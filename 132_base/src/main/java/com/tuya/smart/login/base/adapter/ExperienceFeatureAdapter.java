/*
 * Renders ExperienceFeatureItemBean entries, drawing position 0 as a header with a title and
 * subtitle and every later position as a feature row with a title and content. getItemViewType
 * chooses the layout from the position alone, and onBindViewHolder chooses which text views to
 * fill from the holder's class. The header's texts therefore come from the first bean in the data,
 * not from a separate field. setDatas is the only way to load items, and it redraws the whole
 * list.
 */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;

import java.util.ArrayList;

public class ExperienceFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Owned by the adapter: it is filled only by setDatas, never replaced, so it holds no
     * reference to the caller's list.
     */
    private ArrayList<ExperienceFeatureItemBean> features = new ArrayList<>();

    /**
     * The two view types; getItemViewType maps position 0 to the head type and every other
     * position to the feature type.
     */
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_FEATURE = 1;

    public ExperienceFeatureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears before copying, so each call replaces the previous items rather than appending. A
     * null argument leaves an empty list.
     */
    public void setDatas(ArrayList<ExperienceFeatureItemBean> datas) {
        features.clear();
        if (datas != null) {
            features.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_HEAD) {
            // Inflated against the parent with attachToRoot false, so the item's XML layout params
            // are honoured and RecyclerView attaches the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.login_item_experience_head, viewGroup, false);
            return new ExperienceHeaderHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.login_item_experience_feature, viewGroup, false);
            return new ExperienceFeatureHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The same bean drives either holder type. A null entry skips binding, so a recycled
        // holder keeps the texts it showed before.
        ExperienceFeatureItemBean featureItemBean = features.get(position);

        if (holder instanceof ExperienceFeatureHolder) {
            if(featureItemBean!=null) {
                ((ExperienceFeatureHolder)holder).mFeatureTitle.setText(featureItemBean.getTitle());
                // TextUtils.isEmpty covers null and "". Either case sets the content view to GONE,
                // so it takes no space; otherwise it is shown with the text.
                if (!TextUtils.isEmpty(featureItemBean.getContent())) {
                    ((ExperienceFeatureHolder)holder).mFeatureContent.setVisibility(View.VISIBLE);
                    ((ExperienceFeatureHolder)holder).mFeatureContent.setText(featureItemBean.getContent());
                } else {
                    ((ExperienceFeatureHolder)holder).mFeatureContent.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof ExperienceHeaderHolder) {
            if(featureItemBean!=null) {
                ((ExperienceHeaderHolder)holder).mTitle.setText(featureItemBean.getTitle());
                // The header subtitle follows the same rule: empty or null content hides it with
                // GONE.
                if(!TextUtils.isEmpty(featureItemBean.getContent())) {
                    ((ExperienceHeaderHolder)holder).mSubTitle.setVisibility(View.VISIBLE);
                    ((ExperienceHeaderHolder)holder).mSubTitle.setText(featureItemBean.getContent());
                }else {
                    ((ExperienceHeaderHolder)holder).mSubTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return features != null ? features.size() : 0;
    }

    class ExperienceFeatureHolder extends RecyclerView.ViewHolder {
        private TextView mFeatureTitle;
        private TextView mFeatureContent;

        public ExperienceFeatureHolder(View itemView) {
            super(itemView);
            mFeatureTitle = itemView.findViewById(R.id.tv_feature_title);
            mFeatureContent = itemView.findViewById(R.id.tv_feature_content);
        }
    }

    /**
     * Holds the title and subtitle views of the header layout, which is used only at position 0.
     */
    public class ExperienceHeaderHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mSubTitle;

        public ExperienceHeaderHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_experience_title);
            mSubTitle = itemView.findViewById(R.id.tv_experience_subtitle);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: four items give the types head, feature, feature, feature. A single item shows
        // only the header.
        if(position == 0) {
            return VIEW_TYPE_HEAD;
        }else {
            return VIEW_TYPE_FEATURE;
        }
    }
}
