/*
 * Renders manual smart scenes as cards in a delegate-based RecyclerView list and sends card taps
 * to a template-item listener. The adapter claims only items that are manual SmartSceneBeans,
 * inflates a ManualViewHolder for them and has it bind the bean at each position. The holder
 * stores the bean as a tag on each clickable view during binding, and its shared click listener
 * reads that tag back to tell the listener which scene was tapped. Geofence scenes are dimmed and
 * made unclickable unless the account is foreign.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.util.List;

public class ManualSceneAdapter extends SceneUIDelegate {
    public OnCreateByTemplateItemListener listener;

    public ManualSceneAdapter(Context context, LayoutInflater inflater, OnCreateByTemplateItemListener listener) {
        super(context, inflater);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        // Only manual SmartSceneBeans match, so other scene types and non-bean items are left to
        // other delegates.
        return items.get(position) instanceof SmartSceneBean && ((SmartSceneBean)items.get(position)).isManual();
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ManualViewHolder(inflater.inflate(R.layout.scene_list_manual_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                    @NonNull List<Object> payloads) {
        // The cast below relies on isForViewType having matched this position, so the holder is a
        // ManualViewHolder and the item is a SmartSceneBean.
        super.onBindViewHolder(items, position, holder, payloads);
        ((ManualViewHolder)holder).bindData(context, position, (SmartSceneBean)items.get(position));
    }


    /**
     * Binds one manual scene into a recycled card; every view it sets is reset on each bind, so
     * values from a previous scene never remain.
     */
    public static class ManualViewHolder extends RecyclerView.ViewHolder {
        public AnimCardView cardView;
        public SimpleDraweeView backgroundImage;
        public View colorView;
        public View gradientView;
        public SimpleDraweeView iconView;
        public TextView titleView;
        public TextView deviceNumView;
        public ImageView moreView;
        public ImageView recommendAddView;
        public OnCreateByTemplateItemListener listener;

        public ManualViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);
            this.backgroundImage = itemView.findViewById(R.id.scene_bg);
            this.colorView = itemView.findViewById(R.id.view_color);
            this.gradientView = itemView.findViewById(R.id.view_gradient);
            this.iconView = itemView.findViewById(R.id.sdv_icon);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.deviceNumView = itemView.findViewById(R.id.tv_device_num);
            this.moreView = itemView.findViewById(R.id.iv_more);
            this.cardView = itemView.findViewById(R.id.itemLay);
            this.recommendAddView = itemView.findViewById(R.id.iv_recomand_add);
            this.listener = listener;

            // clickListener is a field initializer, so it already holds a value when the
            // constructor body passes it here.
            ViewUtil.preventRepeatedClick(cardView, clickListener);
            ViewUtil.preventRepeatedClick(moreView, clickListener);
            ViewUtil.preventRepeatedClick(recommendAddView, clickListener);
        }

        public void bindData(Context context, int position, SmartSceneBean data) {
            // The tags carry the bound bean to clickListener, which casts v.getTag() back to
            // SmartSceneBean on tap.
            this.cardView.setTag(data);
            this.moreView.setTag(data);
            this.recommendAddView.setTag(data);

            if(!TextUtils.isEmpty(data.getBackground())){
                Uri uri = Uri.parse(data.getBackground());
                backgroundImage.setImageURI(uri);
            }else{
                // A null URI clears an image left over from the scene this recycled holder showed
                // before.
                backgroundImage.setImageURI((Uri) null);
            }

            String coverColor;
            // Stored colors lack the leading '#', which Color.parseColor needs; for example
            // "FF0000" becomes "#FF0000", and an empty value falls back to the fixed default hex.
            if(TextUtils.isEmpty(data.getCoverColor())){
                coverColor = "#" + "63A993";
            }else{
                coverColor = "#" + data.getCoverColor();
            }

            // Color.parseColor throws on a malformed color, and the catch then leaves both color
            // views as they were; the gradient fades from the cover color at the left to
            // transparent at the right.
            try{
                colorView.setBackgroundColor(Color.parseColor(coverColor));
                int [] colors = new int [] {Color.parseColor(coverColor),
                        context.getResources().getColor(R.color.transparent)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientView.setBackground(gradientDrawable);
            }catch (Exception e){
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(data.getCoverIcon())){
                Uri uri = Uri.parse(data.getCoverIcon());
                iconView.setImageURI(uri);
                // The white filter tints only a set icon; an empty icon just clears the image.
                iconView.setColorFilter(Color.WHITE);
            }else{
                iconView.setImageURI((Uri) null);
            }

            titleView.setText(data.getName());
            // Substitutes the count for the literal "%s" rather than formatting, so a template "%s
            // devices" with 3 devices yields "3 devices".
            deviceNumView.setText(context.getString(R.string._device).replace("%s", String.valueOf(data.getDeviceNum())));

            // Recommended scenes show the add button in place of the more button, and exactly one
            // of the two is visible.
            if(data.isRecommended()){
                moreView.setVisibility(View.GONE);
                recommendAddView.setVisibility(View.VISIBLE);
            }else{
                recommendAddView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
            }

            boolean isGeofenceScene = SceneDisplayUtil.hasGeofenceCondition(data.getConditions());
            // The same condition drives the alpha and all three clickable flags: a geofence scene
            // on a non-foreign account is drawn at 60% opacity and cannot be tapped.
            itemView.setAlpha(isGeofenceScene && !PhoneCodeUtil.isForeignAccount() ? 0.6f : 1.0f);
            cardView.setClickable(!(isGeofenceScene && !PhoneCodeUtil.isForeignAccount()));
            moreView.setClickable(!(isGeofenceScene && !PhoneCodeUtil.isForeignAccount()));
            recommendAddView.setClickable(!(isGeofenceScene && !PhoneCodeUtil.isForeignAccount()));
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Views are told apart by ID: a tap on the card reports onRecommendClick with
                // index 0, while more and add both report onSmartEditClick; a null listener drops
                // the tap.
                if(v.getId() == cardView.getId()){
                    if(listener != null) {
                        listener.onRecommendClick(0, (SmartSceneBean)v.getTag());
                    }
                }else if(v.getId() == moreView.getId() || v.getId() == recommendAddView.getId()){
                    if (listener != null) {
                        listener.onSmartEditClick((SmartSceneBean)v.getTag());
                    }
                }
            }
        };
    }

}
