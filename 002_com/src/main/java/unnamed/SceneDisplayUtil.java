/*
 * Turns smart-scene conditions and tasks into short localized display strings, and answers small
 * yes/no questions about them for the scene screens. Operator symbols, repeat masks, schema
 * extensions, delay placement and timer dates each go through their own static helper.
 * describeScene joins describeCondition and describeTask into one capped line. Static fields hold
 * process-wide state set from outside: the fallback home id, the operator location and a scene
 * class. They are plain unsynchronized statics, so the last setter wins for every caller. Most
 * helpers fetch strings from the application object at call time rather than caching them.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.commonbiz.bean.SchemaExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneDisplayUtil {

    /**
     * Fallback home id that getCurrentHomeId returns only when the family service lookup throws an
     * Error. It is written through setHomeId and is 0 until then.
     */
    public static long homeId;

    /**
     * These are the only operator symbols getOperatorLabel translates; any other string is shown
     * as-is.
     */
    public static final String OPER_EQUAL = "==";
    public static final String OPER_LESSTHAN = "<";
    public static final String OPER_MORETHAN = ">";

    /**
     * Last coordinates passed to setLocation, read back by getLocation. Both are 0.0 until set.
     */
    public static double operatorLongitude;
    public static double operatorLatitude;

    /**
     * Maps an operator symbol to its localized label, e.g. "<" becomes the lessthan string, and
     * passes unknown symbols through unchanged. A null operator makes the string switch throw a
     * NullPointerException.
     */
    public static String getOperatorLabel(String operator) {
        String text;
        switch (operator) {
            case OPER_EQUAL:
                text = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            case OPER_LESSTHAN:
                text = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            case OPER_MORETHAN:
                text = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            default:
                text = operator;
                break;
        }
        return text;
    }

    /**
     * Array form of getOperatorLabel, with the same order and length as the input; an empty list
     * gives an empty array.
     */
    public static String[] getOperatorLabels(List<String> operators) {
        String[] operatorArr = new String[operators.size()];
        for (int i = 0; i < operators.size(); i++) {
            String operator = operators.get(i);
            operatorArr[i] = getOperatorLabel(operator);
        }
        return operatorArr;
    }

    /**
     * List form of getOperatorLabels, returning a new ArrayList in input order.
     */
    public static List<String> getOperatorLabelList(List<String> operators) {
        List<String> operatorArr = new ArrayList<>();
        for (int i = 0; i < operators.size(); i++) {
            String operator = operators.get(i);
            operatorArr.add(getOperatorLabel(operator));
        }
        return operatorArr;
    }

    /**
     * Reads one string from the app's manifest meta-data. Any exception, including a
     * NullPointerException when the package has no meta-data bundle, is printed and leaves the
     * result as "". A key that is absent from the bundle returns null from getString instead.
     */
    public static String getMetaDataString(String key, Context ctx) {
        String result = "";
        try {
            ApplicationInfo applInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            result = applInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks the family service for the current home, and yields 0 when no service is registered.
     * Only an Error thrown during the lookup falls back to the stored homeId; an Exception is not
     * caught here and propagates to the caller.
     */
    public static long getCurrentHomeId() {
        try {
            AbsFamilyService service = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
            return service == null ? 0 : service.getCurrentHomeId();
        } catch (Error e) {// fall back to the stored home id
            return homeId;
        }
    }

    /**
     * Sets only the fallback used by getCurrentHomeId; it does not change what the family service
     * reports.
     */
    public static void setHomeId(long homeId) {
        SceneDisplayUtil.homeId = homeId;
    }

    /**
     * Turns a repeat mask into a label. Four exact masks get fixed resource strings (weekday,
     * weekend, everyday and once). Any other mask, including null, goes to
     * CommonUtil.getRepeatString. For example "1111111" yields the everyday string and "0000000"
     * the once string.
     */
    public static String getRepeatLabel(String loops) {
        Context ctx = TuyaSdk.getApplication().getApplicationContext();
        return TextUtils.equals(loops, "0111110") ? ctx.getString(R.string.weekday) :
                TextUtils.equals(loops, "1000001") ? ctx.getString(R.string.weekend) :
                        TextUtils.equals(loops, "1111111") ? ctx.getString(R.string.everyday) :
                                TextUtils.equals(loops, "0000000") ? ctx.getString(R.string.clock_timer_once) : CommonUtil.getRepeatString(ctx, loops);
    }

    /**
     * A device task counts as valid only when its extra property map has non-empty gid, gwId and
     * sid values and gid is not the literal text "null". A null task or null map is invalid. The
     * casts expect string values; any other type throws ClassCastException.
     */
    public static boolean isValidDeviceTask(SceneTask sceneTask) {
        if (sceneTask != null) {
            Map sceneExtra = sceneTask.getExtraProperty();
            if (sceneExtra != null) {
                String gid = (String)sceneExtra.get("gid");
                String gwId = (String)sceneExtra.get("gwId");
                String sid = (String)sceneExtra.get("sid");
                if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(gwId) || TextUtils.isEmpty(sid) || TextUtils.equals("null", gid)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the device's schema-extension JSON array with fastjson into a map keyed by each
     * entry's id as a string. A later entry with the same id replaces an earlier one. A null bean,
     * empty text or any parse failure gives null, and a null parse result gives an empty map. The
     * input-type and style checks below treat a null map as false.
     */
    public static Map<String, SchemaExt> parseSchemaExt(DeviceBean bean) {

        if (bean != null && !TextUtils.isEmpty(bean.getSchemaExt())) {
            Map<String, SchemaExt> schemaExtHashMap = new HashMap<>();
            try {
                List<SchemaExt> schemaExtList = JSONArray.parseArray(bean.getSchemaExt(), SchemaExt.class);
                if (schemaExtList != null) {
                    for (SchemaExt schemaExt : schemaExtList) {
                        schemaExtHashMap.put(String.valueOf(schemaExt.getId()), schemaExt);
                    }
                    return schemaExtHashMap;
                }
                return schemaExtHashMap;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a delay warning for a task list, or "" when none applies. The checks run in order: a
     * single task that is a delay, a last task that is a delay, then two delays next to each
     * other. Example: executors [dpIssue, delay, delay, dpIssue] pass the first two checks, and
     * the loop returns the neighbour warning at the third task. An empty list gives "", and a null
     * list throws.
     */
    public static String getDelayHint(List<SceneTask> tasks) {
        if (tasks.size() == 1) {
            SceneTask firstTask = tasks.get(0);
            if (TextUtils.equals(firstTask.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_only);
            }
        } else if (tasks.size() > 1) {
            SceneTask lastTask = tasks.get(tasks.size() - 1);
            if (TextUtils.equals(lastTask.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_lastone);
            } else {
                // pre records whether the previous task was a delay; any other executor resets it,
                // so only adjacent delays match.
                boolean pre = false;
                for (SceneTask task : tasks) {
                    if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                        if (pre) {
                            return MicroContext.getApplication().getString(R.string.scene_action_delay_neighbour);
                        }
                        pre = true;
                    } else {
                        pre = false;
                    }
                }
            }
        }
        return "";
    }

    /**
     * True only when the schema extension for this dp code declares input type "countdown". A null
     * map or an unknown code gives false.
     */
    public static boolean isCountdownInput(Map<String, SchemaExt> schemaExtMap, String code) {
        if (schemaExtMap == null) {
            return false;
        }
        SchemaExt schemaExt = schemaExtMap.get(code);
        if (schemaExt != null && "countdown".equals(schemaExt.getInputType())) {
            return true;
        }
        return false;
    }

    /**
     * Same check as isCountdownInput, but for input type "countdown1".
     */
    public static boolean isCountdown1Input(Map<String, SchemaExt> schemaExtMap, String code) {
        if (schemaExtMap == null) {
            return false;
        }
        SchemaExt schemaExt = schemaExtMap.get(code);
        if (schemaExt != null && "countdown1".equals(schemaExt.getInputType())) {
            return true;
        }
        return false;
    }

    /**
     * Matches on input style rather than input type, here "bright"; a null map or an unknown code
     * gives false.
     */
    public static boolean isBrightStyle(Map<String, SchemaExt> schemaExtMap, String code) {
        if (schemaExtMap == null) {
            return false;
        }
        SchemaExt schemaExt = schemaExtMap.get(code);
        if (schemaExt != null && "bright".equals(schemaExt.getInputStyle())) {
            return true;
        }
        return false;
    }

    /**
     * Same style check as isBrightStyle, for style "temp".
     */
    public static boolean isTempStyle(Map<String, SchemaExt> schemaExtMap, String code) {
        if (schemaExtMap == null) {
            return false;
        }
        SchemaExt schemaExt = schemaExtMap.get(code);
        if (schemaExt != null && "temp".equals(schemaExt.getInputStyle())) {
            return true;
        }
        return false;
    }

    /**
     * True when any non-null condition has entity type 10, the type that describeCondition renders
     * from enter/leave data and a geotitle. A null or empty list gives false.
     */
    public static boolean hasGeofenceCondition(List<SceneCondition> conditions) {
        if (conditions == null || conditions.isEmpty()) {
            return false;
        }

        for (SceneCondition sceneCondition : conditions) {
            if (sceneCondition != null && sceneCondition.getEntityType() == 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the yyyyMMdd date a timer would run on. Any mask other than "0000000" gives today.
     * For a one-shot timer, time is parsed as HH:mm on today in the default time zone. If that
     * moment is still ahead the result is today, otherwise 24 hours are added. Example: at 20:00
     * with time "08:30" the moment has passed, so tomorrow's date is returned. An unparsable time
     * is printed and gives "".
     */
    public static String getExecuteDate(String loops, String time) {
        String today = CommonUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        if (!TextUtils.equals(loops, "0000000")) {
            return today;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
        try {
            Date firstExecuteDay = sdf.parse(today + " " + time);
            long firstExecuteTime = System.currentTimeMillis();
            if (firstExecuteDay.getTime() > System.currentTimeMillis()) {
                firstExecuteTime = firstExecuteDay.getTime();
            } else {
                firstExecuteTime = firstExecuteDay.getTime() + 24 * 60 * 60 * 1000;
            }

            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            String date = sdf1.format(firstExecuteTime);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True as soon as any task uses one of the executors ruleTrigger, appPushTrigger,
     * mobileVoiceSend or smsSend. A null or empty list gives false, and a null element throws.
     */
    public static boolean hasNotifyTask(List<SceneTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }

        for (SceneTask sceneTask : tasks) {
            if (TextUtils.equals(sceneTask.getActionExecutor(), "ruleTrigger")
                            || TextUtils.equals(sceneTask.getActionExecutor(), "appPushTrigger")
                            || TextUtils.equals(sceneTask.getActionExecutor(), "mobileVoiceSend")
                            || TextUtils.equals(sceneTask.getActionExecutor(), "smsSend")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a one-line summary: the condition text followed by the task text, cut to its first 90
     * chars. The condition is skipped when it is null or has entity type 99. The cut counts UTF-16
     * chars, so the text can end mid-word.
     */
    public static String describeScene(Context context, SceneCondition condition, SceneTask task) {
        StringBuilder sb = new StringBuilder();
        if(condition != null && condition.getEntityType() != 99) {
            // describeCondition ends its text with a comma, which separates it from the task text.
            sb.append("" + SceneDisplayUtil.describeCondition(context, condition));
        }

        sb.append(SceneDisplayUtil.describeTask(context, task));

        if(sb.length() > 90) {
            return sb.substring(0, 90);
        } else {
            return sb.toString();
        }
    }

    /**
     * Builds a task phrase chosen by the action executor. Dp or IR executors give the quoted
     * entity name plus code/value pairs. Rule executors give a localized verb plus the quoted
     * entity name. Notification executors give the notice label, an arrow and the channel. A delay
     * gives its hours, minutes and seconds. Any other executor gives "". A null task throws.
     */
    public static String describeTask(Context context, SceneTask task) {
        StringBuilder sb = new StringBuilder();
        SceneActionHelper actionHelper = SceneActionHelper.getInstance();
        if(actionHelper.isDpOrIrExecutor(task.getActionExecutor())) {
            sb.append("\"" + task.getEntityName() + "\"");
            if(task.getActionDisplayNew() != null) {
                Iterator iterator = task.getActionDisplayNew().entrySet().iterator();

                // Walks the display map. Entries whose value list is null or has fewer than two
                // items are skipped, and the method returns once the iterator is exhausted.
                while(true) {
                    List codeValue;
                    do {
                        if(!iterator.hasNext()) {
                            return sb.toString();
                        }

                        Map.Entry entry = (Map.Entry)iterator.next();
                        codeValue = (List)entry.getValue();
                    } while(codeValue == null || codeValue.size() <= 1);

                    // Each kept entry appends its first item, then ":" and its second item when
                    // that is non-empty. Example: [Switch, On] appends "Switch:On", while [Mode,
                    // ""] appends only "Mode".
                    sb.append(((String)codeValue.get(0)));
                    if (!TextUtils.isEmpty((String)codeValue.get(1))) {
                        sb.append(":").append(((String)codeValue.get(1)));
                    }
                    // append an ellipsis when the current scene has more than one action
                    if (SceneCacheHelper.getInstance().getCurrentScene().getActions() != null
                            && SceneCacheHelper.getInstance().getCurrentScene().getActions().size() > 1) {
                        // The ellipsis is added after every kept entry, and the current scene is
                        // re-read from SceneCacheHelper each time.
                        sb.append("...");
                    }
                }
            }
        } else if(TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
            sb.append(context.getString(R.string.scene_execute_manual)).append("\"" + task.getEntityName() + "\"");
        } else if(TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
            sb.append(context.getString(R.string.scene_disable_automation)).append("\"" + task.getEntityName() + "\"");
        } else if(TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
            sb.append(context.getString(R.string.scene_enable_automation)).append("\"" + task.getEntityName() + "\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
            sb.append(context.getString(R.string.scene_send_notice) + "→" + context.getString(R.string.scene_push_message_phone));
        } else if(TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
            sb.append(context.getString(R.string.scene_send_notice) + "→" + context.getString(R.string.scene_phone_notice));
        } else if(TextUtils.equals(task.getActionExecutor(), "smsSend")) {
            sb.append(context.getString(R.string.scene_send_notice)+ "→" + context.getString(R.string.scene_note_notice));
        } else if(TextUtils.equals(task.getActionExecutor(), "delay")) {
            // Delay tasks read minutes and seconds as strings from the executor property map, and
            // nothing is appended when that map is null. TimeTransferUtils fills hourMin[0] and
            // hourMin[1], which are shown with the hour and minute units. Zero parts are skipped,
            // and so is a seconds value that is empty or "0". Example: hourMin {0, 5} with seconds
            // "0" gives the delay label, 5 with the minute unit, then "...".
            Map executorProperty = task.getExecutorProperty();
            if(executorProperty != null) {
                String min = (String)executorProperty.get("minutes");
                String secs = (String)executorProperty.get("seconds");
                int[] hourMin = new int[2];
                TimeTransferUtils.minutesToHoursAndMinutes(min, hourMin);
                sb.append(context.getString(R.string.scene_delay));
                if(hourMin[0] != 0) {
                    sb.append(hourMin[0]).append(context.getString(R.string.scene_time_unit_hour));
                }

                if(hourMin[1] != 0) {
                    sb.append(hourMin[1]).append(context.getString(R.string.scene_time_unit_minute));
                }

                if(!TextUtils.isEmpty(secs) && !TextUtils.equals(secs, "0")) {
                    sb.append(secs).append(context.getString(R.string.scene_time_unit_second));
                }

                sb.append("...");
            }
        }

        return sb.toString();
    }

    /**
     * Renders a condition as the localized "if" word, a space, a type-specific body and a trailing
     * comma. Entity types 1, 7 and 13 quote the name before the expression display, type 3 leaves
     * it unquoted, type 6 formats a timer, and types 9, 10, 11 and 16 use their own labels. Any
     * other type yields only the prefix and the comma. A null condition throws.
     */
    public static String describeCondition(Context context, SceneCondition condition) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.scene_if) + " ");
        switch (condition.getEntityType()) {
            case 1:
            case 13:
            case 7:
                sb.append("\"" + condition.getEntityName() + "\"" + condition.getExprDisplay());
                break;
            case 3:
                sb.append(condition.getEntityName() + " " + condition.getExprDisplay());
                break;
            case 6:
                // Timer conditions read loops and time from the first map in the expression list.
                // With no expression, the plain expression display is shown instead.
                List timerCaseList = condition.getExpr();
                if(timerCaseList == null || timerCaseList.size() <= 0) {
                    sb.append(context.getString(R.string.timer) + ":" + condition.getExprDisplay());
                    break;
                }
                Map timerCase = (Map)timerCaseList.get(0);
                String repeat = (String)timerCase.get("loops");
                String time = (String)timerCase.get("time");
                // The HH:mm time is rewritten with an am/pm label only in 12-hour mode. Example:
                // "13:05" becomes the pm label with hour 1, "00:30" the am label with hour 12, and
                // "12:00" stays pm with hour 12. Minutes go through CommonUtil.formatTimer. On any
                // parse failure the error is printed and the raw time is kept, because
                // repeatString starts as the original.
                if(!TextUtils.isEmpty(time) && CommonUtil.isTimeMode12Hour(context)) {
                    String repeatString = time;
                    String dateObject = time;

                    try {
                        String date = "";
                        String[] englishSdf = dateObject.split(":");
                        Integer hourInt = Integer.valueOf(englishSdf[0]);
                        Integer minInt = Integer.valueOf(englishSdf[1]);
                        if(hourInt.intValue() >= 12) {

                            hourInt = Integer.valueOf(hourInt.intValue() == 12?12:hourInt.intValue() - 12);
                            date = context.getString(R.string.timer_pm) + " " + hourInt + ":" + CommonUtil.formatTimer(minInt.intValue());
                        } else {
                            if(hourInt.equals(Integer.valueOf(0))) {
                                hourInt = Integer.valueOf(12);
                            }

                            date = context.getString(R.string.timer_am) + " " + hourInt + ":" + CommonUtil.formatTimer(minInt.intValue());
                        }

                        repeatString = date;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    time = repeatString;
                }

                String repeatLabel = "";
                if(!TextUtils.isEmpty(repeat)) {
                    repeatLabel = getRepeatLabel(repeat);
                }

                // For a one-shot mask with a label, a yyyyMMdd date in the timer map replaces the
                // label. When CommonUtil reports Chinese the date uses a localized month-day
                // pattern, otherwise MM/dd. A missing or unparsable date keeps the once label.
                if(!TextUtils.isEmpty(repeatLabel) && TextUtils.equals(repeat, "0000000")) {
                    try {
                        String dateText = (String)timerCase.get("date");
                        if(!TextUtils.isEmpty(dateText)) {
                            SimpleDateFormat dateParser = new SimpleDateFormat("yyyyMMdd");
                            Date parsedDate = dateParser.parse(dateText);
                            if(CommonUtil.isChineseLang()) {
                                SimpleDateFormat displayFormat = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                                dateText = displayFormat.format(parsedDate);
                            } else {
                                SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd");
                                dateText = displayFormat.format(parsedDate);
                            }

                            repeatLabel = dateText;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                sb.append(context.getString(R.string.timer) + ":" + time + " " + repeatLabel);
                break;
            case 9:
                sb.append(context.getString(R.string.scene_recognize_face) + ":" + condition.getEntityName());
                break;
            case 10:
                // Location conditions take the third item of the first expression list as the
                // action: "enter" gives the arrive text and any other value gives the leave text.
                // With fewer items, or an empty list, the address stays empty.
                String address = "";
                List locationAction = condition.getExpr();
                String actionType;
                if(locationAction != null && locationAction.size() > 0 && locationAction.get(0) != null && ((List)locationAction.get(0)).size() > 2) {
                    actionType = (String)((List)locationAction.get(0)).get(2);
                    if(TextUtils.equals(actionType, "enter")) {
                        address = context.getString(R.string.ty_geofence_arrive_desc);
                    } else {
                        address = context.getString(R.string.ty_geofence_leave_desc);
                    }
                }

                // actionType is reused here to hold the geotitle, which is appended after the
                // address and a space.
                actionType = "";
                if(condition.getExtraInfo() != null && !TextUtils.isEmpty(condition.getExtraInfo().getGeotitle())) {
                    actionType = condition.getExtraInfo().getGeotitle();
                }

                sb.append(address + " " + actionType);
                break;
            case 11:
                // The members text is appended only when the extra info exists and the text is
                // non-empty; otherwise the label ends with a bare colon.
                sb.append(context.getString(R.string.scene_family_member_go_home) + ":");
                if(condition.getExtraInfo() != null) {
                    String members = condition.getExtraInfo().getMembers();
                    if(!TextUtils.isEmpty(members)) {
                        sb.append(members);
                    }
                }
                break;
            case 16:
                // Sun-time conditions get their time text from SceneConditionEditor. This is the
                // last case, so it needs no break before the trailing comma is appended.
                String sunTimeText = SceneConditionEditor.getInstance().getSunTimeText(context, condition.getExpr());
                sb.append(condition.getEntityName() + " " + context.getString(R.string.scene_sunsetrise) + ":" + sunTimeText);
        }

        sb.append(",");
        return sb.toString();
    }

    /**
     * The arguments are longitude first, then latitude.
     */
    public static void setLocation(double longitude, double latitude) {
        operatorLongitude = longitude;
        operatorLatitude = latitude;
    }

    /**
     * Builds a new Location on every call from the stored coordinates. The provider name is a
     * fixed label, and no time or accuracy is set.
     */
    public static Location getLocation() {
        Location location = new Location("alllocaltion");
        location.setLatitude(operatorLatitude);
        location.setLongitude(operatorLongitude);

        return location;
    }

    /**
     * Scene class registered through setSceneClass; it is null until set.
     */
    public static Class sceneClass;

    public static void setSceneClass(Class aClass) {
        sceneClass = aClass;
    }

    public static Class getSceneClass() {
        return sceneClass;
    }

}
