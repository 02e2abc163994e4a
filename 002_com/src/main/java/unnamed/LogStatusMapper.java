/*
 * Converts a SceneLog into a LogStatusBean for display. From the execution time it derives the
 * clock time, month, day and a localized weekday name; it reduces the result code to three values
 * and copies the log's ids and message. A null log yields an empty bean.
 */
package unnamed;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogStatusMapper {

    public static LogStatusBean buildLogStatus(int type, SceneLog log) {
        LogStatusBean bean = new LogStatusBean();
        if (log != null) {
            bean.setSceneId(log.getRuleId());
            bean.setExecuteMessage(log.getRuleName());
            long execTime = log.getExecTime();
            // The clock text follows the phone's 12/24-hour setting through DateUtil.formatTime.
            bean.setDate(DateUtil.formatTime(MicroContext.getApplication(), execTime));
            // Year, month and day are formatted as text and parsed back to ints for
            // DateUtil.dayOfWeek; for example, a month of "03" parses to 3.
            String year = DateUtil.formatDate(execTime, "yyyy");
            String month = DateUtil.formatDate(execTime, "MM");
            String day = DateUtil.formatDate(execTime, "dd");
            bean.setMonth(month);
            bean.setDay(day);
            int week = DateUtil.dayOfWeek(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            String dayOfWeek = "";
            // dayOfWeek returns 1 for Monday through 7 for Sunday, and the chosen name is stored
            // with setWeekend.
            switch (week) {
                case 1:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.single_week_one);
                    break;
                case 2:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.message_dnd_tue);
                    break;
                case 3:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.message_dnd_wed);
                    break;
                case 4:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.single_week_four);
                    break;
                case 5:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.single_week_five);
                    break;
                case 6:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.message_dnd_sat);
                    break;
                case 7:
                    dayOfWeek = MicroContext.getApplication().getResources().getString(R.string.message_dnd_sun);
                    break;
                default:
                    break;
            }


            bean.setWeekend(dayOfWeek);
            bean.setType(type);
            // Results 0 and 2 both map to 0, 1 stays 1, and anything else becomes 2.
            switch (log.getExecResult()) {
                case 0:
                case 2:
                    bean.setExecuteResult(0);
                    break;
                case 1:
                    bean.setExecuteResult(1);
                    break;
                default:
                    bean.setExecuteResult(2);
                    break;
            }
            bean.setType(type);
            // This later call replaces the rule name set at the top, so the bean ends up holding
            // the execution message.
            bean.setExecuteMessage(log.getExecMessage());
            bean.setExecTime(log.getExecTime());
            bean.setEventId(log.getEventId());
        }
        return bean;
    }
}
