/*
 * Renders SmartSceneBean items whose isManual() is true as cards showing a background image, a
 * cover colour fading to transparent, an icon, the name and a count of executable actions.
 * onBindViewHolder tags the view through BaseDelegate, then calls ManualListViewHolder.update,
 * which also stores the bean as the tag of the three clickable views. The holder's click listener
 * reads that tag back: card taps go to onRecommendClick, and taps on the more or add button go to
 * onSmartEditClick on the shared listener.
 */
package com.tuya.smart.scene.main.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;
import java.util.Locale;

public class ManualDelegate extends BaseDelegate {

    /**
     * May be null, in which case the holder ignores clicks.
     */
    private OnCreateByTemplateItemListener mOnManualListener;

    public ManualDelegate(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        super(context, inflater);
        mOnManualListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<ISceneUIItem> sceneBeans, int position) {
        // The instanceof test keeps title items and other types out before the cast to
        // SmartSceneBean.
        return sceneBeans.get(position) instanceof SmartSceneBean
                && ((SmartSceneBean) sceneBeans.get(position)).isManual();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ManualListViewHolder(mLayoutInflater.inflate(R.layout.scene_list_manual_item, viewGroup, false), mOnManualListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<ISceneUIItem> sceneBeans, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The super call comes first so the item view's tag is set for SceneItemDecoration. The
        // cast holds because isForViewType accepts only SmartSceneBean.
        super.onBindViewHolder(sceneBeans, position, holder, payloads);
        ((ManualListViewHolder) holder).update(mContext, position, (SmartSceneBean) sceneBeans.get(position));
    }

    public static class ManualListViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sceneBg;
        private View viewColor;
        private View viewGradient;
        private SimpleDraweeView sdvIcon;
        private TextView tvTitle;
        private TextView tvActionNum;
        private ImageView ivMore;
        private AnimCardView itemLay;
        private ImageView ivRecomandAdd;

        private OnCreateByTemplateItemListener mListener;

        public ManualListViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);
            sceneBg = (SimpleDraweeView) itemView.findViewById(R.id.scene_bg);
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);
            sdvIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvActionNum = (TextView) itemView.findViewById(R.id.tv_action_num);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            itemLay = (AnimCardView) itemView.findViewById(R.id.itemLay);
            ivRecomandAdd = (ImageView) itemView.findViewById(R.id.iv_recomand_add);

            mListener = listener;

            // mOnClickListener is a field initializer, which runs after super and before the rest
            // of this constructor, so it is already set here.
            ViewUtil.preventRepeatedClick(itemLay, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivMore, mOnClickListener);
            ViewUtil.preventRepeatedClick(ivRecomandAdd, mOnClickListener);
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are matched by id, and the bean comes from the tag written in update.
                if (v.getId() == itemLay.getId()) {
                    if (mListener != null) {
                        // The first argument is always 0 from this holder.
                        mListener.onRecommendClick(0, (SmartSceneBean) v.getTag());
                    }
                } else if (v.getId() == ivMore.getId() || v.getId() == ivRecomandAdd.getId()) {
                    if (mListener != null) {
                        mListener.onSmartEditClick((SmartSceneBean) v.getTag());
                    }
                }
            }
        };

        /**
         * Called on every bind. Each view is set in both branches so nothing carries over from a
         * previously bound bean, except the colour views when parsing fails.
         */
        public void update(Context mContext, int position, SmartSceneBean sceneBean) {
            itemLay.setTag(sceneBean);
            ivMore.setTag(sceneBean);
            ivRecomandAdd.setTag(sceneBean);
            // An empty background clears the image with a null URI, so a recycled holder does not
            // keep the previous scene's picture.
            if (!TextUtils.isEmpty(sceneBean.getBackground())) {
                Uri uri = Uri.parse(sceneBean.getBackground());
                sceneBg.setImageURI(uri);
            } else {
                sceneBg.setImageURI((Uri) null);
            }

            // A missing cover colour falls back to the built-in hex value. A stored value such as
            // FF8800 becomes "#FF8800" for Color.parseColor.
            String coverColor = "#";
            if (TextUtils.isEmpty(sceneBean.getCoverColor())) {
                coverColor += "63A993";
            } else {
                coverColor += sceneBean.getCoverColor();
            }
            // If the colour string cannot be parsed, the exception is only printed, and both
            // colour views keep their earlier backgrounds, which may come from a recycled item.
            try{
                viewColor.setBackgroundColor(Color.parseColor(coverColor));

                int[] gradientColor = new int[2];
                gradientColor[0]= Color.parseColor(coverColor);;
                gradientColor[1] = mContext.getResources().getColor(R.color.transparent);
                // The gradient runs left to right, from the cover colour to the transparent
                // resource colour.
                GradientDrawable drawable_gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,gradientColor);
                viewGradient.setBackground(drawable_gradient);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(sceneBean.getCoverIcon())) {
                Uri uri = Uri.parse(sceneBean.getCoverIcon());
                sdvIcon.setImageURI(uri);
                // The white filter tints the icon no matter what its own colours are.
                sdvIcon.setColorFilter(Color.WHITE);
            } else {
                sdvIcon.setImageURI((Uri) null);
            }
            tvTitle.setText(sceneBean.getName());
            // The count is ActionUtil.getCanExecuteActionNum applied to the bean's actions,
            // formatted with the device's default locale.
            String actionNumTip = String.format(Locale.getDefault(), mContext.getString(R.string.ty_scene_action_count), ActionUtil.getCanExecuteActionNum(sceneBean.getActions()));
            tvActionNum.setText(actionNumTip);
            // Recommended scenes show the add button in place of the more button; one of the two
            // is hidden on every bind.
            if(sceneBean.isRecommended()){
                ivMore.setVisibility(View.GONE);
                ivRecomandAdd.setVisibility(View.VISIBLE);
            }else{
                ivRecomandAdd.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
            }
            // This one result drives both the dimming and the click state below.
            boolean isContainGeoFencing = SceneUtil.isContainGeoFencing(sceneBean.getConditions());
            //包含地理围栏时，国内屏蔽设置功能
            itemView.setAlpha(isContainGeoFencing && !CountryUtils.isForeign() ? 0.6f : 1.0f);
            // Uses the same test as the alpha: the card and both buttons stop taking clicks only
            // for geo-fenced scenes when isForeign() is false. Each bind sets the flag again, so
            // recycled holders do not keep it.
            itemLay.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
            ivMore.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
            ivRecomandAdd.setClickable(!isContainGeoFencing || CountryUtils.isForeign());
        }
    }
}
