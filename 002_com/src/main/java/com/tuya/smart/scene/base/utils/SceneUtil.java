/*
 * Static helpers for the scene editor and scene list. They turn operator symbols, weekly repeat
 * masks and timer dates into display text, and read a device's extended data-point schema. They
 * check where delay actions sit in an action list and build a scene title of at most 90 characters
 * from one condition and one task. They collect card icons and run a local scene through the
 * shared SceneZigbeeManager instance. Class-wide state (home id, last location, map class) is held
 * in static fields: setters write it and getters read it, so a getter called before its setter
 * sees 0, 0.0 or null.
 */
package com.tuya.smart.scene.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.commonbiz.bean.SchemaExt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneUtil {
    /**
     * 条件和任务显示计算
     */
    public static final String INPUT_TYPE_COUNTDOWN = "countdown";
    /**
     * 条件和任务显示计算
     */
    public static final String INPUT_TYPE_COUNTDOWN_1 = "countdown1";
    /**
     * 特殊属性添加 亮度比例
     */
    public static final String INPUT_STYLE_BIRHGT = "bright";
    /**
     * 特殊属性添加 温度比例
     */
    public static final String INPUT_STYLE_TEMP = "temp";
    /**
     * Cached home id. A nonzero value short-circuits getHomeId; while it stays 0, every getHomeId
     * call asks the family service again, because the value looked up there is never written back
     * here.
     */
    private static long gid;
    /**
     * Latitude and longitude stored by setLocation and read by getLocation; both stay 0.0 until
     * setLocation runs.
     */
    private static double mLat;
    private static double mLng;
    /**
     * Class stored by setMapClass and returned unchanged by getMapClass; null until it is set.
     */
    private static Class mClazz;

    /**
     * 将逻辑符号转换为当前语言的显示文本
     * 前端显示 > < ==
     *
     * @param choosedOperator
     * @return
     */
    public static String getChoosedOperator(String choosedOperator) {
        String chooseValue = "";
        // Only the three exact symbols ">", "<" and "==" are translated; anything else, such as
        // ">=", is returned unchanged. A null argument makes the string switch throw
        // NullPointerException.
        switch (choosedOperator) {
            case ">":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            case "<":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
            case "==":
                chooseValue = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            default:
                chooseValue = choosedOperator;
                break;
        }
        return chooseValue;
    }

    /**
     * 将逻辑符号列表转换为当前语言的显示文本
     * 前端显示 > < ==
     *
     * @param operators
     * @return
     */
    public static String[] getChooseOperatorList(List<String> operators) {
        // The array has the same length and order as the input, and each element goes through
        // getChoosedOperator.
        String[] ops = new String[operators.size()];
        for (int i = 0; i < operators.size(); i++) {
            ops[i] = getChoosedOperator(operators.get(i));
        }
        return ops;
    }

    /**
     * 显示逻辑符号，根据国别依次显示当前值
     *
     * @param operators
     * @return
     */
    public static List<String> getDisplayChooseOperatorList(List<String> operators) {
        // Same mapping as getChooseOperatorList, but it returns a growable list instead of an
        // array.
        List<String> ops = new ArrayList<>();
        for (int i = 0; i < operators.size(); i++) {
            ops.add(getChoosedOperator(operators.get(i)));
        }
        return ops;
    }


    /**
     * 读取宿主 meta-data 中的值.
     *
     * @param key
     * @param context
     * @return
     */
    public static String getMetaString(String key, Context context) {
        // Returns "" when the package lookup fails or the metaData bundle is absent (the resulting
        // exception is caught). It returns whatever Bundle.getString gives, null, when the bundle
        // exists but lacks the key.
        String metaKey = "";
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            metaKey = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaKey;
    }

    public static long getHomeId() {
        // A value stored through setGid always wins over the family service.
        if (gid != 0) {
            return gid;
        }

        try {
            // The service is looked up by interface name on each call; if none is registered, the
            // method returns 0.
            AbsFamilyService serviceByInterface = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
            if (null == serviceByInterface) {
                return 0;
            }

            long currentHomeId = serviceByInterface.getCurrentHomeId();
            return currentHomeId;
        } catch (Error error) {

        }
        return gid;
    }

    /**
     * A nonzero id makes getHomeId skip the family service; passing 0 turns the service lookup
     * back on.
     */
    public static void setGid(long gid) {
        SceneUtil.gid = gid;
    }

    /**
     * 0111110 工作日
     * 1000001 周末
     * 1111111 每天
     * 0000000 仅一次
     *
     * @param loops
     * @return
     */
    public static String loopsToShowRepeat(String loops) {
        // The mask is a seven-character string with one flag per day; the doc examples put the
        // weekend at the first and last positions. Only these four exact masks get a fixed label,
        // and every other mask, null included, is formatted by CommonUtil.getRepeatString.
        Context context = TuyaSdk.getApplication().getApplicationContext();
        if (TextUtils.equals(loops, "0111110")) {
            return context.getString(R.string.weekday);
        }
        if (TextUtils.equals(loops, "1000001")) {
            return context.getString(R.string.weekend);
        }
        if (TextUtils.equals(loops, "1111111")) {
            return context.getString(R.string.everyday);
        }
        if (TextUtils.equals(loops, "0000000")) {
            return context.getString(R.string.clock_timer_once);
        }
        return CommonUtil.getRepeatString(context, loops);
    }

    /**
     * 是否是本地场景任务
     */
    public static boolean isLocalSceneTask(SceneTask task) {
        // A task counts as local only when gid, gwId and sid are all non-empty and gid is not the
        // literal text "null". A task whose extra map has gid but no sid, for example, gives
        // false. The casts assume these map values are Strings.
        if (null != task) {
            Map<String, Object> extraProperty = task.getExtraProperty();
            if (null != extraProperty) {
                String gid = (String) extraProperty.get("gid");
                String gwId = (String) extraProperty.get("gwId");
                String sid = (String) extraProperty.get("sid");
                return !TextUtils.isEmpty(gid) && !TextUtils.isEmpty(gwId) && !TextUtils.isEmpty(sid) && !TextUtils.equals("null",gid);
            }
        }
        return false;
    }

    /**
     * 获取设置的DPSchema
     *
     * @param dev
     * @return
     */
    public static Map<String, SchemaExt> getSchemaMap(DeviceBean dev) {
        // Returns null for a null device, an empty schemaExt string or a JSON parse failure, and
        // an empty map when parsing yields null. Keys are the schema id as a String, so a later
        // entry with the same id replaces an earlier one.
        if (null == dev || TextUtils.isEmpty(dev.getSchemaExt())) {
            return null;
        }
        Map<String, SchemaExt> mSchemaExtMap = new HashMap<>();
        try {
            List<SchemaExt> schemaExtList = JSONArray.parseArray(dev.getSchemaExt(), SchemaExt.class);
            if (schemaExtList != null) {
                for (SchemaExt schemaExt : schemaExtList) {
                    mSchemaExtMap.put(String.valueOf(schemaExt.getId()), schemaExt);
                }
            }
            return mSchemaExtMap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 检查延时逻辑
     *
     * @param sceneTasks
     */
    public static String delayLogic(List<SceneTask> sceneTasks) {
        // Returns the text of the first broken delay rule, or "" when the list passes. A single
        // task that is a delay fails; with two or more tasks, a delay in last place fails, and so
        // do two delays in a row anywhere. An empty list gives "". Example: [device, delay, delay,
        // device] gives the neighbour message, while [delay, device, delay, device] gives "".
        if (sceneTasks.size() == 1) {
            SceneTask task = sceneTasks.get(0);
            if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_only);
            }
        } else if (sceneTasks.size() > 1) {
            SceneTask task = sceneTasks.get(sceneTasks.size() - 1);
            if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_lastone);
            } else {
                // Tracks whether the task just before was a delay; any non-delay task resets it,
                // so only adjacent delays trip the check.
                boolean previousIsDelay = false;
                for (SceneTask t : sceneTasks) {
                    if (TextUtils.equals(t.getActionExecutor(), "delay")) {
                        if (previousIsDelay) {
                            return MicroContext.getApplication().getString(R.string.scene_action_delay_neighbour);
                        } else {
                            previousIsDelay = true;
                        }
                    } else {
                        previousIsDelay = false;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 秒 转 小时
     *
     * @param extMap
     * @param dpId
     * @return
     */
    public static boolean isSecndsToHour(Map<String, SchemaExt> extMap, String dpId) {
        // Looks up the schema entry for dpId and returns false when the map or the entry is
        // missing. The match on inputType is exact, so "countdown1" does not count here.
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt) {
                return INPUT_TYPE_COUNTDOWN.equals(schemaExt.getInputType()) ? true : false;
            }
        }
        return false;
    }

    /**
     * 秒 转 小时
     *
     * @param extMap
     * @param dpId
     * @return
     */
    public static boolean isSecndsToHour1(Map<String, SchemaExt> extMap, String dpId) {
        // Same lookup as isSecndsToHour, but true only for inputType "countdown1".
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt) {
                return INPUT_TYPE_COUNTDOWN_1.equals(schemaExt.getInputType()) ? true : false;
            }
        }
        return false;
    }

    /**
     * 设定亮度
     *
     * @param extMap
     * @param dpId
     * @return
     */
    public static boolean isBright(Map<String, SchemaExt> extMap, String dpId) {
        // Unlike the two countdown checks, this one and isTemp test inputStyle rather than
        // inputType.
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt) {
                return INPUT_STYLE_BIRHGT.equals(schemaExt.getInputStyle()) ? true : false;
            }
        }
        return false;
    }

    /**
     * 设定温度
     *
     * @param extMap
     * @param dpId
     * @return
     */
    public static boolean isTemp(Map<String, SchemaExt> extMap, String dpId) {
        if (null != extMap) {
            SchemaExt schemaExt = extMap.get(dpId);
            if (null != schemaExt) {
                return INPUT_STYLE_TEMP.equals(schemaExt.getInputStyle()) ? true : false;
            }
        }
        return false;
    }

    /**
     * 是否是围栏类型
     *
     * @param conditions
     * @return
     */
    public static boolean isContainGeoFencing(List<SceneCondition> conditions) {
        // Entity type 10 is the type conditionNameRule renders as a geofence. The loop returns on
        // the first match and skips null entries.
        if (null != conditions && !conditions.isEmpty()) {
            for (SceneCondition condition : conditions) {
                if (null != condition && condition.getEntityType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取定时的日期，仅一次时若时间已过则取次日
     *
     * @param mMode
     * @param time
     * @return
     */
    public static String getData(String mMode, String time) {
        String date = "";
        String yyyyMMdd = CommonUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        // Mode "0000000" is the run-once mask. For it, the date is today if the HH:mm time is
        // still ahead, otherwise tomorrow. Every other mask always gets today's yyyyMMdd.
        if (TextUtils.equals(mMode, "0000000")) {
            //当天有效
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            try {
                // time must be "HH:mm"; if parsing fails, the stack trace is printed and "" is
                // returned.
                Date parse = sdf.parse(yyyyMMdd + " " + time);
                long l_timer = System.currentTimeMillis();
                // A time equal to now counts as already passed. Example: at 18:00, a time of 08:30
                // parses to today 08:30, which is not later than now, so 24 hours are added and
                // tomorrow's date is formatted. A time of 20:00 leaves l_timer at now, giving
                // today.
                if (parse.getTime() <= System.currentTimeMillis()) {
                    l_timer = parse.getTime() + 24 * 60 * 60 * 1000;
                }

                SimpleDateFormat get = new SimpleDateFormat("yyyyMMdd");
                date = get.format(l_timer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date = yyyyMMdd;
        }
        return date;
    }

    /**
     * 是否包含手动 手动相关/消息通知
     *
     * @param tasks
     * @return
     */
    public static boolean isContainManualOrMessage(List<SceneTask> tasks) {
        // True on the first task that triggers another scene or sends a push, voice call or SMS.
        // Entries in the list must be non-null.
        if (null != tasks && !tasks.isEmpty()) {
            for (SceneTask task : tasks) {
                if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")
                        || TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                        || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
                        || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拼接标题
     *
     * @return
     */
    public static String titleGeneral(Context context, SceneCondition condition, SceneTask task) {
        StringBuilder sb = new StringBuilder();
        // The condition part comes first; a null condition or entity type 99 contributes nothing,
        // so the title is only the task text.
        if (null != condition) {
            if (condition.getEntityType() != 99) {
                sb.append("");
                sb.append(conditionNameRule(context, condition));
            }
        }
        // task must be non-null, because taskNameRule reads its executor straight away.
        sb.append(taskNameRule(context, task));
        //最大支持长度处理
        if (sb.length() > 90) {
            return sb.substring(0, 90);
        } else {
            return sb.toString();
        }
    }

    /**
     * task 名称
     *
     * @param task
     * @return
     */
    private static String taskNameRule(Context context, SceneTask task) {
        StringBuilder sb = new StringBuilder();

        // Device tasks give the quoted entity name, then for each display entry with at least two
        // items the label plus ":value" when the value is non-empty. Example: entity Lamp with
        // entry [Switch, On] gives "Lamp"Switch:On.
        if (SceneTaskManager.getInstance().taskIsDevice(task.getActionExecutor())) {
            sb.append("\"").append(task.getEntityName()).append("\"");
            if (null != task.getActionDisplayNew()) {
                for (Map.Entry<String, List<String>> entry : task.getActionDisplayNew().entrySet()) {
                    List<String> value = entry.getValue();
                    if (null != value && value.size() > 1) {
                        sb.append(value.get(0));
                        if (!TextUtils.isEmpty(value.get(1))) {
                            sb.append(":").append(value.get(1));
                        }
                        // When the scene currently being edited has more than one action, "..." is
                        // added after each rendered entry. This relies on SceneDataModelManager
                        // already holding a scene being edited.
                        if (null != SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions()
                                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions().size() > 1) {
                            sb.append("...");
                        }
                    }
                }
            }

        } else if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
            // 一键执行"xx"
            sb.append(context.getString(R.string.scene_execute_manual)).append("\"").append(task.getEntityName()).append("\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
            //停用自动化"xx"
            sb.append(context.getString(R.string.scene_disable_automation)).append("\"").append(task.getEntityName()).append("\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) {
            //启用自动化"xx"
            sb.append(context.getString(R.string.scene_enable_automation)).append("\"").append(task.getEntityName()).append("\"");
        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
            //发送通知→推送消息到手机
            sb.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_push_message_phone));
        } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
            //发送通知→电话通知
            sb.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_phone_notice));
        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
            //发送通知→短信通知
            sb.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_note_notice));
        } else if (TextUtils.equals(task.getActionExecutor(), "delay")) {
            //延时
            Map<String, Object> executorProperty = task.getExecutorProperty();
            // Without executor properties a delay task renders as "". Executors not matched by any
            // branch also give "".
            if (null != executorProperty) {
                String minutes = (String) executorProperty.get("minutes");
                String seconds = (String) executorProperty.get("seconds");
                int[] hoursMinutes = new int[2];
                // The code then reads index 0 as hours and index 1 as minutes; parts equal to 0
                // are left out.
                TimeTransferUtils.minutesToHoursAndMinutes(minutes, hoursMinutes);
                sb.append(context.getString(R.string.scene_delay));
                if (hoursMinutes[0] != 0) {
                    sb.append(hoursMinutes[0]).append(context.getString(R.string.scene_time_unit_hour));
                }
                if (hoursMinutes[1] != 0) {
                    sb.append(hoursMinutes[1]).append(context.getString(R.string.scene_time_unit_minute));
                }
                // Seconds are appended as the raw string unless they are empty or exactly "0". The
                // text always ends with "..." after the delay units.
                if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                    sb.append(seconds).append(context.getString(R.string.scene_time_unit_second));
                }
                sb.append("...");
            }
        }

        return sb.toString();
    }


    /**
     * 拼接标题
     *
     * @param condition
     * @return
     */
    private static String conditionNameRule(Context context, SceneCondition condition) {
        StringBuilder sb = new StringBuilder();
        // Every title starts with the localized "if" word and a space, and ends with the comma
        // added after the switch, even for types the switch does not handle.
        sb.append(context.getString(R.string.scene_if)).append(" ");
        switch (condition.getEntityType()) {
            case 1:
            case 7:
            case 13:
                // Types 1, 7 and 13 show the quoted entity name with the expression text directly
                // after it. Type 3 below puts a space between an unquoted name and the expression.
                sb.append("\"").append(condition.getEntityName()).append("\"");
                sb.append(condition.getExprDisplay());
                break;
            case 3:
                sb.append(condition.getEntityName()).append(" ").append(condition.getExprDisplay());
                break;
            case 6:
                // 定时
                List<Object> expr = condition.getExpr();
                if (null != expr && expr.size() > 0) {
                    String repeat = "";
                    // The first expression element is read as a map with "loops", "time" and
                    // "date" keys.
                    Map<String, String> map = (Map<String, String>) expr.get(0);
                    String loops = map.get("loops");
                    String time = map.get("time");
                    if (!TextUtils.isEmpty(time)) {
                        // In 12-hour mode, "13:05" becomes pm 1:05, "12:00" stays pm 12:00 and
                        // "00:20" becomes am 12:20. If the time cannot be split and parsed, it is
                        // left in 24-hour form.
                        if (CommonUtil.isTimeMode12Hour(context)) {
                            String[] split = time.split(":");
                            try {
                                Integer hour = Integer.valueOf(split[0]);
                                Integer minute = Integer.valueOf(split[1]);
                                if (hour >= 12) {
                                    hour = hour == 12 ? 12 : hour - 12;
                                    time = context.getString(R.string.timer_pm) + " " + hour + ":" + CommonUtil.formatTimer(minute);
                                } else {
                                    hour = hour.equals(0) ? 12 : hour;
                                    time = context.getString(R.string.timer_am) + " " + hour + ":" + CommonUtil.formatTimer(minute);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(loops)) {
                        repeat = SceneUtil.loopsToShowRepeat(loops);
                    }
                    // For the run-once mask, the repeat label is replaced by the stored yyyyMMdd
                    // date, shown as month/day. Chinese uses a pattern taken from resources, and
                    // other languages use MM/dd. A missing or unparsable date keeps the "once"
                    // label.
                    if (!TextUtils.isEmpty(repeat) && TextUtils.equals(loops, "0000000")) {
                        try {
                            String date = map.get("date");
                            if (!TextUtils.isEmpty(date)) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                Date parse = dateFormat.parse(date);
                                if (CommonUtil.isChineseLang()) {
                                    SimpleDateFormat mFormat = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                                    repeat = mFormat.format(parse);
                                } else {
                                    SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd");
                                    repeat = mFormat.format(parse);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The result reads as timer label, ":", time, a space, then the repeat or date
                    // text.
                    sb.append(context.getString(R.string.timer)).append(":").append(time).append(" ").append(repeat);
                } else {
                    // Without a structured expression, the prebuilt expression display text is
                    // used instead.
                    sb.append(context.getString(R.string.timer)).append(":").append(condition.getExprDisplay());
                }
                break;
            case 9:
                // 人脸识别
                sb.append(context.getString(R.string.scene_recognize_face)).append(":").append(condition.getEntityName());
                break;
            case 10:
                // 地理围栏
                String geoType = "";
                List<Object> mData = condition.getExpr();
                if (null != mData && mData.size() > 0) {
                    List<Object> o = (List<Object>) mData.get(0);
                    // The first expression element is a list whose third item decides the wording:
                    // "enter" gives the arrive text and any other value the leave text. A list of
                    // two or fewer items leaves the wording empty.
                    if (null != o && o.size() > 2) {
                        geoType = TextUtils.equals((String) o.get(2), "enter") ? context.getString(R.string.ty_geofence_arrive_desc) :
                                context.getString(R.string.ty_geofence_leave_desc);
                    }
                }
                ConditionExtraInfoBean extraInfo = condition.getExtraInfo();
                String address = "";
                if (null != extraInfo) {
                    address = TextUtils.isEmpty(extraInfo.getGeotitle()) ? "" : extraInfo.getGeotitle();
                }
                sb.append(geoType).append(" ").append(address);
                break;
            case 11:
                // 家庭成员回家
                sb.append(context.getString(R.string.scene_family_member_go_home)).append(":");
                ConditionExtraInfoBean icExtraInfo = condition.getExtraInfo();
                if (null != icExtraInfo) {
                    // The members string from extra info is appended as is; it is skipped when
                    // empty.
                    String mebs = icExtraInfo.getMembers();
                    if (!TextUtils.isEmpty(mebs)) {
                        sb.append(mebs);
                    }
                }
                break;
            case 16:
                // 日出日落
                sb.append(condition.getEntityName()).append(" ").append(context.getString(R.string.scene_sunsetrise)).append(":")
                        .append(SceneConditionManager.getInstance().getSunSetriseShowValue(context, condition.getExpr()));
                break;
            default:
                break;
        }
        // This comma separates the condition text from the task text that titleGeneral appends
        // next.
        sb.append(",");
        return sb.toString();
    }


    /**
     * 是否纯服务端执行，不走zigbee
     * @param actionExecutor
     * @return
     */
    public static boolean isOnlyServerExecute(String actionExecutor){
        // Only the executors "toggle" and "dpStep" count as server-only.
        return TextUtils.equals(actionExecutor,"toggle") || TextUtils.equals(actionExecutor,"dpStep");
    }

    public static List<SceneTask> getTasksWithoutOnlyServerExecute(List<SceneTask> tasks ){
        // Always returns a new list, empty for null or empty input, keeping the order of the
        // non-server-only tasks.
        List<SceneTask> newTasks = new ArrayList<>();
        if (tasks != null && !tasks.isEmpty()) {
            for (int i = 0; i < tasks.size(); i++) {
                if(!isOnlyServerExecute(tasks.get(i).getActionExecutor())){
                    newTasks.add(tasks.get(i));
                }
            }
            return newTasks;
        }
        return newTasks;
    }


    /**
     * 新的本地场景执行
     * @param sceneTask
     * @param sceneId
     */
    public static boolean newLocalSceneExecute(SceneTask sceneTask,String sceneId){
        // Returns false only when no device matches the task's entity id; otherwise it returns
        // true, even when nothing is executed. The return value does not reflect the execution
        // result, which arrives later to empty callbacks.
        String entityId = sceneTask.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        boolean parentLocalOnline = false;

        if (null != deviceBean) {
            String meshId = "";
            // Sig mesh and Bluetooth devices run through their parent: the parent id becomes the
            // mesh id and the parent's local-online flag is used. If the parent is unknown, the
            // mesh id stays empty and nothing runs.
            if (deviceBean.isSigMesh() || deviceBean.isBluetooth()) {
                String parentId = deviceBean.getParentId();
                DeviceBean parentBean = TuyaHomeSdk.getDataInstance().getDeviceBean(parentId);
                if (null != parentBean) {
                    parentLocalOnline = parentBean.getIsLocalOnline();
                    meshId = parentId;
                }
            } else {
                meshId = deviceBean.getMeshId();
            }

            if (!TextUtils.isEmpty(meshId)) {
                // Local execution is chosen when either the parent or the device is locally
                // online. Example: parent online and device offline still takes the local path;
                // otherwise the scene is run through the server-online call.
                if (parentLocalOnline || deviceBean.getIsLocalOnline()) {
                    executeNewLocalSceneForLocalOnline(meshId, sceneId);
                }else {
                    executeNewLocalSceneForServerOnline(meshId, sceneId);
                }
            }
            return true;
        }
        return false;
    }

    private static void executeNewLocalSceneForLocalOnline(String meshId, String sceneId) {
        // Each call replaces the instance shared through SceneZigbeeManager with a new one built
        // from empty add and delete lists, so one built elsewhere with real tasks is overwritten.
        // Both callbacks are empty, so success and failure are not reported.
        SceneZigbeeManager.init(new ArrayList<>(),new ArrayList<>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeNewLocalScene(meshId, sceneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }
    private static void executeNewLocalSceneForServerOnline(String meshId, String sceneId) {
        SceneZigbeeManager.init(new ArrayList<>(),new ArrayList<>());
        // Same replacement of the shared instance as the local path, but it calls
        // executeSceneOnline; results are discarded here too.
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeSceneOnline(meshId, sceneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Parameters come in longitude, latitude order, the reverse of the setter order used by
     * getLocation.
     */
    public static void setLocation(double lng,double lat){
        mLng = lng;
        mLat = lat;
    }
    public static Location getLocation(){
        // Each call returns a new Location with a fixed provider name and only the stored
        // coordinates set; before setLocation these are 0.0 and 0.0.
        Location location = new Location("alllocaltion");
        location.setLatitude(mLat);
        location.setLongitude(mLng);
        return location;
    }
    public static void setMapClass(Class mapClass){
        mClazz = mapClass;
    }

    public static Class getMapClass(){
        return mClazz;
    }

    /**
     * The pictures a scene card shows: its conditions' devices (or the conditions' own icons), then
     * its actions' devices and groups, skipping what has none.
     */
    public static List<String> getSmartSceneIcons(SmartSceneBean bean) {
        List<String> icons = new ArrayList<>();
        // Each condition and each action adds at most one icon, conditions first, with duplicates
        // kept. A condition uses its device's icon when a device with that id is known, otherwise
        // its own icon URL.
        if (bean.getConditions() != null) {
            for (SceneCondition condition : bean.getConditions()) {
                DeviceBean dev = TextUtils.isEmpty(condition.getEntityId()) ? null
                        : TuyaHomeSdk.getDataInstance().getDeviceBean(condition.getEntityId());
                addIcon(icons, dev != null ? dev.getIconUrl() : condition.getIconUrl());
            }
        }
        if (bean.getActions() != null) {
            for (SceneTask task : bean.getActions()) {
                // Group actions with an all-digit entity id use the group's icon. Other actions
                // with a non-empty entity id use the matching device's icon, and actions with an
                // empty id add nothing.
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor()) && TextUtils.isDigitsOnly(task.getEntityId())) {
                    GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    addIcon(icons, group == null ? null : group.getIconUrl());
                } else if (!TextUtils.isEmpty(task.getEntityId())) {
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    addIcon(icons, dev == null ? null : dev.getIconUrl());
                }
            }
        }
        return icons;
    }

    private static void addIcon(List<String> icons, String url) {
        // Null or empty URLs are dropped, so a missing device or group leaves no placeholder
        // entry.
        if (!TextUtils.isEmpty(url)) {
            icons.add(url);
        }
    }
}
