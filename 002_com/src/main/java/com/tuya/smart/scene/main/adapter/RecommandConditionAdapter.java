/*
 * Binds a list of scene conditions into rows that reuse RecommandTaskAdapter's view holder and
 * listener types. Each bind first picks an icon and then the title and subtitle texts, both chosen
 * by the condition's entity type. For device-backed types the device is looked up in the data
 * cache of TuyaHomeSdk; when it is missing and a product id exists, a cart button reports that
 * product id to the listener. setData only replaces the backing list, so the caller must notify
 * the adapter afterwards.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecommandConditionAdapter extends RecyclerView.Adapter<RecommandTaskAdapter.RecommandViewHolder> {

    private Context mContext;
    private List<SceneCondition> mData;
    private RecommandTaskAdapter.RecommandListener mListener;
    /**
     * Set to true during binding when a device-backed condition has no device in the local cache;
     * read through isHasEmptyDeviec.
     */
    private boolean hasEmptyDeivce = false;

    public RecommandConditionAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * A null or empty argument leaves the list empty. Otherwise the elements are copied into the
     * adapter's own list, and no notify call is made here.
     */
    public void setData(List<SceneCondition> bean) {
        mData.clear();
        if (bean == null || bean.isEmpty()) {
            return;
        }
        mData.addAll(bean);
    }

    @NonNull
    @Override
    public RecommandTaskAdapter.RecommandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Inflated against the parent but not attached to it, so RecyclerView lays the row out
        // with the parent's layout params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.scene_item_recommand, viewGroup, false);
        return new RecommandTaskAdapter.RecommandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommandTaskAdapter.RecommandViewHolder holder, int position) {

        final SceneCondition sceneCondition = mData.get(position);
        // The cart button is hidden first because holders are recycled; only device-backed rows
        // can show it again.
        holder.sdv_cart.setVisibility(View.GONE);


        // These five entity types are treated as device-backed, and the entity id is looked up as
        // a device id.
        if (sceneCondition.getEntityType() == 1 || sceneCondition.getEntityType() == 11 || sceneCondition.getEntityType() == 9 || sceneCondition.getEntityType() == 13 || sceneCondition.getEntityType() == 7) {
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneCondition.getEntityId());
            if (null == dev) {
                hasEmptyDeivce = true;
            }


            // The cart shows only when a product id exists to pass to onBuyDevice.
            if (hasEmptyDeivce && !TextUtils.isEmpty(sceneCondition.getProductId())) {
                holder.sdv_cart.setVisibility(View.VISIBLE);
                holder.sdv_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onBuyDevice(sceneCondition.getProductId());
                        }
                    }
                });
            } else {
                holder.sdv_cart.setVisibility(View.GONE);
            }


            // The icon falls back from the device's own icon URL, to the condition's product
            // picture, to a bundled default drawable.
            if (null != dev) {
                holder.sdvDevice.setImageURI(Uri.parse(dev.getIconUrl()));
            } else if (!TextUtils.isEmpty(sceneCondition.getProductPic())) {
                holder.sdvDevice.setImageURI(sceneCondition.getProductPic());
            } else {
                holder.sdvDevice.setImageResource(R.drawable.scene_control_device_big);
            }
        } else if (sceneCondition.getEntityType() == 6) {
            holder.sdvDevice.setImageResource(R.drawable.scene_timer_big);

        } else if (sceneCondition.getEntityType() == 99) {
            holder.sdvDevice.setImageResource(R.drawable.scene_click_execute_big);
        } else {

            // Other types use the condition's icon URL when present, else a default drawable; for
            // type 10 the text pass below replaces this icon with the geofence drawable.
            if (!TextUtils.isEmpty(sceneCondition.getIconUrl())) {
                holder.sdvDevice.setImageURI(Uri.parse(sceneCondition.getIconUrl()));
            } else {
                holder.sdvDevice.setImageResource(R.drawable.scene_condition_default);
            }
        }


        // Second pass: texts. For entity type 6 the first expr element is cast to a string map
        // with time, loops and optional date keys; the unchecked cast throws if the element holds
        // anything else.
        if (sceneCondition.getEntityType() == 6) {
            List<Object> expr = sceneCondition.getExpr();
            if (null != expr && expr.size() > 0) {
                Map<String, String> map = (Map<String, String>) expr.get(0);
                String time = map.get("time");
                String date = "";
                String loops = map.get("loops");
                if (!TextUtils.isEmpty(loops)) {
                    // The repeat text comes from SceneUtil.loopsToShowRepeat. An empty loops value
                    // leaves date empty, and the title then stays blank.
                    date = SceneUtil.loopsToShowRepeat(loops);
                }


                // When loops equals the literal "0000000" and a repeat text was produced, a
                // yyyyMMdd date value replaces that text. It is shown with a localized month-day
                // pattern for Chinese and with MM/dd otherwise; a parse failure keeps the repeat
                // text.
                if (!TextUtils.isEmpty(date) && TextUtils.equals(loops, "0000000")) {
                    try {
                        String dateT = map.get("date");
                        if (!TextUtils.isEmpty(dateT)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            Date da = sdf.parse(dateT);
                            if (CommonUtil.isChineseLang()) {
                                sdf = new SimpleDateFormat(mContext.getString(R.string.scene_month_day));
                                date = sdf.format(da);
                            } else {
                                sdf = new SimpleDateFormat("MM/dd");
                                date = sdf.format(da);
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                holder.tvSubtitle.setText(mContext.getString(R.string.timer));
                holder.tvSubtitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);

                // The title is the date followed by the time, converted to 12-hour form when the
                // device uses 12-hour time. An empty date blanks the whole title even when a time
                // exists.
                if (CommonUtil.isTimeMode12Hour(mContext)) {
                    holder.tvTitle.setText(TextUtils.isEmpty(date) ? "" : date + " " + TimeTransferUtils.twentyfourTo12(time));
                } else {
                    holder.tvTitle.setText(TextUtils.isEmpty(date) ? "" : date + " " + time);
                }
            }
        } else if (99 == sceneCondition.getEntityType()) {
            holder.tvSubtitle.setVisibility(View.GONE);
            holder.tvTitle.setText(R.string.scene_click_execute);
            holder.tvTitle.setVisibility(View.VISIBLE);
        } else if (10 == sceneCondition.getEntityType()) {
            holder.sdvDevice.setImageResource(R.drawable.scene_geofence_location_big);
            holder.tvSubtitle.setVisibility(View.GONE);
            // The broad catch covers the unchecked casts on expr and its items.
            try {

                String geoType = "";
                List<Object> expr = sceneCondition.getExpr();
                if (null != expr && expr.size() > 0) {
                    List<Object> o = (List<Object>) expr.get(0);
                    // The third element of the first expr list selects the text: "enter" gives the
                    // arrive description, and any other value gives the leave description.
                    if (null != o && o.size() > 2) {
                        geoType = TextUtils.equals((String) o.get(2), "enter") ? mContext.getString(R.string.ty_geofence_arrive_desc) : mContext.getString(R.string.ty_geofence_leave_desc);
                    }
                }

                ConditionExtraInfoBean extraInfo = sceneCondition.getExtraInfo();
                String address = "";
                if(null!=extraInfo && !TextUtils.isEmpty(extraInfo.getGeotitle())){
                    address = extraInfo.getGeotitle();
                }
                // The title joins the direction text and the geotitle with a space, so with
                // neither present it is a single space.
                holder.tvTitle.setText(geoType +" "+address);
                holder.tvTitle.setVisibility(View.VISIBLE);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (11 == sceneCondition.getEntityType()) {
            // The subtitle is cleared before the optional members text is applied, because holders
            // are recycled.
            holder.tvSubtitle.setText("");
            holder.tvSubtitle.setVisibility(View.VISIBLE);
            ConditionExtraInfoBean extraInfo = sceneCondition.getExtraInfo();
            if (null != extraInfo) {
                String members = extraInfo.getMembers();
                if (!TextUtils.isEmpty(members)) {
                    holder.tvSubtitle.setText(members);
                }
            }
            // Title visibility follows exprDisplay: hidden when it is empty, shown otherwise.
            if (TextUtils.isEmpty(sceneCondition.getExprDisplay())) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(sceneCondition.getExprDisplay());
        } else if (9 == sceneCondition.getEntityType()) {
            holder.tvTitle.setText(sceneCondition.getEntityName());
            holder.tvSubtitle.setText("");
            holder.tvSubtitle.setVisibility(View.VISIBLE);
            ConditionExtraInfoBean extraInfo = sceneCondition.getExtraInfo();
            if (null != extraInfo) {
                String members = extraInfo.getMembers();
                if (!TextUtils.isEmpty(members)) {
                    holder.tvSubtitle.setText(members);
                }
            }
            if (TextUtils.isEmpty(sceneCondition.getExprDisplay())) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(sceneCondition.getExprDisplay());
        } else if (1 == sceneCondition.getEntityType()) {
            // Type 1 swaps the roles: the entity name is the title, and exprDisplay is the
            // subtitle, hidden when empty.
            holder.tvTitle.setText(sceneCondition.getEntityName());
            if (TextUtils.isEmpty(sceneCondition.getExprDisplay())) {
                holder.tvSubtitle.setVisibility(View.GONE);
            } else {
                holder.tvSubtitle.setVisibility(View.VISIBLE);
            }
            holder.tvSubtitle.setText(sceneCondition.getExprDisplay());
        } else {
            // All remaining types show the entity name as the subtitle and exprDisplay as the
            // title.
            holder.tvSubtitle.setText(sceneCondition.getEntityName());
            holder.tvSubtitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sceneCondition.getExprDisplay())) {
                holder.tvTitle.setVisibility(View.GONE);
            } else {
                holder.tvTitle.setVisibility(View.VISIBLE);
            }
            holder.tvTitle.setText(sceneCondition.getExprDisplay());
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after binding.
     */
    public void setRecommadListener(RecommandTaskAdapter.RecommandListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public boolean isHasEmptyDeviec() {
        return hasEmptyDeivce;
    }
}
