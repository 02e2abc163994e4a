/*
 * Shows scene cards sized to half the screen width, either all manual scenes or all smart scenes;
 * the mode is fixed by the viewType passed to the constructor, not by per-item view types. Each
 * bind draws the name, a background image and a cover color band, and smart cards also get an
 * on/off switch that greys the card when the scene is disabled. Clicks go to two listeners
 * registered through setters, with the item position stored in the clicked view's tag. updateBean
 * and deleteBean edit the shared list and send updates that the payload bind handles.
 */
package com.tuya.smart.scene.main.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

/**
 * @ClassName DevManualAndSmartAdapter
 * @Description 手动场景和智能场景
 */
public class DevManualAndSmartAdapter extends RecyclerView.Adapter<DevManualAndSmartAdapter.ManualAndSmartViewHolder> {
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;

    public static final int ACTION_SMART_SWITCH_TURN = 0;
    public static final int ACTION_PAGE_UPDATE = 1;

    /**
     * Fixed mode for every item; any value other than TYPE_MANUAL is treated as smart.
     */
    private int viewType;

    private Activity context;

    private List<SmartSceneBean> beans;

    /**
     * listener serves the manual click area or the smart switch; cardListener serves the card
     * itself in both modes. Set them before items bind, since each bind reads the current fields.
     */
    private View.OnClickListener listener;
    private View.OnClickListener cardListener;

    private int itemWight;
    private int itemHeight;

    public DevManualAndSmartAdapter(Activity context, List<SmartSceneBean> bean, int viewType) {
        this.context = context;
        this.beans = bean;
        this.viewType = viewType;
        measureItem();
    }

    /**
     * Card width is half the screen width minus dp_8, and height is three quarters of the width;
     * e.g. 1080 px wide with dp_8 at 24 px gives 540 - 24 = 516 wide and 516 * 3 / 4 = 387 high.
     * It must run before any holder is created, which the constructor ensures.
     */
    private void measureItem() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dp2px_8 = (int) context.getResources().getDimension(R.dimen.dp_8);
        itemWight = (dm.widthPixels / 2) - dp2px_8;
        itemHeight = (itemWight * 3) / 4;
    }

    public void updateBean(SmartSceneBean bean, int position, int actionSmartSwitchTurn) {
        beans.set(position, bean);
        // The int becomes the payload, which the payload bind reads as ACTION_SMART_SWITCH_TURN or
        // ACTION_PAGE_UPDATE.
        notifyItemChanged(position, actionSmartSwitchTurn);
    }

    public void deleteBean(int position) {
        beans.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed position onward refreshes the position tags on later cards,
        // which would otherwise still hold their old positions.
        notifyItemRangeChanged(position, getItemCount());
    }

    @NonNull
    @Override
    public ManualAndSmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Picks the layout from the adapter's mode field; the viewType parameter is ignored.
        if (this.viewType == TYPE_MANUAL) {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_manual, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_smart, parent, false);
        }
        return new ManualAndSmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ManualAndSmartViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this does a full bind; otherwise only the first payload, an Integer,
        // selects a partial refresh, and any other value changes nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int flag = (int) payloads.get(0);
            SmartSceneBean bean = beans.get(position);
            // The switch refresh applies only in smart mode, since manual holders have no
            // iv_switch or gray_bg.
            if (viewType == TYPE_SMART && flag == ACTION_SMART_SWITCH_TURN) {
                if (bean.isEnabled()) {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                    holder.gray_bg.setVisibility(View.GONE);
                } else {
                    holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                    holder.gray_bg.setVisibility(View.VISIBLE);
                }
            } else if (flag == ACTION_PAGE_UPDATE) {
                    holder.tv_item_name.setText(beans.get(position).getName());
                    holder.iv_background.setImageURI(Uri.parse(
                            (null == beans.get(position).getBackground()) ?
                                    "res:///" + R.drawable.scene_bg_gray : beans.get(position).getBackground()));
                }
            }
        }

    @Override
    public void onBindViewHolder(@NonNull ManualAndSmartViewHolder holder, int position) {
        if (viewType == TYPE_MANUAL) {
            holder.tv_item_name.setText(beans.get(position).getName());
            holder.iv_background.setImageURI(Uri.parse(
                    (null == beans.get(position).getBackground()) ?
                            "res:///" + R.drawable.scene_bg_gray : beans.get(position).getBackground()));
            // Tags hold the adapter position at bind time; the range rebind in deleteBean keeps
            // them current.
            holder.click_area.setTag(position);
            holder.card_view_scene_card.setTag(position);
            holder.click_area.setOnClickListener(listener);
            holder.card_view_scene_card.setOnClickListener(cardListener);
        } else {
            holder.tv_item_name.setText(beans.get(position).getName());
            holder.iv_background.setImageURI(Uri.parse(
                    (null == beans.get(position).getBackground()) ?
                            "res:///" + R.drawable.scene_bg_gray : beans.get(position).getBackground()));
            holder.card_view_scene_card.setTag(position);
            holder.card_view_scene_card.setOnClickListener(cardListener);
            if (beans.get(position).isEnabled()) {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_on);
                holder.gray_bg.setVisibility(View.GONE);
            } else {
                holder.iv_switch.setImageResource(R.drawable.scene_switch_off);
                holder.gray_bg.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                holder.iv_switch.setTag(position);
                holder.iv_switch.setOnClickListener(listener);
            }
        }
        // Builds the color string from '#' plus the bean's cover color, using 63A993 when that is
        // empty, so the stored value is read as hex digits without a leading '#'.
        String coverColor = "#";
        if (TextUtils.isEmpty(beans.get(position).getCoverColor())) {
            coverColor += "63A993";
        } else {
            coverColor += beans.get(position).getCoverColor();
        }
        // Color.parseColor throws IllegalArgumentException for a malformed value; the catch skips
        // coloring, so the rest of the card still shows.
        try {
            holder.viewColor.setBackgroundColor(Color.parseColor(coverColor));
            int[] colors = new int[] {Color.parseColor(coverColor), context.getResources().getColor(R.color.transparent)};
            // The gradient runs from the cover color on the left to transparent on the right.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            holder.viewGradient.setBackground(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * An inner, non-static class because it reads the adapter's viewType, itemWight and
     * itemHeight; smart holders leave click_area null, and manual holders leave iv_switch and
     * gray_bg null.
     */
    class ManualAndSmartViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_background;
        TextView tv_item_name;
        ImageView iv_switch;
        View gray_bg;
        View click_area;
        AnimCardView card_view_scene_card;
        View viewColor;
        View viewGradient;

        ManualAndSmartViewHolder(View itemView) {
            super(itemView);
            if (viewType == TYPE_MANUAL) {
                iv_background = (SimpleDraweeView) itemView.findViewById(R.id.iv_manual_background_image);
                tv_item_name = (TextView) itemView.findViewById(R.id.tv_manual_name);
                card_view_scene_card = (AnimCardView) itemView.findViewById(R.id.card_view_manual_card);
                click_area = itemView.findViewById(R.id.click_area);
            } else {
                iv_background = (SimpleDraweeView) itemView.findViewById(R.id.iv_smart_background_image);
                tv_item_name = (TextView) itemView.findViewById(R.id.tv_smart_name);
                card_view_scene_card = (AnimCardView) itemView.findViewById(R.id.card_view_smart_card);
                iv_switch = (ImageView) itemView.findViewById(R.id.iv_smart_switch);
                gray_bg = itemView.findViewById(R.id.gray_bg);
            }
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);

            // Every card gets the size from measureItem, replacing the layout's own size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWight, itemHeight);
            card_view_scene_card.setLayoutParams(layoutParams);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnPageClickListener(View.OnClickListener listener) {
        cardListener = listener;
    }
}
