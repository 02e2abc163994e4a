/*
 * Shows one manual scene as a card with its background image, cover colour fading to the right,
 * icon, name, count of runnable actions, and either an edit button or a recommended-add button.
 * The constructor inflates the layout and binds its child views. setData then fills them from a
 * wrapped SmartSceneBean and sets click handlers that pass the bean and item type to the listener.
 * Each handler reads the listener field when the click happens, so setOnManualClickListener works
 * before or after setData. Scenes with geofence conditions are dimmed and made unclickable unless
 * CountryUtils reports a foreign region.
 */
package com.tuya.smart.scene.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.util.ActionUtil;
import com.tuya.smart.scene.widget.interfaces.OnManualClickListener;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.Locale;

public class ManualSceneCardView extends FrameLayout {

    private Context mContext;
    private SimpleDraweeView sceneBg;
    private View viewColor;
    private View viewGradient;
    private SimpleDraweeView sdvIcon;
    private TextView tvTitle;
    private TextView tvActionNum;
    private ImageView ivMore;
    private AnimCardView itemLay;
    private ImageView ivRecomandAdd;
    /**
     * May be null; each click handler checks it before calling it.
     */
    private OnManualClickListener mOnManualClickListener;

    public ManualSceneCardView(Context context) {
        this(context, null);
    }

    public ManualSceneCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualSceneCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // Attaches the inflated layout to this view; the lookups below depend on these ids being
        // present in that layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.scene_widget_list_manual_item, this, true);
        sceneBg = (SimpleDraweeView) rootView.findViewById(R.id.scene_bg);
        viewColor = rootView.findViewById(R.id.view_color);
        viewGradient = rootView.findViewById(R.id.view_gradient);
        sdvIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_icon);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvActionNum = (TextView) rootView.findViewById(R.id.tv_action_num);
        ivMore = (ImageView) rootView.findViewById(R.id.iv_more);
        itemLay = (AnimCardView) rootView.findViewById(R.id.itemLay);
        ivRecomandAdd = (ImageView) rootView.findViewById(R.id.iv_recomand_add);
    }

    public void setOnManualClickListener(OnManualClickListener onManualClickListener) {
        mOnManualClickListener = onManualClickListener;
    }

    public void setData(SmartSceneBeanWrapper sceneBeanWrapper) {
        SmartSceneBean bean = sceneBeanWrapper.getSmartSceneBean();
        // A wrapper without a bean leaves the card exactly as before, including its old images,
        // texts and click handlers.
        if (bean == null) {
            return;
        }

        if (!TextUtils.isEmpty(bean.getBackground())) {
            Uri uri = Uri.parse(bean.getBackground());
            sceneBg.setImageURI(uri);
        } else {
            sceneBg.setImageURI("res:///" + R.drawable.scene_bg_gray);
        }

        // Stored colours have no leading '#'; e.g. "FF0000" becomes "#FF0000", and an empty value
        // falls back to "#63A993".
        String coverColor = "#";
        if (TextUtils.isEmpty(bean.getCoverColor())) {
            coverColor += "63A993";
        } else {
            coverColor += bean.getCoverColor();
        }
        // Color.parseColor throws on a malformed value before any background is set, so the catch
        // leaves both colour views as they were.
        try {
            viewColor.setBackgroundColor(Color.parseColor(coverColor));
            // The gradient runs from the cover colour on the left to transparent on the right,
            // over the background image.
            int[] colors = {Color.parseColor(coverColor), mContext.getResources().getColor(R.color.transparent)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            viewGradient.setBackground(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a cover icon, the icon view keeps its previous image and white filter.
        if (!TextUtils.isEmpty(bean.getCoverIcon())) {
            Uri uri = Uri.parse(bean.getCoverIcon());
            sdvIcon.setImageURI(uri);
            sdvIcon.setColorFilter(Color.WHITE);
        }

        tvTitle.setText(bean.getName());

        // The count leaves out actions flagged as deleted; e.g. four actions with one flagged
        // insert 3 into the localized text.
        String actionNumTip = String.format(Locale.getDefault(),
                mContext.getString(R.string.ty_scene_action_count), ActionUtil.getCanExecuteActionNum(bean.getActions()));
        tvActionNum.setText(actionNumTip);

        // Exactly one of the two buttons is visible: add for recommended scenes, more for the
        // rest.
        if (bean.isRecommended()) {
            ivMore.setVisibility(View.GONE);
            ivRecomandAdd.setVisibility(View.VISIBLE);
        } else {
            ivRecomandAdd.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
        }

        //包含地理围栏条件且非海外时，alpha 0.6，不可以点
        boolean containGeoFencing = SceneUtil.isContainGeoFencing(bean.getConditions());
        setAlpha(containGeoFencing && !CountryUtils.isForeign() ? 0.6f : 1f);

        // Each handler captures this call's bean and wrapper, so a later setData with a non-null
        // bean replaces what the clicks report.
        ViewUtil.preventRepeatedClick(itemLay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManualClickListener != null) {
                    mOnManualClickListener.onItemClick(bean, sceneBeanWrapper.getItemType());
                }
            }
        });
        // The more button reports an edit of this scene.
        ViewUtil.preventRepeatedClick(ivMore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManualClickListener != null) {
                    mOnManualClickListener.onEditClick(bean, sceneBeanWrapper.getItemType());
                }
            }
        });
        // The add button on recommended scenes reports onAddEditClick instead.
        ViewUtil.preventRepeatedClick(ivRecomandAdd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnManualClickListener != null) {
                    mOnManualClickListener.onAddEditClick(bean, sceneBeanWrapper.getItemType());
                }
            }
        });
        // Same condition as the alpha: only foreign regions keep geofenced scenes interactive. Set
        // after the listeners, as setting a listener makes a view clickable again.
        itemLay.setClickable(!containGeoFencing || CountryUtils.isForeign());
        // Both buttons get the same clickability, even though only one of them is visible.
        ivMore.setClickable(!containGeoFencing || CountryUtils.isForeign());
        ivRecomandAdd.setClickable(!containGeoFencing || CountryUtils.isForeign());

    }
}
