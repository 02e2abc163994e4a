/*
 * Lists the results of validating scene tasks. updateTasks loads the passed tasks followed by the
 * failed ones, marks each failed task in taskStatus, stores error codes keyed by entity id, and
 * refreshes the whole list. Each row looks its device up in the home SDK and prefixes the first
 * room name found, then adds the entity name and action text. It then shows either the add-success
 * text or an error text chosen from the stored code.
 */
package unnamed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidatedTaskAdapter extends RecyclerView.Adapter<ValidatedTaskAdapter.TaskViewHolder> {
    public LayoutInflater inflater;
    public List<SceneTask> tasks;
    /**
     * Used only to seed taskStatus during updateTasks.
     */
    public List<SceneTask> failedTasks;
    /**
     * Holds true for each failed task. A missing key means the task passed.
     */
    public Map<SceneTask, Boolean> taskStatus;
    /**
     * Error codes are keyed by entity id, not by task.
     */
    public Map<String, Integer> errorCodes;

    public ValidatedTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        tasks = new ArrayList<>();
        failedTasks = new ArrayList<>();
        taskStatus = new HashMap<>();
        errorCodes = new HashMap<>();
    }

    /**
     * Clears all state before refilling, so old and new results never mix. Failed tasks come after
     * the passed ones: two passes and one failure give rows 0 and 1 as passed and row 2 as failed.
     */
    public void updateTasks(List<SceneTask> successTasks, List<SceneTask> failed, Map<String, Integer> codes) {
        tasks.clear();
        failedTasks.clear();
        taskStatus.clear();
        errorCodes.clear();
        tasks.addAll(successTasks);
        tasks.addAll(failed);
        failedTasks.addAll(failed);
        errorCodes.putAll(codes);

        // Matching in bind uses SceneTask's equals and hashCode, so a row counts as failed only if
        // its task matches a failed one by those methods.
        for (SceneTask task : failedTasks) {
            taskStatus.put(task, true);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflater.inflate(R.layout.scene_recycle_item_zigbee_validated, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ProgressBar progressBar;
        public TextView statusView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_dev_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_dev_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            statusView = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        public void bind(SceneTask task) {
            StringBuilder displayBuilder = new StringBuilder();
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());

            List<DeviceBean> deviceList = new ArrayList<>();
            if (device != null) {
                deviceList.add(device);
            }

            // Asks the current home for the rooms of the device found. When the device is missing,
            // the list passed in is empty.
            List<RoomBean> rooms = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId())
                    .queryRoomInfoByDevice(deviceList);
            if (rooms != null && !rooms.isEmpty()) {
                displayBuilder.append(rooms.get(0).getName()).append(" ");
            }

            Map<String, List<String>> actionDisplay = task.getActionDisplayNew();
            displayBuilder.append(task.getEntityName()).append(" ");
            // Each entry with two or more values adds label:value, with no separator between
            // entries. For example, room Kitchen, entity Lamp and [Switch, On] give Kitchen Lamp
            // Switch:On. A null value list throws at isEmpty.
            if (actionDisplay != null && !actionDisplay.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : actionDisplay.entrySet()) {
                    List<String> displayValues = entry.getValue();
                    if (!displayValues.isEmpty() && displayValues.size() > 1) {
                        displayBuilder.append(displayValues.get(0)).append(":").append(displayValues.get(1));
                    }
                }
            }

            nameView.setText(displayBuilder.toString());

            // A true value here marks a failed task: it selects the fail icon and the error text.
            // A null value means the task passed.
            Boolean success = taskStatus.get(task);
            if (success == null) {
                success = false;
            }

            progressBar.setVisibility(View.GONE);
            iconView.setImageResource(success ? R.drawable.scene_validate_fail : R.drawable.scene_validate_suc);
            statusView.setVisibility(View.VISIBLE);

            if (success) {
                // Looked up by entity id, not by task; a missing or unlisted code leaves the text
                // empty.
                statusView.setText("");
                // Each of codes 1 to 6 selects its own message resource.
                Integer errorCode = errorCodes.get(task.getEntityId());
                if (errorCode != null) {
                    switch (errorCode) {
                        case 5:
                            statusView.setText(R.string.scene_device_other_error);
                            break;
                        case 2:
                            statusView.setText(R.string.scene_device_time_out);
                            break;
                        case 6:
                            statusView.setText(R.string.scene_device_gw_time_out);
                            break;
                        case 4:
                            statusView.setText(R.string.scene_device_write_error);
                            break;
                        case 3:
                            statusView.setText(R.string.scene_device_over_area);
                            break;
                        case 1:
                            statusView.setText(R.string.scene_device_over_number);
                            break;
                    }
                }
            } else {
                // Passed tasks show the add-success text next to the success icon.
                statusView.setText(R.string.scene_device_add_success);
            }
        }
    }
}
