/*
 * Builds and shows styled dialogs by handing a title manager, an optional content manager and an
 * optional footer manager to FamilyDialog.Builder, then returning the dialog that show(context)
 * gives back. Most public methods are thin overloads: they fill in button texts from string
 * resources and wrap a small caller-facing listener in a BooleanConfirmAndCancelListener, then
 * delegate to a few full builders. Those builders share one rule for the header (none, a single
 * line, or title plus tip, chosen by which texts are empty). Where the buttons can be set, they
 * also share one rule for the footer (none, one button or two). Builders that check their context
 * return null, without showing anything, for a null context or one that is neither an Activity nor
 * a Service. The deprecated methods map their own argument lists, sometimes in swapped order, onto
 * these builders.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.ContentInputManager;
import com.tuya.smart.uispecs.component.dialog.ContentItemClickManger;
import com.tuya.smart.uispecs.component.dialog.ContentMultiChoiceManger;
import com.tuya.smart.uispecs.component.dialog.ContentMultiTextManager;
import com.tuya.smart.uispecs.component.dialog.ContentProgressManager;
import com.tuya.smart.uispecs.component.dialog.ContentSingleChoiceManger;
import com.tuya.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterBottomManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelNotEmptyManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleAndTipManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleTabManager;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each call builds its dialog from its arguments alone. The nested interfaces
 * at the end are the callback shapes that the overloads adapt into
 * BooleanConfirmAndCancelListener.
 */
public class FamilyDialogUtils {
    /**
     * 底部条目点击弹框
     */
    public static Dialog showBottomItemClickDialog(Context context, String title, ContentTypeItemClickBean bean, final ItemClickListener ItemClickListener) {
        // Unlike most builders here, this one does not check the context first. It passes the
        // title with flag false, the caller's bean and the item listener straight to the
        // item-click content. It sets no footer, opens from the bottom and passes true to both
        // CancelBuild and BackCancelBuild.
        return FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(context, title, false))
                .ContentBuild(new ContentItemClickManger(context, bean, ItemClickListener))
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true)
                .build()
                .show(context);
    }

    /**
     * 底部多个tab弹框
     */
    public static Dialog showBottomColorfulTabDialog(Context context, final List<ContentViewPagerBean> beans, final IDialogListener listener) {

        // A null context, one that is neither Activity nor Service, or an empty bean list returns
        // null before any manager is built, so callers must handle null. The list is dereferenced
        // here, so it must not be null.
        if (null == context || !(context instanceof Activity || context instanceof Service)
                || beans.size() == 0) {
            return null;
        }

        // The content has to be built before the title, because TitleTabManager takes
        // contentManager.getViewpager() as an argument. Swapping these two lines would leave no
        // pager to hand over. Both managers get flag true here, where showBottomTabDialog passes
        // false.
        final ContentViewpagerManager contentManager = new ContentViewpagerManager(context, beans, true, listener);
        ITitleManager titleManager = new TitleTabManager(context, contentManager.getViewpager(), beans.size(), true);

        // The bottom sheet gets no footer, so the only way this method reports a result is the
        // dismiss listener below. CancelBuild and BackCancelBuild are true and hasSpace is false.
        Dialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(contentManager)
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true)
                .hasSpace(false)
                .build()
                .show(context);

        // The listener is attached to the dialog that show() returned. It reads each bean's
        // current object at the moment of dismissal, so the caller gets whatever the pages left in
        // the beans by then.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a SimpleChooseReturnListener gets a result on dismissal. Any other
                // IDialogListener was still handed to the content manager above, but hears nothing
                // from this block.
                if (listener instanceof SimpleChooseReturnListener) {
                    Map<Integer, String> map = new HashMap<>();
                    for (ContentViewPagerBean bean : beans) {
                        AbsContentTypeViewBean absContentTypeViewBean = bean.getContentTypeViewBean();
                        Object currentObject = absContentTypeViewBean.getCurrentObject();
                        // The map is keyed by each content bean's position, so two beans that
                        // share a position keep only the later one. A null current object becomes
                        // "" and anything else goes through String.valueOf. Example: position 0
                        // holding Integer 3 and position 1 holding null give {0: "3", 1: ""}.
                        map.put(absContentTypeViewBean.getPosition(), null == currentObject ? "" : String.valueOf(absContentTypeViewBean.getCurrentObject()));
                    }
                    ((SimpleChooseReturnListener) listener).onChange(map);
                }
            }
        });

        return dialog;

    }


    /**
     * 底部多个tab弹框
     */
    public static CustomDialog showBottomTabDialog(final Context context, final List<ContentViewPagerBean> beans, final IDialogListener listener) {

        // This is the same guard as the colorful variant: null or unsupported context, or an empty
        // list, returns null and shows nothing.
        if (null == context || !(context instanceof Activity || context instanceof Service)
                || beans.size() == 0) {
            return null;
        }

        // The title form depends on the page count. The footer starts as null and is only set in
        // the single-page branch.
        ITitleManager titleManager;
        ContentViewpagerManager contentManager = new ContentViewpagerManager(context, beans, false, listener);
        IFooterManager footerManager = null;
        // With two or more pages the header is a tab strip bound to the content's pager. In this
        // branch the footer stays null whatever each bean's showFooter says.
        if (beans.size() > 1) {
            titleManager = new TitleTabManager(context, contentManager.getViewpager(), beans.size(), false);
        } else {
            //如果只有一个页面，则设置默认的
            titleManager = new TitleManager(context, beans.get(0).getTitle(), false);
            //只有一个界面并且有确认框，就设置底部确认，取消框
            if (beans.get(0).isShowFooter() && listener instanceof BooleanConfirmAndCancelListener) {
                // The instanceof check on the line above makes this cast hold. The cancel label is
                // ty_cancel and the confirm label is save. Throughout this class the two-button
                // footer takes its texts in the order (cancel, confirm).
                footerManager = new FooterConfirmAndCancelManager(context, context.getResources().getString(R.string.ty_cancel), context.getResources().getString(R.string.save), (BooleanConfirmAndCancelListener) listener);
            }
        }
        // FooterBuild may get null here. Unlike the colorful variant, this one calls neither
        // BackCancelBuild nor hasSpace, so whatever the builder does without those calls applies.
        CustomDialog mDialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(contentManager)
                .FooterBuild(footerManager)
                .isFromBottom(true)
                .CancelBuild(true)
                .build()
                .show(context);
        // Results go to a ConfirmReturnListener through its onCancel method, which is called from
        // this dismiss listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener instanceof ConfirmReturnListener) {
                    Map<Integer, Object> map = new HashMap<>();
                    for (ContentViewPagerBean bean : beans) {
                        AbsContentTypeViewBean absContentTypeViewBean = bean.getContentTypeViewBean();
                        // Beans whose current object is null are left out, rather than mapped to
                        // empty text as in the colorful variant, and values stay as objects.
                        // Example: positions 0 and 1 holding 5 and null give {0: 5}.
                        if (absContentTypeViewBean.getCurrentObject() != null) {
                            map.put(absContentTypeViewBean.getPosition(), absContentTypeViewBean.getCurrentObject());
                        }
                    }
                    ((ConfirmReturnListener) listener).onCancel(map);
                }
            }
        });
        return mDialog;

    }


    /**
     * 底部完成弹框
     */
    public static Dialog showBottomDoneDialog(final Context context, String title, String tip, final ConfirmAndCancelListener listener) {
        // context.getString runs before the delegate's context check, so context must not be null
        // here. The one-item array means index 0 is the only choice that can come back.
        String[] finish = {context.getString(R.string.ty_confirm)};
        // The delegate adds a bottom footer labelled ty_cancel. Pressing it reaches onCancelClick
        // below, and picking the single item reaches onChoose.
        return showBottomChooseDialog(context, title, tip, finish, new SingleChooseListener() {
            @Override
            public void onChoose(int idx) {
                // Only index 0 exists, so this check and the null check on the listener together
                // decide whether onConfirmClick fires.
                if (idx == 0 && listener != null) {
                    listener.onConfirmClick();
                }
            }

            @Override
            public void onCancelClick() {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
    }


    public static Dialog showMultiChooseDialog(final Context context, String[] items, boolean isBottom, final SingleChooseListener listener) {
        // This is the shared guard: a null context, or one that is neither Activity nor Service,
        // returns null.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        // There is no title and no footer. A tap on an item arrives at onConfirm with its index as
        // data, and isBottom picks the placement. CancelBuild is true and hasSpace is false.
        return FamilyDialog.Builder.create()
                .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            // The cast to int requires the content manager to deliver an Integer
                            // index as data.
                            listener.onChoose((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }))
                .isFromBottom(isBottom)
                .CancelBuild(true)
                .hasSpace(false)
                .build()
                .show(context);
    }

    /**
     * 普通文本选择弹框
     */
    public static Dialog showChooseDialog(final Context context, String title, String tip, String[] items, boolean fromBottom, final SingleChooseListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;

        // This header rule repeats across the class. Both texts empty gives no header. Exactly one
        // empty gives a single-line TitleManager with the other text. Both set gives
        // TitleAndTipManager. TextUtils.isEmpty counts null and "" alike.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                // The tip is moved into the title slot. Example: title null and tip "Pick one"
                // give a one-line header reading "Pick one".
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, false);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, false);
        }

        // The list content is followed by a single bottom button labelled ty_cancel. CancelBuild
        // is false here.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }))
                .FooterBuild(new FooterBottomManager(context, context.getString(R.string.ty_cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                }))
                .isFromBottom(fromBottom)
                .CancelBuild(false)
                .build()
                .show(context);
    }

    /**
     * 底部文本选择弹框 (without title or tip)
     */
    public static Dialog showBottomChooseDialog(final Context context, String[] items, final SingleChooseListener listener) {
        // Both title and tip are null, so the header rule further down yields no header at all.
        return showBottomChooseDialog(context, null, null, items, listener);
    }

    public static Dialog showBottomChooseDialog(final Context context, String title, String tip, String[] items, final SingleChooseListener listener) {
        // The cancel text defaults to ty_cancel. Note that context.getString runs before the
        // context check in the six-argument form.
        return showBottomChooseDialog(context, title, tip, items, context.getString(R.string.ty_cancel), listener);
    }

    /**
     * As below, with the cancel button's colour and text size (the dialog keeps its own style).
     */
    public static Dialog showBottomChooseDialog(Context context, String title, String tip, String[] items, String cancelStr,
                                                int cancelColor, float cancelTextSize, SingleChooseListener listener) {
        // cancelColor and cancelTextSize are not read. Only cancelStr and the other arguments
        // reach the six-argument form.
        return showBottomChooseDialog(context, title, tip, items, cancelStr, listener);
    }

    /**
     * 底部文本选择弹框
     */
    public static Dialog showBottomChooseDialog(final Context context, String title, String tip, String[] items, final String cancelStr, final SingleChooseListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }

        ITitleManager iTitleManager;
        // The header follows the same rule as showChooseDialog, with flag false as in the other
        // list dialogs.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, false);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, false);
        }

        // This matches showChooseDialog, except the sheet always opens from the bottom and the
        // caller chooses the cancel label. Items report onChoose with their index and the footer
        // reports onCancelClick.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }))
                .FooterBuild(new FooterBottomManager(context, cancelStr, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                }))
                .isFromBottom(true)
                .CancelBuild(false)
                .build()
                .show(context);
    }

    /**
     * 底部自定义弹框
     */
    public static Dialog showBottomCustomDialog(Context context, String title, String tip, View mContentView, final ConfirmListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag false.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, false);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, false);
        }
        // The caller's view goes in as custom content. The single bottom button is labelled
        // ty_confirm, and pressing it calls onConfirmClick. CancelBuild is true.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentCustomManager(context, mContentView))
                .FooterBuild(new FooterBottomManager(context, context.getString(R.string.ty_confirm), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                }))
                .isFromBottom(true)
                .CancelBuild(true)
                .build()
                .show(context);
    }

    /**
     * Bottom dialog holding a custom view under the title, with one footer button (cancel) that
     * reports onCancelClick; the two flags say whether a touch outside / the back key close it.
     */
    public static Dialog showBottomCustomDialog(Context context, String title, String cancel, boolean cancelAble, boolean backCancelAble,
                                                View mContentView, final CancelListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        // A header is built only when the title is non-empty, and there is no tip. The cancel
        // label is passed as given, even when empty. The two flags go straight to CancelBuild and
        // BackCancelBuild.
        return FamilyDialog.Builder.create()
                .TitleBuild(TextUtils.isEmpty(title) ? null : new TitleManager(context, title, false))
                .ContentBuild(new ContentCustomManager(context, mContentView))
                .FooterBuild(new FooterBottomManager(context, cancel, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                }))
                .isFromBottom(true)
                .CancelBuild(cancelAble)
                .BackCancelBuild(backCancelAble)
                .build()
                .show(context);
    }

    /**
     * Asks before deleting: the default confirm / cancel dialog.
     */
    public static Dialog showDeleteConfirmDialog(Context context, String title, String tip, final ConfirmAndCancelListener listener) {
        // This delegates to the overload taking ConfirmAndCancelListener. That overload supplies
        // ty_confirm and ty_cancel labels and passes false for cancleAble.
        return showConfirmAndCancelDialog(context, title, tip, listener);
    }

    /**
     * 确定，取消框
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel,
                                                    boolean cancleAble, boolean isOnleft, BooleanConfirmAndCancelListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule. The confirm-style dialogs pass flag true to the
        // title managers, where the list dialogs pass false.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            // isOnleft reaches only the title-plus-tip manager. When just one of the two texts is
            // set, isOnleft is not used.
            iTitleManager = new TitleAndTipManager(context, title, tip, true, isOnleft);
        }
        IFooterManager iFooterManager = null;
        // Footer rule shared by the configurable builders. Both texts empty gives no buttons.
        // Exactly one empty builds FooterConfirmManager with the confirm text only, so a lone
        // cancel text is not passed on. Both set gives two buttons. Example: confirm "OK" and
        // cancel "" give one button "OK".
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, listener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        }
        // There is no content manager and isFromBottom is not called. The body of the dialog is
        // just the header and footer chosen above.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .build()
                .show(context);
    }

    /**
     * A confirm and cancel dialog from the bottom of the screen, with the buttons' colours (the dialog
     * keeps its own style).
     */
    public static Dialog showBottomConfirmAndCancelDialog(Activity context, String title, String tip, String confirm, String cancel,
                                                          int confirmColor, int cancelColor, boolean cancelAble,
                                                          BooleanConfirmAndCancelListener listener) {
        // Only null is checked; the parameter type already requires an Activity.
        if (null == context) {
            return null;
        }
        // An empty tip gives TitleManager with the title even if the title is empty too. The
        // two-button footer is always built. confirmColor and cancelColor are not read.
        return FamilyDialog.Builder.create()
                .TitleBuild(TextUtils.isEmpty(tip) ? new TitleManager(context, title, true) : new TitleAndTipManager(context, title, tip, true))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancel, confirm, listener))
                .isFromBottom(true)
                .CancelBuild(cancelAble)
                .build()
                .show(context);
    }

    /**
     * 确定，取消框
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel, boolean cancleAble,
                                                    BooleanConfirmAndCancelListener listener) {
        // This guard and the header and footer rules below match the isOnleft variant. The only
        // difference is that TitleAndTipManager gets no isOnleft argument.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        IFooterManager iFooterManager = null;
        // The footer follows the shared rule: none, FooterConfirmManager with the confirm text
        // only, or two buttons.
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, listener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        }

        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .build()
                .show(context);
    }

    /**
     * 确定，取消框
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel,
                                                    BooleanConfirmAndCancelListener listener) {
        // The dialog cannot be dismissed through CancelBuild: false is passed.
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, false, listener);
    }

    /**
     * 默认确定 框
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip) {
        // A no-op ConfirmListener yields a one-button dialog labelled ty_confirm, with CancelBuild
        // true, that reports nothing.
        return showConfirmAndCancelDialog(context, title, tip, new ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    /**
     * 默认确定 框
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, final ConfirmListener listener) {
        // The empty cancel text sends this into the one-text footer branch, which gives a single
        // confirm button. cancleAble is true here, while the two-button variant below passes
        // false.
        return showConfirmAndCancelDialog(context, title, tip, context.getResources().getString(R.string.ty_confirm),
                "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 默认确定，取消框
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, final ConfirmAndCancelListener listener) {
        // Both labels are set, so the full builder creates two buttons. cancleAble is false, so
        // CancelBuild gets false.
        return showConfirmAndCancelDialog(context, title, tip,
                context.getResources().getString(R.string.ty_confirm),
                context.getResources().getString(R.string.ty_cancel),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /**
     * 非空输入框
     */
    public static Dialog showInputNotEmptyDialog(Context context, String title, String tip, String hint, String editText, final String confirm, final String cancel, final SaveListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        // The input content starts with editText and shows hint. The not-empty footer's confirm
        // data is cast to String. SaveListener.onConfirm's boolean result is not used: the wrapper
        // returns true either way. CancelBuild is never called on this builder.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentInputManager(context, hint, editText))
                .FooterBuild(new FooterConfirmAndCancelNotEmptyManager(context, cancel, confirm, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirm((String) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                }))
                .build()
                .show(context);
    }


    /**
     * 输入框
     */
    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String editText, final String confirm, final String cancel, final SaveListener listener) {
        // This guard and the header below match showInputNotEmptyDialog. Only the footer manager
        // differs: the plain two-button one here.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        // Confirm data arrives as the input text and is cast to String. Cancel calls
        // SaveListener.onCancel. Both wrapper callbacks return true.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentInputManager(context, hint, editText))
                .FooterBuild(new FooterConfirmAndCancelManager(context, cancel, confirm, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirm((String) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                }))
                .build()
                .show(context);
    }


    /**
     * 默认为 取消 保存 输入框
     * 有title的输入框
     */
    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String editText, SaveListener listener) {
        // The confirm label is save and the cancel label is R.string.cancel, not the ty_cancel
        // used by other defaults in this class.
        return showInputDialog(context, title, tip, hint, editText, context.getResources().getString(R.string.save), context.getResources().getString(R.string.cancel), listener);
    }

    /**
     * 有title的输入框,不允许空
     */
    public static Dialog showInputNotEmptyDialog(Context context, String title, String tip, String hint, String editText, SaveListener listener) {
        // This uses the same default labels as showInputDialog, but routes through the footer
        // manager named for not-empty input.
        return showInputNotEmptyDialog(context, title, tip, hint, editText, context.getResources().getString(R.string.save), context.getResources().getString(R.string.cancel), listener);
    }


    /**
     * 自定义弹框，确定，取消
     */
    public static Dialog showCustomDialog(Context context, String title, String tip, String confirm, String cancel, boolean cancleAble,
                                          View mContentView, BooleanConfirmAndCancelListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        IFooterManager iFooterManager = null;
        // The footer follows the shared rule. With both texts empty the listener is never handed
        // to any manager, because this method gives it only to the footer.
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, listener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        }

        // The caller's view is the content, between the chosen header and footer.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentCustomManager(context, mContentView))
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .build()
                .show(context);
    }

    /**
     * 默认 取消 确定
     */
    public static Dialog showCustomDialog(Context context, String title, String tip, String confirm, String cancel,
                                          View mContentView, BooleanConfirmAndCancelListener listener) {
        // cancleAble defaults to false.
        return showCustomDialog(context, title, tip, confirm, cancel, false, mContentView, listener);
    }

    /**
     * 自定义弹框，无按钮
     */
    public static Dialog showCustomDialog(Context context, String title, View mContentView) {
        // Three empty strings give a header from the title alone, or none, and no footer, so the
        // listener below is never used. CancelBuild is true.
        return showCustomDialog(context, title, "", "", "", true,
                mContentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }

    /**
     * 自定义弹框，完成
     */
    public static Dialog showCustomDialog(Context context, String title, View mContentView, final ConfirmListener listener) {
        // A finish label with empty cancel gives one button, and pressing it calls onConfirmClick.
        // CancelBuild is true.
        return showCustomDialog(context, title, "", context.getResources().getString(R.string.finish), "", true,
                mContentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 自定义弹框，默认按钮为 取消 确定
     */
    public static Dialog showCustomDialog(Context context, String title, View mContentView, final ConfirmAndCancelListener listener) {
        // The labels are ty_confirm and R.string.cancel, giving two buttons. Each button reports
        // to its own listener method, and CancelBuild is false.
        return showCustomDialog(context, title, "", context.getResources().getString(R.string.ty_confirm), context.getResources().getString(R.string.cancel), false,
                mContentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }


    /**
     * 多选菜单(取消，确定)
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String tip, String[] items, boolean[] checkedItems,
                                               String confirm, String cancel, boolean cancleAble, BooleanConfirmAndCancelListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        IFooterManager iFooterManager = null;
        // The footer follows the shared rule. It is the only place the listener goes, so the
        // selection reaches the caller only through a footer button's data.
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, listener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        }

        // checkedItems seeds the initial ticks of the multi-choice content.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentMultiChoiceManger(context, items, checkedItems))
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .build()
                .show(context);
    }

    /**
     * 多选菜单（默认取消，确定）
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String tip, String[] items,
                                               boolean[] checkedItems, String confirm, String cancel, BooleanConfirmAndCancelListener listener) {
        // cancleAble defaults to false.
        return showMultiChooseDialog(context, title, tip, items, checkedItems, confirm, cancel, false, listener);
    }

    /**
     * 多选菜单(完成)
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String[] items,
                                               boolean[] checkedItems, final MultiChooseListener listener) {
        // The finish label with empty cancel gives one button whose data is cast to boolean[].
        // CancelBuild is true.
        return showMultiChooseDialog(context, title, "", items, checkedItems,
                context.getString(R.string.finish), "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((boolean[]) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 多选菜单(取消，完成)
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String[] items,
                                               boolean[] checkedItems, final MultiChooseCACListener listener) {
        // The labels are finish and R.string.cancel. Confirm forwards the boolean[] data, cancel
        // calls onCancel, and CancelBuild is false.
        return showMultiChooseDialog(context, title, "", items, checkedItems,
                context.getResources().getString(R.string.finish),
                context.getResources().getString(R.string.cancel), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((boolean[]) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * 单选菜单(取消，确定)
     */
    public static Dialog showSingleChooseDialog(Context context, String title, String tip, String[] items,
                                                int checked, String confirm, String cancel, boolean cancleAble,
                                                BooleanConfirmAndCancelListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        IFooterManager iFooterManager = null;
        // The footer follows the shared rule. Its confirm data is what the int-casting wrappers
        // below rely on.
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, listener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        }

        // The bean carries the item texts and the index that starts selected. No range check is
        // made on checked here.
        ContentTypeSingleChooseBean bean = new ContentTypeSingleChooseBean();
        bean.setItems(items);
        bean.setChooseItem(checked);


        // Unlike the multi-choice builder, the listener goes to both the content and the footer
        // managers.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentSingleChoiceManger(context, bean, listener))
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .build()
                .show(context);
    }


    /**
     * 单选菜单（默认取消，确定）
     */
    public static Dialog showSingleChooseDialog(Context context, String title, String tip, String[] items,
                                                int checked, String confirm, String cancel, BooleanConfirmAndCancelListener listener) {
        // cancleAble defaults to false.
        return showSingleChooseDialog(context, title, tip, items, checked, confirm, cancel, false, listener);
    }

    /**
     * 单选菜单(完成)
     */
    public static Dialog showSingleChooseDialog(Context context, String title, String[] items,
                                                int checked, final SingleChooseListener listener) {
        // The finish label with empty cancel gives one button whose data is cast to int.
        // CancelBuild is true.
        return showSingleChooseDialog(context, title, "", items, checked,
                context.getResources().getString(R.string.finish),
                "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 单选菜单(取消，完成)
     */
    public static Dialog showSingleChooseDialog(Context context, String title, String[] items,
                                                int checked, final SingleChooseCACListener listener) {
        // The labels are finish and R.string.cancel. onChoose gets the int data and onCancel is
        // forwarded; CancelBuild is false.
        return showSingleChooseDialog(context, title, "", items, checked,
                context.getResources().getString(R.string.finish),
                context.getResources().getString(R.string.cancel),
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * 进度条弹框
     */
    public static Dialog showSeekBarDialog(Context context, String title, String tip, int max, int min, int step, int current, int scale, int type,
                                           String confirm, String cancel, boolean cancleAble, final SeekBarCACFListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        IFooterManager iFooterManager = null;
        // The footer follows the shared rule, but each branch wraps the int-based listener. Footer
        // data is cast to int for onConfirm, and onCancel is forwarded.
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    if (listener != null) {
                        listener.onConfirm((int) data);
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return true;
                }
            }, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    if (listener != null) {
                        listener.onConfirm((int) data);
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return true;
                }
            });
        }

        // The bean takes all six numbers as given. This method does not check or reorder max
        // against min or step.
        ContentTypeSeekBarBean seekbarBean = new ContentTypeSeekBarBean();
        seekbarBean.setMax(max);
        seekbarBean.setMin(min);
        seekbarBean.setStep(step);
        seekbarBean.setCurrent(current);
        seekbarBean.setScale(scale);
        seekbarBean.setType(type);

        // The adapter ignores each position argument and casts the current object to int for
        // onChange and onStop. onCancel with its map and onStartCount are dropped.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentProgressManager(context, seekbarBean, new ConfirmReturnListener() {
                    @Override
                    public void onChange(int position, Object currentObject) {
                        if (listener != null) {
                            listener.onChange((int) currentObject);
                        }
                    }

                    @Override
                    public void onStop(int position, Object currentObject) {
                        if (listener != null) {
                            listener.onStop((int) currentObject);
                        }
                    }

                    @Override
                    public void onCancel(Map<Integer, Object> currentObjects) {

                    }

                    @Override
                    public void onStartCount(int position, Object currentObject) {

                    }
                }))
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .build()
                .show(context);
    }

    /**
     * 进度条弹框，scale 为 0
     */
    public static Dialog showSeekBarDialog(Context context, String title, String tip, int max, int min, int step, int current, int type,
                                           String confirm, String cancel, boolean cancleAble, final SeekBarCACListener listener) {
        // scale is fixed at 0. The value is an int, so Math.round widens it to float and rounds it
        // back; values within plus or minus 2^24 return unchanged, e.g. 37 becomes 37.0f and then
        // 37.
        return showSeekBarDialog(context, title, tip, max, min, step, current, 0, type, confirm, cancel, cancleAble, new SeekBarCACFListener() {
            @Override
            public void onChange(int value) {
                if (listener != null) {
                    listener.onChange(Math.round(value));
                }
            }

            @Override
            public void onStop(int value) {
                if (listener != null) {
                    listener.onStop(Math.round(value));
                }
            }

            @Override
            public void onConfirm(int value) {
                if (listener != null) {
                    listener.onConfirm(Math.round(value));
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 进度条弹框，不可点击外部取消
     */
    public static Dialog showSeekBarDialog(Context context, String title, String tip, int max, int min, int step, int current, int type,
                                           String confirm, String cancel, SeekBarCACListener listener) {
        // cancleAble defaults to false.
        return showSeekBarDialog(context, title, tip, max, min, step, current, type, confirm, cancel, false, listener);
    }


    /**
     * 进度条弹框，不可点击外部取消
     */
    public static Dialog showSeekBarDialog(Context context, String title, String tip, int max, int min, int step, int current, int scale, int type,
                                           String confirm, String cancel, SeekBarCACFListener listener) {
        // This is the scale form, with cancleAble false.
        return showSeekBarDialog(context, title, tip, max, min, step, current, scale, type, confirm, cancel, false, listener);
    }

    public static Dialog showSeekBarDialog(Context context, String title, int max, int min, int step, int current, int type,
                                           SeekBarCACListener listener) {
        // The tip is empty and the labels are finish and R.string.cancel. cancleAble is false.
        return showSeekBarDialog(context, title, "", max, min, step, current, type,
                context.getString(R.string.finish),
                context.getResources().getString(R.string.cancel), false, listener);
    }

    public static Dialog showSeekBarDialog(Context context, String title, int max, int min, int step, int current, int scale, int type,
                                           SeekBarCACFListener listener) {
        // This uses the same defaults as the form above, but keeps the caller's scale.
        return showSeekBarDialog(context, title, "", max, min, step, current, scale, type,
                context.getString(R.string.finish),
                context.getResources().getString(R.string.cancel), false, listener);
    }

    public static Dialog showSeekBarDialog(Context context, String title, int max, int min, int step, int current, int type,
                                           final SeekBarListener listener) {
        // The finish label with empty cancel gives a single-button footer. SeekBarListener has no
        // cancel method, so this adapter's onCancel does nothing.
        return showSeekBarDialog(context, title, "", max, min, step, current, type,
                context.getString(R.string.finish), "", false, new SeekBarCACListener() {
                    @Override
                    public void onChange(int value) {
                        if (listener != null) {
                            listener.onChange(value);
                        }
                    }

                    @Override
                    public void onStop(int value) {
                        if (listener != null) {
                            listener.onStop(value);
                        }
                    }

                    @Override
                    public void onConfirm(int value) {
                        if (listener != null) {
                            listener.onConfirm(value);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public static Dialog showSeekBarDialog(Context context, String title, int max, int min, int step, int current, int scale, int type,
                                           final SeekBarFListener listener) {
        // Each int value widens to float when passed to SeekBarFListener, e.g. 5 becomes 5.0f.
        return showSeekBarDialog(context, title, "", max, min, step, current, scale, type,
                context.getString(R.string.finish), "", false, new SeekBarCACFListener() {
                    @Override
                    public void onChange(int value) {
                        if (listener != null) {
                            listener.onChange(value);
                        }
                    }

                    @Override
                    public void onStop(int value) {
                        if (listener != null) {
                            listener.onStop(value);
                        }
                    }

                    @Override
                    public void onConfirm(int value) {
                        if (listener != null) {
                            listener.onConfirm(value);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public static Dialog centerChooseDialog(final Context context, String title, String tip, String[] items, final String cancelStr, final SingleChooseListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }

        ITitleManager iTitleManager;
        // The header follows the shared rule with flag false.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, false);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, false);
        }

        // This matches the six-argument showBottomChooseDialog, except isFromBottom is never
        // called, so the builder's placement without that call applies.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onChoose((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }))
                .FooterBuild(new FooterBottomManager(context, cancelStr, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                }))
                .CancelBuild(false)
                .build()
                .show(context);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void twoButtonDialog(Activity activity, String title, String tip,
                                       final String leftText, final String rightText,
                                       final MultiButtonDialogListener listener) {
        // The cast selects the Context overload; without it, overload resolution would pick this
        // Activity method again and recurse. The other Activity wrappers below use the same cast.
        twoButtonDialog((Context) activity, title, tip, leftText, rightText, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void twoButtonDialog(Context context, String title, String tip,
                                       final String leftText, final String rightText,
                                       final MultiButtonDialogListener listener) {
        // rightText becomes the confirm label and leftText the cancel label. Confirm reports
        // button 0 and cancel reports button 1. The returned dialog is discarded.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, title, tip, rightText, leftText,
                false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onButtonClick(0);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onButtonClick(1);
                        }
                        return true;
                    }
                });
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showChooseDialog(Context, String, String, String[], boolean, SingleChooseListener)}
     * @apiNote 或者  @link {@link FamilyDialogUtils#showBottomChooseDialog(Context, String, String, String[], String, SingleChooseListener)}
     */
    @Deprecated
    public static void showMultiButtonDialog(final Activity activity, String title, CharSequence message,
                                             String[] buttons, final MultiButtonDialogListener listener) {
        showMultiButtonDialog((Context) activity, title, message, buttons, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showChooseDialog(Context, String, String, String[], boolean, SingleChooseListener)}
     * @apiNote 或者  @link {@link FamilyDialogUtils#showBottomChooseDialog(Context, String, String, String[], String, SingleChooseListener)}
     */
    @Deprecated
    public static void showMultiButtonDialog(final Context context, String title, CharSequence message,
                                             String[] buttons, final MultiButtonDialogListener listener) {

        // A null message stays null, so the header rule sees it as empty. Each choice forwards its
        // index, and a cancel press is swallowed.
        FamilyDialogUtils.showBottomChooseDialog(context, title, message == null ? null : String.valueOf(message), buttons, new SingleChooseListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onChoose(int which) {
                if (listener != null) {
                    listener.onButtonClick(which);
                }
            }
        });
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showInputDialog(Context, String, String, String, String, SaveListener)}
     */
    @Deprecated
    public static void simpleInputDialog(Activity activity, String title, String hint, String editText, String cancel, String confirm, final InputDialogListener listener) {
        simpleInputDialog((Context) activity, title, hint, editText, cancel, confirm, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showInputDialog(Context, String, String, String, String, SaveListener)}
     */
    @Deprecated
    public static void simpleInputDialog(Context context, String title, String hint, String editText, String cancel, String confirm, final InputDialogListener listener) {
        // The parameters arrive as (cancel, confirm) but are passed on as (confirm, cancel).
        // InputDialogListener.onCancel is never called from here.
        FamilyDialogUtils.showInputDialog(context, title, "", hint, editText, confirm, cancel, new SaveListener() {
            @Override
            public boolean onConfirm(String content) {
                if (listener != null) {
                    // This returns the caller's answer, or false without a listener.
                    // showInputDialog's footer adapter then discards it and returns true.
                    return listener.onConfirm(content);
                }
                return false;
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void simpleTipDialog(Activity activity, String msg, final ConfirmAndCancelListener listener) {
        simpleTipDialog((Context) activity, msg, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void simpleTipDialog(Context context, String msg, final ConfirmAndCancelListener listener) {
        // msg becomes the title with an empty tip, giving one header line, plus two buttons
        // labelled ty_confirm and ty_cancel.
        showConfirmAndCancelDialog(context, msg, "", listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmDialog(Activity context, String title, String message, String confirmTxt, ConfirmAndCancelListener listener) {
        return showConfirmDialog((Context) context, title, message, confirmTxt, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmDialog(Context context, String title, String message, String confirmTxt, ConfirmAndCancelListener listener) {
        // This resolves to the ConfirmAndCancelListener overload taking five strings. The empty
        // cancel gives a single confirm button, and CancelBuild is false.
        return showConfirmAndCancelDialog(context, title, message, confirmTxt, "", listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmDialog(Activity context, int title, int message, int confirmTxt, ConfirmAndCancelListener listener) {
        return showConfirmDialog((Context) context, title, message, confirmTxt, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmDialog(Context context, int title, int message, int confirmTxt, ConfirmAndCancelListener listener) {
        // The three ids are resolved with getString, so each must name a string resource.
        return showConfirmDialog(context, context.getString(title), context.getString(message), context.getString(confirmTxt), listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity context, String title, String message, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog((Context) context, title, message, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        // ty_confirm with an empty cancel gives a single-button, non-cancelable dialog.
        return showConfirmAndCancelDialog(context, title, message, context.getString(R.string.ty_confirm), "", listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity context, String title, String message, boolean cancleAble, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog((Context) context, title, message, cancleAble, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context context, String title, String message, boolean cancleAble, ConfirmAndCancelListener listener) {
        // This is like the overload above, with cancleAble passed through to CancelBuild.
        return showConfirmAndCancelDialog(context, title, message, context.getString(R.string.ty_confirm), "", cancleAble, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity context, int title, int message, ConfirmAndCancelListener listener) {
        return showDefaultConfirmDialog((Context) context, title, message, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context context, int title, int message, ConfirmAndCancelListener listener) {
        // The ids are resolved before delegating.
        return showDefaultConfirmDialog(context, context.getString(title), context.getString(message), listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Activity context, String title, String message, ConfirmAndCancelListener listener) {
        return showDefaultConfirmAndCancelDialog((Context) context, title, message, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Context context, String title, String message, ConfirmAndCancelListener listener) {
        // The labels are ty_confirm and R.string.cancel. The dialog has two buttons and is
        // non-cancelable.
        return showConfirmAndCancelDialog(context, title, message, context.getString(R.string.ty_confirm), context.getString(R.string.cancel), listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(final Activity context, int title, int message, ConfirmAndCancelListener listener) {
        return showDefaultConfirmAndCancelDialog((Context) context, title, message, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(final Context context, int title, int message, ConfirmAndCancelListener listener) {
        // The ids are resolved before delegating.
        return showDefaultConfirmAndCancelDialog(context, context.getString(title), context.getString(message), listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Activity context, String title, String message, String confirmTxt, String cancelTxt, boolean cancleAble, ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog((Context) context, title, message, confirmTxt, cancelTxt, cancleAble, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmTxt, String cancelTxt, boolean cancleAble, final ConfirmAndCancelListener listener) {
        // This adapter calls the no-argument click methods and ignores the footer data. Both
        // wrapper callbacks return true.
        return showConfirmAndCancelDialog(context, title, message, confirmTxt, cancelTxt, cancleAble, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Activity context, String title, String message, String confirmTxt, String cancelTxt, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialog((Context) context, title, message, confirmTxt, cancelTxt, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showConfirmAndCancelDialog(Context, String, String, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmTxt, String cancelTxt, final ConfirmAndCancelListener listener) {
        // This matches the overload above, with cancleAble fixed to false.
        return showConfirmAndCancelDialog(context, title, message, confirmTxt, cancelTxt, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Activity context, String title, String message, String confirmTxt, String cancelTxt, final boolean cancleAble, final ConfirmAndCancelListener listener) {
        return showConfirmAndCancelDialogWithCancleAble((Context) context, title, message, confirmTxt, cancelTxt, cancleAble, listener);
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String message, String confirmTxt, String cancelTxt, final boolean cancleAble, final ConfirmAndCancelListener listener) {
        // It behaves the same as the ConfirmAndCancelListener overload with cancleAble.
        return showConfirmAndCancelDialog(context, title, message, confirmTxt, cancelTxt, cancleAble, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null) {
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String tip, String confirm, String cancel,
                                                                  boolean cancleAble, boolean backcancelAble,
                                                                  final BooleanConfirmAndCancelListener listener) {
        // The shared guard returns null for a null or unsupported context.
        if (null == context || !(context instanceof Activity || context instanceof Service)) {
            return null;
        }
        ITitleManager iTitleManager;
        // The header follows the shared rule with flag true.
        if (TextUtils.isEmpty(tip) && TextUtils.isEmpty(title)) {
            iTitleManager = null;
        } else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(title)) {
                title = tip;
            }
            iTitleManager = new TitleManager(context, title, true);
        } else {
            iTitleManager = new TitleAndTipManager(context, title, tip, true);
        }
        IFooterManager iFooterManager = null;
        // The footer follows the shared rule.
        if (TextUtils.isEmpty(confirm) && TextUtils.isEmpty(cancel)) {
            iFooterManager = null;
        } else if (TextUtils.isEmpty(confirm) || TextUtils.isEmpty(cancel)) {
            iFooterManager = new FooterConfirmManager(context, listener, confirm);
        } else {
            iFooterManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
        }
        // This is the only confirm builder that also passes a flag to BackCancelBuild.
        return FamilyDialog.Builder.create()
                .TitleBuild(iTitleManager)
                .FooterBuild(iFooterManager)
                .CancelBuild(cancleAble)
                .BackCancelBuild(backcancelAble)
                .build()
                .show(context);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showSingleChooseDialog(Context, String, String, String[], int, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void singleChoiceDialog(final Activity activity, String title, String message,
                                          String[] items, int checkItem,
                                          final SingleChoiceDialogListener listener) {
        singleChoiceDialog((Context) activity, title, message, items, checkItem, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showSingleChooseDialog(Context, String, String, String[], int, String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void singleChoiceDialog(final Context context, String title, String message,
                                          String[] items, int checkItem,
                                          final SingleChoiceDialogListener listener) {
        // The labels are ty_confirm and R.string.cancel, and the dialog is non-cancelable. Confirm
        // data is cast to int for the selected index.
        FamilyDialogUtils.showSingleChooseDialog(context, title, message, items, checkItem,
                context.getResources().getString(R.string.ty_confirm),
                context.getResources().getString(R.string.cancel), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick((int) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });

    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showMultiChooseDialog(Context, String, String, String[], boolean[], String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void showMultiChoiceDialog(Activity activity, String title, String message,
                                             String[] items, boolean[] checkedItems,
                                             final MultiChoiceDialogListener listener) {
        showMultiChoiceDialog((Context) activity, title, message, items, checkedItems, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showMultiChooseDialog(Context, String, String, String[], boolean[], String, String, boolean, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void showMultiChoiceDialog(Context context, String title, String message,
                                             String[] items, boolean[] checkedItems,
                                             final MultiChoiceDialogListener listener) {
        // The labels are ty_confirm and R.string.cancel, and the dialog is non-cancelable. Confirm
        // data is cast to boolean[].
        FamilyDialogUtils.showMultiChooseDialog(context, title, message, items, checkedItems,
                context.getResources().getString(R.string.ty_confirm),
                context.getResources().getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick((boolean[]) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Activity context, String title, String tip, View childView,
                                                          String leftBtn, String rightBtn, boolean cancelAble,
                                                          final ConfirmAndCancelListener listener) {
        return showCustomConfirmAndCancleDialog((Context) context, title, tip, childView, leftBtn, rightBtn, cancelAble, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(final Context context, String title, String tip, View childView,
                                                          String leftBtn, String rightBtn, boolean cancelAble,
                                                          final ConfirmAndCancelListener listener) {
        // rightBtn becomes the confirm label and leftBtn the cancel label. cancelAble goes to
        // CancelBuild.
        return FamilyDialogUtils.showCustomDialog(context, title, tip, rightBtn, leftBtn, cancelAble,
                childView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, boolean, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(final Activity context, String title, String tip, View childView,
                                                          String leftBtn, String rightBtn, final BooleanConfirmAndCancelListener listener) {
        return showCustomConfirmAndCancleDialog((Context) context, title, tip, childView, leftBtn, rightBtn, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, boolean, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String tip, View childView,
                                                          String leftBtn, String rightBtn, BooleanConfirmAndCancelListener listener) {
        // rightBtn is the confirm label and leftBtn the cancel label. The caller's listener is
        // passed on unwrapped, with cancleAble false.
        return FamilyDialogUtils.showCustomDialog(context, title, tip, rightBtn, leftBtn, false, childView, listener);
    }


    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, boolean, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void showCustomConfirmAndCancleDialog(Activity context, String title, String tip, View childView,
                                                        String leftBtn, String rightBtn, final ConfirmAndCancelListener listener) {
        showCustomConfirmAndCancleDialog((Context) context, title, tip, childView, leftBtn, rightBtn, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, boolean, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void showCustomConfirmAndCancleDialog(final Context context, String title, String tip, View childView,
                                                        String leftBtn, String rightBtn, final ConfirmAndCancelListener listener) {
        // This is the same mapping as the returning variant, with cancelable false, and the dialog
        // is discarded.
        FamilyDialogUtils.showCustomDialog(context, title, tip, rightBtn, leftBtn, false,
                childView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /** A plain dialog in the middle of the screen holding only the given view. */
    public static Dialog showCenterCustomDialog(Context context, View contentView, boolean cancelable) {
        // This is a plain platform Dialog, with no context check and none of the managers.
        Dialog dialog = new Dialog(context);
        // The platform requires requestWindowFeature before setContentView; calling it afterwards
        // throws, so these two lines must stay in this order.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showCustomDialog(Activity context, String title, String tip, View mContentView) {
        return showCustomDialog((Context) context, title, tip, mContentView);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static Dialog showCustomDialog(Context context, String title, String tip, View mContentView) {
        // Empty confirm and cancel mean no footer. The dialog is cancelable and shows only header
        // and view.
        return showCustomDialog(context, title, tip, "", "", true,
                mContentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void showCustomConfirmDialog(Activity context, String title, String tip, String confirmName, View mContentView, ConfirmListener listener) {
        showCustomConfirmDialog((Context) context, title, tip, confirmName, mContentView, listener);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考  @link {@link FamilyDialogUtils#showCustomDialog(Context, String, String, String, String, View, BooleanConfirmAndCancelListener)}
     */
    @Deprecated
    public static void showCustomConfirmDialog(Context context, String title, String tip, String confirmName, View mContentView, final ConfirmListener listener) {
        // A single button labelled confirmName reports onConfirmClick. The dialog is cancelable
        // and the footer's onCancel answers false.
        FamilyDialogUtils.showCustomDialog(context, title, tip, confirmName, "", true,
                mContentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (null != listener) {
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }

    /**
     * 底部弹窗
     */
    @Deprecated
    public static void showBottomPopupWindow(final Activity context, final boolean showHead, final boolean needCancel,
                                             final String title, final String msg,
                                             final String blackFirst, final String blackSecond,
                                             final String redThird, final String cancel,
                                             final PopWindowListener listener,
                                             boolean needBold, View rootView) {
        // The cast routes this to the Context overload.
        showBottomPopupWindow((Context) context, showHead, needCancel, title, msg, blackFirst, blackSecond, redThird, cancel, listener, needBold, rootView);
    }

    /**
     * 底部弹窗，只显示非空的按钮
     */
    @Deprecated
    public static void showBottomPopupWindow(final Context context, final boolean showHead, final boolean needCancel,
                                             final String title, final String msg,
                                             final String blackFirst, final String blackSecond,
                                             final String redThird, final String cancel,
                                             final PopWindowListener listener,
                                             boolean needBold, View rootView) {

        // Only non-empty texts are kept, in the order first, second, third. showHead, needCancel,
        // cancel, needBold and rootView are not read by this method.
        List<String> btn_list = new ArrayList<>();
        if (!TextUtils.isEmpty(blackFirst)) {
            btn_list.add(blackFirst);
        }
        if (!TextUtils.isEmpty(blackSecond)) {
            btn_list.add(blackSecond);
        }
        if (!TextUtils.isEmpty(redThird)) {
            btn_list.add(redThird);
        }
        // With all three texts empty, nothing is shown and no callback fires.
        if (btn_list.size() > 0) {
            int size = btn_list.size();
            String[] str = btn_list.toArray(new String[size]);
            // The cancel text is not passed on, so the footer uses the ty_cancel default from the
            // five-argument overload.
            FamilyDialogUtils.showBottomChooseDialog(context, title, msg, str, new SingleChooseListener() {
                @Override
                public void onCancelClick() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

                @Override
                public void onChoose(int idx) {
                    if (listener != null) {
                        // The index counts only the kept texts, so it shifts past empty ones.
                        // Example: first "" and second "B", third "C" give [B, C], so tapping B
                        // gives 0 and calls onFirstItemClick.
                        if (idx == 0) {
                            listener.onFirstItemClick();
                        } else if (idx == 1) {
                            listener.onSecondItemClick();
                        } else if (idx == 2) {
                            listener.onThirdItemClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考   @link {@link FamilyDialogUtils#showBottomChooseDialog(Context, String, String, String[], SingleChooseListener)}
     */
    @Deprecated
    public static void showBottomPopupWindow(final Activity context, final boolean showHead, final String title,
                                             final String msg, final String blackFirst,
                                             final String blackSecond, final String redThird, final String cancel,
                                             final PopWindowListener listener, boolean needBold, View rootView) {
        showBottomPopupWindow((Context) context, showHead, title, msg, blackFirst, blackSecond, redThird, cancel, listener, needBold, rootView);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考   @link {@link FamilyDialogUtils#showBottomChooseDialog(Context, String, String, String[], SingleChooseListener)}
     */
    @Deprecated
    public static void showBottomPopupWindow(final Context context, final boolean showHead, final String title,
                                             final String msg, final String blackFirst,
                                             final String blackSecond, final String redThird, final String cancel,
                                             final PopWindowListener listener, boolean needBold, View rootView) {
        // needCancel is passed as false.
        showBottomPopupWindow(context, showHead, false, title, msg, blackFirst, blackSecond, redThird, cancel, listener, needBold, rootView);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考   @link {@link FamilyDialogUtils#showBottomChooseDialog(Context, String, String, String[], SingleChooseListener)}
     */
    @Deprecated
    public static void showBottomPopupWindow(final Activity context, final boolean showHead, final String title,
                                             final String msg, final String blackFirst,
                                             final String blackSecond, final String redThird, final String cancel,
                                             final PopWindowListener listener, View rootView) {
        showBottomPopupWindow((Context) context, showHead, title, msg, blackFirst, blackSecond, redThird, cancel, listener, rootView);
    }

    /**
     * @apiNote 使用新的Dialog实现，新增的页面请参考   @link {@link FamilyDialogUtils#showBottomChooseDialog(Context, String, String, String[], SingleChooseListener)}
     */
    @Deprecated
    public static void showBottomPopupWindow(final Context context, final boolean showHead, final String title,
                                             final String msg, final String blackFirst,
                                             final String blackSecond, final String redThird, final String cancel,
                                             final PopWindowListener listener, View rootView) {
        // needBold is passed as false.
        showBottomPopupWindow(context, showHead, title, msg, blackFirst, blackSecond, redThird, cancel, listener, false, rootView);
    }

    /**
     * Each item method matches a position in the list of non-empty texts built by
     * showBottomPopupWindow, so a name may not match the argument it came from. onCancel comes
     * from the bottom footer button.
     */
    public interface PopWindowListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();

        void onCancel();
    }

    /**
     * onConfirmClick gets the confirm footer data from singleChoiceDialog, cast to int.
     */
    public interface SingleChoiceDialogListener {
        void onConfirmClick(int which);

        void onCancelClick();
    }

    /**
     * onConfirmClick gets the boolean[] from showMultiChoiceDialog's confirm footer.
     */
    public interface MultiChoiceDialogListener {
        void onConfirmClick(boolean[] checkedItem);

        void onCancelClick();
    }

    /**
     * Its onConfirm answer passes through simpleInputDialog but is discarded by showInputDialog's
     * footer adapter. Its onCancel is never called by the code shown.
     */
    public interface InputDialogListener {
        void onCancel();

        boolean onConfirm(String content);
    }

    /**
     * The meaning of which depends on the caller. twoButtonDialog sends 0 for confirm and 1 for
     * cancel, while showMultiButtonDialog sends the chosen item index.
     */
    public interface MultiButtonDialogListener {
        void onButtonClick(int which);
    }


    /**
     * onConfirm gets the input text cast from the footer data. The input dialog adapters here do
     * not read its boolean result.
     */
    public interface SaveListener {
        boolean onConfirm(String content);

        void onCancel();
    }

    /**
     * The wrappers here call these two methods from footer confirm and cancel without passing any
     * data.
     */
    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public interface CancelListener {
        void onCancelClick();
    }

    /** A single choice answered by confirm or cancel; onChoose is told of each pick before that. */
    public interface SingleChooseConfirmAndCancelListener extends BooleanConfirmAndCancelListener {
        void onChoose(Object data);
    }

    /**
     * This is used by the single-choice overload with two buttons: onChoose gets the int data and
     * onCancel comes from the cancel button.
     */
    public interface SingleChooseCACListener {

        void onChoose(int idx);

        void onCancel();
    }


    /**
     * onChoose gets an item index cast from int data. onCancelClick comes from the single bottom
     * footer button in the list dialogs.
     */
    public interface SingleChooseListener {
        void onChoose(int idx);

        void onCancelClick();
    }

    /**
     * This is used by the multi-choice overload with two buttons: onChoose gets the boolean[] data
     * and onCancel comes from the cancel button.
     */
    public interface MultiChooseCACListener {

        void onChoose(boolean[] checkedItem);

        void onCancel();
    }

    /**
     * This is used by the finish-only multi-choice overload, which has no cancel path.
     */
    public interface MultiChooseListener {

        void onChoose(boolean[] checkedItem);

    }

    /**
     * onChange and onStop come from the seek bar content, and onConfirm and onCancel come from the
     * footer. All values are ints passed through Math.round.
     */
    public interface SeekBarCACListener {
        void onChange(int value);

        void onStop(int value);

        void onConfirm(int value);

        void onCancel();
    }

    /**
     * This is the finish-only seek bar form. It has no cancel callback, so its adapter drops
     * cancel.
     */
    public interface SeekBarListener {
        void onChange(int value);

        void onStop(int value);

        void onConfirm(int value);

    }


    /**
     * This is the form the full seek bar builder takes. All the other seek bar listeners are
     * adapted into it.
     */
    public interface SeekBarCACFListener {
        void onChange(int value);

        void onStop(int value);

        void onConfirm(int value);

        void onCancel();
    }

    /**
     * This gets int values widened to float, so no fractional part comes through these dialogs.
     */
    public interface SeekBarFListener {
        void onChange(float value);

        void onStop(float value);

        void onConfirm(float value);

    }

    /**
     * It has two roles. showBottomTabDialog's dismiss handler calls onCancel with the collected
     * map. The seek bar builder implements this interface to receive onChange and onStop from the
     * content.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        void onChange(int position, Object currentObject);

        void onStop(int position, Object currentObject);

        void onCancel(Map<Integer, Object> currentObjects);

        void onStartCount(int position, Object currentObject);
    }

    /**
     * The map passed here comes from showBottomColorfulTabDialog's dismiss handler: position to
     * text, with "" for empty values.
     */
    public interface SimpleChooseReturnListener extends IDialogListener {
        void onChange(Map<Integer, String> values);
    }

    /**
     * This is handed unchanged to the item-click content manager by showBottomItemClickDialog.
     */
    public interface ItemClickListener extends IDialogListener {
        void onItemClick(int position);
    }

}
