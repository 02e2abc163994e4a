/*
 * Keeps app-start and rating-prompt bookkeeping in one JSON bean stored under the guide_score_json
 * preference key. addEnterAppMessage counts consecutive calendar days on which it is called.
 * checkNeedGuide uses that count and the last prompt time to decide whether a prompt is due, and
 * resetGuideTime stamps the prompt time after one is shown. Day boundaries come from local
 * midnight, worked out by isYesterday and isToday.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GuideScoreUtil {

    public static final String TAG = "GuideScoreUtil";

    private GuideScoreUtil(){ }

    /**
     * Minimum whole days between prompts once a prompt time is stored.
     */
    private final static int limitDaycount = 90;

    public static boolean checkNeedGuide(Context context){
        String beanJson = PreferencesGlobalUtil.getString("guide_score_json");
        // No bean means addEnterAppMessage has never stored one, so there is no start count to
        // judge.
        if (TextUtils.isEmpty(beanJson)){
            return false;
        }
        GuideScoreBean guideScoreBean = JSONObject.parseObject(beanJson, GuideScoreBean.class);
        L.e(TAG,"GuideScoreBean："+guideScoreBean);
        if (guideScoreBean == null){
            return false;
        }
        long lastGuideTime = guideScoreBean.getLastGuideScore();
        long nowTime = System.currentTimeMillis();

        // Both times are cut to whole seconds before subtracting; the day count floors, so 89 days
        // and 23 hours counts as 89.
        int startTime = (int)(lastGuideTime/1000);
        int endTime = (int)(nowTime/1000);

        int second = endTime - startTime;
        // Example: a last prompt 91 days ago gives 7,862,400 seconds, /3600 = 2,184 hours, /24 =
        // 91 days.
        int day = (second / 3600) / 24;

        String appVersion = CommonUtil.getAppVersionName(context);

        L.d(TAG,"day："+day+"  appVersion："+appVersion);

        // With no prompt time stored, any version except 2.7.1 starts the 90-day wait from now and
        // shows nothing. Only on 2.7.1 does a zero time go on to the start-count check with no
        // wait.
        if (lastGuideTime == 0 && !appVersion.equals("2.7.1")){
            guideScoreBean.setLastGuideScore(nowTime);
            PreferencesGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
            L.d(TAG,"no 2.7.1  reset time");
            return false;
        }

        // day only means something when a prompt time exists, which is why a zero time skips this
        // wait.
        if (day < limitDaycount && lastGuideTime != 0){
            return false;
        }
        L.d(TAG,"3m no show");
        // At least three consecutive start days are needed; with 91 days passed and a count of 3
        // the method returns true.
        if (guideScoreBean.getStartCount() < 3){
            return false;
        }
        return true;

    }

    public static void addEnterAppMessage(){
        L.d(TAG, "addEnterAppMessage");
        String beanJson = PreferencesGlobalUtil.getString("guide_score_json");
        GuideScoreBean guideScoreBean = null;
        // A missing or unparsable value starts a fresh bean, whose zero count takes the first
        // branch below.
        if (TextUtils.isEmpty(beanJson)){
            guideScoreBean = new GuideScoreBean();
        }else{
            guideScoreBean = JSONObject.parseObject(beanJson, GuideScoreBean.class);
        }
        if (guideScoreBean == null){
            guideScoreBean = new GuideScoreBean();
        }
        long currentTime = System.currentTimeMillis();
        if (guideScoreBean.getStartCount()==0) {
            L.d(TAG, "guideScoreBean count 0");
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(currentTime);
        }else if(isYesterday(guideScoreBean.getLastStartTime())){
            int oldCount =  guideScoreBean.getStartCount();
            L.d(TAG, "guideScoreBean isYesterday "+oldCount);
            guideScoreBean.setStartCount(++oldCount);
            guideScoreBean.setLastStartTime(currentTime);

        }else if(isToday(guideScoreBean.getLastStartTime())){
            // A second start on the same day leaves both count and time unchanged, so several
            // starts in one day count once.
            L.d(TAG, "guideScoreBean isToday ");

        }else {
            // A gap of more than one day, or a stored time that is neither yesterday nor today,
            // restarts the run at 1. For example, starts on days 1, 2 and 4 leave the count at 1
            // after day 4.
            L.d(TAG, "guideScoreBean startTime Reset ");
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(currentTime);
        }
        // Saved on every path, including the same-day one.
        PreferencesGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));


    }

    public static void resetGuideTime(){
        String beanJson = PreferencesGlobalUtil.getString("guide_score_json");
        if (TextUtils.isEmpty(beanJson)){
            return;
        }
        GuideScoreBean guideScoreBean = JSONObject.parseObject(beanJson, GuideScoreBean.class);
        // Writes the current time so checkNeedGuide waits another limitDaycount days; when no bean
        // is stored, the method returns earlier and does nothing.
        guideScoreBean.setLastGuideScore(System.currentTimeMillis());
        PreferencesGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));

    }

    /**
     * 判断是否是昨天
     */
    private static boolean isYesterday(long time){
        boolean isYesterday = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today as a date and parsing it back gives local midnight at the start of
            // today.
            Date date = sdf.parse(sdf.format(new Date()));
            // Both bounds are strict, so a time exactly at midnight counts as neither yesterday
            // here nor today in isToday. addEnterAppMessage then resets the count.
            if(time< date.getTime()&&time>date.getTime()-24*3600000){
                isYesterday = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isYesterday;
    }

    /**
     * 判断是否是当天
     */
    private static boolean isToday(long time){
        boolean isToday = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(sdf.format(new Date()));
            // Accepts times strictly after today's midnight and strictly before the next one, 24
            // hours later.
            if(time>date.getTime()&&time<date.getTime()+24*3600000){
                isToday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isToday;
    }


}
