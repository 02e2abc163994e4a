/*
 * Turns device data-point control models into dialog page beans for a shortcut dialog. For each
 * model it finds the matching data-point parse bean in the device's parsed data, builds a typed
 * parser, and fills a page with a countdown, seek bar, switch or single-choice content bean. Each
 * page added is paired with a parser appended to the caller's parser list, so the two lists grow
 * together in the same order.
 */
package com.tuya.smart.homepage.utils;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutDialogDataUtil {

    private ShortcutDialogDataUtil() {

    }


    /**
     * Pages come out in the order of the models. A model whose data point is not found, or whose
     * type is not value, bool or enum, adds nothing, so the result can be shorter than the model
     * list.
     */
    public static List<ContentViewPagerBean> convertDialogData(DpStatusModel mDpStatusModel, DpsControlEventModel models,  List<BaseShortcutDataParser> dpParsers) {
        List<ContentViewPagerBean>  result = new ArrayList<>();
        for (int i = 0, size = models.getModels().size(); i < size; i++) {
            //创建解析器，集合
            DpControlEventModel m = models.getModels().get(i);
            convertDialogData(mDpStatusModel, dpParsers, result, m);
        }
        return result;
    }

    /**
     * Appends at most one page to result and at most one parser to dpParsers, and returns the same
     * result list it was given.
     */
    public static List<ContentViewPagerBean> convertDialogData(DpStatusModel mDpStatusModel, List<BaseShortcutDataParser> dpParsers, List<ContentViewPagerBean> result, DpControlEventModel m) {
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(m.getUiId());
        IDpParseBean b = getDpParseBean(deviceOperateBean, m.getDpId());
        if (b == null) {
            return result;
        }
        ContentViewPagerBean pager = new ContentViewPagerBean();
        // The icon font code is set only when the model's icon font is non-empty; otherwise
        // setIconFont is not called.
        if (!TextUtils.isEmpty(m.getIconFont())) {
            pager.setIconFont(m.getIconFontCode());
        }
        switch (b.getType()) {
            case "value":
                INumDpParseBean numDpParseBean = (INumDpParseBean) b;
                NumParser numParser = new NumParser(m.getUiId(), numDpParseBean);
                dpParsers.add(numParser);
                pager.setTitle(numParser.getTitle());
                // The number data point's show type picks the content: "countdown" builds a
                // countdown and "countdown1" builds one with TYPE_COUNT_DOWN_HM. "percent" and
                // "percent1" build a seek bar of type 2 and 3, and any other show type builds a
                // seek bar of type 0.
                switch (numDpParseBean.getShowType()) {
                    case "countdown":
                        generateCountdownBean(pager, numParser, false);
                        break;
                    case "countdown1":
                        generateCountdownBean(pager, numParser, true);
                        break;
                    case "percent":
                        generateSeekBarBean(pager, numParser, 2);
                        break;
                    case "percent1":
                        generateSeekBarBean(pager, numParser, 3);
                        break;
                    default:
                        generateSeekBarBean(pager, numParser, 0);
                        break;
                }
                result.add(pager);
                break;
            case "bool":
                IBoolDpParseBean boolDpParseBean = (IBoolDpParseBean) b;
                BoolParser boolParser = new BoolParser(m.getUiId(), boolDpParseBean);
                dpParsers.add(boolParser);
                pager.setTitle(boolParser.getTitle());
                generateSwitch(pager, boolParser);
                result.add(pager);
                break;
            case "enum":
                IEnumDpParseBean enumDpParseBean = (IEnumDpParseBean) b;
                EnumParser enumParser = new EnumParser(m.getUiId(), enumDpParseBean);
                dpParsers.add(enumParser);
                pager.setTitle(enumParser.getTitle());
                generateEnumSingleChoose(pager, enumParser);
                result.add(pager);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The enum's names become the choices, and its current index becomes the preselected item.
     */
    private static void generateEnumSingleChoose(ContentViewPagerBean pager, EnumParser enumParser) {
        ContentTypeSingleChooseBean chooseBean = new ContentTypeSingleChooseBean();
        chooseBean.setItems(enumParser.getNames());
        chooseBean.setChooseItem(enumParser.getIndex());
        pager.setContentTypeViewBean(chooseBean);
        pager.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    private static void generateSwitch(ContentViewPagerBean pager, BoolParser boolParser) {
        ContentTypeSwitchBean switchBean = new ContentTypeSwitchBean();
        switchBean.setChooseStatus(boolParser.getValue());
        switchBean.setSwitchStatus(boolParser.getBooleanAndNames());
        pager.setContentTypeViewBean(switchBean);
        pager.setContentType(ContentTypeEnum.TYPE_SWITCH);
    }

    /**
     * isOnlyHm only picks the page content type; the bean fields are filled the same way either
     * way.
     */
    private static void generateCountdownBean(ContentViewPagerBean pager, NumParser numParser, boolean isOnlyHm) {
        ContentTypeCountDownBean countDownBean = new ContentTypeCountDownBean();
        countDownBean.setMaxTime(numParser.getMax());
        int curValue = numParser.getCurValue();
        // A positive current value marks the countdown as running. For example, 30 gives counting
        // true, while 0 or a negative value gives false; the value is passed as the time in both
        // cases.
        if (curValue > 0) {
            countDownBean.setIsCounting(true);
        } else {
            countDownBean.setIsCounting(false);
        }
        countDownBean.setTime(curValue);
        countDownBean.setNeedStartCounting(true);
        pager.setContentTypeViewBean(countDownBean);
        pager.setContentType(isOnlyHm ? ContentTypeEnum.TYPE_COUNT_DOWN_HM : ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    /**
     * Copies the current value, range, scale, step and unit from the parser; type is the show-type
     * code chosen by the caller.
     */
    private static void generateSeekBarBean(ContentViewPagerBean pager, NumParser numParser, int type) {
        ContentTypeSeekBarBean seekBarBean = new ContentTypeSeekBarBean();
        seekBarBean.setCurrent(numParser.getCurValue());
        seekBarBean.setMax(numParser.getMax());
        seekBarBean.setMin(numParser.getMin());
        seekBarBean.setScale(numParser.getScale());
        seekBarBean.setStep(numParser.getStep());
        seekBarBean.setUnit(numParser.getUnit());
        seekBarBean.setType(type);
        pager.setContentTypeViewBean(seekBarBean);
        pager.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }

    /**
     * Returns the first entry in the device's list whose dp id equals dpId, or null when none
     * matches. dpId must be non-null because equals is called on it, and each list item is cast to
     * IDpParseBean.
     */
    public static IDpParseBean getDpParseBean(IClientParseBean deviceOperateBean, String dpId) {
        IDpParseBean dpParseBean = null;
        for (Object item : deviceOperateBean.getDpParseBeanList()) {
            IDpParseBean curBean = (IDpParseBean) item;
            if (dpId.equals(curBean.getDpId())) {
                dpParseBean = curBean;
                break;
            }
        }
        return dpParseBean;
    }

    /**
     * Returns the parsed value, or defaultInt when parsing throws. For example, "42" gives 42,
     * while "abc" or null gives the default, and the stack trace is printed on failure.
     */
    public static int string2Int(String source, int defaultInt) {
        try {
            defaultInt = Integer.parseInt(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultInt;
    }
}
