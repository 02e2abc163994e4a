/*
 * Binds scene log details into rows that show the action name, a result text and an icon. The
 * result text is the error message, or a single space when the message is empty, wrapped in a
 * ClickableSpan coloured with scene_log_font_color. The span is underlined and reacts to clicks
 * only when the log has at least one exception detail; a click then passes the log's action id to
 * the registered ExecptionClickListener. The icon comes from the log's action URL if there is one.
 * Otherwise it is the icon of the device found by entity id through the home SDK data instance,
 * and failing that a bundled drawable chosen by the action executor string.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneLogAdapter extends RecyclerView.Adapter<SceneLogAdapter.SceneLogViewHolder> {

    /**
     * The adapter owns this list; setLogs copies entries into it rather than keeping the caller's
     * list.
     */
    public final List<SceneLogDetail> logs;
    public final Context context;
    /**
     * Stays null until setClickListener is called, and span clicks do nothing while it is null.
     */
    public ExecptionClickListener clickListener;


    public interface ExecptionClickListener {
        void onActionClick(String actionId);
    }

    /**
     * Replaces the contents without notifying observers, so the RecyclerView redraws only after a
     * separate notify call.
     */
    public void setLogs(List<SceneLogDetail> logDetailList) {
        logs.clear();
        logs.addAll(logDetailList);
    }


    public SceneLogAdapter(Context context) {
        this.context = context;
        this.logs = new ArrayList<>();

    }

    @NonNull
    @Override
    public SceneLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scene_recycler_item_log_detail, parent, false);
        return new SceneLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneLogViewHolder holder, int position) {
        final SceneLogDetail log = logs.get(position);
        holder.nameView.setText(log.getActionEntityName());
        final List<ExecExceptionDetail> list = log.getExecExceptionDetailList();
        // A null list and an empty list both count as having no exceptions.
        final boolean hasExceptions = list != null && list.size() > 0;
        String type = log.getErrorMsg();
        // Replaces a null or empty message with one space so the span covers at least one
        // character.
        if (TextUtils.isEmpty(type)) {
            type = " ";
        }
        SpannableString exceptionSpannable = new SpannableString(type);

        final int color = context.getResources().getColor(R.color.scene_log_font_color);
        // The span range works out to the whole text, because the SpannableString holds only type.
        // For example, "Timeout" gives a start of 7 - 7 = 0 and an end of 7.
        exceptionSpannable.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(color);
                // The underline appears only on rows whose click will actually fire.
                paint.setUnderlineText(hasExceptions);
            }

            @Override
            public void onClick(View widget) {
                if (hasExceptions && clickListener != null) {
                    clickListener.onActionClick(log.getActionId());
                }
            }
        }, exceptionSpannable.length() - type.length(), exceptionSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        holder.resultView.setText(exceptionSpannable);
        // Without LinkMovementMethod, touches on the TextView never reach ClickableSpan.onClick.
        holder.resultView.setMovementMethod(LinkMovementMethod.getInstance());

        // icon
        if (!TextUtils.isEmpty(log.getActionUrl())) {
            holder.iconView.setImageURI(log.getActionUrl());
        } else {
            String entityId = log.getActionEntityId();
            // A null result means no device matches the entity id, and the executor-based
            // fallbacks below then apply.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (deviceBean != null) {
                String iconUrl = deviceBean.getIconUrl();
                Uri uri = Uri.parse(iconUrl);
                holder.iconView.setImageURI(uri);
            } else if (TextUtils.equals(log.getActionExecutor(), "ruleTrigger")) {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_manual));
            } else if (TextUtils.equals(log.getActionExecutor(), "ruleEnable")) {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
            } else if (TextUtils.equals(log.getActionExecutor(), "ruleDisable")) {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_smart));
            } else if (TextUtils.equals(log.getActionExecutor(), "appPushTrigger")) {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_message));
            } else if (TextUtils.equals(log.getActionExecutor(), "mobileVoiceSend")) {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_phone));
            } else if (TextUtils.equals(log.getActionExecutor(), "smsSend")) {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_action_sms));
            } else {
                holder.iconView.setImageURI(Uri.parse("res:///" + R.drawable.scene_mist_icon_qt));
            }
        }
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class SceneLogViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView resultView;
        public final SimpleDraweeView iconView;

        public SceneLogViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_action_name);
            resultView = (TextView) itemView.findViewById(R.id.tv_exec_result);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_action_icon);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns span clicks off.
     */
    public void setClickListener(ExecptionClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
