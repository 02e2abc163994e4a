/*
 * Static entry points that turn a list of page beans into a bottom dialog built by
 * ShortcutDialogManager. With several beans the dialog has a tab title bound to the pager and no
 * footer. With one bean it has a plain title and, optionally, a save and cancel footer. A dismiss
 * listener reports each page's current value back to listeners of the ConfirmReturnListener type.
 */
package com.tuya.smart.uispecs.component.shortcutview.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleTabManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.R;
import com.tuya.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;
import com.tuya.smart.uispecs.component.shortcutview.ShortcutDialogManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 快捷添加弹框
 */

public class ShortcutDialogUtil {
    /**
     * 底部弹框
     */
    public static ShortcutDialog showBottomTabDialog(final Context context, boolean isShowBottomIcon, final List<ContentViewPagerBean> beans, final IDialogListener listener, NumberPicker.Formatter formatter) {
        // Returns null for a null context, a context that is neither an Activity nor a Service, or
        // an empty list. A null list throws NullPointerException on size().
        if (context == null || !((context instanceof Activity) || (context instanceof Service)) || beans.size() == 0) {
            return null;
        }
        IContentManager mContentManager = new ShortcutContentViewpagerManager(context, beans, isShowBottomIcon, listener, formatter);
        IFooterManager mFooterManager = null;
        ITitleManager mTitleManagerView;
        if (beans.size() > 1) {
            Typeface mFont;
            // The icon font comes from the service registry and falls back to the default typeface
            // when that service is absent.
            AbsIconFontService absIconFontService = (AbsIconFontService) MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
            if (absIconFontService != null) {
                mFont = absIconFontService.loadIconFont();
            } else {
                mFont = Typeface.DEFAULT;
            }
            // The cast holds because the content manager built above is a ContentViewpagerManager,
            // and the tabs are bound to its pager.
            mTitleManagerView = new TitleTabManager(context, ((ContentViewpagerManager) mContentManager).getViewpager(), beans.size(), false, mFont);
        } else {
            mTitleManagerView = new TitleManager(context, beans.get(0).getTitle(), false);
            // A footer is added only when the single bean asks for one and the listener can
            // receive the boolean confirm and cancel callbacks.
            if (beans.get(0).isShowFooter() && listener instanceof BooleanConfirmAndCancelListener) {
                mFooterManager = new FooterConfirmAndCancelManager(context, context.getResources().getString(R.string.ty_cancel), context.getResources().getString(R.string.save), (BooleanConfirmAndCancelListener) listener);
            }
        }
        // Builds a bottom dialog that closes on an outside touch, with the back key, inset width
        // and no fixed height left at their builder defaults.
        ShortcutDialog mDialog = ShortcutDialogManager.Builder.create()
                .TitleBuild(mTitleManagerView)
                .ContentBuild(mContentManager)
                .FooterBuild(mFooterManager)
                .isFromBottom(true)
                .CancelBuild(true)
                .build()
                .show(context);
        // show() returns null for a finishing Activity, in which case no listener is attached and
        // null is returned.
        if (mDialog != null) {
            // Runs on every dismissal, whether by save, cancel, back key or outside touch.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        Map<Integer, Object> map = new HashMap<>();
                        // Example: with beans at positions 0 and 1 where only position 1 holds a
                        // current value, the map passed to onCancel is {1: that value}.
                        for (ContentViewPagerBean bean : beans) {
                            AbsContentTypeViewBean absContentTypeViewBean = bean.getContentTypeViewBean();
                            if (absContentTypeViewBean.getCurrentObject() != null)
                                map.put(absContentTypeViewBean.getPosition(), absContentTypeViewBean.getCurrentObject());
                        }
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onCancel(map);
                    }
                }
            });
        }
        return mDialog;
    }

    /**
     * Same as the full overload, with no number formatter.
     */
    public static ShortcutDialog showBottomTabDialog(final Context context, boolean isShowBottomIcon, final List<ContentViewPagerBean> beans, final IDialogListener listener) {
        return showBottomTabDialog(context, isShowBottomIcon, beans, listener, null);
    }

    /**
     * Same as above, with the bottom icon turned off.
     */
    public static ShortcutDialog showBottomTabDialog(final Context context, final List<ContentViewPagerBean> beans, final IDialogListener listener) {
        return showBottomTabDialog(context, false, beans, listener);
    }
}
