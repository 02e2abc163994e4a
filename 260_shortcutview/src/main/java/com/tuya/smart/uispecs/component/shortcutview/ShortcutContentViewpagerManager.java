/*
 * Content pager for the shortcut dialog that installs ShortcutContentViewPagerAdapter, routes
 * outside data to the content manager of a given page, and drives the seekbar floaters as pages
 * scroll and change. It relies on the inherited beans list and managerHashMap, whose keys are page
 * positions.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShortcutContentViewpagerManager extends ContentViewpagerManager {

    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener) {
        super(mContext, beans, isColorFul, listener);
    }

    public ShortcutContentViewpagerManager(Context mContext, List<ContentViewPagerBean> beans, boolean isColorFul, IDialogListener listener, NumberPicker.Formatter formatter) {
        super(mContext, beans, isColorFul, listener, formatter);
    }

    public void setData(int position, Object data, IDpParseBean dpParseBean) {
        // beans.get(position) throws for a position outside the list; the catch prints the trace,
        // so a bad position only logs.
        try {
            beans.get(position).getContentTypeViewBean();
            // Pages that have no manager yet, or whose manager is not an IShortcutContentManager,
            // are skipped.
            if (managerHashMap.containsKey(position) && managerHashMap.get(position) instanceof IShortcutContentManager) {
                ((IShortcutContentManager) managerHashMap.get(position)).setData(data, dpParseBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void adapterInit() {
        // Replaces the base adapter so that seekbar, switch and single-choice pages get the
        // shortcut managers.
        adapter = new ShortcutContentViewPagerAdapter(this);
    }

    @Override
    protected void onPageScrolled() {
        // With a single seekbar page, any scroll flashes its floater; the manager stored under key
        // 0 is cast to ContentProgressManager.
        if (beans.size() == 1 && beans.get(0).getContentType() == ContentTypeEnum.TYPE_SEEKBAR) {
            ((ContentProgressManager)managerHashMap.get(0)).showIndicator();
        }
    }

    @Override
    protected void onPageSelected(int position) {
        // Shows the floater on the selected page's progress manager and hides it on every other
        // progress manager; managers of other types are left alone.
        Iterator iter = managerHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Integer key = (Integer) entry.getKey();
            IContentManager val = (IContentManager) entry.getValue();
            if (val instanceof ContentProgressManager) {
                if (key == position) {
                    ((ContentProgressManager)val).showIndicator();
                } else {
                    ((ContentProgressManager)val).hideIndicator();
                }
            }
        }
    }
}
