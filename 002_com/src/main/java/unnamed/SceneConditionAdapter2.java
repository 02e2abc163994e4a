/*
 * Backs a RecyclerView list of scene conditions, drawing each one into the shared recommendation
 * row layout and its view holder. setConditions replaces the backing list, and onBindViewHolder
 * then picks an icon and the title and subtitle texts from the condition's entity type, reading
 * timer, geofence and member details from the condition's expression list and extra info. While
 * binding, device-linked conditions are looked up in the home SDK's data cache, and a lookup that
 * finds no device sets a flag that hasMissingDevice reports. A listener set through
 * setRecommandListener receives the product id when the cart icon of a missing device is tapped.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SceneConditionAdapter2 extends RecyclerView.Adapter<RecommandTaskAdapter.RecommandViewHolder> {

    /**
     * Created in the constructor and never null afterwards, because setConditions copies into this
     * list rather than replacing it.
     */
    public List<SceneCondition> conditions;
    public Context context;
    public RecommandTaskAdapter.RecommandListener recommandListener;
    /**
     * Starts false and is only ever set to true, inside onBindViewHolder; nothing in this class
     * sets it back to false.
     */
    public boolean missingDevice = false;

    public SceneConditionAdapter2 (Context context) {
        this.context = context;
        this.conditions = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's own list, so the caller's list is not kept; null or empty
     * input leaves the adapter empty. No notify call is made here, so the caller must refresh the
     * RecyclerView.
     */
    public void setConditions(List<SceneCondition> conditions) {
        this.conditions.clear();
        if(conditions != null && !conditions.isEmpty()) {
            this.conditions.addAll(conditions);
        }
    }

    @NonNull
    @Override
    public RecommandTaskAdapter.RecommandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.scene_item_recommand, parent, false);
        return new RecommandTaskAdapter.RecommandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommandTaskAdapter.RecommandViewHolder holder, int position) {
        final SceneCondition condition = conditions.get(position);
        // Rows are recycled, so the cart icon is hidden first and only the device branch below can
        // show it again.
        holder.cartIcon.setVisibility(View.GONE);
        // Only these five entity types carry a device id in getEntityId, which is looked up in the
        // SDK's cached device data.
        if (condition.getEntityType() == 1 || condition.getEntityType() == 11 ||condition.getEntityType() == 9 || condition.getEntityType() == 13 || condition.getEntityType() == 7) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
            // Once a device is found missing, the flag stays set for the following items
            if(deviceBean == null){
                missingDevice = true;
            }
            // The cart icon depends only on this item's own device being missing and having a
            // product id.
            if(deviceBean == null && !TextUtils.isEmpty(condition.getProductId())){
                holder.cartIcon.setVisibility(View.VISIBLE);
                holder.cartIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(recommandListener != null){
                            recommandListener.onProductClick(condition.getProductId());
                        }
                    }
                });
            }else {
                holder.cartIcon.setVisibility(View.GONE);
            }
            // Icon priority is the cached device's icon URL, then the condition's product picture,
            // then a bundled drawable.
            if(deviceBean != null){
                holder.deviceIcon.setImageURI(Uri.parse(deviceBean.getIconUrl()));
            }else if(!TextUtils.isEmpty(condition.getProductPic())){
                holder.deviceIcon.setImageURI(condition.getProductPic());
            }else {
                holder.deviceIcon.setImageResource(R.drawable.scene_control_device_big);
            }
        } else if (condition.getEntityType() == 6){
            holder.deviceIcon.setImageResource(R.drawable.scene_timer_big);
        } else if(condition.getEntityType() == 99){
            holder.deviceIcon.setImageResource(R.drawable.scene_click_execute_big);
        }else {
            if (!TextUtils.isEmpty(condition.getIconUrl())) {
                holder.deviceIcon.setImageURI(Uri.parse(condition.getIconUrl()));
            } else {
                holder.deviceIcon.setImageResource(R.drawable.scene_condition_default);
            }
        }
        // The text chain is separate from the icon chain, so types 1, 9 and 11 get a device icon
        // plus their own text branch, while 7 and 13 fall to the final else.
        if(condition.getEntityType() ==6){
            List exprArrayList = condition.getExpr();
            if(exprArrayList != null && exprArrayList.size()>0){
                // The first expression entry is cast to a Map holding strings under "time",
                // "loops" and "date"; an entry of another type throws a ClassCastException out of
                // this method.
                Map exprMap = (Map) exprArrayList.get(0);
                String time = (String)exprMap.get("time");
                String week = "";
                String loops = (String)exprMap.get("loops");
                if(!TextUtils.isEmpty(loops)){
                    // An empty or null loops string leaves week empty, which blanks the title
                    // below.
                    week = SceneDisplayUtil.getRepeatLabel(loops);
                }

                // A timer without repeat days shows its date instead
                if(!TextUtils.isEmpty(week) && TextUtils.equals(loops,"0000000")){
                    // The stored date is parsed as yyyyMMdd and reformatted as month and day,
                    // using the scene_month_day resource pattern in Chinese and MM/dd otherwise.
                    // On a parse failure the exception is printed and week keeps the repeat label.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    String date = (String)exprMap.get("date");
                    try {
                        if(!TextUtils.isEmpty(date)){
                            Date dateTemp = dateFormat.parse(date);
                            if(CommonUtil.isChineseLang()) {
                                dateFormat = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                            }else {
                                dateFormat = new SimpleDateFormat("MM/dd");
                            }
                            week = dateFormat.format(dateTemp);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                holder.subtitleText.setText(context.getString(R.string.timer));
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.VISIBLE);
                if(CommonUtil.isTimeMode12Hour(context)){
                    // The ternary binds looser than +, so an empty week blanks the whole title,
                    // time included; otherwise the title is week, a space, then the time,
                    // converted to 12-hour form by TimeTransferUtils.twentyfourTo12.
                    holder.titleText.setText(TextUtils.isEmpty(week)?"":week + " " + TimeTransferUtils.twentyfourTo12(time));
                }else {
                    holder.titleText.setText(TextUtils.isEmpty(week)?"":week + " " + time);
                }
            }
        }else if(99 == condition.getEntityType()){
            holder.subtitleText.setVisibility(View.GONE);
            holder.titleText.setText(R.string.scene_click_execute);
            holder.titleText.setVisibility(View.VISIBLE);
        }else if(10 == condition.getEntityType()){
            holder.deviceIcon.setImageResource(R.drawable.scene_geofence_location_big);
            holder.subtitleText.setVisibility(View.GONE);
            String geofenceTitle = "";
            // Covers the casts on expression entries; any exception is printed and the title is
            // not set for this bind.
            try {
                List exprArrayList = condition.getExpr();
                if(exprArrayList != null && exprArrayList.size()>0){
                    // Here the first expression entry is itself a list; a third element equal to
                    // "enter" picks the arrive text, any other value the leave text, and a list of
                    // three or fewer elements leaves the direction empty.
                    List smallExpr = (List) exprArrayList.get(0);
                    if(smallExpr != null&& smallExpr.size()>2){
                        geofenceTitle = TextUtils.equals((String) smallExpr.get(2),"enter") ?context.getString(R.string.ty_geofence_arrive_desc):context.getString(R.string.ty_geofence_leave_desc);
                    }
                }
                String locationName = "";
                ConditionExtraInfoBean conditionExtraInfoBean = condition.getExtraInfo();
                if(conditionExtraInfoBean != null && !TextUtils.isEmpty(conditionExtraInfoBean.getGeotitle())){
                    locationName = conditionExtraInfoBean.getGeotitle();
                }
                // Joined with a single space, so a missing geotitle leaves just the direction text
                // followed by a trailing space.
                holder.titleText.setText(geofenceTitle+" "+locationName );
                holder.titleText.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(11 == condition.getEntityType()){
            // Shows the member text from extra info as the subtitle; without it the subtitle is
            // cleared and hidden so a recycled row shows nothing stale.
            ConditionExtraInfoBean conditionExtraInfoBean = condition.getExtraInfo();
            if(conditionExtraInfoBean != null && !TextUtils.isEmpty(conditionExtraInfoBean.getMembers())){
                holder.subtitleText.setText(conditionExtraInfoBean.getMembers());
                holder.subtitleText.setVisibility(View.VISIBLE);
            }else {
                holder.subtitleText.setText("");
                holder.subtitleText.setVisibility(View.GONE);
            }
            // The title always receives the expression display text and is hidden when that text
            // is empty.
            if(TextUtils.isEmpty(condition.getExprDisplay())){
                holder.titleText.setVisibility(View.GONE);
            }else {
                holder.titleText.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(condition.getExprDisplay());
        } else if(9 == condition.getEntityType()){
            holder.titleText.setText(condition.getEntityName());
            ConditionExtraInfoBean conditionExtraInfoBean = condition.getExtraInfo();
            if(conditionExtraInfoBean != null && !TextUtils.isEmpty(conditionExtraInfoBean.getMembers())){
                holder.subtitleText.setText(conditionExtraInfoBean.getMembers());
                holder.subtitleText.setVisibility(View.VISIBLE);
            }else {
                holder.subtitleText.setText("");
                holder.subtitleText.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(condition.getExprDisplay())){
                holder.titleText.setVisibility(View.GONE);
            }else {
                holder.titleText.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(condition.getExprDisplay());
        }  else if(1==condition.getEntityType()){
            // Type 1 reverses the usual layout: the entity name is the title and the expression
            // text is the subtitle, hidden when empty.
            holder.titleText.setText(condition.getEntityName());
            if(TextUtils.isEmpty(condition.getExprDisplay())){
                holder.subtitleText.setVisibility(View.GONE);
            }else {
                holder.subtitleText.setVisibility(View.VISIBLE);
            }
            holder.subtitleText.setText(condition.getExprDisplay());
        } else {
            // Remaining types, including 7 and 13, show the entity name as an always-visible
            // subtitle and the expression text as the title.
            holder.subtitleText.setText(condition.getEntityName());
            holder.subtitleText.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(condition.getExprDisplay())){
                holder.titleText.setVisibility(View.GONE);
            }else {
                holder.titleText.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(condition.getExprDisplay());
        }
    }



    /**
     * May be null; the cart click checks it when tapped, so it can be set after rows are bound.
     */
    public void setRecommandListener(RecommandTaskAdapter.RecommandListener listener) {
        this.recommandListener = listener;
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    /**
     * True once any bound row of a device-linked type found no cached device.
     */
    public boolean hasMissingDevice(){
        return missingDevice;
    }
}
