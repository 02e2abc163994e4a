/*
 * Feeds a RecyclerView with one row per SceneTaskWrapper, showing each task's icon, name, action
 * text and execution state. Callers load it through updateWrappers and updateSceneBeans, and
 * onBindViewHolder hands each wrapper to WrapperViewHolder.bind. That method branches on the
 * action executor into scene enable/disable, scene trigger, device group and plain device rows.
 * Scene rows take their name from sceneBeans and post a NameAndFlag event on the SDK event bus on
 * every bind. Device rows read live device state from the home SDK.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.rotateImg.RotateImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatrixTaskAdapter extends RecyclerView.Adapter<MatrixTaskAdapter.WrapperViewHolder> {
    public final LayoutInflater inflater;
    public List<SceneTaskWrapper> wrappers;
    /**
     * Scene beans keyed by entity id. Scene rows take their display name from here and show an
     * empty name when the id is absent.
     */
    public Map<String, SmartSceneBean> sceneBeans = new HashMap<>();
    /**
     * Maps an entity id to an enabled flag. postPendingEvents sends these as NameAndFlag events,
     * and updateWrappers empties the map.
     */
    public Map<String, Boolean> pendingEvents = new HashMap<>();
    /**
     * Supplies the strings and drawables that bind writes into each row.
     */
    public Context context;

    public MatrixTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        wrappers = new ArrayList<>();
        this.context = context;
    }

    /**
     * Replaces the rows in place, so the list object returned by getWrappers stays the same, and
     * drops any pending events. No change notification is sent here.
     */
    public void updateWrappers(List<SceneTaskWrapper> newWrappers) {
        wrappers.clear();
        wrappers.addAll(newWrappers);
        pendingEvents.clear();
    }

    /**
     * Returns the live backing list, so any change made through it alters what the adapter shows.
     */
    public List<SceneTaskWrapper> getWrappers() {
        return wrappers;
    }

    /**
     * Posts one NameAndFlag per pending entry on the SDK event bus. The map is not cleared here,
     * so a second call posts the same events again.
     */
    public void postPendingEvents() {
        if (!pendingEvents.isEmpty()) {
            for (Map.Entry<String, Boolean> event : pendingEvents.entrySet()) {
                TuyaSdk.getEventBus().post(new NameAndFlag(event.getKey(), event.getValue()));
            }
        }
    }

    /**
     * Copies the given beans over the current ones. The old entries are cleared first, so a null
     * argument makes putAll throw after the map is already empty.
     */
    public void updateSceneBeans(Map<String, SmartSceneBean> newBeans) {
        sceneBeans.clear();
        sceneBeans.putAll(newBeans);
    }

    @Override
    public WrapperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever the viewType.
        return new WrapperViewHolder(inflater.inflate(R.layout.scene_recycle_item_matrix_excute, parent, false));
    }

    @Override
    public void onBindViewHolder(WrapperViewHolder holder, int position) {
        holder.bind(wrappers.get(position));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which can only arise if the public wrappers field is
        // reassigned.
        return wrappers != null ? wrappers.size() : 0;
    }

    /**
     * Holds the views of one row. bind sets their text, visibility and drawables again on each
     * call because the holder is reused across positions.
     */
    public class WrapperViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iconView;
        public TextView groupNameView;
        public TextView nameView;
        public TextView describeView;
        public ProgressBar progressBar;
        public TextView statusView;
        public RotateImage rotateImage;

        public WrapperViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            groupNameView = (TextView) itemView.findViewById(R.id.tv_dev_group);
            nameView = (TextView) itemView.findViewById(R.id.tv_dev_name);
            describeView = (TextView) itemView.findViewById(R.id.tv_task_describe);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            statusView = (TextView) itemView.findViewById(R.id.tv_scene_status);
            rotateImage = (RotateImage) itemView.findViewById(R.id.rotateImage);
        }

        /**
         * Fills the row from one wrapper. The wrapper's own icon is set first. The action executor
         * then picks one of four layouts: ruleEnable or ruleDisable, ruleTrigger,
         * deviceGroupDpIssue, or any other value, which is handled as a device task.
         */
        public void bind(SceneTaskWrapper wrapper) {
            System.currentTimeMillis();
            String iconUrl = wrapper.getDevIconUrl();

            // A null or empty URL falls back to the bundled default icon. The group branch below
            // may replace this fallback with the group's own icon.
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setImageURI(Uri.parse(iconUrl));
            } else {
                iconView.setImageResource(R.drawable.scene_mist_icon_qt);
            }

            // Scene enable and disable rows hide the group tag and progress bar. Their text is an
            // optional delay prefix plus the touch or disable label.
            if (TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable") ||
                    TextUtils.equals(wrapper.getActionExecutor(), "ruleDisable")) {
                // If sceneBeans is null, nothing below runs, so the row keeps the views from its
                // previous binding except the icon.
                if (sceneBeans != null) {
                    SmartSceneBean sceneBean = sceneBeans.get(wrapper.getEntityId());
                    if (sceneBean != null) {
                        nameView.setText(sceneBean.getName());
                    } else {
                        nameView.setText("");
                    }

                    groupNameView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // A delayed ruleDisable task shows the scene_delay string, a space, then
                    // ty_disable. A ruleEnable task without delay shows only ty_touch.
                    describeView.setText((wrapper.isDelay() ?
                            context.getString(R.string.scene_delay) + " " : "") +
                            (TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable") ?
                                    context.getString(R.string.ty_touch) : context.getString(R.string.ty_disable)));

                    statusView.setText("");

                    // While a delay is pending, the spinner takes the status slot. The status view
                    // becomes INVISIBLE rather than GONE, so it still holds its layout space.
                    if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                        rotateImage.startAnim();
                        rotateImage.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                    } else {
                        rotateImage.stopAnim();
                        rotateImage.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                    }

                    // The OK drawable is attached even while the status view is hidden, so it
                    // shows whenever that view is visible.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ok);
                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                    // Posted on every bind, so rebinding the same row sends the event again. The
                    // flag is true for ruleEnable and false for ruleDisable.
                    TuyaSdk.getEventBus().post(new NameAndFlag(wrapper.getEntityId(),
                            TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable")));
                }
            } else {
                // Scene trigger rows use the same views as enable and disable rows, but the action
                // text is always the execute label.
                if (TextUtils.equals(wrapper.getActionExecutor(), "ruleTrigger")) {
                    if (sceneBeans != null) {
                        SmartSceneBean sceneBean = sceneBeans.get(wrapper.getEntityId());
                        if (sceneBean != null) {
                            nameView.setText(sceneBean.getName());
                        } else {
                            nameView.setText("");
                        }

                        groupNameView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                        describeView.setText((wrapper.isDelay() ?
                                context.getString(R.string.scene_delay) + " " : "") +
                                context.getString(R.string.ty_exe));

                        statusView.setText("");

                        if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                            rotateImage.startAnim();
                            rotateImage.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.INVISIBLE);
                        } else {
                            rotateImage.stopAnim();
                            rotateImage.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);
                        }

                        Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ok);
                        statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

                        // Running a scene leaves its enabled flag as it was.
                        TuyaSdk.getEventBus().post(new NameAndFlag(wrapper.getEntityId(),
                                null != sceneBean && sceneBean.isEnabled()));
                    }
                } else {
                    // Group rows show the group tag and the wrapper's entity name, and never show
                    // the progress bar.
                    if (TextUtils.equals(wrapper.getActionExecutor(), "deviceGroupDpIssue")) {
                        groupNameView.setText(R.string.group_item_flag);
                        groupNameView.setVisibility(View.VISIBLE);
                        nameView.setText(wrapper.getEntityName());
                        progressBar.setVisibility(View.GONE);

                        // The entity id must parse as a long. A non-numeric id makes
                        // Long.parseLong throw NumberFormatException out of bind.
                        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(
                                Long.parseLong(wrapper.getEntityId()));
                        // The group picks an icon only when the wrapper brought none. It uses the
                        // group's own icon, then the first member device's icon, then the default
                        // image.
                        if (group != null && TextUtils.isEmpty(iconUrl)) {
                            if (!TextUtils.isEmpty(group.getIconUrl())) {
                                iconView.setImageURI(group.getIconUrl());
                            } else if (group.getDeviceBeans() != null && !group.getDeviceBeans().isEmpty()
                                    && !TextUtils.isEmpty(group.getDeviceBeans().get(0).getIconUrl())) {
                                iconView.setImageURI(group.getDeviceBeans().get(0).getIconUrl());
                            } else {
                                iconView.setImageResource(R.drawable.scene_mist_icon_qt);
                            }
                        }

                        // Each action entry with at least two display values becomes label:value
                        // followed by a slash. Entries with fewer values are skipped.
                        StringBuilder descriptionBuilder = new StringBuilder();
                        Map<String, List<String>> actionDisplay = wrapper.getActionDisplayNew();
                        if (actionDisplay != null && actionDisplay.size() > 0) {
                            for (Map.Entry<String, List<String>> entry : actionDisplay.entrySet()) {
                                List<String> displayValues = entry.getValue();
                                if (displayValues != null && displayValues.size() > 1) {
                                    descriptionBuilder.append(displayValues.get(0))
                                            .append(":")
                                            .append(displayValues.get(1))
                                            .append("/");
                                }
                            }

                            // The trailing slash is dropped. For example, entries [Switch, On] and
                            // [Mode, Auto] build Switch:On/Mode:Auto/ and show
                            // Switch:On/Mode:Auto, with the delay prefix added when the task is
                            // delayed. If no entry qualified, the description text is not set
                            // here.
                            if (!TextUtils.isEmpty(descriptionBuilder)) {
                                describeView.setText((wrapper.isDelay() ?
                                        context.getString(R.string.scene_delay) + " " : "") +
                                        descriptionBuilder.substring(0, descriptionBuilder.length() - 1));
                            }
                        } else {
                            describeView.setText("");
                        }

                        // Group rows get no per-device check. Their status is the OK drawable with
                        // empty text, or the spinner while a delay is pending.
                        statusView.setText("");

                        if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                            rotateImage.startAnim();
                            rotateImage.setVisibility(View.VISIBLE);
                            statusView.setVisibility(View.INVISIBLE);
                        } else {
                            rotateImage.stopAnim();
                            rotateImage.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);
                        }

                        Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ok);
                        statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    } else {
                        // Any other executor is handled as a device task. Its status comes from
                        // the device's current state in the home SDK.
                        nameView.setText(wrapper.getEntityName());
                        groupNameView.setVisibility(View.GONE);

                        StringBuilder descriptionBuilder = new StringBuilder();
                        Map<String, List<String>> actionDisplay = wrapper.getActionDisplayNew();
                        if (actionDisplay != null && actionDisplay.size() > 0) {
                            for (Map.Entry<String, List<String>> entry : actionDisplay.entrySet()) {
                                List<String> displayValues = entry.getValue();
                                if (displayValues != null && displayValues.size() > 1) {
                                    // An empty value adds only the label and a slash. So [Power,
                                    // empty] and [Brightness, 50] build Power/Brightness:50/,
                                    // which shows as Power/Brightness:50 after trimming.
                                    if (TextUtils.isEmpty(displayValues.get(1))) {
                                        descriptionBuilder.append(displayValues.get(0))
                                                .append("/");
                                    } else {
                                        descriptionBuilder.append(displayValues.get(0))
                                                .append(":")
                                                .append(displayValues.get(1))
                                                .append("/");
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(descriptionBuilder)) {
                                describeView.setText((wrapper.isDelay() ?
                                        context.getString(R.string.scene_delay) + " " : "") +
                                        descriptionBuilder.substring(0, descriptionBuilder.length() - 1));
                            } else {
                                describeView.setText("");
                            }
                        } else {
                            describeView.setText("");
                        }

                        // Looked up by entity id. A null result leads to the device-missing status
                        // in the last branch.
                        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                        if (device != null) {
                            boolean isOnline = device.getIsOnline();
                            // For BLE mesh devices the cloud online flag is replaced. They count
                            // as online if DeviceOnlineChecker reports them online or they are
                            // reachable locally.
                            if (device.isBleMesh()) {
                                isOnline = DeviceOnlineChecker.isDeviceOnline(device) || device.getIsLocalOnline();
                            }

                            if (isOnline) {
                                // true when the product has at least one writable data point
                                boolean hasWritableDp = false;
                                // Scans the product schema and stops at the first data point whose
                                // mode equals the WR type.
                                if (device.getProductBean() != null) {
                                    Map<String, SchemaBean> schemaMap =
                                            device.getProductBean().getSchemaInfo().getSchemaMap();
                                    if (schemaMap != null && !schemaMap.isEmpty()) {
                                        for (Map.Entry<String, SchemaBean> e : schemaMap.entrySet()) {
                                            SchemaBean schema = e.getValue();
                                            if (schema.getMode().equals(ModeEnum.WR.getType())) {
                                                hasWritableDp = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Set to true when any executor property equals the device's
                                // current dp value under the same key. A null on either side never
                                // counts.
                                boolean findDifferent = false;
                                Map<String, Object> property = wrapper.getExecutorProperty();
                                // Assumes getExecutorProperty returns a map; a null map throws
                                // here.
                                for (Map.Entry<String, Object> entry : property.entrySet()) {
                                    Object value1 = entry.getValue();
                                    Object value2 = device.getDps().get(entry.getKey());
                                    if (value2 != null && value1 != null && value1.equals(value2)) {
                                        findDifferent = true;
                                    }
                                }

                                // The success, timeout or in-progress states apply only under
                                // three conditions: the product is missing or its capability is
                                // not 8192, no dp is writable, and no property matched. Any other
                                // online device is shown as OK.
                                if ((device.getProductBean() == null ||
                                        device.getProductBean().getCapability() != 8192) &&
                                        !hasWritableDp && !findDifferent) {
                                    // On success the progress bar is hidden. Once any delay has
                                    // finished, the status shows the OK drawable with empty text.
                                    if (wrapper.isExecuteSuccess()) {
                                        progressBar.setVisibility(View.GONE);
                                        if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                            rotateImage.startAnim();
                                            rotateImage.setVisibility(View.VISIBLE);
                                            statusView.setVisibility(View.INVISIBLE);
                                        } else {
                                            rotateImage.stopAnim();
                                            rotateImage.setVisibility(View.GONE);
                                            statusView.setVisibility(View.VISIBLE);
                                            statusView.setText("");
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ok);
                                            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                        }
                                    } else if (wrapper.isTimeOut()) {
                                        progressBar.setVisibility(View.GONE);
                                        statusView.setText(context.getString(R.string.ty_smart_scene_feedback_no_respond));

                                        if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                            rotateImage.startAnim();
                                            rotateImage.setVisibility(View.VISIBLE);
                                            statusView.setVisibility(View.INVISIBLE);
                                        } else {
                                            rotateImage.stopAnim();
                                            rotateImage.setVisibility(View.GONE);
                                            statusView.setVisibility(View.VISIBLE);
                                            Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ill);
                                            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                        }
                                    } else {
                                        // Not yet succeeded or timed out: the status stays hidden.
                                        // The progress bar spins, unless a pending delay's rotate
                                        // image already fills the slot.
                                        statusView.setVisibility(View.INVISIBLE);
                                        if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                            rotateImage.startAnim();
                                            rotateImage.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                        } else {
                                            rotateImage.stopAnim();
                                            rotateImage.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // Online devices outside the condition above show empty text
                                    // with the OK drawable.
                                    progressBar.setVisibility(View.GONE);
                                    statusView.setText("");
                                    if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                        rotateImage.startAnim();
                                        rotateImage.setVisibility(View.VISIBLE);
                                        statusView.setVisibility(View.INVISIBLE);
                                    } else {
                                        rotateImage.stopAnim();
                                        rotateImage.setVisibility(View.GONE);
                                        statusView.setVisibility(View.VISIBLE);
                                    }

                                    Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ok);
                                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                }
                            } else {
                                // Offline BLE mesh devices get the not-connected-to-gateway text,
                                // and other devices get the generic offline text. Both show the
                                // ill drawable once any delay has finished.
                                progressBar.setVisibility(View.GONE);
                                if (device.isBleMesh()) {
                                    statusView.setText(context.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                                } else {
                                    statusView.setText(context.getString(R.string.ty_smart_scene_feedback_offline));
                                }

                                if (wrapper.isDelay() && !wrapper.isDelayFinish()) {
                                    rotateImage.startAnim();
                                    rotateImage.setVisibility(View.VISIBLE);
                                    statusView.setVisibility(View.INVISIBLE);
                                } else {
                                    rotateImage.stopAnim();
                                    rotateImage.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.scene_execute_ill);
                                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                }
                            }
                        } else {
                            // When the device is not found, the delay state is ignored and the
                            // spinner is stopped. The status shows the device-missing text with no
                            // drawable.
                            progressBar.setVisibility(View.GONE);
                            rotateImage.stopAnim();
                            rotateImage.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);
                            statusView.setText(context.getString(R.string.ty_smart_scene_device_null));
                            statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                }
            }
        }
    }
}
