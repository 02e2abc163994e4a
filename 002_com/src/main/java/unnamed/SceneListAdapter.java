/*
 * Shows scene cards in a RecyclerView in one of two layouts chosen by type: manual cards with a
 * separate click area, or smart cards with an on/off switch and a gray mask when disabled. Card
 * size is computed once from the screen width in the constructor and applied to every holder.
 * Views store their adapter position as a tag so the click listeners can find the scene, which is
 * why removeScene rebinds the shifted rows. updateScene passes an integer payload, so a row can
 * rebind only its enabled state or only its name and background.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.SceneViewHolder> {
    public Activity activity;
    /**
     * Held by reference, not copied; updateScene and removeScene change this same list.
     */
    public List<SmartSceneBean> scenes;
    public int type; // 1: manual scenes, 2: smart scenes
    /**
     * For type 1 it handles the click area; for type 2 it handles the switch.
     */
    public View.OnClickListener itemClickListener;
    /**
     * Handles taps on the card in both types.
     */
    public View.OnClickListener cardClickListener;
    public int cardWidth;
    public int cardHeight;

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView background;//背景
        public TextView nameView;
        public AnimCardView cardView;
        public View clickArea;
        public ImageView switchView;
        public View grayMask;
        public View colorView;
        public View gradientView;

        public SceneViewHolder(View itemView) {
            super(itemView);
            // Views are looked up by type, so the fields a type does not use stay null: clickArea
            // for type 2, and switchView and grayMask for type 1.
            if (getType(SceneListAdapter.this) == 1) {
                background = (SimpleDraweeView) itemView.findViewById(R.id.iv_manual_background_image);
                nameView = (TextView) itemView.findViewById(R.id.tv_manual_name);
                cardView = (AnimCardView) itemView.findViewById(R.id.card_view_manual_card);
                clickArea = itemView.findViewById(R.id.click_area);
            } else {
                background = (SimpleDraweeView) itemView.findViewById(R.id.iv_smart_background_image);
                nameView = (TextView) itemView.findViewById(R.id.tv_smart_name);
                cardView = (AnimCardView) itemView.findViewById(R.id.card_view_smart_card);
                switchView = (ImageView) itemView.findViewById(R.id.iv_smart_switch);
                grayMask = itemView.findViewById(R.id.gray_bg);
            }

            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            // Every card gets the size from computeCardSize, which the constructor runs before any
            // holder exists.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getCardWidth(SceneListAdapter.this), getCardHeight(SceneListAdapter.this));
            cardView.setLayoutParams(params);
        }
    }

    public SceneListAdapter(Activity activity, List<SmartSceneBean> scenes, int scene_type) {
        this.activity = activity;
        this.scenes = scenes;
        type = scene_type;
        computeCardSize();
    }

    public void updateScene(SmartSceneBean smartSceneBean, int position, int operate) {
        scenes.set(position, smartSceneBean);
        // The position must already exist in the list; set throws for an index outside it.
        notifyItemChanged(position, operate);
    }

    public void removeScene(int position) {
        scenes.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one now sit one position earlier, but their tags still hold the
        // old index; rebinding from position onward refreshes those tags.
        notifyItemRangeChanged(position, getItemCount());
    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int i) {
        View contentView;
        if (type == 1) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.scene_recycler_item_manual, parentView, false);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.scene_recycler_item_smart, parentView, false);
        }
        return new SceneViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder sceneViewHolder, int i, @NonNull List<Object> payloads) {
        // Only the first payload is read. Operate 0 is ignored for type 1. For operate 1, a null
        // background shows the gray default, as a full bind does.
        if (payloads.isEmpty()) {
            onBindViewHolder(sceneViewHolder, i);
        } else {
            // payload 0: enabled state changed, 1: name or background changed
            int operate = (Integer) payloads.get(0);
            SmartSceneBean sceneBean = scenes.get(i);
            if (type == 2 && operate == 0) {
                if (sceneBean.isEnabled()) {
                    sceneViewHolder.switchView.setImageResource(R.drawable.scene_switch_on);
                    sceneViewHolder.grayMask.setVisibility(View.GONE);
                } else {
                    sceneViewHolder.switchView.setImageResource(R.drawable.scene_switch_off);
                    sceneViewHolder.grayMask.setVisibility(View.VISIBLE);
                }
            } else if (operate == 1) {
                sceneViewHolder.nameView.setText(scenes.get(i).getName());
                sceneViewHolder.background.setImageURI(Uri.parse(scenes.get(i).getBackground() == null ? "res:///" + R.drawable.scene_bg_gray : scenes.get(i).getBackground()));

            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder sceneViewHolder, int i) {
        if (type == 1) {
            sceneViewHolder.nameView.setText(scenes.get(i).getName());
            sceneViewHolder.background.setImageURI(Uri.parse(scenes.get(i).getBackground() == null ? "res:///" + R.drawable.scene_bg_gray : scenes.get(i).getBackground()));
            // The tag is the adapter position that the click listeners read back.
            sceneViewHolder.clickArea.setTag(i);
            sceneViewHolder.cardView.setTag(i);
            sceneViewHolder.clickArea.setOnClickListener(itemClickListener);
            sceneViewHolder.cardView.setOnClickListener(cardClickListener);
        } else {
            sceneViewHolder.nameView.setText(scenes.get(i).getName());
            sceneViewHolder.background.setImageURI(Uri.parse(scenes.get(i).getBackground() == null ? "res:///" + R.drawable.scene_bg_gray : scenes.get(i).getBackground()));
            sceneViewHolder.cardView.setTag(i);
            sceneViewHolder.cardView.setOnClickListener(cardClickListener);
            if (scenes.get(i).isEnabled()) {
                sceneViewHolder.switchView.setImageResource(R.drawable.scene_switch_on);
                sceneViewHolder.grayMask.setVisibility(View.GONE);
            } else {
                sceneViewHolder.switchView.setImageResource(R.drawable.scene_switch_off);
                sceneViewHolder.grayMask.setVisibility(View.VISIBLE);
            }

            // Without an item listener, the switch is neither tagged nor given a listener in this
            // bind.
            if (itemClickListener != null) {
                sceneViewHolder.switchView.setTag(i);
                sceneViewHolder.switchView.setOnClickListener(itemClickListener);
            }
        }
        String color;
        // A missing cover color falls back to a built-in hex value; a stored one is expected
        // without '#', so "FF8800" becomes "#FF8800".
        if (TextUtils.isEmpty(scenes.get(i).getCoverColor())) {
            color = "#" + "63A993";
        } else {
            color = "#" + scenes.get(i).getCoverColor();
        }
        // Color.parseColor throws IllegalArgumentException on a malformed value; the catch logs
        // it, and both views keep their previous background.
        try {
            sceneViewHolder.colorView.setBackgroundColor(Color.parseColor(color));
            int[] colors = new int[]{Color.parseColor(color), activity.getResources().getColor(R.color.transparent)};
            // Fades from the cover color on the left to transparent on the right.
            GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            sceneViewHolder.gradientView.setBackground(mGradientDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCardClickListener(View.OnClickListener listener) {
        this.cardClickListener = listener;
    }

    public final void computeCardSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin = (int) activity.getResources().getDimension(R.dimen.dp_8);
        // Two cards fit per row. Example: a 1080-pixel-wide screen with a dp_8 of 24 pixels gives
        // width 1080 / 2 - 24 = 516, and height 516 * 3 / 4 = 387 with integer division.
        cardWidth = displayMetrics.widthPixels / 2 - margin;
        cardHeight = (cardWidth * 3) / 4;
    }

    /**
     * Static accessors the inner holder uses to read this adapter's fields.
     */
    public static int getType(SceneListAdapter adapter) {
        return adapter.type;
    }

    public static int getCardWidth(SceneListAdapter adapter) {
        return adapter.cardWidth;
    }

    public static int getCardHeight(SceneListAdapter adapter) {
        return adapter.cardHeight;
    }

}
